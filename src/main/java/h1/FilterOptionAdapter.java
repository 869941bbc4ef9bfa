/*
 * Shows image resources as square cells of a fixed dimension, plain or round depending on the
 * circle flag, and reports taps by position. The public constructor wraps a simple click listener
 * in the base class's listener and passes 0, a fully transparent colour, for both backgrounds, so
 * a marked cell looks like the rest. The drawable array can be swapped for another category's, but
 * setDrawableArray does not notify the list, so callers must refresh it themselves.
 */
package h1;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A strip of drawables; a tap hands the position. The shown array can be swapped for another
 * category's.
 */
public class FilterOptionAdapter extends SelectableAdapter {

    public interface OnFilterClickListener {
        void onFilterClick(int position);
    }

    private int[] drawableIds;
    private int categoryIndex;
    /**
     * Package-visible so the theme subclass can set it in its constructor.
     */
    boolean circle;

    public FilterOptionAdapter(Context context, int[] drawableIds, final OnFilterClickListener listener) {
        this(drawableIds, new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                listener.onFilterClick(position);
            }
        }, 0, 0);
    }

    protected FilterOptionAdapter(int[] drawableIds, OnItemSelectedListener listener, int normalColor, int selectedColor) {
        super(listener, normalColor, selectedColor);
        this.drawableIds = drawableIds;
    }

    public void setDrawableArray(int[] drawableIds) {
        this.drawableIds = drawableIds;
    }

    // a new category starts with nothing marked
    public void setCategoryIndex(int categoryIndex) {
        // Only a real change of category clears the mark; setting the same index again keeps the
        // current selection.
        if (categoryIndex != this.categoryIndex) {
            selected = -1;
        }
        this.categoryIndex = categoryIndex;
    }

    @Override
    protected View createItemView(Context context) {
        int size = (int) context.getResources().getDimension(R.dimen._60sdp);
        // circle is read when a cell is created, so it has to be set before the list lays out its
        // first items.
        ImageView view = circle ? new CircleImageView(context) : new ImageView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return view;
    }

    @Override
    protected void bindItem(View view, int position) {
        ((ImageView) view).setImageResource(drawableIds[position]);
    }

    @Override
    public int getItemCount() {
        return drawableIds.length;
    }
}
