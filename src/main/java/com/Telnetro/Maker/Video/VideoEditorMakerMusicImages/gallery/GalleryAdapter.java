/*
 * Backs a grid of gallery entries, filling each cell's caption from its item and loading the
 * item's thumbnail on a background AsyncTask. getView reuses cells through a ViewHolder, then
 * calls loadBitmap. loadBitmap shows a shared placeholder wrapped in an AsyncDrawable that holds a
 * weak reference to the running task. That drawable is what links an ImageView to its task.
 * cancelPotentialWork reads it to drop loads aimed at a recycled cell, and onPostExecute reads it
 * to make sure only the latest task for a view sets its bitmap.
 */
package com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.gallery;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.R;

import model.GalleryItem;

import java.lang.ref.WeakReference;
import java.util.List;

public class GalleryAdapter extends BaseAdapter {
    private static final String TAG = GalleryAdapter.class.getSimpleName();

    List<GalleryItem> items;
    LayoutInflater inflater;
    int thumbSize;
    /**
     * Decoded once in the constructor and reused as the bitmap of every AsyncDrawable, so a cell
     * shows the empty photo until its thumbnail arrives.
     */
    Bitmap placeholder;
    Context context;

    public GalleryAdapter(Context c, List<GalleryItem> items, int thumbSize) {
        this.items = items;
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.thumbSize = thumbSize;
        placeholder = BitmapFactory.decodeResource(c.getResources(), R.drawable.empty_photo);
        context = c;
    }

    static class ViewHolder {
        TextView path, count, selectedCount;
        ImageView thumbnail;
        View textContainer;
    }


    /**
     * Calls GalleryItem.getThumbnail off the UI thread and delivers the result to the ImageView it
     * was started for. It holds that view weakly so a pending task does not keep a discarded cell
     * alive.
     */
    class BitmapWorkerTask extends AsyncTask<Integer, Void, Bitmap> {
        /**
         * Stays 0 until doInBackground runs, so cancelPotentialWork sees an unstarted task as
         * position 0.
         */
        private long position = 0;
        private final WeakReference<ImageView> imageViewRef ;
        private  GalleryItem item;


        public  BitmapWorkerTask(ImageView imageView,GalleryItem item){
            imageViewRef=new WeakReference<>(imageView);
            this.item=item;
        }
        @Override
        protected Bitmap doInBackground (Integer...position){
        // Recorded so cancelPotentialWork can compare the position this task is loading with the
        // one a recycled view now needs.
        this.position = position[0];
            return item.getThumbnail();
        }
        @Override
        protected void onPostExecute(Bitmap bitmap){
            // A cancelled task's result is discarded rather than shown.
            if(isCancelled()) {
                bitmap=null;
            }
            if(bitmap!=null){
                ImageView imageView = imageViewRef.get();
                BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
                // The view may have been recycled and given a newer task since this one began.
                // Only the task still referenced by the view's AsyncDrawable may set the bitmap,
                // which stops an old thumbnail from overwriting a new cell.
                if(this==bitmapWorkerTask && imageView!=null){
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }
    /**
     * Placeholder drawable that also records which task is loading into its view, so the task can
     * be found again from the ImageView alone.
     */
    static class AsyncDrawable extends BitmapDrawable{
        private final WeakReference<BitmapWorkerTask> taskRef;
        public AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask bitmapWorkerTask){
            super(res,bitmap);
            taskRef=new WeakReference<>(bitmapWorkerTask);
        }
        public BitmapWorkerTask getBitmapWorkerTask(){
            return  taskRef.get();
        }
    }

    /**
     * Returns true when a new load should start. A running task for another position is cancelled
     * first, and a task already loading the same position returns false so it is left to finish.
     */
    public static boolean cancelPotentialWork(long position,ImageView imageView){
        BitmapWorkerTask bitmapWorkerTask=getBitmapWorkerTask(imageView);
        if(bitmapWorkerTask!=null){
            long taskPosition=bitmapWorkerTask.position;
            // Example: a task at position 5 on a view now asked for 8 is cancelled and true is
            // returned. If it is asked for 5 again, false is returned. A task at 0 is always
            // cancelled, so position 0 reloads on every bind.
            if(taskPosition==0 || taskPosition != position){
                bitmapWorkerTask.cancel(true);
            }else {
                return false;
            }
        }
        return true;
    }
    /**
     * Returns null for a null view or one whose drawable is not an AsyncDrawable, meaning no load
     * is tied to it.
     */
    private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView){
        if(imageView!=null){
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getBitmapWorkerTask();
            }
        }
        return null;
    }

    public void loadBitmap(int position,ImageView imageView,GalleryItem item){
        if(cancelPotentialWork(position,imageView)){
            final BitmapWorkerTask task = new BitmapWorkerTask(imageView,item);
            final AsyncDrawable asyncDrawable = new AsyncDrawable(context.getResources(),placeholder,task);
            // The drawable is attached before execute, so a later bind or onPostExecute can
            // already find this task through the view.
            imageView.setImageDrawable(asyncDrawable);
            task.execute(position);
        }
    }



    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new cell is inflated and its child views are looked up once. A recycled cell gets its
        // holder back from the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.gallery_grid_item, null);
            holder = new ViewHolder();

            holder.path = view.findViewById(R.id.textView_path);
            holder.count = view.findViewById(R.id.textViewCount);
            holder.thumbnail = view.findViewById(R.id.imageView);
            holder.textContainer = view.findViewById(R.id.grid_item_text_container);
            holder.selectedCount=view.findViewById(R.id.textViewSelectedItemCount);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        String p = items.get(index).getPath();
        // An item with a null or empty path hides the caption and shows its selectedCount only
        // when that count is above zero. An item with a path shows the caption and always hides
        // the selected-count badge.
        if (p == null || p.length() == 0) {
            if(holder.textContainer.getVisibility() == View.VISIBLE) {
                holder.textContainer.setVisibility(View.INVISIBLE);
            }
            if(items.get(index).selectedCount > 0) {
                holder.selectedCount.setText("" + items.get(index).selectedCount);
                if(holder.selectedCount.getVisibility() == View.INVISIBLE) {
                   holder.selectedCount.setVisibility(View.VISIBLE);
                }
            } else {
                if(holder.selectedCount.getVisibility() == View.VISIBLE) {
                   holder.selectedCount.setVisibility(View.INVISIBLE);
                }
            }
        }else{
            if(holder.textContainer.getVisibility() == View.INVISIBLE) {
                holder.textContainer.setVisibility(View.VISIBLE);
            }
            holder.path.setText(items.get(index).getPath());
            holder.count.setText(items.get(index).count);
            if(holder.selectedCount.getVisibility() == View.VISIBLE) {
              holder.selectedCount.setVisibility(View.INVISIBLE);
           }
        }

        loadBitmap(index,holder.thumbnail,items.get(index));

        return view;
    }

}
