package config;

import android.content.Context;

/**
 * Sizes and names the screens share, read from the display once the app starts.
 */
public class AppConfig {
    public static int screenWidth;
    // side of the square editing area and of the saved frames
    public static int frameSize;
    public static int playerHeight;
    public static String concatListName = "concat.txt";

    public static void init(Context context) {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        frameSize = screenWidth;
        playerHeight = screenWidth;
    }
}
