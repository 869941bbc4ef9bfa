// Stand-in for the RenderScript support library (androidx.renderscript, not served): a context
// for the pure-Java allocations and blur beside it.
package androidx.renderscript;

import android.content.Context;

public class RenderScript {
    public static RenderScript create(Context context) {
        return new RenderScript();
    }
}
