/*
 * Keeps the app's folders under one root folder on external storage and creates each folder when
 * its path is asked for. Also holds recursive delete, copying and a media-store path lookup; copy
 * logs an I/O failure instead of throwing.
 */
package utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's folders under external storage, and small file helpers.
 */
public class FileUtils {
    private static final String ROOT = "Slideshow";

    // the file path of a media-store row, or null when it has none
    public static String getPath(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is read, and an empty result gives null; the finally closes the
            // cursor on both paths.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public static String start() {
        return "start";
    }

    public static String end() {
        return "end";
    }

    // logs a named time mark
    public static void mark(String name) {
        Logger.debug("FileUtils", name + " at " + System.currentTimeMillis() + " ms");
    }

    // where the finished videos go
    public static String getOutputDir() {
        return dir("");
    }

    public static String getWorkDir() {
        return dir("/.work");
    }

    // the edited frames, .0.jpg, .1.jpg ...
    public static String getFrameDir() {
        return dir("/.frames");
    }

    public static String getImageDir() {
        return dir("/.images");
    }

    private static String dir(String sub) {
        // Example: dir("/.work") gives <external storage>/Slideshow/.work, and dir("") gives the
        // root folder itself.
        File dir = new File(Environment.getExternalStorageDirectory(), ROOT + sub);
        // Creates any missing parents too, so callers can write into the returned path at once; an
        // existing folder is left as it is.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    // empties the folder
    public static void recreateDir(String path) {
        delete(path);
        new File(path).mkdirs();
    }

    public static void delete(String path) {
        File file = new File(path);
        // listFiles gives null for a plain file or a missing path, which ends the recursion there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child.getAbsolutePath());
            }
        }
        // A folder can only be removed once it is empty, which is why its children go first.
        file.delete();
    }

    public static void copy(String from, String to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Logger.error("FileUtils", "copy " + from + " to " + to + ": " + e);
        }
    }

    public static String getExtension(String path) {
        // Returns everything after the last dot; with no dot, lastIndexOf gives -1, so the whole
        // path comes back.
        return path.substring(path.lastIndexOf('.') + 1);
    }
}
