/*
 * Drives the photo editor screen under Robolectric with one test photo and checks what its tool
 * panels do to the picture and to the sticker layer (rlMain). Each test goes through openPanel: it
 * taps a tool icon, waits until that panel's strip has laid out at least two rows, and then taps
 * entries by index. It reads results back from layer children or from the bitmap of an ImageView.
 * A fresh activity is built before each test from an intent carrying a one-path photo list. Glide
 * is torn down after each test so its loaded state does not carry into the next one.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R;
import com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.ui.EditorActivity;
import com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.widget.CropperView;
import com.bumptech.glide.Glide;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sticker.StickerView;
import testing.TestMedia;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorPanelsTest {
    private EditorActivity activity;
    private RelativeLayout stickerLayer;

    @Before
    public void openEditor() {
        Intent intent = new Intent().putExtra("photo_id_list",
                new ArrayList<>(Collections.singletonList(new File(TestMedia.folder(), "Camera/test.jpg").getPath())));
        // setup() takes the activity through create, start, resume and visible, so views and click
        // listeners exist before anything is tapped.
        activity = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        // Panels are only opened once the progress bar is GONE, which is how the test knows the
        // photo has finished loading.
        TestMedia.idleUntil(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        stickerLayer = activity.findViewById(R.id.rlMain);
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private RecyclerView openPanel(int tool, int list) {
        activity.findViewById(tool).performClick();
        RecyclerView strip = activity.findViewById(list);
        // More than one child means at least two rows are laid out, so the getChildAt(1) calls in
        // the tests find a view.
        TestMedia.idleUntil(() -> strip.getChildCount() > 1);
        return strip;
    }

    private Bitmap shown(int id) {
        // Assumes the view holds a BitmapDrawable; any other drawable throws ClassCastException
        // and fails the test.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    @Test
    public void filtersBackgroundsEmojiAndTextChangeThePhoto() {
        // The overlay view is fetched before the tap, and the same view object is checked
        // afterwards, so the filter tap changes its drawable and not the view.
        ImageView overlay = (ImageView) stickerLayer.getChildAt(0);
        openPanel(R.id.iv_filter, R.id.recyclerView_filter).getChildAt(1).performClick();
        TestMedia.idleUntil(() -> overlay.getDrawable() instanceof BitmapDrawable);
        // Entry 1 of the filter strip leaves the overlay at alpha 0.2; the 0.001 tolerance absorbs
        // float rounding.
        assertEquals(0.2f, overlay.getAlpha(), 0.001f);

        openPanel(R.id.iv_background, R.id.recyclerView_background).getChildAt(1).performClick();
        // The current bitmap is kept so the wait below ends only when the view shows a different
        // bitmap object, compared by identity.
        Bitmap photo = shown(R.id.ivBackgroundBlur);
        TestMedia.idleUntil(() -> shown(R.id.ivBackgroundBlur) != photo);
        assertEquals(48, shown(R.id.ivBackgroundBlur).getWidth());

        // Counted before the emoji tap, so the new StickerView is expected at index layers, the
        // end of the layer.
        int layers = stickerLayer.getChildCount();
        openPanel(R.id.iv_emoji, R.id.recyclerView_emoji).getChildAt(0).performClick();
        assertEquals(layers + 1, stickerLayer.getChildCount());
        assertTrue(stickerLayer.getChildAt(layers) instanceof StickerView);

        openPanel(R.id.iv_addtext, R.id.recyclerView_font);
        ((EditText) activity.findViewById(R.id.ed_add_text)).setText("Hello");
        // A simulated second on the paused main looper lets delayed work the text panel posted run
        // before Done is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.iv_done_text).performClick();
        // Two more children than before: the emoji sticker plus the text, after which the flipper
        // is back on child 0 and the field is emptied.
        assertEquals(layers + 2, stickerLayer.getChildCount());
        assertEquals(0, ((ViewFlipper) activity.findViewById(R.id.view_flipper_editor)).getDisplayedChild());
        assertEquals("", ((EditText) activity.findViewById(R.id.ed_add_text)).getText().toString());
    }

    @Test
    public void aCategoryTabSwitchesTheStripAndFirstEntriesClear() {
        RecyclerView filters = openPanel(R.id.iv_filter, R.id.recyclerView_filter);
        // The first category tab gives 22 filters and the second child of llIcon gives 24, shown
        // in the same RecyclerView.
        assertEquals(22, filters.getAdapter().getItemCount());
        ((LinearLayout) activity.findViewById(R.id.llIcon)).getChildAt(1).performClick();
        assertEquals(24, filters.getAdapter().getItemCount());
        filters.getChildAt(0).performClick();
        ImageView overlay = (ImageView) stickerLayer.getChildAt(0);
        TestMedia.idleUntil(() -> overlay.getDrawable() instanceof BitmapDrawable);
        Bitmap blank = ((BitmapDrawable) overlay.getDrawable()).getBitmap();
        // Shifting right by 24 keeps only the alpha byte of the centre pixel; for example
        // 0x00FFFFFF gives 0. Zero means entry 0 of the new category leaves a fully transparent
        // overlay.
        assertEquals(0, blank.getPixel(blank.getWidth() / 2, blank.getHeight() / 2) >>> 24);

        RecyclerView backgrounds = openPanel(R.id.iv_background, R.id.recyclerView_background);
        backgrounds.getChildAt(1).performClick();
        // The main image's bitmap is read from the CropperView's inner ImageView, to be compared
        // by identity after the background is reset.
        Bitmap photo = ((BitmapDrawable) ((CropperView) activity.findViewById(R.id.img_main)).getmImageView().getDrawable()).getBitmap();
        TestMedia.idleUntil(() -> shown(R.id.ivBackgroundBlur).getWidth() == 48);
        backgrounds.getChildAt(0).performClick();
        // Entry 0 puts back the very bitmap object of the main image, not a copy.
        assertSame(photo, shown(R.id.ivBackgroundBlur));
    }

    @Test
    public void doneWithEmptyTextAddsNothing() {
        int layers = stickerLayer.getChildCount();
        openPanel(R.id.iv_addtext, R.id.recyclerView_font);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.iv_done_text).performClick();
        // Done with an empty field adds no layer but still returns the flipper to child 0.
        assertEquals(layers, stickerLayer.getChildCount());
        assertEquals(0, ((ViewFlipper) activity.findViewById(R.id.view_flipper_editor)).getDisplayedChild());
    }
}
