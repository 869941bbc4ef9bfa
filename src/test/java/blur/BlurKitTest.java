/*
 * Checks under native graphics that the started app is MainApplication and that BlurKit blurs a 40
 * by 10 black-and-white bitmap in place, turning its hard edge into a rising ramp.
 */
package blur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.Telnetro.Maker.Video.VideoEditorMakerMusicImages.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurKitTest {
    @Test
    public void startedAppBlursASharpEdgeIntoARamp() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        Bitmap bitmap = Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 10; y++) {
                bitmap.setPixel(x, y, x < 20 ? Color.BLACK : Color.WHITE);
            }
        }
        Bitmap out = BlurKit.getInstance().blur(bitmap, 5);
        // Bitmap does not override equals, so this requires the returned object to be the input
        // itself.
        assertEquals(bitmap, out);
        int[] reds = new int[40];
        for (int x = 0; x < 40; x++) {
            reds[x] = Color.red(out.getPixel(x, 5));
        }
        // At radius 5, columns 0 and 39 lie 20 columns from the edge at x = 20, out of the blur's
        // reach, so they stay pure; columns 18 to 21 straddle the edge and must rise strictly.
        assertEquals(0, reds[0]);
        assertEquals(255, reds[39]);
        assertTrue(reds[18] > 0 && reds[18] < reds[19] && reds[19] < reds[20] && reds[20] < reds[21] && reds[21] < 255);
    }
}
