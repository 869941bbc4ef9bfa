/*
 * Plays songs one at a time through a single shared MediaPlayer, while the current song and both
 * playlists live in static fields of msaver rather than in this object. playList fills
 * msaver.playlist and calls play. play either resumes the same song or stops the old player and
 * prepares a new one, and its completion listener calls playNext, which moves currentIndex
 * according to playMode and calls play again. pause, resume and stop flip the stopped flag. A
 * released player is set to null, and later calls test that null to tell whether anything is
 * loaded.
 */
package media;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.util.Log;

import com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.music.msaver;

import java.util.ArrayList;
import java.util.Timer;

import model.Song;

public class MusicPlayer implements SensorEventListener {

    /**
     * Double-checked locking: volatile makes the fully built instance visible to other threads,
     * and the second read inside the lock stops two threads from each creating one.
     */
    private static volatile MusicPlayer Instance = null;
    public static MusicPlayer getInstance() {
        MusicPlayer localInstance = Instance;
        if (localInstance == null) {
            synchronized (MusicPlayer.class) {
                localInstance = Instance;
                if (localInstance == null) {
                    Instance = localInstance = new MusicPlayer();
                }
            }
        }
        return localInstance;
    }

    /**
     * Index of the current song in whichever list useSecondList selects.
     */
    public int currentIndex;
    public int groupId = -1;
    private MediaPlayer mediaPlayer = null;
    private AudioTrack audioTrack = null;
    /**
     * Starts true, so a fresh player counts as not playing until play succeeds.
     */
    private boolean stopped = true;
    private int seekPosition = 0;
    public String tag = "";
    private boolean earpieceMode;

    /**
     * Read only by playNext: 1 replays the same song at the end of a track, 0 stops after the last
     * song, and any other value wraps around to index 0.
     */
    public static int playMode;

    public static boolean useSecondList;

    /**
     * Set by playNext and playList just before they call play, so that play's own stop call passes
     * false for showPlayerState; play clears it again straight away.
     */
    private boolean autoPlay = false;

    /**
     * Held while the AudioTrack is paused, flushed and released, so those steps are not
     * interleaved across threads.
     */
    private final Object audioLock = new Object();
    private Timer progressTimer = null;
    private final Object timerLock = new Object();

    public int position = 0;

    /**
     * byDuration is true when called from the completion listener, the only caller shown. Example
     * with a list of 3 and currentIndex 2: the index becomes 3 and wraps to 0. Under playMode 0
     * playback then ends and progress is reset; under any mode other than 0 or 1, song 0 plays.
     */
    private void playNext(boolean byDuration) {
        final ArrayList<Song> currentPlaylist;
        if (useSecondList) {
            currentPlaylist = msaver.secondPlaylist;
        } else {
            currentPlaylist = msaver.playlist;
        }
        if (byDuration && playMode == 1) {
            // The player must be released first, or play would see the same song id and only
            // resume it instead of starting again from the beginning.
            stop(false, false);
            play(currentPlaylist.get(currentIndex));
            return;
        }
        currentIndex++;
        if (currentIndex >= currentPlaylist.size()) {
            currentIndex = 0;
            if (byDuration && playMode == 0) {
                if (mediaPlayer == null && audioTrack == null) {
                    return;
                }
                if (mediaPlayer != null) {
                    // Each release step sits in its own try, so a failing stop still lets release
                    // run.
                    try {
                        mediaPlayer.stop();
                    } catch (Exception ignore1) {}
                    try {
                        mediaPlayer.release();
                        mediaPlayer = null;
                    } catch (Exception ignore1) {}
                } else if (audioTrack != null) {
                    synchronized (audioLock) {
                        try {
                            audioTrack.pause();
                            audioTrack.flush();
                        } catch (Exception ignore1) {}
                        try {
                            audioTrack.release();
                            audioTrack = null;
                        } catch (Exception ignore1) {}
                    }
                }
                cancelTimer();
                stopped = true;
                msaver.currentSong.progress = 0;
                msaver.currentSong.elapsed = 0;
                return;
            }
        }
        // A guard for an empty list, where the wrap still leaves index 0 out of range.
        if (currentIndex >= 0 && currentIndex < currentPlaylist.size()) {
            autoPlay = true;
            msaver.currentSong.progress = 0;
            msaver.currentSong.elapsed = 0;
            play(currentPlaylist.get(currentIndex));
        }
    }

