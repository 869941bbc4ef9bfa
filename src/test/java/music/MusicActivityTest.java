/*
 * Tests the song list and the shared MusicPlayer against two generated songs: Beep, 2 s by Other
 * Band, and Tone, 3 s by Test Band. Tapping a row plays it, a second tap pauses it, and Apply
 * returns RESULT_OK. The player moves on when a song ends, and refuses a start song outside its
 * list or a file it cannot open.
 */
package music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R;
import com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.music.MusicActivity;
import com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.music.MusicLoader;
import com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.music.msaver;
import com.bumptech.glide.Glide;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.MediaFolderProvider;
import media.MusicPlayer;
import model.Song;
import testing.TestMedia;

@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {
    /**
     * One player serves the whole process, so one test's state would leak into the next without
     * the reset in setup.
     */
    private final MusicPlayer player = MusicPlayer.getInstance();
    private ArrayList<Song> songs;

    @Before
    public void deviceWithTwoSongs() {
        MediaFolderProvider.install(TestMedia.folder());
        // Clears playback and the current song and playlist held in msaver, so each test starts
        // from nothing.
        player.stop(false, false);
        msaver.currentSong = null;
        msaver.playlist.clear();
        MusicLoader.setSongsCallback(loaded -> songs = loaded);
        // Two tests read songs right after setup, so they rely on the callback having run by the
        // time loadSongs returns.
        MusicLoader.getInstance().loadSongs(RuntimeEnvironment.getApplication(), -1, MusicLoader.SongSource.All, "");
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private void playFor(int seconds) {
        // Advances the main looper's clock and runs every callback due in that time, such as a
        // song's end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void listsSongsPlaysATappedOnePausesItAndAppliesIt() {
        MusicActivity activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listSongs);
        TestMedia.idleUntil(() -> list.getChildCount() == 2);
        assertEquals("Beep", ((TextView) list.getChildAt(0).findViewById(R.id.inflate_allsong_textsongname)).getText().toString());
        // The second line of each row is the duration as m:ss, then the artist.
        assertEquals("0:02 | Other Band",
                ((TextView) list.getChildAt(0).findViewById(R.id.inflate_allsong_textsongArtisName_duration)).getText().toString());
        assertEquals("0:03 | Test Band",
                ((TextView) list.getChildAt(1).findViewById(R.id.inflate_allsong_textsongArtisName_duration)).getText().toString());

        list.getChildAt(0).performClick();
        assertEquals("Beep", player.getCurrentTrack().getTitle());
        assertFalse(player.isStopped());
        assertEquals("Beep", ((TextView) activity.findViewById(R.id.txt_playesongname)).getText().toString());

        // A second tap on the playing row stops playback but keeps the track current.
        list.getChildAt(0).performClick();
        assertTrue(player.isStopped());
        assertEquals("Beep", player.getCurrentTrack().getTitle());

        activity.findViewById(R.id.btnApply).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Beep", player.getCurrentTrack().getTitle());
    }

    @Test
    public void theNextSongPlaysWhenOneEndsAndALoneSongStops() {
        player.playList(songs, songs.get(0), MusicLoader.SongSource.All.ordinal(), -1);
        // Beep lasts 2 s, so after 3 s it has ended and the next song in the list, Tone, is
        // playing.
        playFor(3);
        assertEquals("Tone", player.getCurrentTrack().getTitle());
        assertFalse(player.isStopped());

        // A one-song list has nothing to move on to, so the song's end leaves the player stopped.
        player.playList(new ArrayList<>(Collections.singletonList(songs.get(0))), songs.get(0), 0, -1);
        playFor(3);
        assertTrue(player.isStopped());
    }

    @Test
    public void aSongNotInTheListOrThatCannotBeOpenedIsNotPlayed() {
        // songs.get(1) is not in the one-song list, so nothing is played and the playlist is not
        // filled.
        assertFalse(player.playList(new ArrayList<>(Arrays.asList(songs.get(0))), songs.get(1), 0, -1));
        assertNull(player.getCurrentTrack());
        assertTrue(msaver.playlist.isEmpty());

        assertTrue(player.play(songs.get(0)));
        // /gone.mp3 does not exist, so play returns false and the player stays stopped.
        assertFalse(player.play(new Song(9, "Gone", "Nobody", "1000", "/gone.mp3", "gone.mp3")));
        assertTrue(player.isStopped());
        // 65999 ms is 65.999 s, cut down to 65 whole seconds, which is 1 minute 5 seconds.
        assertEquals("1:05", MusicLoader.formatDuration(65999));
    }
}
