/*
 * Lets the user pick up to 20 device images, grouped by their MediaStore bucket, and hands their
 * file paths to EditorActivity. onCreate resets the selection, loads the albums from MediaStore
 * and shows the album menu in a three-column grid. Tapping an album swaps the adapter's item list
 * to that album's photos, and tapping a photo adds it to a footer strip and to the parallel id and
 * orientation lists. The last entry of albums is an extra one holding the album menu cells, so
 * album indices and menu positions line up. Confirming passes the picks through SelectionListener,
 * whose default implementation resolves the paths and starts the editor.
 */
package com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.gallery;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R;
import com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.ui.EditorActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import config.AppConfig;
import model.AlbumInfo;
import model.GalleryItem;
import utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the grid's item listener and as the click listener for the back button, the footer count
 * button and every footer delete button, telling them apart by view id in onClick.
 */
public class GalleryActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener
{

    /**
     * True while the grid shows the album menu rather than one album's photos; onItemClick and
     * onBackPressed branch on it.
     */
    private boolean inAlbumList;
    private LinearLayout selectedImagesLayout;
    private TextView headerText;
    private Button footerCountButton;
    ImageView backButton;
    private GridView gridView;
    private List<AlbumInfo> albums;
    private GalleryAdapter adapter;
    /**
     * Index into albums of the album whose photos are on screen; onItemClick uses it to map a grid
     * position to a photo id, which works because items and photoIds share their order.
     */
    private int currentAlbumIndex;
    private SelectionListener selectionListener;
    /**
     * Passed as the isOriginalPhoto flag of onSelected; resetSelection sets it false and nothing
     * in this class sets it true.
     */
    public boolean allSelected;
    /**
     * Ids handed over by onSelected; hitEditor reads it to build the path list.
     */
    private long[] selectedIdArray;
    /**
     * selectedIds, selectedOrientations and the footer layout's children are parallel: entry k of
     * each describes the same pick, and deletion depends on that.
     */
    private List<Integer> selectedIds;
    private List<Integer> selectedOrientations;

    //--------------------------------------------------------------------------------//
    private void hitEditor()
    {
        FileUtils.mark(FileUtils.start());
        ArrayList<String> _photoPathList = new ArrayList<>();
        // A null or empty array still opens the editor, with an empty path list.
        if (selectedIdArray != null && selectedIdArray.length > 0)
        {
            for (long id : selectedIdArray)
            {
                // Rebuilds each image's content URI from its MediaStore id, e.g. id 42 becomes the
                // external images URI with /42 appended.
                Uri uri = Uri.withAppendedPath(
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        Long.toString(id));

                String _photopath = FileUtils.getPath(GalleryActivity.this, uri);
                // Ids whose path cannot be resolved are dropped, so the list can be shorter than
                // the selection.
                if (_photopath != null)
                {
                    Log.d("GalleryActivity", "----> path: " + _photopath);
                    _photoPathList.add(_photopath);
                }
            }
        }

        FileUtils.mark(FileUtils.end());
        Intent intent = new Intent(GalleryActivity.this, EditorActivity.class);
        // Despite the key name, the extra carries file paths, in selection order.
        intent.putExtra("photo_id_list", _photoPathList);
        startActivity(intent);
        // Finishing takes the gallery off the back stack, so back in the editor does not return
        // here.
        finish();
    }
    //--------------------------------------------------------------------------------//
    private List<GalleryItem> buildImageItems(int _index)
    {
        // Builds one photo cell per entry of the album's photoIds, in the same order, so a grid
        // position in an album view indexes photoIds and orientations directly; the album cells
        // built in loadAlbums pass true plus a name and count instead of false and empty strings.
        List<GalleryItem> _imageItems = new ArrayList<>();

        AlbumInfo albumInfo = this.albums.get(_index);
        List<Integer> photoIds = albumInfo.photoIds;
        List<Integer> orientations = albumInfo.orientations;

        for (int i = 0; i < photoIds.size(); i++)
        {
            GalleryItem item = new GalleryItem(this, "", "", false,
                    photoIds.get(i), orientations.get(i));
            _imageItems.add(item);
        }
        return _imageItems;
    }
    //--------------------------------------------------------------------------------//
    private void loadAlbums()
    {
        this.albums = new ArrayList<>();
        List<Integer> bucketIds = new ArrayList<>();

        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media._ID, MediaStore.Images.Media.ORIENTATION};
        // Sorted newest-modified first, so the first row seen for each bucket, which becomes its
        // cover, is its most recently modified image.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "date_modified DESC");
        if (cursor != null)
        {
            int bucketNameIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int bucketIdIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int orientationIndex = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);

