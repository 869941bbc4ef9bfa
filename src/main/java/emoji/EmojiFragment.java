/*
 * Shows a horizontal strip of emoji drawables; a tap asks the host editor to add the tapped
 * drawable as a sticker. The fragment must be hosted by EditorActivity, because the click handler
 * casts its activity to that type. showEmoji records that the panel is visible and shows this
 * fragment through a transaction on the activity's fragment manager.
 */
package emoji;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R;
import com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.ui.EditorActivity;

import h1.FilterOptionAdapter;

/**
 * The editor's emoji panel: a tap adds that emoji to the photo as a sticker.
 */
public class EmojiFragment extends Fragment {
    private final int[] emojiIds = {R.drawable.emoji_1, R.drawable.emoji_2, R.drawable.emoji_3, R.drawable.emoji_4,
            R.drawable.emoji_5, R.drawable.emoji_6};
    /**
     * Only showEmoji writes this flag, and it sets it to true.
     */
    private boolean isShow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emoji, container, false);
        RecyclerView list = view.findViewById(R.id.recyclerView_emoji);
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The same array feeds the adapter, so the position the adapter reports maps straight back
        // to the tapped drawable.
        list.setAdapter(new FilterOptionAdapter(getContext(), emojiIds, new FilterOptionAdapter.OnFilterClickListener() {
            @Override
            public void onFilterClick(int position) {
                ((EditorActivity) getActivity()).addSticker(emojiIds[position]);
            }
        }));
        return view;
    }

    public boolean isEmojiShown() {
        return isShow;
    }

    public void showEmoji() {
        isShow = true;
        // Uses getActivity, so this must only be called while the fragment is attached.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.show(this);
        transaction.commit();
    }
}
