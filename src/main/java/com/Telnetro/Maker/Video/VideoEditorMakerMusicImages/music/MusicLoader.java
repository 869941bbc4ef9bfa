/*
 * Queries the media store for music tracks whose title contains a filter text, builds a Song from
 * each row and hands the list to a single static callback. The loader is a singleton, but the
 * callback is static, so whichever caller registered last gets the result. setSongsCallback must
 * be called before loadSongs, or the list is dropped. The query and the callback both run on the
 * calling thread.
 */
package com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.music;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Locale;

import model.Song;

/**
 * Reads the device's songs from the media store and hands them to the registered callback.
 */
public class MusicLoader {
    private static final MusicLoader instance = new MusicLoader();
    private static SongsCallback songsCallback;

    public enum SongSource {
        All
    }

    public interface SongsCallback {
        void onSongsLoaded(ArrayList<Song> songs);
    }

    public static MusicLoader getInstance() {
        return instance;
    }

    public static void setSongsCallback(SongsCallback callback) {
        songsCallback = callback;
    }

    // every song, by title, whose title holds filter
    public void loadSongs(Context context, int groupId, SongSource source, String filter) {
        ArrayList<Song> songs = new ArrayList<>();
        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME};
        // The filter is passed as a bound argument wrapped in % wildcards, so an empty filter
        // matches every title; a % or _ inside the filter still acts as a LIKE wildcard. IS_MUSIC
        // != 0 keeps only tracks the store flags as music, and rows are sorted by title.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Audio.Media.IS_MUSIC + " != 0 AND " + MediaStore.Audio.Media.TITLE + " LIKE ?",
                new String[]{"%" + filter + "%"}, MediaStore.Audio.Media.TITLE);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column indexes follow the projection order: 0 id, 1 title, 2 artist, 3 duration,
                // 4 path, 5 display name. The duration is read as a string.
                songs.add(new Song(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5)));
            }
            cursor.close();
        }
        // With no callback registered, the list is built and then discarded. When nothing matches
        // or the cursor is null, an empty list is still delivered.
        if (songsCallback != null) {
            songsCallback.onSongsLoaded(songs);
        }
    }

    // m:ss
    public static String formatDuration(long ms) {
        // Only whole seconds are kept and the rest is dropped: 185400 ms gives 185 s, shown as
        // 3:05. Minutes are never folded into hours, so 3725000 ms shows as 62:05.
        long seconds = ms / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