            while (cursor.moveToNext())
            {
                AlbumInfo newAlbum = new AlbumInfo();
                newAlbum.bucketId = cursor.getInt(bucketIdIndex);

                // Rows are grouped by bucket id; bucketIds runs parallel to albums, so indexOf on
                // it gives the album's position. For a bucket already seen, the freshly made
                // AlbumInfo is discarded and the existing one takes the photo.
                if (bucketIds.contains(newAlbum.bucketId))
                {
                    newAlbum = this.albums.get(bucketIds.indexOf(newAlbum.bucketId));
                    newAlbum.photoIds.add(cursor.getInt(idIndex));
                }
                else
                {
                    String bucketName = cursor.getString(bucketNameIndex);
                    bucketIds.add(newAlbum.bucketId);
                    newAlbum.name = bucketName;
                    newAlbum.coverId = cursor.getInt(idIndex);
                    newAlbum.photoIds.add(newAlbum.coverId);
                    this.albums.add(newAlbum);
                }
                // Runs in both branches, keeping orientations the same length and order as
                // photoIds.
                newAlbum.orientations.add(cursor.getInt(orientationIndex));
            }

            // One menu cell per album, showing its name, its photo count as text, and its cover
            // with the orientation of its first photo, which is the cover's own.
            List<GalleryItem> menuItems = new ArrayList<>();
            for (int i = 0; i < this.albums.size(); i++)
            {
                GalleryItem album = new GalleryItem(this, this.albums.get(i).name, "" + this.albums.get(i).photoIds.size(), true, this.albums.get(i).coverId, this.albums.get(i).orientations.get(0));
                menuItems.add(album);
            }

