package com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.MediaController;

/**
 * The platform's play/pause and seek bar, placed in the layout under the video.
 */
public class UniversalMediaController extends MediaController {

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
