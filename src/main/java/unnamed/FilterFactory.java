/*
 * Builds the CPU filter behind each FilterType and maps a percentage bar onto a filter's
 * parameter. createFilter returns a new instance on each call, so every filter keeps its own
 * value. The private classes follow three patterns: PixelFilter runs a function on each pixel
 * after a prepare step, CurveFilter fills a 256-entry table from a curve, and KernelFilter and
 * WarpFilter sample neighbours with clamping at the edges. Each apply reads the input's pixels and
 * returns a new bitmap.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/** Creates one filter class per FilterType. */
public class FilterFactory {

    public enum FilterType {
        SEPIA, HUE, PIXELATION, GRAYSCALE, GAMMA, POSTERIZE, EMBOSS, HIGHLIGHT_SHADOW, RGB,
        MONOCHROME, WHITE_BALANCE, VIGNETTE, TONE_CURVE, LOOKUP_AMATORKA, GAUSSIAN_BLUR,
        DILATION, KUWAHARA, RGB_DILATION, TOON, BULGE_DISTORTION, EXPOSURE, SWIRL, FALSE_COLOR,
        COLOR_BALANCE, LEVELS_FILTER_MIN, CONTRAST, BRIGHTNESS, SATURATION, SHARPEN
    }

    public static Filter createFilter(Context context, FilterType type) {
        // A null type throws NullPointerException from the switch before any case runs. The
        // default is reached only by a constant that has no case, and the context is not read.
        switch (type) {
            case SEPIA: return new Sepia();
            case HUE: return new Hue();
            case PIXELATION: return new Pixelation();
            case GRAYSCALE: return new Grayscale();
            case GAMMA: return new Gamma();
            case POSTERIZE: return new Posterize();
            case EMBOSS: return new Emboss();
            case HIGHLIGHT_SHADOW: return new HighlightShadow();
            case RGB: return new Rgb();
            case MONOCHROME: return new Monochrome();
            case WHITE_BALANCE: return new WhiteBalance();
            case VIGNETTE: return new Vignette();
            case TONE_CURVE: return new ToneCurve();
            case LOOKUP_AMATORKA: return new LookupAmatorka();
            case GAUSSIAN_BLUR: return new GaussianBlur();
            case DILATION: return new Dilation();
            case KUWAHARA: return new Kuwahara();
            case RGB_DILATION: return new RgbDilation();
            case TOON: return new Toon();
            case BULGE_DISTORTION: return new Bulge();
            case EXPOSURE: return new Exposure();
            case SWIRL: return new Swirl();
            case FALSE_COLOR: return new FalseColor();
            case COLOR_BALANCE: return new ColorBalance();
            case LEVELS_FILTER_MIN: return new LevelsMin();
            case CONTRAST: return new Contrast();
            case BRIGHTNESS: return new Brightness();
            case SATURATION: return new Saturation();
            case SHARPEN: return new Sharpen();
            default: throw new IllegalArgumentException("No filter for " + type);
        }
    }

    /** Maps a 0..100 bar linearly onto the filter's parameter range. */
    public static class FilterAdjuster {

        private final Filter filter;

        public FilterAdjuster(Filter filter) {
            this.filter = filter;
        }

        public boolean isAdjustable() {
            return filter != null && filter.isAdjustable();
        }

        public void setAmount(int percent) {
            if (!isAdjustable()) {
                return;
            }
            // Percent is clamped to 0..100 first. For example, 50 sets Sepia (0..2) to 1.0 and
            // Brightness (-0.5..0.5) to 0, and 150 acts as 100. A filter that is null or not
            // adjustable ignores the call.
            float p = Math.max(0, Math.min(100, percent)) / 100f;
            filter.setValue(filter.getMin() + (filter.getMax() - filter.getMin()) * p);
        }

        public void setIntensity(int percent) {
            setAmount(percent);
        }
    }

    // ---- base classes ----

    /** Maps each pixel's r, g, b (0..255) to a packed colour; alpha is kept. */
    private abstract static class PixelFilter extends Filter {
        PixelFilter() {
        }

        PixelFilter(float min, float max, float value) {
            super(min, max, value);
        }

