/*
 * Tests the screen that turns the editor's saved frames into a slide video, lets the user pick a
 * frame theme and music, and exports the result under a name to the preview screen. ffmpeg and
 * ffprobe run on the host for this. Every test except the duration test starts through open, which
 * writes test-pattern JPEG frames, builds the activity, and holds its AsyncTask work until the
 * progress dialog has been seen. It then runs that work and waits for the video view to get a
 * path. ProbingMediaMetadataRetriever is installed as a shadow for the whole class.
 */
package video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.DurationActivity;
import com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.PreviewVideoActivity;
import com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R;
import com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.SelectAudioActivity;
import com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.music.MusicLoader;
import com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.music.msaver;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import host.Ffprobe;
import host.MediaFolderProvider;
import host.ProbingMediaMetadataRetriever;
import model.Song;
import testing.TestMedia;
import utils.FileUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ProbingMediaMetadataRetriever.class)
public class SelectAudioActivityTest {
    private SelectAudioActivity activity;

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    // the editor's saved frames, then the screen as DurationActivity opens it; the screen is up,
    // behind the progress dialog, before the slide video is made on a worker
    private void open(int frames, String seconds) {
        // The frame folder is emptied first, so frames left by an earlier test do not add slides
        // and the frame count is exact.
        FileUtils.recreateDir(FileUtils.getFrameDir());
        for (int i = 0; i < frames; i++) {
            // Each frame is one 320x320 picture of ffmpeg's lavfi testsrc pattern, saved as
            // .0.jpg, .1.jpg and so on.
            TestMedia.run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=320x320", "-frames:v", "1",
                    FileUtils.getFrameDir() + "/." + i + ".jpg");
        }
        List<Runnable> work = new ArrayList<>();
        // Tasks started during setup are collected instead of run, so the check below can see the
        // screen up with no slide video yet.
        ShadowPausedAsyncTask.overrideExecutor(work::add);
        activity = Robolectric.buildActivity(SelectAudioActivity.class,
                new Intent().putExtra("duration_val", seconds)).setup().get();
        ShadowPausedAsyncTask.overrideExecutor(null);
        assertTrue(!new File(slideVideo()).exists() && ShadowDialog.getLatestDialog().isShowing());
        // The held tasks then run on the real AsyncTask thread pool, off the main looper.
        work.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
        // A path on the video view means the slide video is made and handed to the player, and the
        // dialog is expected to be gone by then.
        TestMedia.idleUntil(() -> video().getVideoPath() != null);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    private ShadowVideoView video() {
        return shadowOf((VideoView) activity.findViewById(R.id.videoView));
    }

    private String playing() {
        // Fails unless the video view is in the START state, then gives the path it plays.
        assertEquals(ShadowVideoView.START, video().getCurrentVideoState());
        return video().getVideoPath();
    }

    private void pickTheme(int entry) {
        activity.findViewById(R.id.linearTheme).performClick();
        RecyclerView themes = activity.findViewById(R.id.recyclerViewTheme);
        TestMedia.idleUntil(() -> themes.getChildCount() > 1);
        themes.getChildAt(entry).performClick();
        // a frame passes, so the strip is laid out again before the next tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private String slideVideo() {
        return FileUtils.getWorkDir() + "/.slide_video_tmp.mp4";
    }

