// Host side, under Robolectric: the device's media store, serving the image and audio files of a
// folder through the "media" content provider. Each sub-folder is an album; files are numbered in
// path order. Queries run on an SQLite copy, so projections, selections and orders work as asked.
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.TreeSet;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class MediaFolderProvider extends ContentProvider {
    private static File root;
    private SQLiteDatabase db;

    // makes the folder the device's media, its songs playable for their real length
    public static void install(File folder) {
        root = folder;
        Robolectric.setupContentProvider(MediaFolderProvider.class, "media");
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, bucket_id INTEGER,"
                + " bucket_display_name TEXT, orientation INTEGER, date_modified INTEGER)");
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT, artist TEXT,"
                + " duration INTEGER, is_music INTEGER, date_modified INTEGER)");
        TreeSet<File> files = new TreeSet<>();
        collect(root, files);
        for (File file : files) {
            String name = file.getName(), lower = name.toLowerCase();
            ContentValues row = new ContentValues();
            row.put("_data", file.getAbsolutePath());
            row.put("_display_name", name);
            row.put("date_modified", file.lastModified() / 1000);
            if (lower.matches(".*\\.(jpe?g|png)")) {
                row.put("bucket_id", file.getParent().hashCode());
                row.put("bucket_display_name", file.getParentFile().getName());
                row.put("orientation", orientation(file));
                db.insert("images", null, row);
            } else if (lower.matches(".*\\.(mp3|m4a|ogg|wav|aac)")) {
                Map<String, String> info = Ffprobe.probe(file.getAbsolutePath());
                row.put("title", info.containsKey("title") ? info.get("title") : name.substring(0, name.lastIndexOf('.')));
                row.put("artist", info.containsKey("artist") ? info.get("artist") : "<unknown>");
                row.put("duration", info.get("duration"));
                row.put("is_music", 1);
                db.insert("audio", null, row);
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                        new ShadowMediaPlayer.MediaInfo(Integer.parseInt(info.get("duration")), 0));
            }
        }
        return true;
    }

    private static void collect(File dir, TreeSet<File> files) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    collect(child, files);
                } else {
                    files.add(child);
                }
            }
        }
    }

    private static int orientation(File file) {
        try {
            return new ExifInterface(file.getAbsolutePath()).getRotationDegrees();
        } catch (IOException e) {
            return 0;
        }
    }

    // content://media/external/{images|audio}/media[/id]
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Segment 0, the volume, is not read, so internal and external URIs give the same rows,
        // unlike the platform store, which keeps separate volumes.
        String table = uri.getPathSegments().get(1);
        if (uri.getPathSegments().size() > 3) {
            selection = MediaStore.MediaColumns._ID + " = ?" + (selection == null ? "" : " AND (" + selection + ")");
            String[] args = new String[1 + (selectionArgs == null ? 0 : selectionArgs.length)];
            args[0] = uri.getPathSegments().get(3);
            if (selectionArgs != null) {
                System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
            }
            selectionArgs = args;
        }
        return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * getType gives null and insert, delete and update change nothing here, unlike the platform
     * media store, which reports MIME types and adds, removes and edits rows.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