            // The menu is stored as an extra, nameless AlbumInfo at the end, so index
            // albums.size() - 1 is the menu and indices 0 to size - 2 are real albums matching
            // menu positions; the loop below stops before it.
            this.albums.add(new AlbumInfo());
            this.albums.get(this.albums.size() - 1).items = menuItems;
            for (int j = 0; j < this.albums.size() - 1; j++)
            {
                AlbumInfo album = this.albums.get(j);
                album.items = buildImageItems(j);
            }
            cursor.close();
        }
    }
    //--------------------------------------------------------------------------------//
    private void setupGrid()
    {
        this.gridView = findViewById(R.id.gridView);
        int screenWidth = AppConfig.screenWidth;
        int numColumns = 3;
        int gridPadding = dpToPx(1);
        // Splits the width among three columns after four 1dp gaps: for a 1080px screen at density
        // 3 the gap is 3px, and (1080 - 12) / 3 gives 356px per thumbnail.
        int thumbnailSize = (screenWidth - (gridPadding * (numColumns + 1))) / numColumns;

        // Starts on the album menu, matching the inAlbumList value set by resetSelection.
        this.adapter = new GalleryAdapter(this, this.albums.get(this.albums.size() - 1).items, thumbnailSize);
        this.gridView.setAdapter(this.adapter);
        this.gridView.setOnItemClickListener(this);
    }
    //--------------------------------------------------------------------------------//
    SelectionListener createSelectionListener()
    {
        // Default listener: onSelected ignores the orientations and the flag and goes straight to
        // hitEditor; onCancel does nothing.
        return new SelectionListener()
        {
            @Override
            public void onSelected(long[] idList, int[] orientationList, boolean isOriginalPhoto)
            {
                GalleryActivity.this.selectedIdArray = idList;
                hitEditor();
            }
            @Override
            public void onCancel()
            {
            }
        };
    }
    //--------------------------------------------------------------------------------//
    public int dpToPx(float dp)
    {
        float density = getResources().getDisplayMetrics().density;
        // Rounds up, so any positive dp gives at least one pixel: 1dp at density 2.625 gives 3.
        return (int) Math.ceil(dp * density);
    }
    //--------------------------------------------------------------------------------//
    Point findPosition(long id)
    {
        // Skips the last entry, the album menu, whose cover cells carry photo ids and would
        // otherwise match first. Returns the album index in x and the cell index in y of the first
        // match, or null.
        for (int i = 0; i < this.albums.size() - 1; i += 1)
        {
            List<GalleryItem> photos = this.albums.get(i).items;
            for (int j = 0; j < photos.size(); j += 1)
                if (photos.get(j).id == id)
                    return new Point(i, j);
        }
        return null;
    }
    //--------------------------------------------------------------------------------//
    public void resetSelection()
    {
        // Called in onCreate before loadAlbums and setupGrid, so the lists exist before any click.
        this.inAlbumList = true;
        this.allSelected = false;
        this.selectedIds = new ArrayList<>();
        this.selectedOrientations = new ArrayList<>();
    }
    //--------------------------------------------------------------------------------//
    void confirmSelection()
    {
        int count = this.selectedIds.size();
        // With nothing picked, only a toast is shown and the listener is not called.
        if (count == 0)
        {
            Toast toast = Toast.makeText(this, getString(R.string.gallery_select_one),
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER,
                    toast.getXOffset() / 2, toast.getYOffset() / 2);
            toast.show();
        }
        else
        {
            // Unboxes the parallel lists into arrays of the same order, so idList[k] and
            // orientationList[k] describe the same pick.
            long[] selectedIdsLong = new long[count];
            for (int j = 0; j < count; j++)
            {
                selectedIdsLong[j] = this.selectedIds.get(j).intValue();
            }

            int[] orientationList = new int[count];
            for (int i = 0; i < count; i++)
            {
                orientationList[i] = this.selectedOrientations.get(i).intValue();
            }

            this.selectionListener.onSelected(selectedIdsLong, orientationList, this.allSelected);
        }
    }
    //--------------------------------------------------------------------------------//
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        this.selectedImagesLayout = findViewById(R.id.selected_image_linear);
        this.headerText = findViewById(R.id.textView_header);
        this.footerCountButton = findViewById(R.id.button_footer_count);
        this.footerCountButton.setOnClickListener(this);

        this.backButton = findViewById(R.id.imageBack);
        this.backButton.setOnClickListener(this);
        // Order matters: resetSelection creates the lists, loadAlbums fills albums, and setupGrid
        // reads the menu entry that loadAlbums appends.
        resetSelection();
        loadAlbums();
        setupGrid();

        setSelectionListener(createSelectionListener());
    }
    //--------------------------------------------------------------------------------//
    public void setSelectionListener(SelectionListener selectionListener)
    {
        this.selectionListener = selectionListener;
    }
    //--------------------------------------------------------------------------------//
    @Override
    public void onBackPressed()
    {
        // From the menu, back cancels and leaves; from an album view it returns to the menu,
        // keeping all picks and badge counts.
        if (this.inAlbumList)
        {
            this.selectionListener.onCancel();
            super.onBackPressed();
        }
        else
        {
            this.adapter.items = this.albums.get(this.albums.size() - 1).items;
            this.adapter.notifyDataSetChanged();
            this.gridView.smoothScrollToPosition(0);
            this.inAlbumList = true;
            this.headerText.setText(getString(R.string.gallery_select_an_album));
        }
    }
    //--------------------------------------------------------------------------------//
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (this.inAlbumList)
        {
            // position is a menu cell index, which equals the album's index in albums.
            this.adapter.items = this.albums.get(position).items;
            this.adapter.notifyDataSetChanged();
            this.gridView.smoothScrollToPosition(0);
            this.inAlbumList = false;
            this.currentAlbumIndex = position;
            this.headerText.setText(this.albums.get(position).name);
        }
        else
        {
            // The footer strip's child count is the selection size, capped at 20; further taps
            // only show a toast.
            if (this.selectedImagesLayout.getChildCount() >= 20)
            {
                Toast toast = Toast.makeText(this, String.format(getString(R.string.gallery_no_more), 20), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                toast.show();
            }
            else
            {
                // Every footer item's delete button reports to this activity's onClick, which
                // finds the item through the button's parent.
                View gallery_footer_item = LayoutInflater.from(this).inflate(R.layout.gallery_footer_item, null);
                gallery_footer_item.findViewById(R.id.imageView_delete).setOnClickListener(this);
                ImageView imageView = gallery_footer_item.findViewById(R.id.imageView);

                // position indexes the album's photoIds because buildImageItems kept their order.
                // The same photo may be picked more than once; each pick gets its own entry and
                // footer item.
                Integer imageId = this.albums.get(this.currentAlbumIndex).photoIds.get(position);
                this.selectedIds.add(imageId);
                this.selectedOrientations.add(this.albums.get(this.currentAlbumIndex).orientations.get(position));
                // Display thumbnail
                final Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.toString(imageId));

                // The footer thumbnail is loaded by file path rather than by content URI.
                String _photoPath = FileUtils.getPath(GalleryActivity.this, uri);
                Glide.with(this).load(_photoPath).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);

                this.selectedImagesLayout.addView(gallery_footer_item);
                this.footerCountButton.setText("" + this.selectedImagesLayout.getChildCount());
                // Counts how many times this cell has been picked and shows that number on the
                // tapped cell's badge, e.g. a second tap on the same photo shows 2.
                this.adapter.items.get(position).selectedCount = this.adapter.items.get(position).selectedCount + 1;
                TextView textViewSelectedItemCount = view.findViewById(R.id.textViewSelectedItemCount);
                textViewSelectedItemCount.setText("" + this.adapter.items.get(position).selectedCount);
                if (textViewSelectedItemCount.getVisibility() == View.INVISIBLE)
                {
                    textViewSelectedItemCount.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    //--------------------------------------------------------------------------------//
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.imageBack:
                onBackPressed();
                break;
            case R.id.button_footer_count:
                confirmSelection();
                break;
            case R.id.imageView_delete:
                // The delete button's parent is the footer item, and that item's parent is the
                // footer strip.
                View selectedImageLayout = (View) view.getParent();
                ViewGroup parent = (ViewGroup) selectedImageLayout.getParent();
                // Read before removeView, while the item is still attached; it equals the pick's
                // index in selectedIds and selectedOrientations.
                int indexOfChild = parent.indexOfChild(selectedImageLayout);

                this.selectedImagesLayout.removeView(selectedImageLayout);
                this.footerCountButton.setText("" + this.selectedImagesLayout.getChildCount());
                // Removes the same index from both lists, keeping them aligned with the remaining
                // footer children.
                long removedId = this.selectedIds.remove(indexOfChild).intValue();
                this.selectedOrientations.remove(indexOfChild);

                // Finds the cell by photo id to lower its pick count, even when another album or
                // the menu is on screen.
                Point position = findPosition(removedId);
                if (position != null)
                {
                    this.albums.get(position.x).items.get(position.y).selectedCount = this.albums.get(position.x).items.get(position.y).selectedCount - 1;
                    int selectedItemCount = this.albums.get(position.x).items.get(position.y).selectedCount;
                    // Reference comparison: the badge is only redrawn when this album's own list
                    // is the one the adapter shows.
                    if (this.albums.get(position.x).items == this.adapter.items)
                    {
                        int indexOfFirstVisibleItem = this.gridView.getFirstVisiblePosition();
                        int indexOfLastVisibleItem = this.gridView.getLastVisiblePosition();
                        // grid children are indexed relative to the first visible item
                        if (indexOfFirstVisibleItem <= position.y && position.y <= indexOfLastVisibleItem && this.gridView.getChildAt(position.y - indexOfFirstVisibleItem) != null)
                        {
                            TextView textView = this.gridView.getChildAt(position.y - indexOfFirstVisibleItem).findViewById(R.id.textViewSelectedItemCount);
                            textView.setText(String.valueOf(selectedItemCount));
                            // Hides the badge once the count reaches zero.
                            if (selectedItemCount <= 0 && textView.getVisibility() == View.VISIBLE)
                            {
                                textView.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
                break;
        }
    }
    /**
     * Callback for the end of picking: onSelected gets ids and orientations in pick order, and
     * onCancel is called when back leaves from the album menu.
     */
    public interface SelectionListener
    {
        void onSelected(long[] idList, int[] orientationList, boolean isOriginalPhoto);
        void onCancel();
    }
}
