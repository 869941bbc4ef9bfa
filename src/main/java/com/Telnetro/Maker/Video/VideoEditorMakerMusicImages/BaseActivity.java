package com.Telnetro.Maker.Video.VideoEditorMakerMusicImages;

import android.app.ProgressDialog;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import task.EncodeCallback;

/**
 * What the working screens share: background tasks, a progress dialog and the media scanner.
 */
public class BaseActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;

    // runs the callback's work on a background thread, then its result step on the UI thread
    @SuppressWarnings("deprecation")
    public void executeTask(final EncodeCallback callback) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                callback.doInBackground(false);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                callback.onPostExecute();
            }
        }.execute();
    }

    @SuppressWarnings("deprecation")
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    // tells the media store about a file the app wrote
    public void scanMediaFile(String path) {
        MediaScannerConnection.scanFile(this, new String[]{path}, null, null);
    }

    // hides the progress dialog once the UI thread has handled what is queued before it
    public void postRunnable() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
            }
        });
    }
}
