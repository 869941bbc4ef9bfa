/*
 * Shows a fixed set of colour swatches as 40 dp squares. It overrides valueAt so the listener
 * receives the colour integer rather than the position.
 */
package h1;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Text colours: a tap hands the colour value itself to the listener.
 */
public class ColorAdapter extends SelectableAdapter {
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.GRAY};

    public ColorAdapter(OnItemSelectedListener listener, int normalColor, int selectedColor) {
        super(listener, normalColor, selectedColor);
    }

    @Override
    protected View createItemView(Context context) {
        // Converts 40 dp to pixels: at a density of 2.0, each side is 80 pixels.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        ImageView view = new ImageView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        return view;
    }

    @Override
    protected void bindItem(View view, int position) {
        ((ImageView) view).setImageDrawable(new ColorDrawable(COLORS[position]));
    }

    /**
     * Maps a tapped position to its colour, so a tap on position 2 hands Color.RED to the
     * listener.
     */
    @Override
    protected int valueAt(int position) {
        return COLORS[position];
    }

    @Override
    public int getItemCount() {
        return COLORS.length;
    }
}
