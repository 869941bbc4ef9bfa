package model;

import android.graphics.Bitmap;

import sticker.StickerView;

/**
 * A sticker on the photo; the editor removes it through this entry. The bitmap it was made from is
 * drawn by the sticker itself, so the entry keeps only the view.
 */
public class StickerEntry {
    public final StickerView sticker;

    public StickerEntry(StickerView sticker, Bitmap bitmap) {
        this.sticker = sticker;
    }
}
