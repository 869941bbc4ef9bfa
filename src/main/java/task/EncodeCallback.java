package task;

/**
 * Work for BaseActivity.executeTask: doInBackground runs off the UI thread, then onPostExecute on
 * it.
 */
public interface EncodeCallback {
    void doInBackground(boolean fromOrientation);

    void onPostExecute();
}
