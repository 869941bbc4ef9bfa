// Stand-in for the RenderScript support library: a separable Gaussian blur of each ARGB channel,
// edges clamped, with the library's radius rule (above 0, at most 25).
package androidx.renderscript;

public class ScriptIntrinsicBlur {
    private float radius = 5f;
    private Allocation input;

    /**
     * The element is ignored here, unlike the support library, which rejects elements other than
     * U8 and U8_4.
     */
    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        return new ScriptIntrinsicBlur();
    }

    public void setRadius(float radius) {
        if (radius <= 0 || radius > 25) {
            // The support library throws its own RSIllegalArgumentException here instead.
            throw new IllegalArgumentException("Radius out of range (0 < r <= 25).");
        }
        this.radius = radius;
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    public void destroy() {
        input = null;
    }

    public void forEach(Allocation output) {
        int w = input.type.width, h = input.type.height, r = (int) Math.ceil(radius);
        double sigma = 0.4 * radius + 0.6;
        float[] kernel = new float[2 * r + 1];
        float sum = 0;
        for (int i = -r; i <= r; i++) {
            kernel[i + r] = (float) Math.exp(-(i * i) / (2 * sigma * sigma));
            sum += kernel[i + r];
        }
        for (int i = 0; i < kernel.length; i++) {
            kernel[i] /= sum;
        }
        int[] tmp = new int[w * h];
        pass(input.pixels, tmp, w, h, kernel, r, 1, 0);
        pass(tmp, output.pixels, w, h, kernel, r, 0, 1);
    }

    private static void pass(int[] src, int[] dst, int w, int h, float[] kernel, int r, int dx, int dy) {
        float[] acc = new float[4];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                java.util.Arrays.fill(acc, 0);
                for (int k = -r; k <= r; k++) {
                    int sx = Math.min(w - 1, Math.max(0, x + k * dx));
                    int sy = Math.min(h - 1, Math.max(0, y + k * dy));
                    int p = src[sy * w + sx];
                    for (int c = 0; c < 4; c++) {
                        acc[c] += ((p >>> (24 - 8 * c)) & 0xff) * kernel[k + r];
                    }
                }
                int out = 0;
                for (int c = 0; c < 4; c++) {
                    out |= Math.min(255, Math.round(acc[c])) << (24 - 8 * c);
                }
                dst[y * w + x] = out;
            }
        }
    }
}
