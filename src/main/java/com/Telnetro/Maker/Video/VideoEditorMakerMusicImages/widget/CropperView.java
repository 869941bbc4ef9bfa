/*
 * Stacks a draggable image and a thirds grid, both filling the frame. The grid is added second, so
 * it draws on top. Entering or leaving full screen only changes the image's scale type:
 * CENTER_CROP fills the frame and may cut off edges, while FIT_CENTER shows the whole image,
 * possibly with empty bands. The getters expose both children so callers can wire up the drag
 * callback and toggle the grid.
 */
package com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The photo with its grid over it. Full screen fills the square with the photo; otherwise the
 * whole photo fits inside it.
 */
public class CropperView extends FrameLayout {
    private final CropperImageView mImageView;
    private final CropGridView mGridView;

    public CropperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new CropperImageView(context);
        mGridView = new CropGridView(context);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mGridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageBitmap(Bitmap bitmap) {
        mImageView.setImageBitmap(bitmap);
    }

    public void enterFullScreen() {
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void exitFullScreen() {
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    public CropperImageView getmImageView() {
        return mImageView;
    }

    public CropGridView getmGridView() {
        return mGridView;
    }
}
