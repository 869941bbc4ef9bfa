package model;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import utils.BitmapUtils;
import utils.FileUtils;

/**
 * A grid cell: an album (path holds its name, count its photo count) or one photo of an album.
 */
public class GalleryItem {
    private static final int THUMB_SIZE = 256;

    private final Context context;
    private final String path;
    public final String count;
    public final long id;
    private final int orientation;
    public int selectedCount;

    public GalleryItem(Context context, String path, String count, boolean isAlbum, long id, int orientation) {
        this.context = context;
        this.path = path;
        this.count = count;
        this.id = id;
        this.orientation = orientation;
    }

    public String getPath() {
        return path;
    }

    // the photo (for an album, its cover) scaled down and turned upright
    public Bitmap getThumbnail() {
        String file = FileUtils.getPath(context, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.toString(id)));
        if (file == null) {
            return null;
        }
        Bitmap bitmap = BitmapUtils.decodeScaled(file, THUMB_SIZE);
        return bitmap == null || orientation == 0 ? bitmap : BitmapUtils.rotate(bitmap, orientation);
    }
}
