/*
 * Draws a white icon that morphs between two vertical bars at progress 0 and a play triangle at
 * progress 1. onBoundsChange derives the bar sizes from the bounds, and draw rebuilds two paths
 * from those sizes and progress on every frame, then rotates and centres them. createAnimator
 * drives progress through the PROGRESS property and toggles flipped when it ends, so the next
 * animation runs the other way.
 */
package media;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Property;

public class PlayPauseDrawable extends Drawable {

    private final Paint paint;
    private final Path leftPath;
    private final Path rightPath;
    private final RectF bounds;
    /**
     * Height of the bars and of the triangle, set to 0.4 of the bounds height. Until the bounds
     * are set, it and every size below stay 0, and nothing is drawn.
     */
    private float stemHeight;
    private float width;
    private float height;

    private float progress;
    private float startOffset;
    /**
     * When true, progress runs from 1 down to 0 and the rotation starts at 90 degrees instead of
     * 0.
     */
    private boolean flipped;
    private float gap;

    public PlayPauseDrawable(final Context context) {
        bounds = new RectF();
        leftPath = new Path();
        paint = new Paint();
        rightPath = new Path();

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        this.bounds.set(bounds);
        width = this.bounds.width();
        height = this.bounds.height();
        // Example with 80 by 80 bounds: startOffset and gap are 10 and stemHeight is 32.
        startOffset = width / 8F;
        gap = width / 8F;
        stemHeight = 0.4f * height;
    }

    private static float lerp(float a, float b, float t) {
        return a + t * (b - a);
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    @Override
    public void draw(Canvas canvas) {
        // rewind clears the old shape but keeps the path's internal storage, so drawing each frame
        // does not reallocate it.
        leftPath.rewind();
        rightPath.rewind();

        // Continuing the 80 by 80 example: at progress 0 the bars span x 0 to 10 and 20 to 30,
        // with shapeWidth 30. At progress 1 the gap is 0, barWidth is 16 and the top corners meet
        // at x 16, so the two paths join into one triangle 32 wide and 32 tall.
        float barGap = lerp(gap, 0, progress);
        float barWidth = lerp(startOffset, stemHeight / 2F, progress);
        float firstBarTopX = lerp(0, barWidth, progress);

        float shapeWidth = barWidth * 2F + barGap;
        float secondBarStartX = barGap + barWidth;
        float secondBarEndX = lerp(shapeWidth, secondBarStartX, progress);

        // Paths are drawn upward from y 0 to negative stemHeight, so the later translate puts
        // their baseline below the centre.
        leftPath.moveTo(0, 0);
        leftPath.lineTo(firstBarTopX, -stemHeight);
        leftPath.lineTo(barWidth, -stemHeight);
        leftPath.lineTo(barWidth, 0);
        leftPath.close();

        rightPath.moveTo(secondBarStartX, 0);
        rightPath.lineTo(secondBarStartX, -stemHeight);
        rightPath.lineTo(secondBarEndX, -stemHeight);
        rightPath.lineTo(shapeWidth, 0);
        rightPath.close();

        canvas.save();
        // Moves the shape right by up to stemHeight/8 as it becomes a triangle.
        float xOffset = lerp(0, stemHeight / 8F, progress);
        canvas.translate(xOffset, 0);
        float endDegrees = 90;
        float startDegrees = flipped ? 90 : 0;
        // Not flipped, the rotation goes from 0 to 90 degrees as progress rises. Flipped, progress
        // falls from 1 to 0 and the rotation goes from 90 to 180. An upward triangle turned by 90
        // points right.
        float rotationProgress = flipped ? 1 - progress : progress;
        startDegrees += endDegrees * rotationProgress;
        canvas.rotate(startDegrees, width / 2F, height / 2F);

        // Centres the shape horizontally, and sets the baseline half a stem below the middle so
        // the shape is centred vertically.
        canvas.translate(width / 2f - (shapeWidth) / 2f, height / 2f + stemHeight / 2f);

        canvas.drawPath(leftPath, paint);
        canvas.drawPath(rightPath, paint);

        canvas.restore();
    }

    /**
     * Exposes the private progress to ObjectAnimator through get and set calls instead of a setter
     * looked up by name.
     */
    private static final Property<PlayPauseDrawable, Float> PROGRESS = new Property<PlayPauseDrawable, Float>(Float.class, "progress") {

        @Override
        public Float get(PlayPauseDrawable object) {
            return object.getProgress();
        }

        @Override
        public void set(PlayPauseDrawable object, Float value) {
            object.setProgress(value);
        }
    };

    private float getProgress() {
        return progress;
    }

    private void setProgress(float progress) {
        this.progress = progress;
        // Invalidating on every set makes each animation frame trigger a redraw.
        invalidateSelf();
    }

    public Animator createAnimator() {
        // The start and end values depend on the flipped value at the time the animator is
        // created, not when it starts. Example: not flipped, it animates 0 to 1.
        final Animator animator = ObjectAnimator.ofFloat(this, PROGRESS, flipped ? 1 : 0, flipped ? 0 : 1);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Toggling at the end makes the next animator created run the other way.
                setFlipped(!flipped);
            }
        });
        return animator;
    }
}
