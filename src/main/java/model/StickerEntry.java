package model;

import android.graphics.Bitmap;

import sticker.StickerView;

/**
 * A sticker on the photo and the bitmap it was made from.
 */
public class StickerEntry {
    public final StickerView sticker;
    public final Bitmap bitmap;

    public StickerEntry(StickerView sticker, Bitmap bitmap) {
        this.sticker = sticker;
        this.bitmap = bitmap;
    }
}
