/*
 * The base of the image filters. It holds an optional parameter that setValue clamps, plus static
 * helpers to read pixels into an int array, build a bitmap from one, and split, pack and clamp
 * ARGB colours.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * A CPU image filter: makes a new ARGB_8888 bitmap from a bitmap, keeping alpha.
 * An adjustable filter has one float parameter within [min, max].
 */
public abstract class Filter {

    private final boolean adjustable;
    private final float min;
    private final float max;
    private float value;

    protected Filter() {
        adjustable = false;
        min = 0f;
        max = 0f;
    }

    protected Filter(float min, float max, float value) {
        adjustable = true;
        this.min = min;
        this.max = max;
        // The starting value is stored as given, without the clamp that setValue applies.
        this.value = value;
    }

    public abstract Bitmap apply(Bitmap bitmap);

    boolean isAdjustable() {
        return adjustable;
    }

    float getMin() {
        return min;
    }

    float getMax() {
        return max;
    }

    float getValue() {
        return value;
    }

    void setValue(float value) {
        // Clamps into [min, max]. On a non-adjustable filter both are 0, so any value becomes 0.
        this.value = Math.max(min, Math.min(max, value));
    }

    static int[] pixels(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] px = new int[w * h];
        // Pixels are row-major with stride w, so the pixel at (x, y) sits at y * w + x.
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        return px;
    }

    static Bitmap create(int[] px, int w, int h) {
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    static int clamp(float v) {
        // Rounds before clamping: 255.6 becomes 255 and -0.4 becomes 0.
        int i = Math.round(v);
        return i < 0 ? 0 : (i > 255 ? 255 : i);
    }

    /** Packs r, g, b (0..255, clamped) with the alpha of the colour alphaFrom. */
    static int pack(int alphaFrom, float r, float g, float b) {
        return (alphaFrom & 0xFF000000) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    /** Colour at (x, y), with coordinates clamped to the image edges. */
    static int at(int[] px, int w, int h, int x, int y) {
        x = x < 0 ? 0 : (x >= w ? w - 1 : x);
        y = y < 0 ? 0 : (y >= h ? h - 1 : y);
        return px[y * w + x];
    }

    static int red(int c) {
        return (c >> 16) & 0xFF;
    }

    static int green(int c) {
        return (c >> 8) & 0xFF;
    }

    static int blue(int c) {
        return c & 0xFF;
    }

    static float luminance(float r, float g, float b) {
        // These are the BT.601 luma weights. They sum to 1, so a grey with r = g = b keeps its
        // value.
        return 0.299f * r + 0.587f * g + 0.114f * b;
    }
}
