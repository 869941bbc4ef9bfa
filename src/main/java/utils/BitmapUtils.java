package utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers of the editor and the video screen.
 */
public class BitmapUtils {

    // writes the bitmap as a JPEG and returns the path
    public static String saveBitmap(String path, Bitmap bitmap) {
        return saveBitmap(path, bitmap, Bitmap.CompressFormat.JPEG);
    }

    // writes the bitmap in the given format, whatever the path's extension, and returns the path
    public static String saveBitmap(String path, Bitmap bitmap, Bitmap.CompressFormat format) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(format, 95, out);
        } catch (IOException e) {
            Logger.error("BitmapUtils", "save " + path + ": " + e);
        }
        return path;
    }

    public static Bitmap scale(Bitmap bitmap, int h, int w) {
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    public static Bitmap flipBitmapVertical(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(1, -1);
        return transform(bitmap, matrix);
    }

    public static Bitmap flipBitmapHorizontal(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1, 1);
        return transform(bitmap, matrix);
    }

    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return transform(bitmap, matrix);
    }

    private static Bitmap transform(Bitmap bitmap, Matrix matrix) {
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    // the file decoded at no less than size on its shorter side where it has that much, mutable
    public static Bitmap decodeScaled(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / size);
        options.inJustDecodeBounds = false;
        options.inMutable = true;
        return BitmapFactory.decodeFile(path, options);
    }

    // the bitmap enlarged by a whole factor
    public static Bitmap toSticker(Bitmap bitmap, int factor) {
        return scale(bitmap, bitmap.getHeight() * factor, bitmap.getWidth() * factor);
    }
}
