/*
 * Shows overlay, texture and gradient categories as a row of round thumbnails and, beneath them, a
 * horizontal list of the selected category's images; tapping an image calls
 * EditorActivity.setOverlayImage. populateFilters builds the three FilterOption entries,
 * addThumbnails draws one bordered icon per entry with the current one highlighted, and
 * initFilterList creates the adapter for the category at currentCategoryIndex. bindViews runs them
 * in that order because the later two read filterOptionArrayList. A category tap updates
 * currentCategoryIndex and swaps the adapter's array, and the image listener reads that same
 * index, so the two stay in step.
 */
package backgroundpicker;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R;
import com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.ui.EditorActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import utils.Logger;

public class FilterFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = FilterFragment.class.getSimpleName();
    private EditorActivity parentActivity;
    private Context appContext;
    private boolean isFragmentShow;
    private LinearLayout llIcon;
    private RecyclerView filterList;
    /**
     * Created once in initFilterList; later category changes replace its array instead of building
     * a new adapter.
     */
    private h1.FilterOptionAdapter filterOptionAdapter;
    /**
     * Category list whose order fixes the indexes: 0 overlays, 1 textures, 2 gradients.
     */
    private ArrayList<FilterOption> filterOptionArrayList;
    /**
     * Index into filterOptionArrayList of the category whose images are listed; starts at overlays
     * and changes only when a category icon is tapped.
     */
    private int currentCategoryIndex = 0;
    /**
     * Twenty-two entries: position 0 is the "none" icon, which the listener turns into a blank
     * background, and positions 1 to 21 are passed to setOverlayImage as they are.
     */
    int[] overlayThumbs = {
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.icon_none,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.overlay_1,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.overlay_2,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.overlay_3,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.overlay_4,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.overlay_5,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.overlay_6,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.overlay_7,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.overlay_8,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.overlay_9,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.overlay_10,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.overlay_11,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.overlay_12,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.overlay_13,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.overlay_14,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.overlay_15,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.overlay_16,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.overlay_17,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.overlay_18,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.overlay_19,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.overlay_20,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.overlay_21

    };

    /**
     * Twenty-four entries: the "none" icon followed by 23 textures, so position n applies texture
     * n, for example position 3 applies texture_03.
     */
    int[] textureThumbs = {
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.icon_none,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.texture_01,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.texture_02,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.texture_03,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.texture_04,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.texture_05,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.texture_06,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.texture_07,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.texture_08,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.texture_09,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.texture_10,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.texture_11,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.texture_12,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.texture_13,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.texture_14,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.texture_15,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.texture_16,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.texture_17,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.texture_18,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.texture_19,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.texture_20,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.texture_21,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.texture_22,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.texture_23
    };

    /**
     * Twenty-one entries whose resource numbers are not in order; the position in this array, not
     * the number in the name, decides which gradient a tile applies, so reordering changes what
     * each tile shows.
     */
    int[] gradientThumbs = {
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.icon_none,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.grad1,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.grad2,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.grad3,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.grad4,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.grad5,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.grad16,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.grad17,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.grad6,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.grad7,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.grad8,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.grad9,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.grad14,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.grad15,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.grad10,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.grad11,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.grad12,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.grad13,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.grad18,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.grad19,
            com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R.drawable.grad20
    };

    private void initFilterList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(appContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);


        // The initial array comes from the category at currentCategoryIndex, which is 0 here
        // unless it was changed earlier.
        filterOptionAdapter = new h1.FilterOptionAdapter(appContext, filterOptionArrayList.get(currentCategoryIndex).iDrawableArray, new h1.FilterOptionAdapter.OnFilterClickListener() {
            @Override
            public void onFilterClick(int position) {
                Logger.log(TAG, "---- index: " + position);
                // Position 0 is the "none" tile in every category; it maps to blank_bg instead of
                // applying icon_none itself.
                if (position > 0) {
                    // The index is read at click time, not when the adapter was built, so after a
                    // category switch the position resolves in the new category's array.
                    int resource = filterOptionArrayList.get(currentCategoryIndex).iDrawableArray[position];
                    parentActivity.setOverlayImage(resource);
                } else parentActivity.setOverlayImage(R.drawable.blank_bg);
            }
        });
        filterList.setLayoutManager(layoutManager);

        filterList.setAdapter(filterOptionAdapter);
        filterList.setItemAnimator(new DefaultItemAnimator());
    }

    private void populateFilters() {
        filterOptionArrayList = new ArrayList<>();
        // The thumbnail drawable is shown as the category icon, and the array feeds the image
        // list.
        filterOptionArrayList.add(new FilterOption(R.drawable.overlay_thumb, overlayThumbs));
        filterOptionArrayList.add(new FilterOption(R.drawable.texture_thumb, textureThumbs));
        filterOptionArrayList.add(new FilterOption(R.drawable.grap_thumb, gradientThumbs));
    }

    private void addThumbnails() {

        // The dimension resource is returned in pixels as a float and truncated to int; the same
        // size is used for width and height.
        int size = (int) appContext.getResources().getDimension(R.dimen._60sdp);
        // Clearing first keeps repeated calls from stacking duplicate icons that share ids.
        llIcon.removeAllViews();
        for (int i = 0; i < filterOptionArrayList.size(); i++) {
            final CircleImageView icon = new CircleImageView(appContext);
            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(size, size);
            fl.gravity = Gravity.CENTER;
            icon.setLayoutParams(fl);
            int padding = 5;
            icon.setPadding(padding, padding, padding, padding);
            // The view id equals the category index, which lets the click handler find every icon
            // with findViewById(i) for 0 to size minus 1; these small ids only need to be unique
            // inside llIcon.
            icon.setId(i);
            icon.setBorderWidth(5);
            icon.setImageResource(filterOptionArrayList.get(i).iDrawableThumb);
            // Only the icon of the current category gets the highlight border; the rest get the
            // normal color.
            if (i == currentCategoryIndex)
                icon.setBorderColor(requireContext().getColor(R.color.colorPrimaryDark));
            else
                icon.setBorderColor(requireContext().getColor(R.color.trgb_262626));
            // The index is copied into a final local so the anonymous listener can capture it.
            final int finalI = i;
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = 0;

                    // Every icon is reset to the normal border first, and then only the tapped
                    // icon is given the highlight color below.
                    for (i = 0; i < filterOptionArrayList.size(); i++)
                        ((CircleImageView) llIcon.findViewById(i)).setBorderColor(requireContext().getColor(R.color.trgb_262626));

                    // The index is updated before the list is swapped, so the image listener
                    // resolves positions in this category.
                    currentCategoryIndex = finalI;
                    if (finalI >= 3) {
                        return;
                    }
                    icon.setBorderColor(requireContext().getColor(R.color.colorPrimaryDark));
                    // The new array replaces the adapter's data, and the adapter is told the
                    // category index; notifyDataSetChanged then rebinds every row, since the whole
                    // list changed.
                    int[] tempList = filterOptionArrayList.get(finalI).iDrawableArray;
                    if (tempList != null) {
                        filterOptionAdapter.setDrawableArray(tempList);
                        filterOptionAdapter.setCategoryIndex(finalI);
                        filterOptionAdapter.notifyDataSetChanged();
                    }
                }
            });
            llIcon.addView(icon);

        }
    }

    private void bindViews(View view) {

        // llIcon and filterList must be bound before the three calls below use them.
        llIcon = view.findViewById(R.id.llIcon);
        filterList = view.findViewById(R.id.recyclerView_filter);
        populateFilters();
        addThumbnails();
        initFilterList();
    }

    /**
     * Inflate Fragment Layout
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter, container, false);
        if (view != null) {
            bindViews(view);
            return view;
        }
        // Reached only if inflation yields null; it falls back to the base Fragment view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Get the current state of the fragment
     */
    public boolean isFilterShown() {
        return isFragmentShow;
    }

    /**
     * Marks the fragment as shown and commits a transaction for it with the open transition.
     */
    public void showFilter() {
        // The flag is only set here; isFilterShown reports it.
        isFragmentShow = true;
        // appContext is only set in onCreate and must be a FragmentActivity. Calling this earlier, or
        // from another host, fails.
        FragmentTransaction transaction = ((FragmentActivity) appContext).getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.show(this);
        transaction.commit();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // appContext and parentActivity hold the same object from getActivity(). The cast fails with
        // ClassCastException unless it is an EditorActivity.
        super.onCreate(savedInstanceState);
        appContext = getActivity();
        parentActivity = ((EditorActivity) getActivity());
    }

    /**
     * Pairs a category's thumbnail drawable with the drawable ids of its images; the fields are
     * package-private and are read directly by the fragment.
     */
    public static class FilterOption {

        int iDrawableThumb;
        int[] iDrawableArray;

        FilterOption(int iDrawableThumb, int[] iDrawableArray) {
            this.iDrawableThumb = iDrawableThumb;
            this.iDrawableArray = iDrawableArray;
        }
    }

}
