/*
 * Holds the music player's lists and current song in static fields, shared by everything in the
 * process, and writes playback state as separate keys to the private "music_player" preferences.
 * Each save opens its own editor and applies it asynchronously, so several saves made together are
 * written as separate changes.
 */
package com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.music;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import model.Song;

/**
 * The player's lists and current song, and its state kept in SharedPreferences.
 */
public class msaver {
    public static ArrayList<Song> playlist = new ArrayList<>();
    public static ArrayList<Song> secondPlaylist = new ArrayList<>();
    public static Song currentSong;

    private static SharedPreferences.Editor editor(Context context) {
        return context.getSharedPreferences("music_player", Context.MODE_PRIVATE).edit();
    }

    // the song's id, or -1 for none
    public static void saveSong(Context context, Song song) {
        // A null song is stored as -1, so code that reads this key must treat -1 as no song.
        editor(context).putLong("song_id", song != null ? song.getId() : -1).apply();
    }

    public static void savePosition(Context context, int position) {
        editor(context).putInt("position", position).apply();
    }

    public static void saveGroupId(Context context, int groupId) {
        editor(context).putInt("group_id", groupId).apply();
    }

    public static void saveIndex(Context context, int index) {
        editor(context).putInt("index", index).apply();
    }

    public static void saveTag(Context context, String tag) {
        editor(context).putString("tag", tag).apply();
    }
}
