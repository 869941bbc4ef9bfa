/*
 * Turns the numbered frame images in the frame directory into a slide video with FFmpeg, plays it,
 * and lets the user add a song, pick a border frame and export the result under a chosen name.
 * Every FFmpeg step goes through runFfmpeg, which runs the command off the UI thread and then
 * starts the next step by request code: 111 builds the slide video, 110 joins repeated song copies
 * and leads to 112, 112 muxes audio into the slide video, and 113 overlays the frame for export.
 * Fields such as slideVideoPath, mergeFilePath, audioVideoTmpPath, hasMusic, filterApplied and
 * frameImagePath carry state between these steps, so each step relies on the one before it having
 * succeeded. Export either copies the current video or overlays the frame, then opens the preview
 * screen and finishes this one.
 */
package com.Telnetro.Maker.Video.VideoEditorMakerMusicImages;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.music.MusicActivity;
import com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.videoplayer.UniversalVideoView;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import task.EncodeCallback;
import model.Song;
import media.MusicPlayer;
import config.AppConfig;
import h1.ThemeAdapter;
import utils.BitmapUtils;
import utils.FfmpegCommands;
import utils.FileUtils;
import utils.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

public class SelectAudioActivity extends BaseActivity implements View.OnClickListener {
    private static final String LOG_TAG = SelectAudioActivity.class.getSimpleName();

    ImageView imageBack;
    ImageView imageDone;
    UniversalVideoView videoView;
    /**
     * Playback position saved by onPause while the video was playing; onResume seeks back to it
     * only while it is above zero.
     */
    private int resumePosition;
    private ViewFlipper editorFlipper;
    /**
     * Tab backgrounds for theme, music and effect, built lazily by selectTab; indexes 0, 1 and 2
     * match the selectTab calls in onClick.
     */
    private View[] tabViews;
    // video filter
    int[] themeFrameIds;
    /**
     * Drawable ids for the effect strip; index 0 is the none entry, so adapter positions map
     * straight onto this array.
     */
    int[] effectIds;
    RecyclerView themeRecycler; // Frame
    RecyclerView effectRecycler; // Filter
    /**
     * Preview overlay that shows the picked frame over the video; the theme and effect strips both
     * draw into it.
     */
    ImageView borderImage;
    /**
     * Assigned on the background thread of a plain export copy; the framed export path uses a
     * local variable of the same name instead.
     */
    private String sourceVideoPath;
    /**
     * Path passed to BitmapUtils.saveBitmap for every picked frame, so theme and effect picks
     * share one target file.
     */
    String borderImagePath;
    // music panel
    Button changeMusicButton;
    Button deleteMusicButton;
    TextView songNameText;
    TextView artistNameText;
    ImageView albumArtImage;
 private ProgressDialog progressDialog2;

    /**
     * Export target for the framed path, set by mergeFrameVideo and handed to the preview when
     * step 113 succeeds.
     */
    private String outputVideoPath;
/**
 * Slide video built from the frames by step 111; it stays the base video that music is muxed into
 * and the file exported when no music is attached.
 */
private   String slideVideoPath = null;
/**
 * True only after step 112 has produced the muxed file, which makes exportVideo pick
 * audioVideoTmpPath over slideVideoPath. A new song pick and the delete button both clear it.
 */
private boolean hasMusic = false;
    /**
     * Output height handed to both slide video commands.
     */
    public int videoHeight = 720;

    /**
     * Holds the interstitial after a successful load and null after a failed one; openPreview
     * shows it only when non-null.
     */
    InterstitialAd interstitialAd;

    /*
     ************************** (START) PRIVATED VARIABLES ***************************************
     */

    // video
    private boolean filterApplied = false;
    /**
     * Saved PNG of the last picked frame, written from the Glide callback and overlaid by
     * mergeFrameVideo. Stays empty until a frame bitmap has been saved.
     */
    private String frameImagePath = "";
    /**
     * Joined song file from step 110, kept as a hidden file in the output directory; step 112
     * deletes it once the muxed video exists.
     */
    private String mergeFilePath = null;
    /**
     * Slide video length measured in step 111 with getAudioDuration; onActivityResult compares the
     * song length against it to decide on repeating. Zero until that step succeeds.
     */
    private long slideDurationMs = 0;
    private boolean effectApplied = false;
    /**
     * Muxed audio and video file in the work directory, written by step 112; every song pick
     * reuses the same path.
     */
    private String audioVideoTmpPath = null;

