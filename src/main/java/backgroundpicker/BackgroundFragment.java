/*
 * Shows a row of round category tabs above a horizontal list of background images, and sends the
 * picked image to the hosting editor activity. onCreate caches the activity, then onCreateView
 * binds the views and builds the categories, the tabs and the list, in that order. The tab
 * listeners and the list's click callback share categories and selectedIndex. A tab click swaps
 * the adapter's array, and a later image click reads from that same array. The first entry of
 * every array is the "none" icon, which clears the background instead of setting one.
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

import h1.FilterOptionAdapter;

import java.util.ArrayList;

import utils.Logger;

public class BackgroundFragment extends Fragment implements View.OnClickListener {
    private final static String TAG = BackgroundFragment.class.getSimpleName();
    /**
     * Set in onCreate from the hosting activity; select() casts it to FragmentActivity to reach
     * the fragment manager.
     */
    private Context context;
    /**
     * Same object as context, cast so image clicks can call setBackgroundImage; hosting this
     * fragment in any other activity type fails the cast in onCreate.
     */
    private EditorActivity editorActivity;

    private FilterOptionAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Built once per view creation by initCategories; its list index is the tab's view id and the
     * value of selectedIndex.
     */
    private ArrayList<BackgroundFragment.BackgroundCategory> categories;
    private LinearLayout iconContainer;
    /**
     * Set only by select(); nothing shown sets it back to false.
     */
    private boolean selected;

    /**
     * Position in these arrays is the adapter's click index, so icon_none must stay at slot 0 for
     * the clear case in setupRecyclerView.
     */
    int[] storyIcons = {
            R.drawable.icon_none, R.drawable.tory1, R.drawable.tory2, R.drawable.tory3, R.drawable.tory4, R.drawable.tory5, R.drawable.tory6,
            R.drawable.tory7, R.drawable.tory8, R.drawable.tory9, R.drawable.tory10, R.drawable.tory11, R.drawable.tory12,
            R.drawable.tory13, R.drawable.tory14, R.drawable.tory15, R.drawable.tory16, R.drawable.tory17, R.drawable.tory18,
            R.drawable.tory19, R.drawable.tory20, R.drawable.tory21, R.drawable.tory22, R.drawable.tory23, R.drawable.tory24,
            R.drawable.tory25, R.drawable.tory26, R.drawable.tory27, R.drawable.tory28, R.drawable.tory29, R.drawable.tory30,
            R.drawable.tory31, R.drawable.tory32, R.drawable.tory33, R.drawable.tory34, R.drawable.tory35, R.drawable.tory36
    };
    int[] heartIcons = {
            R.drawable.icon_none, R.drawable.heart1, R.drawable.heart2, R.drawable.heart3, R.drawable.heart4, R.drawable.heart5, R.drawable.heart6,
            R.drawable.heart7, R.drawable.heart8, R.drawable.heart9, R.drawable.heart10, R.drawable.heart11, R.drawable.heart12,
            R.drawable.heart13, R.drawable.heart14, R.drawable.heart15,
    };
    int[] cuteIcons = {
            R.drawable.icon_none, R.drawable.cute1, R.drawable.cute2, R.drawable.cute3, R.drawable.cute4, R.drawable.cute5, R.drawable.cute6, R.drawable.cute7, R.drawable.cute8, R.drawable.cute9, R.drawable.cute10,
            R.drawable.cute11, R.drawable.cute12
    };
    /**
     * Index of the highlighted tab, and of the category whose array the adapter currently shows;
     * starts on the first tab.
     */
    private int selectedIndex = 0;

    /**
     * Needs categories filled first, because the adapter starts with the array of the currently
     * selected tab.
     */
    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The click callback re-reads categories at click time, so after a tab switch it indexes
        // the array that setDrawableArray just installed.
        adapter = new FilterOptionAdapter(context, categories.get(selectedIndex).imageIds, new FilterOptionAdapter.OnFilterClickListener() {
            @Override
            public void onFilterClick(int index) {
                Logger.log(TAG, "---- index: " + index);
                // Slot 0 is the "none" entry, so only later slots name a drawable; tapping index 3
                // on the heart tab passes heartIcons[3], which is heart3.
                if (index > 0) {
                    int selectedImageId = categories.get(selectedIndex).imageIds[index];
                    editorActivity.setBackgroundImage(selectedImageId);
                }
                else
                {

                    // -1 is the value sent to the activity to mean "no background image".
                    editorActivity.setBackgroundImage(-1);
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Order here fixes the tab order: stories, hearts, then cute.
     */
    private void initCategories() {
        categories = new ArrayList<>();
        categories.add(new BackgroundFragment.BackgroundCategory(R.drawable.icon_stories, storyIcons));
        categories.add(new BackgroundFragment.BackgroundCategory(R.drawable.icon_heart, heartIcons));
        categories.add(new BackgroundFragment.BackgroundCategory(R.drawable.icon2, cuteIcons));
    }

    /**
     * Builds one tab per category; removing old children first keeps a repeated call from adding
     * duplicate tabs.
     */
    private void setupIconTabs() {
        // The dimension is in pixels and is cast down to a whole number for the square tab size.
        int sizeIcon = (int) context.getResources().getDimension(R.dimen._60sdp);
        iconContainer.removeAllViews();
        for (int i = 0; i < categories.size(); i++) {
            CircleImageView iconView = new CircleImageView(context);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(sizeIcon, sizeIcon);
            layoutParams.gravity = Gravity.CENTER;
            iconView.setLayoutParams(layoutParams);
            iconView.setPadding(5, 5, 5, 5);

            // Ids 0, 1, 2 match category positions, so the click handler below can find every tab
            // with findViewById(i).
            iconView.setId(i);
            iconView.setBorderWidth(5);
            iconView.setImageResource(categories.get(i).iconResId);
            iconView.setBorderColor(i == selectedIndex ? requireContext().getColor(R.color.colorPrimaryDark) : requireContext().getColor(R.color.trgb_262626));

            // A per-iteration copy of i that the listener can capture; it holds this tab's
            // category position.
            int position = i;
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears every tab's highlight before marking the clicked one, so only one tab
                    // is highlighted at a time.
                    for (int i = 0; i < categories.size(); i++) {
                        ((CircleImageView) iconContainer.findViewById(i))
                                .setBorderColor(requireContext().getColor(R.color.trgb_262626));
                    }
                    // Updated before the adapter swap so the adapter's click callback reads from
                    // the newly shown category.
                    selectedIndex = position;
                    iconView.setBorderColor(requireContext().getColor(R.color.colorPrimaryDark));

                    int[] imageIds = categories.get(position).imageIds;
                    adapter.setDrawableArray(imageIds);
                    // A full refresh is needed because the whole array is replaced, and the list
                    // lengths differ (37, 16 or 13 items).
                    adapter.notifyDataSetChanged();
                }
            });
            iconContainer.addView(iconView);
        }
    }

    /**
     * Tabs are built before the adapter exists; this works because a tab listener only touches the
     * adapter when it is clicked.
     */
    private void bindViews(View view) {
        this.iconContainer = view.findViewById(R.id.llIcon);
        recyclerView = view.findViewById(R.id.recyclerView_background);
        initCategories();
        setupIconTabs();
        setupRecyclerView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_background, container, false);
        // If inflation gives no view, nothing is bound and the base fragment's default is returned
        // instead.
        if (view != null) {
            bindViews(view);
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return view;
    }

    public boolean isSelected() {
        return selected;
    }

    public void select() {
        selected = true;
        // Shows this fragment with an open transition; it needs onCreate to have run, because
        // context is null before that.
        FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.show(this);
        transaction.commit();
    }

    @Override
    public void onClick(View view) {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView in the fragment lifecycle, so both fields are ready when the
        // views are bound.
        context = getActivity();
        editorActivity = (EditorActivity) getActivity();
    }

    /**
     * Pairs a tab icon with the image array it shows; the constructor keeps the array reference it
     * was given.
     */
    public static class BackgroundCategory {
        int iconResId;
        int[] imageIds;

        BackgroundCategory(int iconResId, int[] imageIds) {
            this.iconResId = iconResId;
            this.imageIds = imageIds;
        }
    }
}