    @SuppressWarnings("unchecked")
    private void cancelTimer() {
        // The lock lets cancel and null happen as one step, so another thread never cancels an
        // already-cancelled timer.
        synchronized (timerLock) {
            if (progressTimer != null) {
                try {
                    progressTimer.cancel();
                    progressTimer = null;
                } catch(Exception e) {
                    Log.e("tmessages", e.toString());
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void saveState(Context context, boolean showPlayerState, boolean showMiniplayer) {
        msaver.saveSong(context, getCurrentTrack());
        msaver.savePosition(context, position);
        msaver.saveGroupId(context, groupId);
        msaver.saveIndex(context, currentIndex);
        msaver.saveTag(context, tag);
        stop(showPlayerState, showMiniplayer);
    }

    @SuppressWarnings("unchecked")
    public void stop(boolean showPlayerState, boolean showMiniplayer) {
        Song song = getCurrentTrack();
        // Pausing first also cancels the timer, and it only acts when the current track is loaded.
        pause(song);
        if (mediaPlayer != null) {
            // reset, stop and release each run in their own try, so an exception from one does not
            // skip the release that frees the player.
            try {
                mediaPlayer.reset();
            } catch (Exception ignore) {}
            try {
                mediaPlayer.stop();
            } catch (Exception ignore2) {}
            try {
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception ignore1) {}
        } else if (audioTrack != null) {
            synchronized (audioLock) {
                try {
                    audioTrack.pause();
                    audioTrack.flush();
                } catch (Exception ignore) {}
                try {
                    audioTrack.release();
                    audioTrack = null;
                } catch (Exception ignore1) {}
            }
        }
        cancelTimer();
        stopped = true;
    }

    public Song getCurrentTrack() {
        return msaver.currentSong;
    }

    public boolean isStopped() {
        return stopped;
    }

    public boolean isSameTrack(Song song) {
        // True only when a player is loaded and the ids match. With no player loaded, the ids are
        // not compared at all.
        if (audioTrack == null && mediaPlayer == null || song == null || msaver.currentSong == null || msaver.currentSong.getId() != song.getId()) {
            return false;
        } else return true;
    }

    @SuppressWarnings("unchecked")
    public boolean pause(Song song) {
        // Returns false without touching any player when nothing is loaded, when either song is
        // null, or when the ids differ, so a pause aimed at some other song is ignored.
        if (audioTrack == null && mediaPlayer == null || song == null || msaver.currentSong == null) {
            return false;
        }
        if (msaver.currentSong != null && msaver.currentSong.getId() != song.getId()) {
            return false;
        }
        cancelTimer();
        try {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            } else if (audioTrack != null) {
                audioTrack.pause();
            }
            // stopped is set even when pause throws, so the state reads as not playing either way.
            stopped = true;
        } catch(Exception e) {
            Log.e("tmessages", e.toString());
            stopped = true;
            return false;
        }
        return true;
    }

    public boolean play(final Song song) {
        if (song == null) {
            return false;
        }
        // When the same song id is already loaded, the song is only resumed if it was stopped, so
        // playback is never restarted from the beginning and already-playing audio is left alone.
        if (audioTrack != null || mediaPlayer != null) {
            if (msaver.currentSong != null && song.getId() == msaver.currentSong.getId()) {
                if (stopped) {
                    resume(song);
                }
                return true;
            }
        }
        stop(!autoPlay, false);
        autoPlay = false;
        try {
            mediaPlayer = new MediaPlayer();
            // earpieceMode selects the voice-call stream instead of the music stream.
            mediaPlayer.setAudioStreamType(!earpieceMode ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL);
            mediaPlayer.setDataSource(song.getPath());
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    msaver.currentSong.progress = 0;
                    msaver.currentSong.elapsed = 0;
                    // Only the main playlist's size decides between advancing and stopping, even
                    // when the second list is the one in use.
                    if (!msaver.playlist.isEmpty() && msaver.playlist.size() > 1) {
                        playNext(true);
                    } else {
                        stop(true, true);
                    }
                }
            });
            // prepare blocks until the file is ready. If it throws, the catch below releases the
            // new player.
            mediaPlayer.prepare();
            mediaPlayer.start();
            stopped = false;
            // currentSong is set only after start succeeds, so a song that fails to load never
            // becomes current.
            msaver.currentSong = song;
            if (mediaPlayer != null) {
                try {
                    if (song.progress != 0) {
                        // progress is a fraction of the duration. For example, a 200000 ms track
                        // with progress 0.25 seeks to 50000 ms. If the seek fails, the stored
                        // progress is cleared instead.
                        mediaPlayer.seekTo((int)(mediaPlayer.getDuration() * msaver.currentSong.progress));
                    }
                } catch (Exception e) {
                    msaver.currentSong.progress = 0;
                    msaver.currentSong.elapsed = 0;
                }
            } else if (audioTrack != null) {
                if (song.progress == 1) {
                    song.progress = 0;
                }
            }
        } catch (Exception e) {
            // On failure the half-built player is released and the current song is cleared, so the
            // guards in the next pause or resume call return false.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;

                stopped = true;
                msaver.currentSong = null;
                return false;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the same guards as pause; on success it restarts the loaded player from where it was
     * paused.
     */
    public boolean resume(Song song) {
        if (audioTrack == null && mediaPlayer == null || song == null || msaver.currentSong == null) {
            return false;
        }
        if (msaver.currentSong != null && msaver.currentSong.getId() != song.getId()) {
            return false;
        }
        try {
            if (mediaPlayer != null) {
                mediaPlayer.start();
            } else if (audioTrack != null) {
                audioTrack.play();
            }
            stopped = false;
        } catch(Exception ignore) {
            return false;
        }
        return true;
    }

    public boolean playList(ArrayList<Song> allSongs, Song song, int pos, int groupIds) {
        position = pos;
        groupId = groupIds;
        // This is a reference comparison, not an id comparison; when it matches, play resumes or
        // keeps the song as it is, and the list stays unchanged.
        if (msaver.currentSong == song) {
            return play(song);
        }
        // A non-empty old list means a song was already playing, so the stop call inside play
        // passes false for showPlayerState.
        autoPlay = !msaver.playlist.isEmpty();
        msaver.playlist.clear();
        if (allSongs != null && allSongs.size() >= 1) {
            msaver.playlist.addAll(allSongs);
        }
        // indexOf uses Song.equals. A song that is not in the new list clears both lists and plays
        // nothing.
        currentIndex = msaver.playlist.indexOf(song);
        if (currentIndex == -1) {
            msaver.playlist.clear();
            msaver.secondPlaylist.clear();
            return false;
        }
        if (useSecondList) {
            // With the second list active, the index is reset to its start, whatever position the
            // song has in the main list.
            currentIndex = 0;
        }
        return play(song);
    }

    /**
     * Sensor callbacks are empty, so nothing here reacts to sensor events.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {}

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {}
}
