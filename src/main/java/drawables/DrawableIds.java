/*
 * Holds one drawable resource id as a constant, assigned in a static initializer.
 */
package drawables;

public final class DrawableIds {
    public static final int iconDrawable;
    static {
        iconDrawable = 2131230801;
    }
}
