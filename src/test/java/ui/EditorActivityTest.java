/*
 * Drives the photo editor with two generated photos, passed the way the picker passes them. It
 * checks the shown photo and its blurred background, and that each save writes the composed view
 * as .N.jpg in the frame folder. It also covers the last save opening the duration screen, how
 * back moves through a tool panel and the exit dialog, rotation and flipping, and a border that
 * appears in the saved frame of its own photo only.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.DurationActivity;
import com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R;
import com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.ui.EditorActivity;
import com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.widget.CropperView;
import com.bumptech.glide.Glide;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import testing.TestMedia;
import utils.BitmapUtils;
import utils.FileUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorActivityTest {
    private EditorActivity activity;

    @Before
    public void openFromPicker() {
        File media = TestMedia.folder();
        // Uses the picker's extra name. The order makes test.jpg frame 1 and bars.jpg frame 2.
        Intent intent = new Intent().putExtra("photo_id_list", new ArrayList<>(Arrays.asList(
                new File(media, "Camera/test.jpg").getPath(), new File(media, "Camera/bars.jpg").getPath())));
        activity = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        waitForPhoto();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private void waitForPhoto() {
        // The progress bar is hidden once a photo has loaded, which marks the editor as ready.
        TestMedia.idleUntil(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    private String frameCount() {
        return ((TextView) activity.findViewById(R.id.tv_frame_count)).getText().toString();
    }

    private Bitmap shownPhoto() {
        // The bitmap set on the cropper's inner image view, which rotating and flipping replace.
        return ((BitmapDrawable) ((CropperView) activity.findViewById(R.id.img_main)).getmImageView().getDrawable()).getBitmap();
    }

    private void save() {
        String before = frameCount();
        activity.findViewById(R.id.llSave).performClick();
        // A save either advances the counter or, on the last photo, finishes the activity, so
        // waiting on either case covers both.
        TestMedia.idleUntil(() -> activity.isFinishing() || !frameCount().equals(before));
    }

    @Test
    public void savesEachPhotoAsAFrameThenOpensTheDurationScreen() {
        assertEquals("1/2", frameCount());
        // The shown photo is scaled to 1028 pixels wide on the test's default screen.
        assertEquals(1028, shownPhoto().getWidth());
        // the blurred background leaves the photo itself sharp
        Bitmap photo = BitmapFactory.decodeFile(new File(TestMedia.folder(), "Camera/test.jpg").getPath());
        // sameAs compares every pixel, so the shown bitmap must equal a plain filtered scale of
        // the decoded file to its own height and 1028 wide.
        assertTrue(shownPhoto().sameAs(BitmapUtils.scale(photo, shownPhoto().getHeight(), 1028)));
        assertNotNull(((ImageView) activity.findViewById(R.id.ivBackgroundBlur)).getDrawable());

        save();
        Bitmap frame = BitmapFactory.decodeFile(FileUtils.getFrameDir() + "/.0.jpg");
        // The saved frame has the width of the whole composed view, background included.
        assertEquals(activity.findViewById(R.id.rlMainALl).getWidth(), frame.getWidth());
        // The centre holds photo and the corner holds background, so the two pixels differ.
        assertTrue(frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2) != frame.getPixel(0, 0));
        assertEquals("2/2", frameCount());
        // After the first of two saves, the editor stays open on the next photo.
        assertNull(shadowOf(activity).getNextStartedActivity());

        save();
        assertTrue(new File(FileUtils.getFrameDir(), ".1.jpg").length() > 0);
        // The second save writes .1.jpg and, since it is the last photo, opens DurationActivity
        // and finishes.
        assertEquals(DurationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backLeavesAToolPanelFirstThenAsksBeforeExit() {
        ViewFlipper flipper = activity.findViewById(R.id.view_flipper_editor);
        activity.findViewById(R.id.iv_blur).performClick();
        // The blur tool shows its panel as the flipper's second child.
        assertEquals(1, flipper.getDisplayedChild());
        activity.onBackPressed();
        assertEquals(0, flipper.getDisplayedChild());
        // The first back only closes the panel and shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button confirms leaving.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestMedia.idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rotatingTurnsThePhotoAndFlippingKeepsItsSize() {
        Bitmap before = shownPhoto();
        activity.findViewById(R.id.imageRotateRight).performClick();
        // A quarter turn swaps width and height, and the horizontal flip afterwards keeps the
        // rotated size.
        assertEquals(before.getHeight(), shownPhoto().getWidth());
        assertEquals(before.getWidth(), shownPhoto().getHeight());
        activity.findViewById(R.id.imageFlipH).performClick();
        assertEquals(before.getHeight(), shownPhoto().getWidth());
    }

    @Test
    public void aBorderFramesTheSavedPhotoAndTheFirstEntryClearsIt() {
        RecyclerView borders = activity.findViewById(R.id.recyclerView_Border);
        activity.findViewById(R.id.iv_border).performClick();
        TestMedia.idleUntil(() -> borders.getChildCount() > 1);
        // The border overlay is the second child of rlMain, above the photo.
        ImageView border = (ImageView) ((RelativeLayout) activity.findViewById(R.id.rlMain)).getChildAt(1);
        View container = activity.findViewById(R.id.rlMainALl);
        Bitmap photo = Bitmap.createBitmap(container.getWidth(), container.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the editor before any border is chosen, to compare the photo's centre with the
        // saved frame later.
        container.draw(new Canvas(photo));

        borders.getChildAt(1).performClick();
        TestMedia.idleUntil(() -> border.getDrawable() instanceof BitmapDrawable);
        borders.getChildAt(0).performClick();
        // Entry 0 removes the border, so the overlay no longer holds a bitmap.
        assertTrue(!(border.getDrawable() instanceof BitmapDrawable));

        // a frame passes, so the strip is laid out again before the next tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        borders.getChildAt(1).performClick();
        TestMedia.idleUntil(() -> border.getDrawable() instanceof BitmapDrawable);
        // The border bitmap's top-left pixel is its colour at the edge, compared later with the
        // saved frame near its corner.
        int borderColor = ((BitmapDrawable) border.getDrawable()).getBitmap().getPixel(0, 0);
        save();
        // the border's colour at the edge, and the photo's centre inside it
        Bitmap frame = BitmapFactory.decodeFile(FileUtils.getFrameDir() + "/.0.jpg");
        // Brightness is compared with a tolerance, since the JPEG save shifts exact colours.
        assertTrue(TestMedia.near(borderColor, frame.getPixel(2, 2)));
        assertTrue(TestMedia.near(photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2),
                frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2)));

        // the next photo starts without it
        waitForPhoto();
        save();
        Bitmap next = BitmapFactory.decodeFile(FileUtils.getFrameDir() + "/.1.jpg");
        // The same corner pixel as in the first frame, checked against the recorded border colour.
        assertTrue(!TestMedia.near(borderColor, next.getPixel(2, 2)));
    }
}
