/*
 * Lets the user pick how long each slide lasts on a seek bar and passes that value to the next
 * screen. The seconds() helper feeds both the label, on every progress change, and the intent
 * extra, so what the user reads is what gets sent. The value travels as a String under
 * "duration_val" to SelectAudioActivity.
 */
package com.Telnetro.Maker.Video.VideoEditorMakerMusicImages;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Picks how many seconds each slide shows (1 to 10), then opens the video screen with it.
 */
public class DurationActivity extends AppCompatActivity {
    private SeekBar durationBar;
    private TextView durationText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duration);
        durationText = findViewById(R.id.tv_duration);
        durationBar = findViewById(R.id.sb_duration);
        durationBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                durationText.setText(getString(R.string.duration_seconds, seconds()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Sets the label once at start, because the listener only fires when the progress changes.
        durationText.setText(getString(R.string.duration_seconds, seconds()));
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DurationActivity.this, SelectAudioActivity.class);
                // Sent as a String rather than an int, so the receiving screen has to parse it.
                intent.putExtra("duration_val", String.valueOf(seconds()));
                startActivity(intent);
            }
        });
    }

    /**
     * Progress counts from zero, so one is added: progress 0 gives 1 second and progress 4 gives
     * 5.
     */
    private int seconds() {
        return durationBar.getProgress() + 1;
    }
}