        @Override
        public Bitmap apply(Bitmap bitmap) {
            int[] px = pixels(bitmap);
            // prepare runs once per apply, before the loop, so per-image tables follow the value
            // current at that moment.
            prepare();
            for (int i = 0; i < px.length; i++) {
                int c = px[i];
                // Subclasses build colours with pack(0, ...), which gives zero alpha. The mask
                // keeps only their colour bits and restores the source pixel's alpha.
                px[i] = (c & 0xFF000000) | (pixel(red(c), green(c), blue(c)) & 0xFFFFFF);
            }
            return create(px, bitmap.getWidth(), bitmap.getHeight());
        }

        void prepare() {
        }

        abstract int pixel(int r, int g, int b);
    }

    /** The same tone curve on every channel, x and result in 0..1. */
    private abstract static class CurveFilter extends PixelFilter {
        private final int[] lut = new int[256];

        CurveFilter() {
        }

        CurveFilter(float min, float max, float value) {
            super(min, max, value);
        }

        @Override
        void prepare() {
            for (int i = 0; i < 256; i++) {
                // The curve is evaluated 256 times instead of once per pixel. Results outside 0..1
                // are clamped, so a curve may overshoot.
                lut[i] = clamp(curve(i / 255f) * 255f);
            }
        }

        @Override
        int pixel(int r, int g, int b) {
            // The table is filled by prepare, which PixelFilter.apply calls before any pixel.
            return (lut[r] << 16) | (lut[g] << 8) | lut[b];
        }

        abstract float curve(float x);
    }

    /** A 3x3 convolution. */
    private abstract static class KernelFilter extends Filter {
        KernelFilter(float min, float max, float value) {
            super(min, max, value);
        }

