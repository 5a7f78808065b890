package com.ixvavan.instazz.activities.blanding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

/**
 * Static helpers that blend the overlay image at overlayPath onto a base bitmap in one blend mode.
 * The overlay is stretched to the base's size; opacity (0 to 100) mixes the blended result with
 * the base, so 40 keeps 60% of the base. Each returns null when the overlay can't be read or the
 * base is missing, so callers must check for null.
 */
public class BlandUtill {

    /** One separable blend mode, on channel values from 0 to 1 (b base, o overlay). */
    private interface Channel {
        float blend(float b, float o);
    }

    public static Bitmap setMultiplyBlend(Context context, String overlayPath, int opacity, Bitmap base) {
        return blend(overlayPath, opacity, base, (b, o) -> b * o);
    }

    public static Bitmap setColorBurn(Context context, String overlayPath, int opacity, Bitmap base) {
        return blend(overlayPath, opacity, base, (b, o) -> b >= 1f ? 1f : o <= 0f ? 0f : Math.max(0f, 1f - (1f - b) / o));
    }

    public static Bitmap setLightenBlend(Context context, String overlayPath, int opacity, Bitmap base) {
        return blend(overlayPath, opacity, base, Math::max);
    }

    public static Bitmap setDarkenBlend(Context context, String overlayPath, int opacity, Bitmap base) {
        return blend(overlayPath, opacity, base, Math::min);
    }

    public static Bitmap setScreenBlend(Context context, String overlayPath, int opacity, Bitmap base) {
        return blend(overlayPath, opacity, base, (b, o) -> 1f - (1f - b) * (1f - o));
    }

    public static Bitmap setOverlayBlend(Context context, String overlayPath, int opacity, Bitmap base) {
        return blend(overlayPath, opacity, base, (b, o) -> hardLight(o, b));
    }

    public static Bitmap setSoftLightBlend(Context context, String overlayPath, int opacity, Bitmap base) {
        return blend(overlayPath, opacity, base, (b, o) -> (1f - 2f * o) * b * b + 2f * o * b);
    }

    public static Bitmap setHardLightBlend(Context context, String overlayPath, int opacity, Bitmap base) {
        return blend(overlayPath, opacity, base, BlandUtill::hardLight);
    }

    public static Bitmap setDifferenceBlend(Context context, String overlayPath, int opacity, Bitmap base) {
        return blend(overlayPath, opacity, base, (b, o) -> Math.abs(b - o));
    }

    /** Colour dodge. */
    public static Bitmap setColorDude(Context context, String overlayPath, int opacity, Bitmap base) {
        return blend(overlayPath, opacity, base, (b, o) -> b <= 0f ? 0f : o >= 1f ? 1f : Math.min(1f, b / (1f - o)));
    }

    /** The base's hue and saturation with the overlay's luminosity. */
    public static Bitmap setLuminocity(Context context, String overlayPath, int opacity, Bitmap base) {
        return blend(overlayPath, opacity, base, null, false);
    }

    /** The overlay's hue with the base's saturation and luminosity. */
    public static Bitmap setHue(Context context, String overlayPath, int opacity, Bitmap base) {
        return blend(overlayPath, opacity, base, null, true);
    }

    private static float hardLight(float b, float o) {
        return o < 0.5f ? 2f * b * o : 1f - 2f * (1f - b) * (1f - o);
    }

    private static Bitmap blend(String overlayPath, int opacity, Bitmap base, Channel channel) {
        return blend(overlayPath, opacity, base, channel, false);
    }

    private static Bitmap blend(String overlayPath, int opacity, Bitmap base, Channel channel, boolean hue) {
        if (base == null || overlayPath == null) return null;
        Bitmap overlay = BitmapFactory.decodeFile(overlayPath);
        if (overlay == null) return null;
        int w = base.getWidth(), h = base.getHeight();
        overlay = Bitmap.createScaledBitmap(overlay, w, h, true);
        int[] bp = new int[w * h];
        int[] op = new int[w * h];
        base.getPixels(bp, 0, w, 0, 0, w, h);
        overlay.getPixels(op, 0, w, 0, 0, w, h);
        float mix = Math.max(0, Math.min(100, opacity)) / 100f;
        float[] b = new float[3], o = new float[3], r = new float[3];
        for (int i = 0; i < bp.length; i++) {
            toRgb(bp[i], b);
            toRgb(op[i], o);
            if (channel != null) {
                for (int c = 0; c < 3; c++) r[c] = channel.blend(b[c], o[c]);
            } else if (hue) {
                setSat(o, sat(b), r);
                setLum(r, lum(b), r);
            } else {
                setLum(b, lum(o), r);
            }
            // The overlay's own transparency and the opacity both fade the result back to the base.
            float a = mix * Color.alpha(op[i]) / 255f;
            bp[i] = Color.argb(Color.alpha(bp[i]),
                    Math.round((b[0] + (r[0] - b[0]) * a) * 255f),
                    Math.round((b[1] + (r[1] - b[1]) * a) * 255f),
                    Math.round((b[2] + (r[2] - b[2]) * a) * 255f));
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(bp, 0, w, 0, 0, w, h);
        return out;
    }

    private static void toRgb(int color, float[] out) {
        out[0] = Color.red(color) / 255f;
        out[1] = Color.green(color) / 255f;
        out[2] = Color.blue(color) / 255f;
    }

    private static float lum(float[] c) {
        return 0.3f * c[0] + 0.59f * c[1] + 0.11f * c[2];
    }

    private static float sat(float[] c) {
        return Math.max(c[0], Math.max(c[1], c[2])) - Math.min(c[0], Math.min(c[1], c[2]));
    }

    /** Shifts c to luminosity l, pulling channels back into 0..1 around that luminosity. */
    private static void setLum(float[] c, float l, float[] out) {
        float d = l - lum(c);
        for (int i = 0; i < 3; i++) out[i] = c[i] + d;
        float lo = Math.min(out[0], Math.min(out[1], out[2]));
        float hi = Math.max(out[0], Math.max(out[1], out[2]));
        for (int i = 0; i < 3; i++) {
            if (lo < 0f) out[i] = l + (out[i] - l) * l / (l - lo);
            if (hi > 1f) out[i] = l + (out[i] - l) * (1f - l) / (hi - l);
        }
    }

    /** c with its saturation (max minus min) set to s, keeping its hue. */
    private static void setSat(float[] c, float s, float[] out) {
        float lo = Math.min(c[0], Math.min(c[1], c[2]));
        float range = sat(c);
        for (int i = 0; i < 3; i++) out[i] = range > 0f ? (c[i] - lo) * s / range : 0f;
    }
}
