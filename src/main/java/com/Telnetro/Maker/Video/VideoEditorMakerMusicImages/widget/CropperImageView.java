/*
 * Moves the image view itself by adding each finger movement to its translation, measured in raw
 * screen coordinates, and reports the start and end of each touch to a callback.
 */
package com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.widget;

import android.content.Context;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The photo in the editing square: a finger drags it, and the callback hears when a drag starts
 * and ends.
 */
public class CropperImageView extends AppCompatImageView {

    public interface GestureCallback {
        void onGestureStart();

        void onGestureEnd();
    }

    private GestureCallback gestureCallback;
    private float lastX, lastY;

    public CropperImageView(Context context) {
        super(context);
    }

    public void setGestureCallback(GestureCallback gestureCallback) {
        this.gestureCallback = gestureCallback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A callback must be set through setGestureCallback before any touch arrives.
                gestureCallback.onGestureStart();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates are used because the view itself moves; coordinates relative to
                // the view would shift with each translation and distort the delta.
                setTranslationX(getTranslationX() + event.getRawX() - lastX);
                setTranslationY(getTranslationY() + event.getRawY() - lastY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                gestureCallback.onGestureEnd();
                break;
        }
        // The last position is saved after every event, including DOWN, so the first MOVE measures
        // from where the finger landed.
        lastX = event.getRawX();
        lastY = event.getRawY();
        // Returning true claims the whole gesture, so the later MOVE and UP events reach this
        // view.
        return true;
    }
}
