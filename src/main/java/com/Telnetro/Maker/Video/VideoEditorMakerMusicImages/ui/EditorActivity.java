/*
 * Edits a series of photos one at a time and saves each as a square frame image. The photo paths
 * come from the launching intent; each is decoded and scaled by a background task, shown sharp in
 * the cropper and blurred behind it, and covered by two overlay image views in the sticker layer.
 * A view flipper switches among tool panels (blur, filter, background, border, emoji, text and
 * tools), whose fragments and adapters call back into the public methods here to add stickers,
 * borders and backgrounds. Saving draws the whole container to a file, then either loads the next
 * photo or, after the last one, opens the duration screen. photoIndex is the shared cursor that
 * ties loading, the frame counter and the saved file names together.
 */
package com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.BaseActivity;
import com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.DurationActivity;
import com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R;
import com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.widget.CropperImageView;
import com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.widget.CropperView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import backgroundpicker.AddTextFragment;
import backgroundpicker.BackgroundFragment;
import backgroundpicker.FilterFragment;
import blur.BlurKit;
import task.EncodeCallback;
import config.AppConfig;
import emoji.EmojiFragment;
import h1.ThemeAdapter;
import model.StickerEntry;
import sticker.StickerView;
import utils.BitmapUtils;
import utils.FileUtils;
import utils.Logger;
import utils.ViewUtils;

import java.util.ArrayList;

/**
 * One switch in onClick handles the save, back, rotate, flip, full-screen and tool-panel buttons.
 */
