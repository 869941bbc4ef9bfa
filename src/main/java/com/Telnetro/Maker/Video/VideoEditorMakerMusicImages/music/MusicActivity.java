/*
 * Song picker screen that lists the device songs, previews them through the shared MusicPlayer
 * singleton and returns a result code to its caller. onCreate binds the views and then asks
 * MusicLoader for all songs. The load callback swaps the songs list, which the inner SongAdapter
 * reads directly, and refreshes the bottom bar. Tapping a row plays or pauses that song and shows
 * its details in the bottom bar, whose PlayPauseView mirrors the player state. Apply, destroy and
 * pause each query the player and may save its state or pause it.
 */
package com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.music;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.BaseActivity;
import com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R;
import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import media.MusicPlayer;
import model.Song;

import java.util.ArrayList;

/**
 * Song picker. Apply returns RESULT_OK and back returns RESULT_CANCELED, each with an empty Intent.
 */
public class MusicActivity extends BaseActivity
        implements View.OnClickListener {
    /**
     * Replaced wholesale by the load callback. The adapter has no copy of its own and always reads
     * this field.
     */
    private ArrayList<Song> songs = new ArrayList<Song>();
    private ListView songList;
    private SongAdapter songAdapter;
    private TextView songTitle;
    private TextView songArtist;
    private ImageView bottomAlbumArt;
    private PlayPauseView playPauseView;
    private Button applyButton;
    ImageView backButton;
    /**
     * A stopped player resumes its current track and the icon animates to the playing state.
     * Otherwise the track is paused and the icon animates to the paused state. The caller checks
     * that a current track exists.
     */
    private void togglePlayback() {
        if (MusicPlayer.getInstance().isStopped()) {
            MusicPlayer.getInstance().play(MusicPlayer.getInstance().getCurrentTrack());
            playPauseView.animateToPlayIcon();
        } else {
            MusicPlayer.getInstance().pause(MusicPlayer.getInstance().getCurrentTrack());
            playPauseView.animateToPauseIcon();
        }

    }



    private void loadSongs() {
        MusicLoader musicLoader = MusicLoader.getInstance();
        // The callback is registered on MusicLoader before loadSongs is called, so results are
        // delivered even if the loader reports back straight away. It notifies the adapter and
        // syncs the bottom bar with whatever track the player already holds.
        MusicLoader.setSongsCallback(new MusicLoader.SongsCallback() {
            @Override
            public void onSongsLoaded(ArrayList<Song> songs) {
                MusicActivity.this.songs = songs;
                songAdapter.notifyDataSetChanged();

                refreshBottomBar();
            }
        });
        musicLoader.loadSongs(this, -1, MusicLoader.SongSource.All, "");
    }


    private void bindViews() {

        songList = findViewById(R.id.listSongs);

        // Set adapter
        songAdapter = new SongAdapter(MusicActivity.this);
        songList.setAdapter(songAdapter);

        songTitle = findViewById(R.id.txt_playesongname);
        songArtist = findViewById(R.id.txt_songartistname);
        bottomAlbumArt = findViewById(R.id.img_bottom_slideone);

        playPauseView = findViewById(R.id.bottombar_play);
        playPauseView.setOnClickListener(this);

        applyButton = findViewById(R.id.btnApply);
        applyButton.setOnClickListener(this);

        backButton = findViewById(R.id.imageback);
        backButton.setOnClickListener(this);
    }

    /**
     * Does nothing when the player has no current track. Otherwise the icon reflects stopped
     * versus playing, and the title, artist and art are filled in.
     */
    private void refreshBottomBar() {
        Song song = MusicPlayer.getInstance().getCurrentTrack();
        if (song != null) {
            if (MusicPlayer.getInstance().isStopped()) {
                playPauseView.animateToPauseIcon();
            } else {
                playPauseView.animateToPlayIcon();
            }
            showSongInfo(song);
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.bottombar_play) {
            if (MusicPlayer.getInstance().getCurrentTrack() != null) {
                togglePlayback();
            }
        } else if (id == R.id.btnApply) {
            // Player state is saved here only while playback is stopped, and the same check runs
            // again in onDestroy.
            if (MusicPlayer.getInstance().isStopped()) {
                MusicPlayer.getInstance().saveState(MusicActivity.this, true, true);
            }
            // Both exits send an empty Intent, so the caller learns only the result code and must
            // read the chosen song from the player.
            setResult(RESULT_OK, new Intent());
            finish();
        } else if (id == R.id.imageback) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_audio);

        bindViews();

        loadSongs();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        if (MusicPlayer.getInstance().isStopped()) {
            MusicPlayer.getInstance().saveState(MusicActivity.this, true, true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses any playing preview and sets the icon to paused, so audio does
        // not keep running in the background.
        if (!MusicPlayer.getInstance().isStopped()) {
            MusicPlayer.getInstance().pause(MusicPlayer.getInstance().getCurrentTrack());
            playPauseView.animateToPauseIcon();
        }
    }

    public void showSongInfo(Song song) {
        // Album art is looked up through the media store URI built from the song id. The default
        // artwork is shown while loading or when no art is found.
        Glide.with(this).load("content://media/external/audio/media/" + song.getId() + "/albumart")
                .apply(new RequestOptions().placeholder(R.drawable.bg_default_album_art).diskCacheStrategy(DiskCacheStrategy.ALL)).transition(DrawableTransitionOptions.withCrossFade()).into(bottomAlbumArt);
        songTitle.setText(song.getTitle());
        songArtist.setText(song.getArtist());
    }

    /**
     * Inner class, so it reads the activity's songs field and calls showSongInfo and playPauseView
     * directly.
     */
    public class SongAdapter extends BaseAdapter{

        private LayoutInflater inflater;
        private Context context;

    public SongAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
        class ViewHolder {
            LinearLayout row;
            TextView title;
            TextView artistDuration;
            ImageView thumbnail;
        }
    @Override
    public int getCount() {
        // Returns zero when songs is null, so a null list from the loader shows an empty list
        // instead of failing.
        return songs != null ? songs.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            View v;
            if (convertView == null) {

                holder = new ViewHolder();
                v = inflater.inflate(R.layout.item_audio, null);
                holder.row = v.findViewById(R.id.inflate_allsong_row);
                holder.title = v.findViewById(R.id.inflate_allsong_textsongname);
                holder.artistDuration = v.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                holder.thumbnail = v.findViewById(R.id.inflate_allsong_imgSongThumb);
                v.setTag(holder);

            } else {
                v = convertView;
                holder = (ViewHolder) v.getTag();
            }

            final Song song = songs.get(position);

            String duration = "";


        // The duration string is parsed as a number. If parsing fails the error is printed and
        // duration stays empty.
        try {
            duration = MusicLoader.formatDuration(Long.parseLong(song.getDuration()));
        }catch (NumberFormatException e) {
            e.printStackTrace();
        }

            // Example: a parseable duration gives the formatted time, then " | ", then the artist.
            // An unparseable one shows only the artist.
            holder.artistDuration.setText(((duration.isEmpty() ? "" : duration + " | ") + song.getArtist()));
            holder.title.setText(song.getTitle());

            Glide.with(context)
                    .load("content://media/external/audio/media/" + song.getId() + "/albumart")
                    .apply(new RequestOptions().placeholder(R.drawable.bg_default_album_art).diskCacheStrategy(DiskCacheStrategy.ALL))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.thumbnail);

            // A new listener is set on every bind, capturing this position, so a recycled row
            // always acts on the song it currently shows.
            v.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    final Song song = songs.get(position);
                    showSongInfo(song);

                    if (song == null) {
                        return;
                    }

                    // A different song, or any song while the player is stopped, starts the whole
                    // list from the tapped song and sets the icon to playing. Tapping the song
                    // that is already playing pauses it.
                    if (!MusicPlayer.getInstance().isSameTrack(song) || MusicPlayer.getInstance().isStopped()) {
                        MusicPlayer.getInstance()
                                .playList(songs, song, MusicLoader.SongSource.All.ordinal(), -1);
                        playPauseView.animateToPlayIcon();
                    } else {
                        MusicPlayer.getInstance().pause(song);
                    }
                }
            });



        return v;
    }
}


}
