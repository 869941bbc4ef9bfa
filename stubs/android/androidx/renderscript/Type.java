// Stand-in for the RenderScript support library: an allocation's size.
package androidx.renderscript;

public class Type {
    final int width;
    final int height;

    Type(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
