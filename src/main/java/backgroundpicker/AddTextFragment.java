/*
 * Provides a text-entry panel where the user types text, picks its color from a horizontal list
 * and its typeface from fonts in the app's "font" asset folder, then passes the edit field to the
 * host EditorActivity. onCreate stores the host activity in appContext and parentActivity.
 * onCreateView then inflates the layout and calls bindViews, which wires the click handlers and
 * builds both lists; the lists use appContext, so onCreate must have run first. Done and cancel
 * clicks are throttled, and both return to the main panel, clear the field and hide the keyboard.
 */
package backgroundpicker;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R;
import com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.ui.EditorActivity;

import h1.ColorAdapter;
import h1.FontAdapter;
import h1.SelectableAdapter;

import java.io.IOException;

public class AddTextFragment extends Fragment implements View.OnClickListener {
    private EditText etAddText;
    private ImageView ivCancel, ivOk;
    private RecyclerView colorList;
    private RecyclerView fontRecyclerView;
    private EditorActivity parentActivity;
    private Context appContext;

    private boolean isShow;
    /**
     * Time of the last accepted click, from SystemClock.elapsedRealtime(); onClick drops clicks
     * closer than 500 ms to it.
     */
    private long lastClickTime=0;

/**
 * Asset file names under "font", filled by setupFontList; the font listener indexes it by adapter
 * position, so the adapter must show names in this same order.
 */
private String[] fontList;

    /**
     * Lists the entries of the asset folder "font"; on IOException it prints the stack trace and
     * returns null.
     */
    private String[] listFontNames(){
        String[] names=null;
        try {
            names= appContext.getAssets().list("font");

        } catch (IOException e) {
            e.printStackTrace();
        }
        return names;
    }

    /**
     * Asks the input method service to hide the soft keyboard attached to the window that holds
     * view; flag 0 adds no extra condition.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void setupColorList() {
        int normalColor = requireContext().getColor(R.color.trgb_262626);
        int selectedColor = requireContext().getColor(R.color.colorPrimaryDark);
        LinearLayoutManager lmanager = new LinearLayoutManager(appContext);
        lmanager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Each selection applies the chosen color int straight to the edit field, and invalidate
        // forces it to redraw with the new color.
        ColorAdapter colorAdapter = new ColorAdapter(new SelectableAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int color) {
                etAddText.setTextColor(color);
                etAddText.invalidate();
            }
        }, normalColor, selectedColor);
        colorList.setLayoutManager(lmanager);
        colorList.setAdapter(colorAdapter);
        colorList.setItemAnimator(new DefaultItemAnimator());
    }

    private void setupFontList() {
        fontList=listFontNames();
        int normalColor = requireContext().getColor(R.color.trgb_262626);
        int selectedColor = requireContext().getColor(R.color.colorPrimaryDark);
        LinearLayoutManager lmanager = new LinearLayoutManager(appContext);
        lmanager.setOrientation(LinearLayoutManager.HORIZONTAL);
        FontAdapter fontAdapter = new FontAdapter(getActivity(), fontList, new SelectableAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                String font = fontList[position];
                // Loads the typeface from "font/" plus the selected name; for example, with names
                // {"a.ttf","b.ttf","c.ttf"}, position 2 loads "font/c.ttf". A new Typeface is
                // created on every selection.
                Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "font/" + font);

                etAddText.setTypeface(custom_font);
            }
        }, normalColor, selectedColor);

        fontRecyclerView.setLayoutManager(lmanager);
        fontRecyclerView.setAdapter(fontAdapter);
        fontRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void bindViews(View view) {
        colorList = view.findViewById(R.id.recyclerView_color);
        fontRecyclerView = view.findViewById(R.id.recyclerView_font);
        ivCancel = view.findViewById(R.id.iv_cancel_text);
        ivOk = view.findViewById(R.id.iv_done_text);
        etAddText = view.findViewById(R.id.ed_add_text);
        // Both buttons route to this fragment's onClick, which tells them apart by view id.
        ivCancel.setOnClickListener(this);
        ivOk.setOnClickListener(this);
        // The lists are built only after etAddText is bound, because their listeners write to it.
        setupColorList();
        setupFontList();

    }

    /**
     * Inflate Fragment Layout
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_text, container, false);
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
    public boolean isTextShown() {
        return isShow;
    }

    /**
     * Marks the fragment as shown and commits a transaction for it with the open transition.
     */
    public void showAddText() {
        isShow = true;

        // The host stored in onCreate supplies the fragment manager, so it must be a
        // FragmentActivity.
        FragmentTransaction transaction = ((FragmentActivity) appContext).getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.show(this);
        transaction.commit();
    }

    @Override
    public void onClick(View view) {
        // Debounce: with the last accepted click at 10000 ms, a click at 10300 ms is ignored,
        // while one at 10600 ms is handled and becomes the new reference time.
        if (SystemClock.elapsedRealtime() - lastClickTime < 500){
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        switch (view.getId()) {
            case R.id.iv_done_text: {
                // Adds the sticker, then falls through to close the panel
                parentActivity.addTextSticker(etAddText);
            }
            // On the done path, the field goes to addTextSticker before it is cleared here, so the
            // clearing must stay after that call.
            case R.id.iv_cancel_text: {
                parentActivity.showMainPanel();
                etAddText.setText("");
                hideKeyboard(getContext(),getActivity().getWindow().getDecorView());
                break;
            }
            default:
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields hold the same activity object; the cast fails with ClassCastException unless
        // the host is an EditorActivity.
        appContext = getActivity();
        parentActivity = ((EditorActivity) getActivity());
    }
}
