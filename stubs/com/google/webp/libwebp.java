// Stand-in for libwebp's Java binding (com.google.webp, whose native codec no registry here
// serves). It encodes through the platform's Bitmap.compress(WEBP) instead.
package com.google.webp;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class libwebp {

    private libwebp() {
    }

    /** Encodes pixels of 4 bytes each, R, G, B, A, rows stride bytes apart. */
    public static byte[] WebPEncodeRGBA(byte[] rgba, int width, int height, int stride, float quality) {
        return encode(rgba, width, height, stride, quality, false);
    }

    /** Encodes pixels of 4 bytes each, B, G, R, A, rows stride bytes apart. */
    public static byte[] WebPEncodeBGRA(byte[] bgra, int width, int height, int stride, float quality) {
        return encode(bgra, width, height, stride, quality, true);
    }

    private static byte[] encode(byte[] pixels, int width, int height, int stride, float quality, boolean bgr) {
        int[] colors = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = y * stride + x * 4;
                int first = pixels[p] & 0xff;
                int green = pixels[p + 1] & 0xff;
                int third = pixels[p + 2] & 0xff;
                int alpha = pixels[p + 3] & 0xff;
                int red = bgr ? third : first;
                int blue = bgr ? first : third;
                colors[y * width + x] = (alpha << 24) | (red << 16) | (green << 8) | blue;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality is rounded to a whole number here because Bitmap.compress takes an int, unlike
        // libwebp, which uses the float quality factor as given.
        bitmap.compress(Bitmap.CompressFormat.WEBP, Math.round(quality), out);
        bitmap.recycle();
        return out.toByteArray();
    }
}