        @Override
        public Bitmap apply(Bitmap bitmap) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] src = pixels(bitmap);
            int[] dst = new int[w * h];
            float[] k = kernel();
            // Reads from src and writes to dst, so each output sees unfiltered neighbours, and at
            // the border at() repeats the edge pixels. The kernel is read row by row from the
            // top-left, with index 4 as the centre.
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    float r = 0, g = 0, b = 0;
                    int i = 0;
                    for (int dy = -1; dy <= 1; dy++) {
                        for (int dx = -1; dx <= 1; dx++, i++) {
                            int c = at(src, w, h, x + dx, y + dy);
                            r += k[i] * red(c);
                            g += k[i] * green(c);
                            b += k[i] * blue(c);
                        }
                    }
                    // Alpha comes from the centre pixel, and pack rounds and clamps the colour
                    // sums.
                    dst[y * w + x] = pack(src[y * w + x], r, g, b);
                }
            }
            return create(dst, w, h);
        }

        abstract float[] kernel();
    }

    /** Inverse-maps output pixels within a circle around the centre to source pixels. */
    private abstract static class WarpFilter extends Filter {
        WarpFilter(float min, float max, float value) {
            super(min, max, value);
        }

        @Override
        public Bitmap apply(Bitmap bitmap) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] src = pixels(bitmap);
            int[] dst = new int[w * h];
            float cx = w / 2f;
            float cy = h / 2f;
            // The circle fits the shorter side, and pixels at or beyond it are copied unchanged.
            // The half-pixel shift measures distances from pixel centres.
            float radius = Math.min(w, h) / 2f;
            float[] offset = new float[2];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    float dx = x + 0.5f - cx;
                    float dy = y + 0.5f - cy;
                    float d = (float) Math.sqrt(dx * dx + dy * dy) / radius;
                    if (d < 1f) {
                        warp(dx, dy, d, offset);
                        // warp returns the source position as an offset from the centre. Flooring
                        // takes the pixel that contains that point, with no interpolation.
                        int sx = (int) Math.floor(cx + offset[0]);
                        int sy = (int) Math.floor(cy + offset[1]);
                        dst[y * w + x] = at(src, w, h, sx, sy);
                    } else {
                        dst[y * w + x] = src[y * w + x];
                    }
                }
            }
            return create(dst, w, h);
        }

        /** d is the distance from the centre over the radius (0..1). */
        abstract void warp(float dx, float dy, float d, float[] out);
    }

    /**
     * A separable maximum: a horizontal pass and then a vertical pass give the maximum over a (2 *
     * radius + 1) square, 5x5 for radius 2. That costs 2 * 5 reads per pixel instead of 25.
     */
    private static int[] maxFilter(int[] src, int w, int h, int radius) {
        int[] tmp = new int[w * h];
        int[] dst = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                tmp[y * w + x] = maxOf(src, w, h, x, y, radius, 1, 0);
            }
        }
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // tmp has no alpha bits, so alpha is taken from the original pixel.
                dst[y * w + x] = (src[y * w + x] & 0xFF000000) | maxOf(tmp, w, h, x, y, radius, 0, 1);
            }
        }
        return dst;
    }

    private static int maxOf(int[] px, int w, int h, int x, int y, int radius, int stepX, int stepY) {
        // Channels start at 0 and are maximised separately, so one result can combine channels
        // from different pixels.
        int r = 0, g = 0, b = 0;
        for (int i = -radius; i <= radius; i++) {
            int c = Filter.at(px, w, h, x + i * stepX, y + i * stepY);
            r = Math.max(r, Filter.red(c));
            g = Math.max(g, Filter.green(c));
            b = Math.max(b, Filter.blue(c));
        }
        return (r << 16) | (g << 8) | b;
    }

    // ---- colour / per-pixel filters ----

    private static class Sepia extends PixelFilter {
        Sepia() {
            // Value 0 leaves the pixel unchanged, 1 applies the full sepia matrix, and 2 pushes
            // twice as far, with pack clamping the overflow.
            super(0f, 2f, 1f);
        }

        @Override
        int pixel(int r, int g, int b) {
            float t = getValue();
            float sr = 0.393f * r + 0.769f * g + 0.189f * b;
            float sg = 0.349f * r + 0.686f * g + 0.168f * b;
            float sb = 0.272f * r + 0.534f * g + 0.131f * b;
            return pack(0, r + (sr - r) * t, g + (sg - g) * t, b + (sb - b) * t);
        }
    }

    private static class Hue extends PixelFilter {
        private final float[] m = new float[9];

        Hue() {
            super(0f, 360f, 180f);
        }

        @Override
        void prepare() {
            double a = Math.toRadians(getValue());
            float cos = (float) Math.cos(a);
            float sin = (float) Math.sin(a);
            // Rotates colours about the grey axis. Each row sums to cos + 3 * third = 1, so greys
            // stay grey. At the default 180 degrees, cos is -1 and sin is 0, which gives -1/3 on
            // the diagonal and 2/3 elsewhere.
            float third = (1f - cos) / 3f;
            float root = (float) Math.sqrt(1.0 / 3.0) * sin;
            m[0] = cos + third;
            m[1] = third - root;
            m[2] = third + root;
            m[3] = m[2];
            m[4] = m[0];
            m[5] = m[1];
            m[6] = m[1];
            m[7] = m[2];
            m[8] = m[0];
        }

        @Override
        int pixel(int r, int g, int b) {
            return pack(0, m[0] * r + m[1] * g + m[2] * b,
                    m[3] * r + m[4] * g + m[5] * b,
                    m[6] * r + m[7] * g + m[8] * b);
        }
    }

    private static class Grayscale extends PixelFilter {
        @Override
        int pixel(int r, int g, int b) {
            // Not adjustable; every channel becomes the luma.
            float l = luminance(r, g, b);
            return pack(0, l, l, l);
        }
    }

    private static class Gamma extends CurveFilter {
        Gamma() {
            super(0.2f, 2.8f, 1.5f);
        }

        @Override
        float curve(float x) {
            // Exponents above 1 darken midtones and those below 1 brighten them: at the default
            // 1.5, x = 0.5 gives about 0.35.
            return (float) Math.pow(x, getValue());
        }
    }

    private static class Posterize extends CurveFilter {
        Posterize() {
            super(2f, 12f, 7f);
        }

        @Override
        float curve(float x) {
            // The value 2..12 rounds to that many levels, so steps is 1..11 and never 0. At the
            // default 7, steps is 6 and 0.4 maps to 2/6, about 0.33.
            int steps = Math.round(getValue()) - 1;
            return Math.round(x * steps) / (float) steps;
        }
    }

    private static class HighlightShadow extends PixelFilter {
        HighlightShadow() {
            super(0f, 1f, 0.5f);
        }

        @Override
        int pixel(int r, int g, int b) {
            float l = luminance(r, g, b) / 255f;
            float shadow = (1f - l) * (1f - l);
            float highlight = l * l;
            // Lifts shadows and pulls down highlights by up to 120 levels times the value. At
            // value 0.5, black gains 60, white loses 60, and mid grey (l = 0.5) is unchanged.
            float delta = getValue() * 120f * (shadow - highlight);
            return pack(0, r + delta, g + delta, b + delta);
        }
    }

    private static class Rgb extends PixelFilter {
        Rgb() {
            super(0f, 1f, 0.5f);
        }

        @Override
        int pixel(int r, int g, int b) {
            // Only red is scaled: the default 0.5 halves it, while green and blue pass through.
            return pack(0, r * getValue(), g, b);
        }
    }

    private static class Monochrome extends PixelFilter {
        private static final float[] TINT = {0.6f, 0.45f, 0.3f};

        Monochrome() {
            super(0f, 1f, 0.5f);
        }

        @Override
        int pixel(int r, int g, int b) {
            float l = luminance(r, g, b) / 255f;
            float t = getValue();
            // t blends from the original colour at 0 to the tinted luma at 1.
            return pack(0, r + (overlay(l, TINT[0]) - r) * t,
                    g + (overlay(l, TINT[1]) - g) * t,
                    b + (overlay(l, TINT[2]) - b) * t);
        }

        private static float overlay(float l, float tint) {
            // An overlay blend of the luma onto a tint channel: dark luma multiplies the tint,
            // light luma screens it, and l = 0.5 gives exactly 255 * tint.
            return 255f * (l < 0.5f ? 2f * l * tint : 1f - 2f * (1f - l) * (1f - tint));
        }
    }

    private static class WhiteBalance extends PixelFilter {
        WhiteBalance() {
            super(0f, 1f, 0.5f);
        }

        @Override
        int pixel(int r, int g, int b) {
            float t = getValue();
            // Warms the picture by shifting channels: at the default 0.5, red gains 30, green 7.5,
            // and blue loses 30.
            return pack(0, r + 60f * t, g + 15f * t, b - 60f * t);
        }
    }

    private static class Vignette extends Filter {
        Vignette() {
            super(0f, 1.6f, 0.8f);
        }

        @Override
        public Bitmap apply(Bitmap bitmap) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] px = pixels(bitmap);
            float cx = w / 2f;
            float cy = h / 2f;
            // Distances are divided by the half-diagonal, so d reaches 1 only at the corners.
            float maxDist = (float) Math.sqrt(cx * cx + cy * cy);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    float dx = x + 0.5f - cx;
                    float dy = y + 0.5f - cy;
                    float d = (float) Math.sqrt(dx * dx + dy * dy) / maxDist;
                    // t is 0 within 35% of that distance and rises to 1 at the corners, and the
                    // smoothstep t * t * (3 - 2t) softens both ends. At d = 0.675, t is 0.5 and
                    // the default 0.8 gives f = 0.6. Values above 1 turn the outer band black,
                    // which the max holds at 0.
                    float t = Math.max(0f, Math.min(1f, (d - 0.35f) / 0.65f));
                    float f = Math.max(0f, 1f - getValue() * t * t * (3f - 2f * t));
                    int c = px[y * w + x];
                    px[y * w + x] = pack(c, red(c) * f, green(c) * f, blue(c) * f);
                }
            }
            return create(px, w, h);
        }
    }

    private static class ToneCurve extends CurveFilter {
        @Override
        float curve(float x) {
            // A smoothstep S-curve: 0, 0.5 and 1 stay where they are, 0.25 goes to about 0.16 and
            // 0.75 to about 0.84, so contrast rises.
            return x * x * (3f - 2f * x);
        }
    }

    private static class LookupAmatorka extends PixelFilter {
        @Override
        int pixel(int r, int g, int b) {
            // Pulls each channel 20% toward the luma, then gives red a gentle power curve and
            // squeezes green and blue into narrower, raised ranges. Black becomes about (13, 8,
            // 31) and white about (255, 242, 209).
            float l = luminance(r, g, b);
            float fr = (r + (l - r) * 0.2f) / 255f;
            float fg = (g + (l - g) * 0.2f) / 255f;
            float fb = (b + (l - b) * 0.2f) / 255f;
            fr = 0.05f + 0.95f * (float) Math.pow(fr, 0.85);
            fg = 0.03f + 0.92f * fg;
            fb = 0.12f + 0.70f * fb;
            return pack(0, 255f * fr, 255f * fg, 255f * fb);
        }
    }

    private static class Exposure extends CurveFilter {
        Exposure() {
            super(0f, 1.5f, 0.75f);
        }

        @Override
        float curve(float x) {
            // Multiplies by 2 to the power of the value, that is, in stops. The default 0.75
            // scales by about 1.68, so inputs above about 0.59 clip to white.
            return x * (float) Math.pow(2.0, getValue());
        }
    }

    private static class FalseColor extends PixelFilter {
        @Override
        int pixel(int r, int g, int b) {
            float l = luminance(r, g, b) / 255f;
            // Maps luma onto a two-colour ramp: black becomes (0, 0, 128) and white becomes (255,
            // 0, 0).
            return pack(0, 255f * l, 0f, 127.5f * (1f - l));
        }
    }

    private static class ColorBalance extends PixelFilter {
        ColorBalance() {
            super(0f, 1f, 0.5f);
        }

        @Override
        int pixel(int r, int g, int b) {
            float l = luminance(r, g, b) / 255f;
            float shadow = (1f - l) * (1f - l);
            float highlight = l * l;
            // shadow and highlight weight the two ends, and mid peaks at 1 for l = 0.5. At full
            // value, black gets red -40 and blue +80, white gets red +80 and blue -60, and mid
            // grey gets green +20 with small red and blue shifts.
            float mid = 4f * l * (1f - l);
            float s = getValue();
            return pack(0, r + s * (80f * highlight - 40f * shadow),
                    g + s * 20f * mid,
                    b + s * (80f * shadow - 60f * highlight));
        }
    }

    private static class LevelsMin extends CurveFilter {
        LevelsMin() {
            super(0f, 0.5f, 0.25f);
        }

        @Override
        float curve(float x) {
            // Stretches [value, 1] to [0, 1] and clamps what falls below. At the default 0.25,
            // 0.25 and darker become 0 and 0.625 becomes 0.5. The range stops at 0.5, so the
            // divisor is never below 0.5.
            return (x - getValue()) / (1f - getValue());
        }
    }

    private static class Contrast extends CurveFilter {
        Contrast() {
            super(0f, 2f, 1f);
        }

        @Override
        float curve(float x) {
            // Scales the distance from mid grey: 1 leaves it unchanged, 0 flattens everything to
            // 0.5, and 2 doubles it, with clipping.
            return (x - 0.5f) * getValue() + 0.5f;
        }
    }

    private static class Brightness extends CurveFilter {
        Brightness() {
            super(-0.5f, 0.5f, 0f);
        }

        @Override
        float curve(float x) {
            // Adds up to half the range: 0.5 lifts every channel by about 128 levels, clipping at
            // white.
            return x + getValue();
        }
    }

    private static class Saturation extends PixelFilter {
        Saturation() {
            super(0f, 2f, 1f);
        }

        @Override
        int pixel(int r, int g, int b) {
            float l = luminance(r, g, b);
            float s = getValue();
            // Scales each channel's distance from the luma: 0 gives grey, 1 the original, and 2
            // double saturation.
            return pack(0, l + (r - l) * s, l + (g - l) * s, l + (b - l) * s);
        }
    }

    // ---- neighbourhood filters ----

    private static class Pixelation extends Filter {
        Pixelation() {
            super(1f, 9f, 5f);
        }

        @Override
        public Bitmap apply(Bitmap bitmap) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] px = pixels(bitmap);
            // The block size is the value as a percentage of the shorter side. The default 5 on a
            // 1000x800 image gives 40-pixel blocks, and a tiny image still gets blocks of at least
            // 1.
            int size = Math.max(1, Math.round(getValue() / 100f * Math.min(w, h)));
            for (int by = 0; by < h; by += size) {
                for (int bx = 0; bx < w; bx += size) {
                    int ey = Math.min(h, by + size);
                    int ex = Math.min(w, bx + size);
                    long r = 0, g = 0, b = 0;
                    for (int y = by; y < ey; y++) {
                        for (int x = bx; x < ex; x++) {
                            int c = px[y * w + x];
                            r += red(c);
                            g += green(c);
                            b += blue(c);
                        }
                    }
                    // n uses the block's clipped size, so the partial blocks at the right and
                    // bottom edges average only their own pixels.
                    int n = (ey - by) * (ex - bx);
                    int avg = (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
                    for (int y = by; y < ey; y++) {
                        for (int x = bx; x < ex; x++) {
                            // Works in place, but each block is summed before it is overwritten,
                            // and blocks do not overlap.
                            px[y * w + x] = (px[y * w + x] & 0xFF000000) | avg;
                        }
                    }
                }
            }
            return create(px, w, h);
        }
    }

    private static class Emboss extends KernelFilter {
        Emboss() {
            super(0f, 2f, 1f);
        }

        @Override
        float[] kernel() {
            float i = getValue();
            // The weights sum to 1 at any value, so flat areas keep their colour. At 0 the kernel
            // is the identity, and larger values deepen the relief along the diagonal.
            return new float[] {-2f * i, -i, 0f, -i, 1f, i, 0f, i, 2f * i};
        }
    }

    /** Unsharp mask against the 3x3 mean: above 0 sharpens, below 0 softens. */
    private static class Sharpen extends KernelFilter {
        Sharpen() {
            super(-1f, 1f, 0f);
        }

        @Override
        float[] kernel() {
            // Positive values are doubled, and the weights always sum to 1. At -1 every weight is
            // 1/9, the plain 3x3 mean. At 0.5, s = 1 gives a centre weight of 17/9 and neighbours
            // of -1/9.
            float s = getValue() > 0f ? 2f * getValue() : getValue();
            float[] k = new float[9];
            for (int i = 0; i < 9; i++) {
                k[i] = -s / 9f;
            }
            k[4] = 1f + s * 8f / 9f;
            return k;
        }
    }

    private static class GaussianBlur extends Filter {
        GaussianBlur() {
            super(0.5f, 3.5f, 2f);
        }

        @Override
        public Bitmap apply(Bitmap bitmap) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] src = pixels(bitmap);
            float sigma = getValue();
            // The taps reach two sigmas on each side: the default 2 gives radius 4 and 9 taps.
            // They are normalised to sum to 1, so brightness is kept.
            int radius = (int) Math.ceil(2f * sigma);
            float[] k = new float[2 * radius + 1];
            float sum = 0f;
            for (int i = -radius; i <= radius; i++) {
                k[i + radius] = (float) Math.exp(-(i * i) / (2f * sigma * sigma));
                sum += k[i + radius];
            }
            for (int i = 0; i < k.length; i++) {
                k[i] /= sum;
            }
            // Separable: a horizontal pass into tmp and then a vertical pass equal the 2D Gaussian
            // at a fraction of the cost. Each pass takes alpha from its own input, and tmp carries
            // the original alpha, so the result keeps it.
            int[] tmp = blur(src, w, h, k, radius, 1, 0);
            return create(blur(tmp, w, h, k, radius, 0, 1), w, h);
        }

        private static int[] blur(int[] src, int w, int h, float[] k, int radius, int stepX, int stepY) {
            int[] dst = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    float r = 0, g = 0, b = 0;
                    for (int i = -radius; i <= radius; i++) {
                        int c = at(src, w, h, x + i * stepX, y + i * stepY);
                        r += k[i + radius] * red(c);
                        g += k[i + radius] * green(c);
                        b += k[i + radius] * blue(c);
                    }
                    dst[y * w + x] = pack(src[y * w + x], r, g, b);
                }
            }
            return dst;
        }
    }

    /** Brightest luminance in a 5x5 window, shown in grey. */
    private static class Dilation extends Filter {
        @Override
        public Bitmap apply(Bitmap bitmap) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] px = pixels(bitmap);
            for (int i = 0; i < px.length; i++) {
                int c = px[i];
                float l = luminance(red(c), green(c), blue(c));
                // Converting to grey first makes the maximum act on luma, so bright areas spread
                // as grey.
                px[i] = pack(c, l, l, l);
            }
            return create(maxFilter(px, w, h, 2), w, h);
        }
    }

    /** Per-channel maximum in a 5x5 window. */
    private static class RgbDilation extends Filter {
        @Override
        public Bitmap apply(Bitmap bitmap) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            return create(maxFilter(pixels(bitmap), w, h, 2), w, h);
        }
    }

    /** Mean of the least varying of the four (r+1)x(r+1) quadrants around each pixel. */
    private static class Kuwahara extends Filter {
        private static final int RADIUS = 3;

        @Override
        public Bitmap apply(Bitmap bitmap) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] src = pixels(bitmap);
            int[] dst = new int[w * h];
            // Each quadrant is (RADIUS + 1)^2 = 16 pixels, including the centre row and column, so
            // the four quadrants overlap there. At the edges, at() repeats the border pixels.
            int n = (RADIUS + 1) * (RADIUS + 1);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    float best = Float.MAX_VALUE;
                    float br = 0, bg = 0, bb = 0;
                    for (int q = 0; q < 4; q++) {
                        // q sets the quadrant's direction: 0 is up-left, 1 up-right, 2 down-left
                        // and 3 down-right.
                        int sx = (q & 1) == 0 ? -1 : 1;
                        int sy = (q & 2) == 0 ? -1 : 1;
                        float r = 0, g = 0, b = 0, sq = 0;
                        for (int j = 0; j <= RADIUS; j++) {
                            for (int i = 0; i <= RADIUS; i++) {
                                int c = at(src, w, h, x + i * sx, y + j * sy);
                                int cr = red(c), cg = green(c), cb = blue(c);
                                r += cr;
                                g += cg;
                                b += cb;
                                sq += cr * cr + cg * cg + cb * cb;
                            }
                        }
                        r /= n;
                        g /= n;
                        b /= n;
                        // The variance is E[x^2] minus the squared mean, summed over the three
                        // channels. The strict less-than keeps the earlier quadrant on a tie.
                        float variance = sq / n - (r * r + g * g + b * b);
                        if (variance < best) {
                            best = variance;
                            br = r;
                            bg = g;
                            bb = b;
                        }
                    }
                    dst[y * w + x] = pack(src[y * w + x], br, bg, bb);
                }
            }
            return create(dst, w, h);
        }
    }

    /** Black Sobel edges over colours quantized to 10 levels. */
    private static class Toon extends Filter {
        @Override
        public Bitmap apply(Bitmap bitmap) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] src = pixels(bitmap);
            float[] lum = new float[w * h];
            for (int i = 0; i < lum.length; i++) {
                int c = src[i];
                lum[i] = luminance(red(c), green(c), blue(c)) / 255f;
            }
            int[] dst = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int xl = Math.max(0, x - 1), xr = Math.min(w - 1, x + 1);
                    int yt = Math.max(0, y - 1), yb = Math.min(h - 1, y + 1);
                    float tl = lum[yt * w + xl], t = lum[yt * w + x], tr = lum[yt * w + xr];
                    float l = lum[y * w + xl], r = lum[y * w + xr];
                    float bl = lum[yb * w + xl], b = lum[yb * w + x], br = lum[yb * w + xr];
                    float gx = -tl - 2f * l - bl + tr + 2f * r + br;
                    float gy = -tl - 2f * t - tr + bl + 2f * b + br;
                    int c = src[y * w + x];
                    // Sobel magnitude on luma in 0..1, with neighbours clamped at the border.
                    // Above 0.2 the pixel turns black but keeps its own alpha; otherwise its
                    // colour is posterised.
                    if (Math.sqrt(gx * gx + gy * gy) > 0.2) {
                        dst[y * w + x] = c & 0xFF000000;
                    } else {
                        dst[y * w + x] = pack(c, quantize(red(c)), quantize(green(c)), quantize(blue(c)));
                    }
                }
            }
            return create(dst, w, h);
        }

        private static float quantize(int v) {
            // Rounds to tenths of the full range: 200 gives 7.84, which rounds to 8 and so to 204.
            return Math.round(v / 255f * 10f) / 10f * 255f;
        }
    }

    // ---- geometric filters ----

    private static class Bulge extends WarpFilter {
        Bulge() {
            super(0f, 1f, 0.5f);
        }

        @Override
        void warp(float dx, float dy, float d, float[] out) {
            // The sampled distance is scaled by percent squared. At the default 0.5 the centre
            // samples from a quarter of the way out, which magnifies it, and percent reaches 1 at
            // the rim, so the warp meets the unchanged outside.
            float percent = 1f - (1f - d) * getValue();
            percent *= percent;
            out[0] = dx * percent;
            out[1] = dy * percent;
        }
    }

    private static class Swirl extends WarpFilter {
        Swirl() {
            super(0f, 2f, 1f);
        }

        @Override
        void warp(float dx, float dy, float d, float[] out) {
            // The angle falls from value * 8 radians at the centre to 0 at the rim, so the twist
            // blends into the unchanged outside. The source offset is the pixel's own offset
            // rotated by that angle.
            double theta = (1f - d) * (1f - d) * getValue() * 8f;
            float cos = (float) Math.cos(theta);
            float sin = (float) Math.sin(theta);
            out[0] = dx * cos - dy * sin;
            out[1] = dx * sin + dy * cos;
        }
    }
}
