/*
 * Drives the photo picker over the generated media. The grid first lists albums; tapping an album
 * lists its photos, tapping a photo adds it to the footer strip, and the footer button sends the
 * picked paths to the editor. Also covers the refusal messages, deleting a pick, and going back to
 * the albums.
 */
package gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R;
import com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.gallery.GalleryActivity;
import com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.ui.EditorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.MediaFolderProvider;
import model.GalleryItem;
import testing.TestMedia;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    private GalleryActivity activity;
    private GridView grid;

    @Before
    public void startApp() {
        // The media must be installed before the activity starts, so that its first load finds the
        // two generated albums.
        MediaFolderProvider.install(TestMedia.folder());
        activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        grid = activity.findViewById(R.id.gridView);
        // Albums load off the main thread, and the grid only gets children once the results post
        // back.
        TestMedia.idleUntil(() -> grid.getChildCount() > 0);
    }

    private void tap(int position) {
        // getChildAt takes an index among visible children, so the first visible position is
        // subtracted; each tap reloads the grid, which is awaited again.
        grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, position);
        TestMedia.idleUntil(() -> grid.getChildCount() > 0);
    }

    private String cellText(int position, int id) {
        // Indexes grid children directly, so the position is right only while the grid is scrolled
        // to the top.
        return ((TextView) grid.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void picksTwoPhotosOfAnAlbumAndOpensTheEditorWithTheirPaths() {
        // Trips is listed before Camera, and Camera holds two photos.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Trips", cellText(0, R.id.textView_path));
        assertEquals("Camera", cellText(1, R.id.textView_path));
        assertEquals("2", cellText(1, R.id.textViewCount));

        // Opening Camera replaces the album list with its photos and puts the album name in the
        // header.
        tap(1);
        assertEquals("Camera", ((TextView) activity.findViewById(R.id.textView_header)).getText().toString());
        tap(0);
        tap(1);
        assertEquals("1", cellText(0, R.id.textViewSelectedItemCount));
        assertEquals("2", ((Button) activity.findViewById(R.id.button_footer_count)).getText().toString());

        activity.findViewById(R.id.button_footer_count).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), started.getComponent().getClassName());
        // Paths arrive in pick order, and bars.jpg is the first cell of Camera.
        assertEquals(Arrays.asList(new File(TestMedia.ROOT, "Camera/bars.jpg").getPath(),
                new File(TestMedia.ROOT, "Camera/test.jpg").getPath()),
                (ArrayList<?>) started.getSerializableExtra("photo_id_list"));
    }

    @Test
    public void refusesAnEmptyPickAndATwentyFirstPick() {
        activity.findViewById(R.id.button_footer_count).performClick();
        assertEquals(activity.getString(R.string.gallery_select_one), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Opens Trips, then picks its one photo 21 times. Repeat picks of the same photo are
        // allowed, but the strip stops at 20 and the last tap only shows the limit message.
        tap(0);
        for (int i = 0; i < 21; i++) {
            tap(0);
        }
        LinearLayout footer = activity.findViewById(R.id.selected_image_linear);
        assertEquals(20, footer.getChildCount());
        assertEquals(String.format(activity.getString(R.string.gallery_no_more), 20), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletingAPickLowersItsCountAndBackReturnsToTheAlbums() {
        tap(1);
        tap(0);
        // The same photo is picked twice. Deleting one strip entry drops both the cell's label and
        // its item's selectedCount from 2 to 1.
        tap(0);
        LinearLayout footer = activity.findViewById(R.id.selected_image_linear);
        footer.getChildAt(0).findViewById(R.id.imageView_delete).performClick();
        assertEquals(1, footer.getChildCount());
        assertEquals("1", cellText(0, R.id.textViewSelectedItemCount));
        assertEquals(1, ((GalleryItem) grid.getAdapter().getItem(0)).selectedCount);

        // Back from inside an album returns to the album list instead of leaving.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.gallery_select_an_album),
                ((TextView) activity.findViewById(R.id.textView_header)).getText().toString());
        assertEquals(2, grid.getAdapter().getCount());
    }
}
