/*
 * Encodes an Android Bitmap as WebP into a caller-given stream, picking the encoder by platform
 * level: API 19 and below use the libwebp JNI binding, later levels use Bitmap.compress. Both
 * paths report failure as IllegalStateException, which compress2File catches. compress2File first
 * makes sure the directory and target file exist, then writes through a buffered file stream that
 * it closes afterwards.
 */
package com.facebook.webpsupport;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import com.google.webp.libwebp;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.nostra13.universalimageloader.utils.L;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * 针对webp的编码
 */

public class WebpCompressUtils {

    static {
        // Runs once at class initialization; if the native library cannot be loaded, the class
        // fails to initialize with UnsatisfiedLinkError.
        System.loadLibrary("webp");
    }

    private static final String TAG = "WebpCompressUtils";

    public static void nativeCompressWebp(Bitmap bitmap, int quality, OutputStream stream) {
        byte[] webpData = null;
        Bitmap.Config config = bitmap.getConfig();
        Log.i(TAG, "config = " + config.toString());
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Pixel count; the fallback buffer takes four bytes per pixel, so a 100 x 50 bitmap needs
        // 20000 bytes.
        int byteCount = width * height;
        if (config.equals(Bitmap.Config.ARGB_8888)) {
            // The raw pixel memory is copied as is and passed with a row stride of width * 4
            // bytes.
            ByteBuffer buffer = ByteBuffer.allocate(bitmap.getRowBytes() * bitmap.getHeight());
            bitmap.copyPixelsToBuffer(buffer);
            byte[] rgba = buffer.array();
            webpData = libwebp.WebPEncodeRGBA(rgba, width, height, width * 4, quality);
        } else {
            byte[] pixels = new byte[byteCount * 4];

            for (int i = 0; i < width; ++i) {
                for (int j = 0; j < height; ++j) {
                    int pixel = bitmap.getPixel(i, j);
                    // The loops go column by column, but this offset lays pixels out row by row:
                    // at width 100, pixel (3, 2) lands at offset 203, bytes 812 to 815.
                    int offset = j * width + i;
                    // getPixel returns packed ARGB, so taking bytes from the low end gives blue,
                    // green, red, alpha (0xFF102030 becomes 0x30, 0x20, 0x10, 0xFF), matching the
                    // BGRA encoder below.
                    pixels[offset * 4] = (byte) (pixel & 0xff);
                    pixels[offset * 4 + 1] = (byte) ((pixel >> 8) & 0xff);
                    pixels[offset * 4 + 2] = (byte) ((pixel >> 16) & 0xff);
                    pixels[offset * 4 + 3] = (byte) ((pixel >> 24) & 0xff);
                }
            }

            webpData = libwebp.WebPEncodeBGRA(pixels, width, height, width * 4, quality);
        }

        // A write failure is logged and rethrown, so the caller is told the stream received nothing.
        try {
            stream.write(webpData);
        } catch (IOException e) {
            e.printStackTrace();
            throw new IllegalStateException("webp write failed", e);
        }
    }

    public static void originalCompressWebp(Bitmap bitmap, int quality, OutputStream stream) {
        // A false return becomes an exception, so both encoder paths signal failure the same way.
        if (!bitmap.compress(Bitmap.CompressFormat.WEBP, quality, stream)) {
            throw new IllegalStateException("webp compress failed");
        }
    }

    public static void compress(Bitmap bitmap, int quality, OutputStream stream) {
        if (Build.VERSION.SDK_INT <= 19) {
            nativeCompressWebp(bitmap, quality, stream);
        } else {
            originalCompressWebp(bitmap, quality, stream);
        }
    }

    /**
     * Returns true once the file opens and compress returns. Write or compress errors inside
     * compress turn the result false.
     */
    public static boolean compress2File(String filePath, String fileName,Bitmap bitmap, int quality) {
        boolean result = false;
        if (ensureFileValid(filePath, fileName)) {
            File targetFile = new File(filePath, fileName);
            BufferedOutputStream os = null;
            try {
                // FileOutputStream truncates the file that ensureFileValid found or created, so
                // old content is overwritten.
                os = new BufferedOutputStream(new FileOutputStream(targetFile));
                compress(bitmap, quality, os);
                result = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } finally {
                // Runs on success and failure alike; closing the buffered stream is also what
                // flushes the encoded bytes to the file.
                IoUtils.closeSilently(os);
            }
        }
        return result;
    }

    /**
     * Yields true only when the directory exists or was created and the file exists or was
     * created; each failure is logged and gives false.
     */
    private static boolean ensureFileValid(String filePath, String fileName) {
        boolean result = false;
        File dir = new File(filePath);
        if (!dir.exists() && !dir.mkdirs()) {
            L.e(TAG, "create dir failed.");
        } else {
            File file = new File(filePath, fileName);
            if (!file.exists()) {
                try {
                    if (!file.createNewFile()) {
                        L.e(TAG, "create new file failed");
                    } else {
                        result = true;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                result = true;
            }
        }
        return result;
    }
}
