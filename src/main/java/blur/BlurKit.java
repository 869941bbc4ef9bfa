/*
 * Holds one process-wide RenderScript context and applies a Gaussian blur to bitmaps with it. init
 * must run before getInstance, which throws until then.
 */
package blur;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptIntrinsicBlur;

public class BlurKit {

    public static BlurKit getInstance() {
        if(instance != null){
            return instance;
        }

        else
            throw new RuntimeException("BlurKit not initialized!");
    }

    /**
     * Later calls return at once, so the first context passed in is the one the RenderScript
     * context is built from.
     */
    public static void init(Context context) {
        if(instance != null){
            return;
        }

        instance = new BlurKit();
        instance.renderScript = RenderScript.create(context);
    }

    private RenderScript renderScript;
    private static BlurKit instance;

    // Blurs the bitmap in place and returns the same instance.
    public Bitmap blur(Bitmap src, int radius) {
        Allocation input = Allocation.createFromBitmap(renderScript, src);
        Allocation output = Allocation.createTyped(renderScript, input.getType());
        // U8_4 is four 8-bit channels, which matches ARGB_8888 bitmaps.
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        // The blur intrinsic accepts radii above 0 and up to 25 only.
        script.setRadius(radius);
        script.setInput(input);
        script.forEach(output);
        output.copyTo(src);
        // Native buffers are freed only after copyTo has written the result back.
        input.destroy();
        output.destroy();
        script.destroy();
        return src;
    }
}
