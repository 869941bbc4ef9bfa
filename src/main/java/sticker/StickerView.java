/*
 * Draws one bitmap through a transformation matrix and lets a single finger move it or, through a
 * corner handle, scale it about its centre. On the first draw after a bitmap is set, the matrix is
 * reset so the bitmap sits centred in the view. While in edit, the transformed edges are outlined,
 * with a red delete circle on the top-left corner and, if scalable, a blue scale circle on the
 * bottom-right. Touches call the listener: a press on the delete handle calls onDelete, and a
 * press on the bitmap calls onSelect.
 */
package sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bitmap over the photo that a drag moves. While in edit it is framed, with a delete handle at
 * its top-left corner and, when scalable, a scale handle at its bottom-right corner.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDelete();

        void onSelect(StickerView stickerView);

        void onRedraw(StickerView stickerView);
    }

    /**
     * Touch modes: set on DOWN, used by MOVE, and cleared on UP or CANCEL.
     */
    private static final int NONE = 0, MOVE = 1, SCALE = 2;

    private final boolean scalable;
    private final float handleRadius;
    private final Matrix matrix = new Matrix();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap bitmap;
    /**
     * False until a draw with a known size has centred the bitmap. It is reset whenever a new
     * bitmap is set.
     */
    private boolean placed;
    private boolean inEdit;
    private OperationListener operationListener;
    private int mode = NONE;
    private float lastX, lastY;

    public StickerView(Context context) {
        this(context, true);
    }

    public StickerView(Context context, boolean scalable) {
        super(context);
        this.scalable = scalable;
        // Handles have a 12 dp radius, and a hit counts within 1.5 times that: at a density of
        // 2.0, the circle is 24 px and the hit zone 36 px.
        handleRadius = 12 * getResources().getDisplayMetrics().density;
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setImageResource(int resId) {
        setStickerBitmap(BitmapFactory.decodeResource(getResources(), resId), paint);
    }

    /**
     * The given paint replaces the current one for every later draw. Clearing placed makes the
     * next draw reset the matrix, so the new bitmap is centred again and any earlier move or scale
     * is lost.
     */
    public void setStickerBitmap(Bitmap bitmap, Paint paint) {
        this.bitmap = bitmap;
        this.paint = paint;
        placed = false;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    // the bitmap's corners on screen: top-left, top-right, bottom-right, bottom-left
    private float[] corners() {
        // Corners are mapped through the matrix, so they follow both moves and scales. Their order
        // matters: indexes 0 and 1 are the delete handle, 4 and 5 the scale handle.
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        // Placement waits for a non-zero width because centring needs the view's size: a 100x100
        // bitmap in a 500x400 view is translated by (200, 150).
        if (!placed && getWidth() > 0) {
            matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
            placed = true;
        }
        canvas.drawBitmap(bitmap, matrix, paint);
        if (inEdit) {
            float[] c = corners();
            framePaint.setColor(Color.WHITE);
            // Joins the four corners in turn; the modulo wraps the last edge back to the start, so
            // i = 6 draws from (c[6], c[7]) to (c[0], c[1]).
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
            }
            framePaint.setColor(Color.RED);
            canvas.drawCircle(c[0], c[1], handleRadius, framePaint);
            if (scalable) {
                framePaint.setColor(Color.BLUE);
                canvas.drawCircle(c[4], c[5], handleRadius, framePaint);
            }
        }
    }

    private boolean near(float x, float y, float px, float py) {
        // With a 12 px radius, a touch within 18 px of the handle's centre counts as a hit.
        return Math.hypot(x - px, y - py) <= handleRadius * 1.5f;
    }

    /**
     * Maps the touch back through the inverse matrix into bitmap coordinates, so the hit test
     * stays correct after scaling: at 2x scale with no offset, the screen point (150, 50) becomes
     * (75, 25) in the bitmap.
     */
    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (bitmap == null) {
                    return false;
                }
                float[] c = corners();
                // Delete is checked first, so a touch that hits both the delete handle and the
                // bitmap deletes the sticker. The listener must be set before touches can reach a
                // bitmap.
                if (inEdit && near(x, y, c[0], c[1])) {
                    operationListener.onDelete();
                    return true;
                }
                // The scale handle is checked before the bitmap for the same reason. Starting a
                // scale does not call onSelect.
                if (inEdit && scalable && near(x, y, c[4], c[5])) {
                    mode = SCALE;
                } else if (onBitmap(x, y)) {
                    mode = MOVE;
                    operationListener.onSelect(this);
                } else {
                    // Returning false on a miss lets the touch pass to views underneath, such as
                    // other stickers.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE) {
                    float[] d = corners();
                    // The centre is the midpoint of the top-left and bottom-right corners. The
                    // factor is the finger's new distance from it divided by the old one: moving
                    // from 100 px out to 120 px gives 1.2.
                    float cx = (d[0] + d[4]) / 2, cy = (d[1] + d[5]) / 2;
                    float factor = (float) (Math.hypot(x - cx, y - cy) / Math.hypot(lastX - cx, lastY - cy));
                    matrix.postScale(factor, factor, cx, cy);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // Stored after every handled event, so each MOVE step measures from the previous event
        // rather than from the first press.
        lastX = x;
        lastY = y;
        // Returning true keeps the rest of the gesture coming to this view after a hit on DOWN.
        return true;
    }
}
