/*
 * Draws two vertical and two horizontal lines at thirds of the view's size in translucent white.
 * Toggling the grid redraws the view at once.
 */
package com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Thirds lines over the photo, shown unless a drag hides them.
 */
public class CropGridView extends View {
    private final Paint paint = new Paint();
    private boolean showGrid = true;

    public CropGridView(Context context) {
        super(context);
        paint.setColor(0x99FFFFFF);
    }

    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (showGrid) {
            // i takes the values 1 and 2, giving lines at one and two thirds: on a view 900 pixels
            // wide, x is 300 and 600.
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(getWidth() * i / 3f, 0, getWidth() * i / 3f, getHeight(), paint);
                canvas.drawLine(0, getHeight() * i / 3f, getWidth(), getHeight() * i / 3f, paint);
            }
        }
    }
}
