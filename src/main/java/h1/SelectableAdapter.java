/*
 * Base class for the horizontal pickers. Subclasses build and fill each cell; this class pads the
 * cell, colours its background to show the selection, and on a tap records the selection, redraws
 * every cell and reports valueAt of the tapped position. selected is -1 until the first tap, so no
 * cell starts out marked. It is package-visible so a subclass can clear it.
 */
package h1;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal strip whose tapped item is marked with selectedColor, the others with normalColor.
 */
public abstract class SelectableAdapter extends RecyclerView.Adapter<SelectableAdapter.Holder> {

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    private final OnItemSelectedListener listener;
    private final int normalColor;
    private final int selectedColor;
    /**
     * -1 means nothing is marked; every real position is 0 or more.
     */
    int selected = -1;

    protected SelectableAdapter(OnItemSelectedListener listener, int normalColor, int selectedColor) {
        this.listener = listener;
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
    }

    protected abstract View createItemView(Context context);

    protected abstract void bindItem(View view, int position);

    // what the listener is handed for a tap on position
    protected int valueAt(int position) {
        return position;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = createItemView(parent.getContext());
        // Pads each side by 4 dp; at a density of 3.0 that is 12 pixels.
        int pad = (int) (4 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.itemView.setBackgroundColor(position == selected ? selectedColor : normalColor);
        bindItem(holder.itemView, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's position is read when the tap happens, because the position passed
                // at bind time may be out of date after the list changes.
                int position = holder.getAdapterPosition();
                selected = position;
                // Redraws the whole list so the previously marked cell loses its colour and the
                // new one gains it. This happens before the listener runs.
                notifyDataSetChanged();
                listener.onItemSelected(valueAt(position));
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }
}
