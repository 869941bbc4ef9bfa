package h1;

import android.content.Context;

/**
 * A strip of frames or borders whose chosen entry is marked in selectedColor.
 */
public class ThemeAdapter extends FilterOptionAdapter {

    public interface FilterSelectedListener {
        void onFilterSelected(int position);
    }

    // circle shows round entries; markSelected false leaves every entry in normalColor
    public ThemeAdapter(Context context, int[] drawableIds, final FilterSelectedListener listener, int normalColor,
            int selectedColor, boolean circle, boolean markSelected) {
        super(drawableIds, new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                listener.onFilterSelected(position);
            }
        }, normalColor, markSelected ? selectedColor : normalColor);
        this.circle = circle;
    }
}
