/*
 * Shows the sample text "Aa" once for each font name, each in the typeface loaded from that file
 * in the assets' font folder. A tap reports the position.
 */
package h1;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

/**
 * The fonts of assets/font, each shown as a sample in itself; a tap hands its position.
 */
public class FontAdapter extends SelectableAdapter {
    private final Activity activity;
    private final String[] fontNames;

    public FontAdapter(Activity activity, String[] fontNames, OnItemSelectedListener listener, int normalColor, int selectedColor) {
        super(listener, normalColor, selectedColor);
        this.activity = activity;
        this.fontNames = fontNames;
    }

    @Override
    protected View createItemView(Context context) {
        TextView view = new TextView(context);
        view.setTextSize(20);
        view.setTextColor(0xFFFFFFFF);
        view.setText("Aa");
        return view;
    }

    /**
     * Names are relative to the font folder, so "a.ttf" loads font/a.ttf. The typeface is loaded
     * again each time a cell is bound.
     */
    @Override
    protected void bindItem(View view, int position) {
        ((TextView) view).setTypeface(Typeface.createFromAsset(activity.getAssets(), "font/" + fontNames[position]));
    }

    @Override
    public int getItemCount() {
        // A null name array gives an empty strip.
        return fontNames == null ? 0 : fontNames.length;
    }
}