    /*
     ************************** (END) PRIVATED VARIABLES *****************************************
     */
    private void openMusicPicker() {
        // Request code 3 is the only one onActivityResult accepts; the chosen song is read back
        // there from the MusicPlayer singleton, not from the result intent.
        startActivityForResult(new Intent(this, MusicActivity.class), 3);
    }
    /**
     * Fills the effect strip; picking an item loads its drawable, shows it over the preview and
     * saves it as the frame used on export. It shares borderImage, frameImagePath and
     * filterApplied with the theme strip, so the latest pick from either strip wins.
     */
    private void setupEffectList() {
        effectIds = new int[]{
                R.drawable.icon_none,

                R.drawable.effect_theme1, R.drawable.effect_theme2,
                R.drawable.effect_theme3, R.drawable.effect_theme4, R.drawable.effect_theme5,
                R.drawable.effect_theme6, R.drawable.effect_theme7,
                R.drawable.effect_theme8, R.drawable.effect_theme9, R.drawable.effect_theme10,
                R.drawable.effect_theme11, R.drawable.effect_theme12,
                R.drawable.effect_theme13, R.drawable.effect_theme14, R.drawable.effect_theme15,
                R.drawable.effect_theme16, R.drawable.effect_theme17, R.drawable.effect_theme18, R.drawable.effect_theme19, R.drawable.effect_theme20,
                R.drawable.effect_theme21, R.drawable.effect_theme22, R.drawable.effect_theme23, R.drawable.effect_theme24
                , R.drawable.effect_theme25, R.drawable.effect_theme26, R.drawable.effect_theme27, R.drawable.effect_theme28, R.drawable.effect_theme29,
                R.drawable.effect_theme30, R.drawable.effect_theme31, R.drawable.effect_theme32, R.drawable.effect_theme33, R.drawable.effect_theme34, R.drawable.effect_theme35,
                R.drawable.effect_theme36, R.drawable.effect_theme37, R.drawable.effect_theme38, R.drawable.effect_theme39, R.drawable.effect_theme40, R.drawable.effect_theme41,
                R.drawable.effect_theme42, R.drawable.effect_theme43, R.drawable.effect_theme44

        };

        LinearLayoutManager mFilterMgr = new LinearLayoutManager(this);
        mFilterMgr.setOrientation(LinearLayoutManager.HORIZONTAL);
        int normalColor = getResources().getColor(R.color.bottomstripup);
        int selectedColor = getResources().getColor(R.color.colorPrimaryDark);

        ThemeAdapter filterAdapter = new ThemeAdapter(this, effectIds, new ThemeAdapter.FilterSelectedListener() {
            @Override
            public void onFilterSelected(int position) {
                Logger.debug(LOG_TAG, "---- filter >> index: " + position);
                // Position 0 is icon_none. It clears the preview border, and export then copies the
                // video without a frame.
                if (position > 0) {
                    Glide.with(SelectAudioActivity.this)
                            .asBitmap()
                            .load(effectIds[position])
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    borderImage.setImageBitmap(resource);
                                    // saveBitmap gets the fixed borderImagePath, and its return
                                    // value becomes frameImagePath, the file mergeFrameVideo
                                    // overlays on export.
                                    frameImagePath = BitmapUtils.saveBitmap(borderImagePath, resource, Bitmap.CompressFormat.PNG);
                                }
                            });
                    // Set at once, while frameImagePath changes only when Glide delivers the
                    // bitmap; export takes the overlay path whenever this is true.
                    filterApplied = true;
                } else if (position == 0) {
                    borderImage.setImageResource(android.R.color.transparent);
                    filterApplied = false;
                }
            }
        }, normalColor, selectedColor, false, true);

        effectRecycler.setLayoutManager(mFilterMgr);
        effectRecycler.setAdapter(filterAdapter);
        effectRecycler.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Wires the add, change and delete music controls and keeps the song views that
     * updateMusicInfo writes to, so it must run after setContentView and before any song pick.
     */
    private void bindMusicControls() {
        findViewById(R.id.rlAddMusic).setOnClickListener(this);
        changeMusicButton = findViewById(R.id.btnMusicChange);
        deleteMusicButton = findViewById(R.id.btnDeleteMusic);
        deleteMusicButton.setOnClickListener(this);
        // hasMusic is false at creation, so the delete button starts hidden until a song is
        // picked.
        if (!hasMusic) {
            deleteMusicButton.setVisibility(View.GONE);
        }
        changeMusicButton.setOnClickListener(this);
       songNameText = findViewById(R.id.txt_playesongname);
       artistNameText = findViewById(R.id.txt_songartistname);
       albumArtImage = findViewById(R.id.img_bottom_slideone);
    }

    /**
     * Same as the effect strip but over the theme frame drawables, with the same selection
     * handling and the same shared state.
     */
    private void setupThemeList() {
        themeFrameIds = new int[]{
                R.drawable.icon_none,

                R.drawable.theme_frame1, R.drawable.theme_frame2, R.drawable.theme_frame3,
                R.drawable.theme_frame4, R.drawable.theme_frame5, R.drawable.theme_frame6,
                R.drawable.theme_frame7, R.drawable.theme_frame8, R.drawable.theme_frame9,
                R.drawable.theme_frame10, R.drawable.theme_frame11, R.drawable.theme_frame12,
                R.drawable.theme_frame13, R.drawable.theme_frame14, R.drawable.theme_frame15,
                R.drawable.theme_frame16, R.drawable.theme_frame17, R.drawable.theme_frame18,
                R.drawable.theme_frame19, R.drawable.theme_frame20

        };

        LinearLayoutManager mFilterMgr = new LinearLayoutManager(this);
        mFilterMgr.setOrientation(LinearLayoutManager.HORIZONTAL);
        int normalColor = getResources().getColor(R.color.bottomstripup);
        int selectedColor = getResources().getColor(R.color.colorPrimaryDark);

        ThemeAdapter filterAdapter = new ThemeAdapter(this, themeFrameIds, new ThemeAdapter.FilterSelectedListener() {
            @Override
            public void onFilterSelected(int position) {
                Logger.debug(LOG_TAG, "---- filter >> index: " + position);
                // Position 0 is icon_none. It clears the preview border, and export then copies the
                // video without a frame.
                if (position > 0) {
                    Glide.with(SelectAudioActivity.this)
                            .asBitmap()
                            .load(themeFrameIds[position])
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    borderImage.setImageBitmap(resource);
                                    frameImagePath = BitmapUtils.saveBitmap(borderImagePath, resource, Bitmap.CompressFormat.PNG);
                                }
                            });
                    filterApplied = true;
                } else if (position == 0) {
                    borderImage.setImageResource(android.R.color.transparent);
                    filterApplied = false;
                }
            }
        }, normalColor, selectedColor, false, true);

        themeRecycler.setLayoutManager(mFilterMgr);
        themeRecycler.setAdapter(filterAdapter);
        themeRecycler.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Writes a concat list with one entry per path in audioList, then runs step 110 to join them
     * into one file; on success runFfmpeg hands that file to mergeAudioVideo. A song listed three
     * times gives three identical lines, so the joined audio is three times as long.
     */
    private void mergeAudioFiles(ArrayList<String> audioList, String targetName) {
        // The list is rebuilt from scratch on each call, so entries from an earlier song never
        // remain.
        FileUtils.delete(FileUtils.getWorkDir() + "/" + AppConfig.concatListName);
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(FileUtils.getWorkDir() + "/" + AppConfig.concatListName);
            for (int i = 0; i < audioList.size(); i++) {
                // Each path goes inside single quotes, and any quote in it becomes '\'' (close,
                // escaped quote, reopen), so a path a'b.mp3 is written as file 'a'\''b.mp3'.
                writer.write("file '" + audioList.get(i).replace("'", "'\\''") + "'");
                writer.println();
            }
            writer.flush();
        } catch (FileNotFoundException e) {
            // If the list file cannot be opened, the error is only printed and the FFmpeg step
            // below still runs.
            e.printStackTrace();
        } finally {
            if (writer != null) {
                writer.close();
            }
        }

        // command
        mergeFilePath = FileUtils.getOutputDir() + "/.mergefile." + FileUtils.getExtension(targetName);
        // mergeFilePath is a hidden file in the output directory carrying the extension
        // FileUtils.getExtension gives for targetName.
        String[] cmd = FfmpegCommands.concat(FileUtils.getWorkDir() + "/" + AppConfig.concatListName, mergeFilePath);
        runFfmpeg(cmd, 110);
    }

    /**
     * Shows the interstitial if one has loaded, opens the preview screen with videoPath under the
     * extra.video.entity key, and finishes this screen so it leaves the back stack.
     */
    private void openPreview(String videoPath) {

        if (interstitialAd != null) {
            interstitialAd.show(SelectAudioActivity.this);
            Intent intent=new Intent(SelectAudioActivity.this,PreviewVideoActivity.class);
            intent.putExtra("extra.video.entity", videoPath);
            startActivity(intent);
        }else    {
            Intent intent=new Intent(SelectAudioActivity.this,PreviewVideoActivity.class);
            intent.putExtra("extra.video.entity", videoPath);
            startActivity(intent);

        }
     finish();

    }

    /**
     * Resets all three tab backgrounds, then marks one active; a negative index leaves every tab
     * inactive.
     */
    private void selectTab(int activeTab) {
        // Views are looked up on the first call and cached for later ones.
        if (tabViews == null) {
            tabViews = new View[3];
            tabViews[0] = findViewById(R.id.linearTheme);

            tabViews[1] = findViewById(R.id.linearMusic);

            tabViews[2] = findViewById(R.id.linearEffect);
        }
        // inactive all tabs
        for (View view : tabViews) {
            view.setBackgroundResource(R.color.bottomstrip);
        }

        if (activeTab >= 0) {
            tabViews[activeTab].setBackgroundResource(R.color.colorPrimaryDark);
        }
    }

    /**
     * Called after steps 111 and 112, so the player always shows the newest result.
     */
    private void playVideo(String videoPath) {
        videoView.setVideoPath(videoPath);
        videoView.start();
    }
    /**
     * Asks for the export name, limited to 30 characters, and starts the export; on a name clash
     * it shows a toast and reopens itself until an unused name is given or the user cancels.
     */
    private void showNameDialog() {
        new MaterialDialog.Builder(this)
                .content(R.string.type_name_video)
                .inputRange(0, 30, getResources().getColor(R.color.colorAccent))
                .negativeText(R.string.cancel)
                .input(getString(R.string.app_name),
                        null, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                final String filename;
                                if (input.length() == 0) {
                                    // An empty name falls back to the app name plus the current
                                    // time in milliseconds, so repeated empty entries get distinct
                                    // names.
                                    filename = getString(R.string.app_name) + System.currentTimeMillis();
                                }
                                else {
                                    // Spaces are stripped, so my trip becomes mytrip, and the
                                    // existence check below uses the stripped name.
                                    filename = input.toString().replace(" ", "");
                                }

                                File file = new File(FileUtils.getOutputDir() + "/" + filename + ".mp4");
                                if (file.exists()) {
                                    Toast.makeText(SelectAudioActivity.this, getString(R.string.type_name_exited), Toast.LENGTH_SHORT).show();
                                    showNameDialog();
                                }
                                else {
                                    exportVideo(filename);
                                }
                            }
                        })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();



    }

    /**
     * Without a picked frame the current video is copied to the output directory on a background
     * task and then previewed; with one, the frame is overlaid by step 113, whose success opens
     * the preview.
     */
    private void exportVideo(String filename) {
        if (!filterApplied) {
            showProgressDialog();
            executeTask(new EncodeCallback() {
                @Override
                public void doInBackground(boolean v) {
                    // The muxed file is used only once step 112 has succeeded; otherwise the plain
                    // slide video is copied.
                    sourceVideoPath = hasMusic ? audioVideoTmpPath : slideVideoPath;
                    FileUtils.copy(sourceVideoPath, FileUtils.getOutputDir() + "/" + filename + ".mp4");
                }

                @Override
                public void onPostExecute() {
                    hideProgressDialog();
                    openPreview(FileUtils.getOutputDir() + "/" + filename + ".mp4");
                }
            });
        }
        else {
            String sourceVideoPath = hasMusic ? audioVideoTmpPath : slideVideoPath;
            mergeFrameVideo(sourceVideoPath, filename);
        }
    }

    /**
     * Builds the slide video from the frame directory as step 111. Because it recreates the work
     * directory, it must run before any step that writes there, such as the concat list or the
     * muxed video.
     */
    private void prepareSlideVideo() {
        FileUtils.recreateDir(FileUtils.getWorkDir());

        File frameFolder = new File(FileUtils.getFrameDir());
        // Every file in the frame directory is counted, and exactly one file selects the
        // single-image command; several frames are read as .0.jpg, .1.jpg and so on through the %d
        // pattern below.
        int count = frameFolder.listFiles().length;
        Logger.debug(LOG_TAG, "Size input frame: " + count);

        String durationValue = getIntent().getStringExtra("duration_val");
        // duration_val arrives as a string extra and is parsed as a float per-slide time, passed
        // unchanged to either command.
        float timePerSlide = Float.valueOf(durationValue);
        slideVideoPath = FileUtils.getWorkDir() + "/.slide_video_tmp.mp4";
        String[] cmd;
        if (count == 1) {
            // 1 image to video
            cmd = FfmpegCommands.imageToVideo(
                    FileUtils.getFrameDir() + "/.0.jpg",
                    slideVideoPath,
                    timePerSlide,
                    videoHeight);
        } else {
            // image sequence to video
            String sourcePath = FileUtils.getFrameDir() + "/.%d.jpg";
            cmd = FfmpegCommands.sequenceToVideo(timePerSlide, sourcePath, slideVideoPath, videoHeight);
        }
        // On success runFfmpeg plays the new slide video and stores its length in slideDurationMs.
        runFfmpeg(cmd, 111);
    }

    /*
     ***********************************************************************************************
     ******************************* (START) FFMPEG FUNCTIONS ***************************************
     ***********************************************************************************************
     */

    private void runFfmpeg(final String[] command, final int requestCode) {
        // The command runs off the UI thread, behind the progress dialog. Each chained step below
        // starts only after the previous command has returned, from the UI thread.
        showProgressDialog();
        executeTask(new EncodeCallback() {
            // Written on the background thread and read in onPostExecute, after the command has
            // finished.
            int returnCode;

            @Override
            public void doInBackground(boolean v) {
                // FFmpeg.execute blocks until the command ends and returns its exit code.
                returnCode = FFmpeg.execute(command);
            }

            @Override
            public void onPostExecute() {
                hideProgressDialog();
                // 0 = success, 255 = cancelled
                if (returnCode == 0) {
                    Log.i("mobile-ffmpeg", "Command execution completed successfully.");

                    /*****************. (START) Handle request code *******************/

                    switch (requestCode) {
                        // Step 110 done: the joined song becomes the audio input of step 112.
                        case 110: {
                            mergeAudioVideo(slideVideoPath, mergeFilePath);
                            break;
                        }

                        // Step 111: playback starts and the length is measured only if the output
                        // file exists.
                        case 111: {
                            File video = new File(slideVideoPath);
                            if (video.exists()) {
                                playVideo(slideVideoPath);
                                slideDurationMs = getAudioDuration(slideVideoPath);
                            }
                            break;
                        }

                        // Step 112: the joined audio is no longer needed once the muxed video
                        // exists, and hasMusic now lets export use that video.
                        case 112: {
                            File video = new File(audioVideoTmpPath);
                            if (video.exists()) {
                                FileUtils.delete(mergeFilePath);
                                playVideo(audioVideoTmpPath);
                                hasMusic = true;
                            }
                            break;
                        }

                        // Step 113 writes straight into the chosen output file, so the preview
                        // opens on it directly.
                        case 113: {
                            effectApplied = true;
                            openPreview(outputVideoPath);
                            break;
                        }
                    }
                    /*****************. (END) Handle request code *********************/
                } else if (returnCode == 255) {
                    Log.i("mobile-ffmpeg", "Command execution cancelled by user.");
                } else {
                    // On failure or cancel no chained step runs and the state fields keep their
                    // previous values; FFmpeg's last output goes to the log.
                    Log.i("mobile-ffmpeg", String.format("Command execution failed with rc=%d and the output below.", returnCode));
                    Config.printLastCommandOutput(Log.INFO);
                }
            }
        });
    }

    /*
     ***********************************************************************************************
     ******************************* (END) FFMPEG FUNCTIONS ****************************************
     ***********************************************************************************************
     */
    public void initViews() {

        // The progress dialog
        progressDialog2 = new ProgressDialog(this);
        // Not cancelable, so the back key cannot dismiss it.
        progressDialog2.setCancelable(false);
        progressDialog2.setTitle(null);



        themeRecycler = findViewById(R.id.recyclerViewTheme);
        effectRecycler = findViewById(R.id.recyclerViewEffect);
        borderImage = findViewById(R.id.iv_video_border);

        imageBack = findViewById(R.id.imageBack);
        imageDone = findViewById(R.id.imageDone);
        RelativeLayout rlVideoView = findViewById(R.id.rlVideoView);
        // Player height comes from AppConfig, which onCreate initializes before this runs.
        rlVideoView.getLayoutParams().height = AppConfig.playerHeight;
        videoView = findViewById(R.id.videoView);
        videoView.setMediaController(findViewById(R.id.media_controller));
        editorFlipper = findViewById(R.id.view_flipper_editor);
        // Child 1 is the theme panel, the same child the theme tab shows in onClick.
        editorFlipper.setDisplayedChild(1);
        // listeners
        imageBack.setOnClickListener(this);
        imageDone.setOnClickListener(this);



        // Border frames picked from either strip are saved to this single path in the image
        // directory.
        borderImagePath = FileUtils.getImageDir() + "/.imageborder.jpg";

    }




    /**
     * Shows the picked song's title, artist and album art and swaps the change button for delete;
     * a null song only clears the two text fields, and the caller handles the buttons and
     * hasMusic.
     */
    public void updateMusicInfo(Song song) {
        if (song != null) {
            // Album art is requested through the media store album-art URI built from the song id,
            // with a placeholder while it loads.
            String uri = "content://media/external/audio/media/" + song.getId() + "/albumart";
            Glide.with(this)
                    .load(uri)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.bg_default_album_art)
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(albumArtImage);
            songNameText.setText(song.getTitle());
            artistNameText.setText(song.getArtist());
            deleteMusicButton.setVisibility(View.VISIBLE);
            changeMusicButton.setVisibility(View.GONE);
            // Cleared until the audio merge for this song succeeds. Case 112 sets it only if the
            // merged file exists.
            hasMusic = false;
        } else {
            songNameText.setText("");
            artistNameText.setText("");
        }
    }






    /**
     * Handles only the music picker result: request 3, RESULT_OK and a non-null intent. It shows
     * the song, then either repeats it to cover the slide length through steps 110 and 112 or
     * muxes it as is through step 112.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log("onActivityResult");
        if (data != null && resultCode == Activity.RESULT_OK && requestCode == 3) {
            Song song = MusicPlayer.getInstance().getCurrentTrack();
            if (song != null) {
                this.updateMusicInfo(song);
                // The song length is a string, and it is compared with slideDurationMs as is, so
                // both are taken as milliseconds.
                long audioDuration = Long.parseLong(song.getDuration());
                // A zero length, or a song at least as long as the slide video, skips repeating;
                // this also holds while slideDurationMs is still zero.
                if (audioDuration > 0 && audioDuration < slideDurationMs) {
                    // repeat the song to cover the video length
                    int repeat = (int) (slideDurationMs / audioDuration);
                    ArrayList<String> audioList = new ArrayList<>();
                    // The loop runs repeat plus one times to cover what the integer division
                    // drops: a 20000 ms video and a 7000 ms song give repeat 2 and three copies,
                    // 21000 ms.
                    for (int i = 0; i <= repeat; i++) {
                        audioList.add(song.getPath());
                    }
                    this.mergeAudioFiles(audioList, song.getFileName());
                } else {
                    // merge audio and video
                    mergeAudioVideo(slideVideoPath, song.getPath());

                }
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Asks for confirmation before leaving, also when reached through the back image; the dialog
     * needs a choice, and Yes finishes the activity.
     */
    @Override
    public void onBackPressed() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to exit?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

             dialog.dismiss();
                SelectAudioActivity.this.finish();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
            }
        });

        builder.show();



    }
    /**
     * Routes every registered click: done opens the export name dialog, the tabs switch the
     * flipper to panels 1 to 3, and the music buttons pick or remove a song.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageBack:
                onBackPressed();
                break;
            case R.id.imageDone:
                showNameDialog();
                break;
            case R.id.linearTheme:
                selectTab(0);
                editorFlipper.setDisplayedChild(1);
                break;
            case R.id.btnDeleteMusic:
                // Removing the song resets the music UI and points the player back at the slide
                // video; the muxed file stays on disk but export ignores it because hasMusic is
                // false.
                deleteMusicButton.setVisibility(View.GONE);
                changeMusicButton.setVisibility(View.VISIBLE);
                updateMusicInfo(null);
                videoView.setVideoPath(slideVideoPath);
                hasMusic = false;
                break;
            case R.id.linearMusic:
                selectTab(1);
                editorFlipper.setDisplayedChild(2);
                break;
            case R.id.btnMusicChange:
            case R.id.rlAddMusic:
                openMusicPicker();
                break;

            case R.id.linearEffect:
                selectTab(2);
                editorFlipper.setDisplayedChild(3);
                break;
        }

    }
    AdView adView;

     AdRequest adRequest = new AdRequest.Builder().build();

    /**
     * Order matters: AppConfig is set up before the views read it, views exist before the strips
     * and music controls bind to them, the slide video is started next, and the ads load last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppConfig.init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_maker_main);

        initViews();


        setupThemeList();

        setupEffectList();

        bindMusicControls();

        // auto start
        prepareSlideVideo();


        AdRequest adRequestBanner = new AdRequest.Builder().build();
        adView = findViewById(R.id.adView);
        adView.loadAd(adRequestBanner);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Log.d("admobtest", "Closed");
            }
            @Override
            public void onAdLoaded() {
                Log.d("admobtest", "Ads Load");

            }
            @Override
            public void onAdOpened() {
                Log.d("admobtest", "Opened");
            }
        });

        // The interstitial reuses the banner's request; if it has not loaded by export time,
        // openPreview goes straight to the preview.
        InterstitialAd.load(this, getString(R.string.ads_interstitial), adRequestBanner, new InterstitialAdLoadCallback() {

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                SelectAudioActivity.this.interstitialAd = interstitialAd;
            }


        });


    }

    /**
     * Releases the player when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (videoView != null) {
            videoView.release();
        }
        super.onDestroy();
    }

    /**
     * Saves the position and pauses only while the video is playing.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null && videoView.isPlaying()) {
            resumePosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    /**
     * Restarts playback from the saved position once one has been stored.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null && resumePosition > 0) {
            videoView.seekTo(resumePosition);
            videoView.start();
        }
    }

    /**
     * ********************************************************************************************
     * ******************************* (START) PUBLIC FUNCTIONS ************************************
     * ********************************************************************************************
     */

    public void mergeAudioVideo(String videoPath, final String audioPath) {
        // Step 112: puts audioPath onto videoPath in a fixed temp file; on success runFfmpeg
        // deletes mergeFilePath, plays the result and sets hasMusic.
        audioVideoTmpPath = FileUtils.getWorkDir() + "/.audio_video_tmp.mp4";
        String[] cmd = FfmpegCommands.addAudioToVideo(videoPath, audioPath, audioVideoTmpPath);
        runFfmpeg(cmd, 112);
    }

    /**
     * Overlays the saved frame on videoPath into the named output file as step 113, whose success
     * opens that file in the preview.
     */
    public void mergeFrameVideo(String videoPath, String videoName) {
        outputVideoPath = FileUtils.getOutputDir() + "/" + videoName + ".mp4";
        Logger.info(LOG_TAG, "frameCurrentPath create = " + frameImagePath);
        String[] command = FfmpegCommands.overlayFrame(videoPath, frameImagePath, outputVideoPath);
        runFfmpeg(command, 113);
    }

    // get duration
    public long getAudioDuration(String uri) {
        // Reads the duration metadata, in milliseconds, from a local file; here it measures the
        // slide video, not audio.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(this, Uri.fromFile(new File(uri)));
        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            // release declares IOException on newer platform levels, hence the catch.
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A file without duration metadata leaves time null, and parseLong then throws.
        return Long.parseLong(time);
    }
}
