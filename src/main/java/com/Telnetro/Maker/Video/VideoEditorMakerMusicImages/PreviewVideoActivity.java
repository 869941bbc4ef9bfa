/*
 * Plays the video whose path arrives in the intent extra "extra.video.entity". The layout's media
 * controller is attached to the video view before the path is set, and playback starts as soon as
 * the screen is created.
 */
package com.Telnetro.Maker.Video.VideoEditorMakerMusicImages;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.videoplayer.UniversalVideoView;

/**
 * Plays the made video, whose path comes in the extra "extra.video.entity".
 */
public class PreviewVideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_video);
        UniversalVideoView videoView = findViewById(R.id.videoView);
        videoView.setMediaController(findViewById(R.id.media_controller));
        videoView.setVideoPath(getIntent().getStringExtra("extra.video.entity"));
        videoView.start();
    }
}
