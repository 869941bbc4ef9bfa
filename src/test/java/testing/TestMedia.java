/*
 * Builds the test media once and reuses the folder on later runs: two photos in Camera, one in
 * Trips and two sine-tone songs in Music, each made by an ffmpeg process. Also reads back a
 * video's first frame, compares colours with a tolerance and waits on the main looper.
 */
package testing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Real media files made with the machine's ffmpeg: two albums of photos and two songs.
 */
public final class TestMedia {
    public static final File ROOT = new File("target/test-media").getAbsoluteFile();

    public static File folder() {
        // tone.mp3 serves as the sign that the folder is already filled, and when it exists
        // nothing is regenerated.
        if (!new File(ROOT, "Music/tone.mp3").exists()) {
            new File(ROOT, "Camera").mkdirs();
            new File(ROOT, "Trips").mkdirs();
            new File(ROOT, "Music").mkdirs();
            image("testsrc=size=640x480", "Camera/test.jpg", 3000);
            image("smptebars=size=480x640", "Camera/bars.jpg", 2000);
            image("color=c=blue:size=320x320", "Trips/blue.jpg", 1000);
            song(3, "Tone", "Test Band", "Music/tone.mp3");
            song(2, "Beep", "Other Band", "Music/beep.mp3");
        }
        return ROOT;
    }

    private static void image(String source, String name, long age) {
        File file = new File(ROOT, name);
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", source, "-frames:v", "1", file.getPath());
        // Backdates each file by age seconds, so test.jpg, bars.jpg and blue.jpg are 3000, 2000
        // and 1000 s old in a fixed order.
        file.setLastModified(System.currentTimeMillis() - age * 1000);
    }

    private static void song(int seconds, String title, String artist, String name) {
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds,
                "-metadata", "title=" + title, "-metadata", "artist=" + artist, new File(ROOT, name).getPath());
    }

    public static String run(String... command) {
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            // All output is read before waitFor, so a chatty process cannot stall on a full pipe.
            // stderr is merged in, so a non-zero exit's assertion message shows ffmpeg's errors.
            String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            assertEquals(out, 0, process.waitFor());
            return out;
        } catch (Exception e) {
            // The AssertionError from a non-zero exit is an Error, not an Exception, so it passes
            // through unwrapped; only failures to start, read or wait land here.
            throw new IllegalStateException(e);
        }
    }

    // a video's first picture
    public static Bitmap firstPicture(String video) {
        // One file beside the media folder, overwritten by every call.
        File png = new File(ROOT.getParentFile(), "picture.png");
        run("ffmpeg", "-v", "error", "-y", "-i", video, "-frames:v", "1", png.getPath());
        return BitmapFactory.decodeFile(png.getPath());
    }

    // whether two colours are alike in brightness, which lossy compression keeps at full resolution
    public static boolean near(int a, int b) {
        // Luma uses the Rec. 601 weights. Example: pure red and pure blue give 76.2 and 29.1, a
        // gap of 47.1, which is beyond the tolerance of 16.
        return Math.abs(luma(a) - luma(b)) <= 16;
    }

    private static double luma(int color) {
        return 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
    }

    // idles the main looper until the condition holds; work on other threads posts back to it
    public static void idleUntil(BooleanSupplier condition) {
        // The deadline is in wall time. On timeout the method just returns, so the caller's next
        // assertion reports the failure.
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The 10 ms sleep keeps the loop from spinning while other threads finish.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // A final idle runs whatever was posted while the last check ran.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
