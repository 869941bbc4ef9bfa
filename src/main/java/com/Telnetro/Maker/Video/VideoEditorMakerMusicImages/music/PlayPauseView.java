/*
 * Round play/pause button that draws a filled circle and a PlayPauseDrawable icon, and can animate
 * between the two states. The constructor resolves the theme accent colour and reads showCircle
 * from the view's styled attributes. animateToPlayIcon and animateToPauseIcon each cancel any
 * running set, flip the icon and tween the fill colour through COLOR_PROPERTY over 200 ms.
 * onSizeChanged sizes the icon and clips the view to an oval. onDraw then paints the current
 * colour and the icon.
 */
package com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.music;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Property;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.AttrIds;
import com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R;

import media.PlayPauseDrawable;

public class PlayPauseView extends FrameLayout {
    private AnimatorSet animatorSet;
    /**
     * Read from the first styled attribute in the constructor and defaulting to true. When false,
     * only the icon is drawn, over whatever lies behind the view.
     */
    public boolean showCircle=true;
    private int color;
    private final int accentColor;
    private final int activeColor;
    private final Paint paint = new Paint();
    private final PlayPauseDrawable icon;
    private boolean playing;
    /**
     * Lets ObjectAnimator drive the private colour field by name. Each animated value passes
     * through setColor, which repaints the view.
     */
    private static final Property<PlayPauseView, Integer>COLOR_PROPERTY = new Property<PlayPauseView, Integer>(Integer.class,"color"){
        @Override
        public Integer get(PlayPauseView object) {
            return object.getColor();
        }

        @Override
        public void set(PlayPauseView object, Integer value) {
           object.setColor(value);
        }
    };

    private int getColor(){
        return  color;
    }

    private void setColor(int c){
        color=c;
        invalidate();
    }

    public void animateToPauseIcon(){
        // Cancelling the previous set first stops two overlapping transitions from fighting over
        // the colour and the icon.
        final AnimatorSet animatorSet = this.animatorSet;
        if(animatorSet != null){
            animatorSet.cancel();
        }
        this.animatorSet=new AnimatorSet();

        ObjectAnimator toPauseColorAnim = ObjectAnimator.ofInt(this, PlayPauseView.COLOR_PROPERTY, accentColor);
        playing = false;
        toPauseColorAnim.setEvaluator(new ArgbEvaluator());
        // The icon flips to the non-playing state before its animator is created, so
        // createAnimator builds the transition toward that state.
        icon.setFlipped(playing);
        Animator toPauseIconAnim = icon.createAnimator();
        this.animatorSet.setInterpolator(new DecelerateInterpolator());
        this.animatorSet.setDuration(200);
        this.animatorSet.playTogether(toPauseColorAnim,toPauseIconAnim);
        this.animatorSet.start();
    }

    public void animateToPlayIcon(){
        final AnimatorSet animatorSet = this.animatorSet;
        if(animatorSet != null){
            animatorSet.cancel();
        }
        this.animatorSet = new AnimatorSet();
        // activeColor equals accentColor, so this tween ends on the same theme accent the pause
        // animation uses.
        ObjectAnimator toPlayColorAnim = ObjectAnimator.ofInt(this, PlayPauseView.COLOR_PROPERTY, activeColor);
        playing = true;
        toPlayColorAnim.setEvaluator(new ArgbEvaluator());
        icon.setFlipped(playing);
        Animator toPlayIconAnim = icon.createAnimator();
        this.animatorSet.setInterpolator(new DecelerateInterpolator());
        this.animatorSet.setDuration(200);
        this.animatorSet.playTogether(toPlayColorAnim,toPlayIconAnim);
        this.animatorSet.start();
    }

    @Override
    protected void onDraw (Canvas canvas){
        super.onDraw(canvas);
        paint.setColor(color);

        // The circle is centred and fits the shorter side. Example: for a 120 by 80 view the
        // centre is (60, 40) and the radius is 40.
        float radii = (Math.min(width,height)/2f);
        if(showCircle) {
            canvas.drawCircle(width / 2f, height / 2f, radii, paint);
        }
        icon.draw(canvas);
    }

    private int width;
    private int height;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh){
        super.onSizeChanged(w, h, oldw, oldh);
        // The icon fills the whole view. The oval outline with clipping crops anything drawn
        // outside the circle, including children.
        icon.setBounds(0,0,w,h);
        this.width=w;
        this.height=h;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0,0,view.getWidth(), view.getHeight());
            }
        });
        setClipToOutline(true);
    }
    @Override
    protected boolean verifyDrawable(Drawable drawable){
        // Needed because the view is the icon's callback. Without it, invalidations raised by the
        // icon's animation would not redraw this view.
        return drawable==icon || super.verifyDrawable(drawable);
    }

    public PlayPauseView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        // FrameLayout skips onDraw by default, and this view needs it to paint the circle and
        // icon.
        setWillNotDraw(false);

        TypedValue typedValue=new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorAccent,typedValue, true);
        // The resolved accent colour is used both as the starting fill and as the target of both
        // animations.
        color=typedValue.data;

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        icon = new PlayPauseDrawable(context);
        icon.setCallback(this);

        accentColor = typedValue.data;
        activeColor = accentColor;

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet,AttrIds.PLAY_PAUSE_VIEW);
        // Index 0 of AttrIds.PLAY_PAUSE_VIEW is read as showCircle. The array is recycled right
        // after that single read.
        showCircle=typedArray.getBoolean(0,showCircle);
        typedArray.recycle();
    }
}
