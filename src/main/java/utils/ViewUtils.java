package utils;

import android.content.Context;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Views and paints the editor makes in code.
 */
public class ViewUtils {

    // an image view placed at x, y in a RelativeLayout, its image stretched to w by h
    public static ImageView createImageView(Context context, int x, int y, int w, int h) {
        ImageView imageView = new ImageView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
        params.leftMargin = x;
        params.topMargin = y;
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    public static Paint getDefaultPaint(Context context) {
        return new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }
}