public class EditorActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = EditorActivity.class.getSimpleName();

    /**
     * Holds the sharp, editable photo; rotations and flips replace its bitmap with the new
     * currentBitmap.
     */
    CropperView cropperView;

    /**
     * Filled lazily by highlightTool on its first call, in the order of the highlight indices 0 to
     * 6.
     */
    private View[] toolButtons;
    private BackgroundFragment backgroundFragment;
    private AddTextFragment textFragment;
    private EmojiFragment emojiFragment;
    private FilterFragment filterFragment;
    /**
     * Receives every sticker and both per-photo overlays; its width is also the width of the saved
     * bitmap.
     */
    private RelativeLayout stickerLayer;


    ImageView backButton;
    private TextView frameCountView;
    private LinearLayout saveButton;
    private SeekBar blurSeekBar;
    /**
     * Shows the blurred copy of the photo, or a chosen background, behind the cropper.
     */
    private ImageView backgroundBlurView;
    private ViewFlipper viewFlipper;
    private RecyclerView borderRecycler;
    private ImageView overlayImage;
    private ImageView filterOverlay;

    private RelativeLayout mainContainer;
    /**
     * Set to the planned file name before saving, then replaced by the path saveBitmap returns,
     * which is the one passed to the media scan.
     */
    private String savedPath = "";

    /**
     * Working copy of the current photo after scaling, rotation and flips; it is null until the
     * first load finishes, which the rotate and flip guards rely on.
     */
    private Bitmap currentBitmap;
    /**
     * Source for the blur passes; after each pass it is replaced by a fresh decode of
     * originalPath, so the next pass does not start from an already blurred image.
     */
    private Bitmap blurredBitmap;
    private String originalPath;



    private ArrayList<String> photoPaths;
    int[] borderIds;

    /**
     * The sticker currently in edit mode, or null before any sticker has been added.
     */
    private StickerView activeSticker;
    private String currentPhotoPath = "";
    /**
     * Counts photos already loaded, so it is also the index of the next one; saveImage uses
     * photoIndex - 1 for the photo on screen.
     */
    private int photoIndex = 0;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        cropperView = findViewById(R.id.img_main);
        // Starts in normal mode; the imageScreenIn and imageScreenExit buttons switch between the
        // two modes.
        cropperView.exitFullScreen();
        // Hides the crop grid while a pan or zoom is under way and shows it again afterwards; the
        // end of a gesture also takes any active sticker out of edit mode.
        this.cropperView.getmImageView().setGestureCallback(new CropperImageView.GestureCallback() {
            @Override
            public void onGestureStart() {
                EditorActivity.this.cropperView.getmGridView().setShowGrid(false);
            }

            @Override
            public void onGestureEnd() {
                if (EditorActivity.this.activeSticker != null) {
                    activeSticker.setInEdit(false);
                }
                EditorActivity.this.cropperView.getmGridView().setShowGrid(true);
            }
        });

        // bindViews must run first, because initViews loads the first photo, and that writes the
        // frame counter and adds overlays to the sticker layer found there.
        bindViews();

        initViews();

        //ads

        AdRequest adRequest = new AdRequest.Builder().build();
        adView = findViewById(R.id.adView);
        adView.loadAd(adRequest);

        // The banner request uses default settings, and this listener only logs load, open and
        // close events under the admobtest tag.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.d("admobtest","Ads Load");
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                Log.d("admobtest","Opened");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                Log.d("admobtest","Closed");
            }
        });


    }



    /**
     * readIntentPhotos may call finish(), but that does not return from this method, so the
     * fragments and the border list are still set up. The four fragments must be added here before
     * any tool button is pressed, because the ensure methods dereference their fields.
     */
    private void initViews() {
        readIntentPhotos();
        addBackgroundFragment();
        addFilterFragment();
        setupBorders();
        addEmojiFragment();
        addTextFragment();
    }

    public void bindViews() {
        saveButton = findViewById(R.id.llSave);
        saveButton.setOnClickListener(this);

        frameCountView = findViewById(R.id.tv_frame_count);

        backButton = findViewById(R.id.imageBack);
        backButton.setOnClickListener(this);

        mainContainer = findViewById(R.id.rlMainALl);
        // The container becomes a square of AppConfig.frameSize on each side, the same size used
        // for the overlays and for the blur decode.
        mainContainer.getLayoutParams().width = AppConfig.frameSize;
        mainContainer.getLayoutParams().height = AppConfig.frameSize;

        stickerLayer = findViewById(R.id.rlMain);

        viewFlipper = findViewById(R.id.view_flipper_editor);
        // Opens on the tools panel, child 7, the same child iv_tools selects; child 0 is the main
        // panel that back returns to.
        viewFlipper.setDisplayedChild(7);

        borderRecycler = findViewById(R.id.recyclerView_Border);
        backgroundBlurView = findViewById(R.id.ivBackgroundBlur);
        blurSeekBar = findViewById(R.id.sb_blur);
    }

    /**
     * The extra is cast to a list of path strings; if there is no intent or no list, the screen
     * closes without loading anything.
     */
    private void readIntentPhotos() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        photoPaths = (ArrayList<String>) intent.getSerializableExtra("photo_id_list");
        if (photoPaths == null) {
            finish();
            return;
        }
        showNextPhoto();
    }

    /**
     * Loads photoPaths[photoIndex], then advances the index so the counter reads from one: with
     * three paths the first call shows 1/3. A null entry skips loading but still advances the
     * counter.
     */
    private void showNextPhoto() {
        currentPhotoPath = photoPaths.get(photoIndex);
        Logger.debug(photoIndex + ". filePathNew: " + currentPhotoPath);
        if (overlayImage != null)
            overlayImage.setImageResource(R.drawable.blank_bg);
        if (currentPhotoPath != null)
            loadPhoto(currentPhotoPath);
        photoIndex++;
        frameCountView.setText(photoIndex + "/" + photoPaths.size());
    }

    /**
     * Decoding and scaling run in doInBackground; the views, the seek bar and the first blur are
     * set up only in onPostExecute, once currentBitmap exists, and the progress bar covers the
     * wait.
     */
    private void loadPhoto(final String path) {
        originalPath = path;
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        executeTask(new EncodeCallback() {

            @Override
            public void doInBackground(boolean fromOrientation) {
                currentBitmap = BitmapFactory.decodeFile(path);

                // Fits the longer side to 1028 and scales the shorter side by the same ratio with
                // integer division: a 4000x3000 photo gives w 1028 and h 3000*1028/4000 = 771,
                // while a 3000x4000 photo gives w 771 and h 1028.
                int w = 1028;
                int h = 1028;
                if (currentBitmap.getWidth() >= currentBitmap.getHeight()) {
                    h = currentBitmap.getHeight() * w / (currentBitmap.getWidth());
                } else {
                    w = currentBitmap.getWidth() * h / (currentBitmap.getHeight());
                }

                // BitmapUtils.scale is given the height first, then the width.
                currentBitmap = BitmapUtils.scale(currentBitmap, h, w);
                // The blur passes work on a copy, so the photo in the cropper stays sharp.
                blurredBitmap = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }

            @Override
            public void onPostExecute() {
                cropperView.setImageBitmap(currentBitmap);
                backgroundBlurView.setImageBitmap(currentBitmap);
                findViewById(R.id.progressBar).setVisibility(View.GONE);

                // The blur strength runs from 0 to 25 and starts at the top, which matches the
                // strength-25 pass that applyBlur ends with.
                blurSeekBar.setMax(25);
                blurSeekBar.setProgress(25);

                // Runs the first blur; applyBlur explains why the result ends at strength 25.
                applyBlur(1);

                // Blur is applied again only when the user lets go of the thumb, not on each
                // progress step, so each drag costs one blur pass.
                blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    public void onStopTrackingTouch(SeekBar seekBar) {
                        if (seekBar.getId() == R.id.sb_blur) {
                            int blur = seekBar.getProgress();
                            // A strength of 0 is raised to 1, so releasing at the far left still
                            // runs a pass at the weakest level.
                            if (blur > 0)
                                applyBlurStrength(blur);
                            else
                                applyBlurStrength(1);
                        }
                    }
                });
            }
        });
        // Both overlays are square at frameSize and are added in this order. RelativeLayout draws
        // later children on top, so the border in filterOverlay sits above overlayImage. The
        // previous photo's overlays are taken out first, so its border does not carry over.
        stickerLayer.removeView(overlayImage);
        stickerLayer.removeView(filterOverlay);
        // This runs as soon as the task is queued, not after onPostExecute, so the new empty
        // overlays exist while the photo is still decoding.
        overlayImage = ViewUtils.createImageView(this, 0, 0, AppConfig.frameSize, AppConfig.frameSize);
        stickerLayer.addView(overlayImage);

        filterOverlay = ViewUtils.createImageView(this, 0, 0, AppConfig.frameSize, AppConfig.frameSize);
        stickerLayer.addView(filterOverlay);
    }

    /**
     * Index 0 is the no-border entry. The adapter reports positions in this array, so the array
     * order is the order shown in the horizontal list.
     */
    private void setupBorders() {
        borderIds = new int[]{
                R.drawable.icon_none,
                R.drawable.border_1, R.drawable.border_2,
                R.drawable.border_27, R.drawable.border_28,
                R.drawable.border_3, R.drawable.border_9,
                R.drawable.border_15, R.drawable.border_21,
                R.drawable.border_29, R.drawable.border_4,
                R.drawable.border_10, R.drawable.border_16,
                R.drawable.border_22, R.drawable.border_30,
                R.drawable.border_5, R.drawable.border_11,
                R.drawable.border_17, R.drawable.border_23,
                R.drawable.border_31, R.drawable.border_6,
                R.drawable.border_12, R.drawable.border_18,
                R.drawable.border_24, R.drawable.border_32,
                R.drawable.border_7, R.drawable.border_13,
                R.drawable.border_19, R.drawable.border_25,
                R.drawable.border_33, R.drawable.border_8,
                R.drawable.border_14, R.drawable.border_20,
                R.drawable.border_26, R.drawable.border_34};

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        int color = getResources().getColor(R.color.bottomstripup);
        int selectColor = getResources().getColor(R.color.colorPrimaryDark);
        ThemeAdapter borderAdapter = new ThemeAdapter(this, borderIds, new ThemeAdapter.FilterSelectedListener() {
            @Override
            public void onFilterSelected(int index) {
                Logger.error(TAG, "---- filter >> index: " + index);
                // A positive index loads that border drawable through Glide and sets it on
                // filterOverlay when it is ready; index 0 clears the overlay to transparent, and a
                // negative index changes nothing.
                if (index > 0) {
                    Glide.with(EditorActivity.this).asBitmap().load(borderIds[index])
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    filterOverlay.setImageBitmap(resource);
                                }
                            });
                } else if (index == 0) {
                    filterOverlay.setImageResource(android.R.color.transparent);
                }
            }
        }, color, selectColor, false, true);
        borderRecycler.setLayoutManager(layoutManager);
        borderRecycler.setAdapter(borderAdapter);
        borderRecycler.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onBackPressed() {

        // Back first leaves any tool panel for the main panel, including the tools panel the
        // screen opens on; only from the main panel does it ask before closing the screen.
        if (viewFlipper.getDisplayedChild() != 0) {
            showMainPanel();

        } else {
            // The dialog can't be cancelled by back or by an outside tap; Yes finishes the screen
            // and No only closes the dialog.
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Are you sure you want to exit?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            builder.show();
        }
    }

    @Override
    public void onClick(View v) {
        // A tool button sets highlight index n and flipper child n + 1, so iv_border highlights 3
        // and shows child 4; the filter, background, emoji and text buttons also ask their
        // fragment to show its content.
        switch (v.getId()) {
            case R.id.iv_blur:
                highlightTool(0);
                viewFlipper.setDisplayedChild(1);
                break;
            case R.id.iv_filter:
                highlightTool(1);
                viewFlipper.setDisplayedChild(2);
                ensureFilterFragment();
                break;
            case R.id.iv_background:
                highlightTool(2);
                viewFlipper.setDisplayedChild(3);
                ensureBackgroundFragment();
                break;
            case R.id.iv_border:
                highlightTool(3);
                viewFlipper.setDisplayedChild(4);
                break;
            case R.id.iv_emoji:
                highlightTool(4);
                viewFlipper.setDisplayedChild(5);
                ensureEmojiFragment();
                break;
            case R.id.iv_addtext:
                highlightTool(5);
                viewFlipper.setDisplayedChild(6);
                ensureTextFragment();
                break;
            case R.id.iv_tools:
                highlightTool(6);
                viewFlipper.setDisplayedChild(7);
                break;

            case R.id.imageRotateLeft:
                rotateLeft();
                break;
            case R.id.imageRotateRight:
                rotateRight();
                break;
            case R.id.imageFlipH:
                flipHorizontal();
                break;
            case R.id.imageFlipV:
                flipVertical();
                break;
            case R.id.imageBack:
                onBackPressed();
                break;
            case R.id.llSave:
                saveImage();
                break;
            case R.id.imageScreenIn:
                enterScreenMode();
                break;
            case R.id.imageScreenExit:
                exitScreenMode();
                break;
        }
    }

    /**
     * Each transform replaces currentBitmap with its result and shows it again in the cropper
     * only; the null check ignores taps made before the first photo has loaded.
     */
    private void flipVertical() {
        if (currentBitmap != null) {
            currentBitmap = BitmapUtils.flipBitmapVertical(currentBitmap);
            cropperView.setImageBitmap(currentBitmap);
        }
    }

    private void flipHorizontal() {
        if (currentBitmap != null) {
            currentBitmap = BitmapUtils.flipBitmapHorizontal(currentBitmap);
            cropperView.setImageBitmap(currentBitmap);
        }
    }

    /**
     * BitmapUtils.rotate takes degrees, so -90 here and 90 in rotateRight turn in opposite
     * directions and one of each returns the original orientation.
     */
    private void rotateLeft() {
        if (currentBitmap != null) {
            currentBitmap = BitmapUtils.rotate(currentBitmap, -90);
            cropperView.setImageBitmap(currentBitmap);
        }
    }

    private void rotateRight() {
        if (currentBitmap != null) {
            currentBitmap = BitmapUtils.rotate(currentBitmap, 90);
            cropperView.setImageBitmap(currentBitmap);
        }
    }

    private void enterScreenMode() {
        cropperView.enterFullScreen();
    }

    private void exitScreenMode() {
        cropperView.exitFullScreen();
    }

    /**
     * Saves the photo on screen as "." + (photoIndex - 1) + ".jpg" in the frame directory, so the
     * first photo becomes .0.jpg and the third .2.jpg.
     */
    private void saveImage() {
        hideProgressDialog();
        savedPath = FileUtils.getFrameDir() + "/." + (photoIndex - 1) + ".jpg";
        Logger.debug("filePathSave: " + savedPath);

        // Taking the active sticker out of edit mode before drawing keeps its edit state out of
        // the saved picture.
        if (activeSticker != null)
            activeSticker.setInEdit(false);

        executeTask(new EncodeCallback() {
            public void doInBackground(boolean fromOrientation) {
                // The width comes from the sticker layer and the height from the main container;
                // draw renders the container and its children onto the new bitmap.
                Bitmap b = Bitmap.createBitmap(stickerLayer.getWidth(), mainContainer.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                mainContainer.draw(c);
                // saveBitmap returns the path it wrote, and that path replaces the planned one.
                savedPath = BitmapUtils.saveBitmap(savedPath, b);
            }

            public void onPostExecute() {
                scanMediaFile(savedPath);
                postRunnable();

                // photoIndex already counts the photo just saved, so equality with the list size
                // means it was the last one; otherwise the next photo loads on this same screen,
                // where loadPhoto replaces only the two overlays and the stickers stay in the
                // layer.
                if (photoIndex == photoPaths.size()) {
                    Intent intent = new Intent(EditorActivity.this, DurationActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    showNextPhoto();
                }
            }
        });
    }

    /**
     * Keeps at most one sticker in edit mode by switching off the previous one before switching on
     * the new one.
     */
    private void setActiveSticker(StickerView stickerView) {
        if (activeSticker != null)
            activeSticker.setInEdit(false);
        activeSticker = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Resets all seven buttons to the plain strip color and then marks the chosen one; -1, which
     * showMainPanel passes, leaves none marked, and any index must be below 7.
     */
    private void highlightTool(int index) {
        if (toolButtons == null) {
            toolButtons = new View[7];
            toolButtons[0] = findViewById(R.id.iv_blur);
            toolButtons[1] = findViewById(R.id.iv_filter);
            toolButtons[2] = findViewById(R.id.iv_background);
            toolButtons[3] = findViewById(R.id.iv_border);
            toolButtons[4] = findViewById(R.id.iv_emoji);
            toolButtons[5] = findViewById(R.id.iv_addtext);
            toolButtons[6] = findViewById(R.id.iv_tools);
        }
        for (int i = 0; i < toolButtons.length; i++) {
            toolButtons[i].setBackgroundResource(R.color.bottomstrip);
        }
        if (index >= 0)
            toolButtons[index].setBackgroundResource(R.color.colorPrimaryDark);

    }

    /**
     * Blurs blurredBitmap at the given strength and shows that same bitmap in the background view,
     * then decodes originalPath again at frameSize, so the next call blurs the plain photo and not
     * the previous result.
     */
    private void applyBlurStrength(int strength) {
        BlurKit.getInstance().blur(blurredBitmap, strength);
        backgroundBlurView.setImageBitmap(blurredBitmap);
        blurredBitmap = BitmapUtils.decodeScaled(originalPath, AppConfig.frameSize);
    }

    /**
     * Turns the typed text into an image sticker, and an empty field adds nothing. The field's
     * background, cursor, error and selection are cleared first so the snapshot holds only the
     * text.
     */
    public void addTextSticker(EditText edit_txt) {
        if (edit_txt.getText().toString().length() != 0) {
            edit_txt.setBackgroundColor(getResources().getColor(R.color.app_tranparent));
            edit_txt.setCursorVisible(false);
            edit_txt.setSelectAllOnFocus(false);
            edit_txt.setError(null);
            edit_txt.setSelected(false);
            edit_txt.clearComposingText();
            // Bitmap.createBitmap needs a width and height above zero, so the field must already
            // be laid out.
            Bitmap bitmap = Bitmap.createBitmap(edit_txt.getWidth(), edit_txt.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Laying the field out at the origin makes draw paint it at the top-left corner of the
            // bitmap.
            edit_txt.layout(0, 0, edit_txt.getWidth(), edit_txt.getHeight());
            edit_txt.draw(canvas);

            final StickerView stickerView = new StickerView(EditorActivity.this, false);
            final RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            stickerView.setStickerBitmap(BitmapUtils.toSticker(bitmap, 1), ViewUtils.getDefaultPaint(this));

            stickerLayer.addView(stickerView, par);
            // StickerEntry ties the view to its source bitmap; the listener below finds the view
            // to remove through this entry.
            StickerEntry mStickerEntry = new StickerEntry(stickerView, bitmap);

            setActiveSticker(stickerView);

            stickerView.setOperationListener(new StickerView.OperationListener() {
                @Override
                public void onDelete() {
                    stickerLayer.removeView(mStickerEntry.sticker);
                }

                @Override
                public void onSelect(StickerView stickerView) {
                    // The tapped sticker becomes the only one in edit mode.
                    activeSticker.setInEdit(false);
                    activeSticker = stickerView;
                    activeSticker.setInEdit(true);

                }

                @Override
                public void onRedraw(StickerView stickerView) {
                    // Removing and adding the sticker again, with the same full-size params, moves
                    // it to the end of the layer's children, so it draws above the other stickers.
                    stickerLayer.removeView(mStickerEntry.sticker);
                    stickerLayer.addView(stickerView, par);

                }


            });

        }
    }


    /**
     * Adds a drawable resource as a sticker that fills the layer and makes it the active one; if a
     * step in the try block throws, the error is logged and the sticker may not be added.
     */
    public void addSticker(int resourceId) {
        final StickerView stickerView = new StickerView(this);
        try {
            stickerView.setImageResource(resourceId);
            stickerView.setOperationListener(new StickerView.OperationListener() {
                public void onDelete() {
                    stickerLayer.removeView(stickerView);
                }

                @Override
                public void onSelect(StickerView imageView) {
                    activeSticker.setInEdit(false);
                    activeSticker = imageView;
                    activeSticker.setInEdit(true);
                }

                // Resource stickers do nothing on redraw, unlike text stickers.
                @Override
                public void onRedraw(StickerView imageView) {

                }
            });
            RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            stickerLayer.addView(stickerView, par);
            setActiveSticker(stickerView);
        } catch (Exception e) {
            Logger.error(TAG, "-- error resize bitmap  in addStickerView function");
        }
    }

    /**
     * Each ensure method asks the current fragment whether its content is showing and, if not,
     * finds the fragment again by the tag it was added with and shows it; the tags must match
     * those in the add methods exactly, including case.
     */
    public void ensureTextFragment() {
        if (!this.textFragment.isTextShown()) {
            this.textFragment = (AddTextFragment) this.getSupportFragmentManager().findFragmentByTag("Text");
            this.textFragment.showAddText();
        }
    }

    /**
     * This tag is lowercase "background", unlike the capitalized tags of the other fragments.
     */
    public void ensureBackgroundFragment() {
        if (!this.backgroundFragment.isSelected()) {
            this.backgroundFragment = (BackgroundFragment) this.getSupportFragmentManager().findFragmentByTag("background");
            this.backgroundFragment.select();
        }
    }

    public void ensureFilterFragment() {
        if (!this.filterFragment.isFilterShown()) {
            this.filterFragment = (FilterFragment) this.getSupportFragmentManager().findFragmentByTag("Filter");
            this.filterFragment.showFilter();
        }
    }

    public void ensureEmojiFragment() {
        if (!this.emojiFragment.isEmojiShown()) {
            this.emojiFragment = (EmojiFragment) this.getSupportFragmentManager().findFragmentByTag("Emoji");
            this.emojiFragment.showEmoji();
        }
    }

    /**
     * Returns to child 0 with no tool highlighted.
     */
    public void showMainPanel() {
        viewFlipper.setDisplayedChild(0);
        highlightTool(-1);
    }

    /**
     * Each add method puts one fragment into its frame container under the tag the ensure methods
     * look for; commit only schedules the transaction, so the fragment is not yet attached when
     * the method returns.
     */
    public void addTextFragment() {
        textFragment = new AddTextFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frame_text, textFragment, "Text");
        transaction.show(textFragment);
        transaction.commit();
    }

    public void addBackgroundFragment() {
        backgroundFragment = new BackgroundFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frame_background, backgroundFragment, "background");
        transaction.show(backgroundFragment);
        transaction.commit();
    }

    /**
     * Blurs at the given strength, shows the result and reloads the source, then calls
     * applyBlurStrength(25), so after this call the view shows strength 25 whatever the argument
     * was: with progress 1 the strength-1 image is soon replaced by the strength-25 one.
     */
    public void applyBlur(int progress) {
        BlurKit.getInstance().blur(blurredBitmap, progress);
        backgroundBlurView.setImageBitmap(blurredBitmap);
        blurredBitmap = BitmapUtils.decodeScaled(originalPath, AppConfig.frameSize);
        applyBlurStrength(25);
    }

    public void addEmojiFragment() {
        emojiFragment = new EmojiFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frame_emoji, emojiFragment, "Emoji");
        transaction.show(emojiFragment);
        transaction.commit();
    }

    public void addFilterFragment() {
        filterFragment = new FilterFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frame_filter, filterFragment, "Filter");
        transaction.show(filterFragment);
        transaction.commit();
    }

    /**
     * -1 shows the scaled, unblurred photo itself as the background; any other value is a drawable
     * resource that Glide loads and shows when ready.
     */
    public void setBackgroundImage(int resId) {
        if (resId == -1) {
            backgroundBlurView.setImageBitmap(currentBitmap);
        } else {
            Glide.with(EditorActivity.this).asBitmap().load(resId)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            backgroundBlurView.setImageBitmap(resource);
                        }
                    });
        }
    }

    /**
     * Glide delivers the bitmap later, and the view is set to 20 percent opacity so the photo
     * shows through; loadPhoto recreates this overlay, so it lasts only for the current photo.
     */
    public void setOverlayImage(int resId) {
        Glide.with(EditorActivity.this).asBitmap().load(resId)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        overlayImage.setImageBitmap(resource);
                        overlayImage.setAlpha(0.2f);
                    }
                });
    }
}