    private void export(String name) {
        // imageDone opens the name dialog; the typed name is confirmed through its positive
        // button.
        activity.findViewById(R.id.imageDone).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(name);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    private Intent waitForPreview() {
        // The screen finishes once the export is done, so the next activity it started is the
        // preview.
        TestMedia.idleUntil(activity::isFinishing);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theDurationScreenHandsOnTheChosenSeconds() {
        DurationActivity duration = Robolectric.buildActivity(DurationActivity.class).setup().get();
        ((SeekBar) duration.findViewById(R.id.sb_duration)).setProgress(0);
        duration.findViewById(R.id.btn_next).performClick();
        Intent next = shadowOf(duration).getNextStartedActivity();
        assertEquals(SelectAudioActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("duration_val"));
    }

    @Test
    public void makesTheSlideVideoAndExportsItUnderAName() {
        open(2, "1");
        assertEquals(slideVideo(), playing());
        // Two frames with "1" gives a video of about 2000 ms, checked within 100 ms.
        assertEquals(2000, Ffprobe.durationMs(slideVideo()), 100);
        // a frame picked, then taken off with the first entry
        pickTheme(1);
        // Theme entry 1 writes .imageborder.jpg; waiting for it makes sure the frame is ready
        // before entry 0 takes it off.
        TestMedia.idleUntil(new File(FileUtils.getImageDir(), ".imageborder.jpg")::exists);
        pickTheme(0);

        export("trip");
        Intent preview = waitForPreview();
        String out = FileUtils.getOutputDir() + "/trip.mp4";
        assertEquals(PreviewVideoActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(out, preview.getStringExtra("extra.video.entity"));
        // The export has the slide video's exact byte size, so with the frame taken off and no
        // music nothing was added to it.
        assertEquals(new File(slideVideo()).length(), new File(out).length());

        PreviewVideoActivity previewActivity = Robolectric.buildActivity(PreviewVideoActivity.class, preview).setup().get();
        ShadowVideoView video = shadowOf((VideoView) previewActivity.findViewById(R.id.videoView));
        assertEquals(out, video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void oneFrameMakesOneSlideAndAPickedFrameIsBurnedIn() {
        open(1, "2");
        // One frame with "2" also gives about 2000 ms, matching two frames with "1".
        assertEquals(2000, Ffprobe.durationMs(slideVideo()), 100);

        pickTheme(1);
        File border = new File(FileUtils.getImageDir(), ".imageborder.jpg");
        TestMedia.idleUntil(border::exists);

        export("framed");
        waitForPreview();
        File out = new File(FileUtils.getOutputDir(), "framed.mp4");
        assertEquals(2000, Ffprobe.durationMs(out.getPath()), 100);
        // The frame's colour is sampled from the theme_frame1 drawable at x 0, y 24, on its left
        // edge.
        int frameColor = BitmapFactory.decodeResource(activity.getResources(), R.drawable.theme_frame1).getPixel(0, 24);
        Bitmap framed = TestMedia.firstPicture(out.getPath()), slide = TestMedia.firstPicture(slideVideo());
        // A pixel one fiftieth of the width in from the left must be near the frame colour, so the
        // border is burned into the export; a 320-wide video gives x 6.
        assertTrue(TestMedia.near(frameColor, framed.getPixel(framed.getWidth() / 50, framed.getHeight() / 2)));
        // The centre still matches the plain slide, so the frame covers only the edges.
        assertTrue(TestMedia.near(slide.getPixel(slide.getWidth() / 2, slide.getHeight() / 2),
                framed.getPixel(framed.getWidth() / 2, framed.getHeight() / 2)));
    }

    @Test
    public void aShortSongIsRepeatedToCoverTheVideoAndDeleteOrAFailedMergeGoesBack() throws Exception {
        // The test media folder becomes the device's media store, and the first song loaded
        // becomes the current song.
        MediaFolderProvider.install(TestMedia.folder());
        MusicLoader.setSongsCallback(songs -> msaver.currentSong = songs.get(0));
        MusicLoader.getInstance().loadSongs(RuntimeEnvironment.getApplication(), -1, MusicLoader.SongSource.All, "");
        open(3, "2");

        activity.findViewById(R.id.linearMusic).performClick();
        activity.findViewById(R.id.rlAddMusic).performClick();
        // The picker's result comes back as OK with an empty intent; the song used is the one in
        // msaver.currentSong.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        List<String> concat = Files.readAllLines(new File(FileUtils.getWorkDir(), "concat.txt").toPath());
        long songMs = Long.parseLong(msaver.currentSong.getDuration()), videoMs = Ffprobe.durationMs(slideVideo());
        // concat.txt lists the song once per repeat, and the count is the fewest copies that cover
        // the video. For example, a 2500 ms song under a 6000 ms video needs 3 lines: 2 give 5000,
        // which is short.
        assertTrue(concat.size() * songMs >= videoMs && (concat.size() - 1) * songMs < videoMs);
        // Each line uses the ffmpeg concat-list form file '<path>'.
        assertEquals("file '" + msaver.currentSong.getPath() + "'", concat.get(0));
        String withMusic = FileUtils.getWorkDir() + "/.audio_video_tmp.mp4";
        TestMedia.idleUntil(() -> withMusic.equals(video().getVideoPath()));
        assertEquals(withMusic, playing());
        // ffprobe's stream listing of the merged file must include an audio stream.
        assertTrue(TestMedia.run("ffprobe", "-v", "error", "-show_streams", withMusic).contains("codec_type=audio"));

        activity.findViewById(R.id.btnDeleteMusic).performClick();
        // Deleting the music puts the slide video back in the player.
        assertEquals(slideVideo(), playing());

        // a song ffmpeg cannot read: the export has no music
        File broken = Files.write(new File(FileUtils.getWorkDir(), "broken.mp3").toPath(), new byte[]{1, 2, 3}).toFile();
        // The song claims 60000 ms, but its file is three bytes that ffmpeg cannot decode.
        msaver.currentSong = new Song(9, "Broken", "Nobody", "60000", broken.getPath(), broken.getName());
        activity.findViewById(R.id.btnMusicChange).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        export("silent");
        waitForPreview();
        // The same size as the slide video shows the failed merge fell back to exporting the video
        // without music.
        assertEquals(new File(slideVideo()).length(), new File(FileUtils.getOutputDir(), "silent.mp4").length());
    }

    @Test
    public void aNameInUseIsRefusedAndAskedAgain() throws Exception {
        open(1, "1");
        // An empty file is enough to make the name count as taken.
        new File(FileUtils.getOutputDir(), "taken.mp4").createNewFile();
        export("taken");
        // The taken name shows the type_name_exited toast, keeps the dialog open, and leaves the
        // activity running.
        assertEquals(activity.getString(R.string.type_name_exited), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!activity.isFinishing());
    }
}
