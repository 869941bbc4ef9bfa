package com.Telnetro.Maker.Video.VideoEditorMakerMusicImages;

import android.app.Application;

import blur.BlurKit;
import config.AppConfig;

/**
 * The app's start: readies the blur and the shared sizes before the first screen reads them.
 */
public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        BlurKit.init(this);
        AppConfig.init(this);
    }
}
