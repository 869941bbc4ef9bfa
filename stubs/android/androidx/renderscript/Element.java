// Stand-in for the RenderScript support library: the pixel format; only RGBA 8888 is used.
package androidx.renderscript;

public class Element {
    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
