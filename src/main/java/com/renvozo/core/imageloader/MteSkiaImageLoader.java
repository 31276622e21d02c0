/*
 * Decodes, encodes and inspects images through native methods registered by the two libraries
 * loaded when the class is first used, and exposes them as an IImageLoader. init hands the context
 * and its AssetManager to the native side. Decoding fills a newly created NativeBitmap through its
 * native handle; the Bitmap variants decode that way, take the Bitmap and recycle the temporary
 * object. Saving passes the format's nativeInt to the encoder. Info reads return a packed int
 * array that is unpacked into an ImageInfo.
 */
package com.renvozo.core.imageloader;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;

import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

public class MteSkiaImageLoader implements IImageLoader {

    static {
        // Load failures are only printed, so the class still initializes; any later call to one of
        // the native methods then throws UnsatisfiedLinkError.
        try {
            System.loadLibrary("mttypes");
            System.loadLibrary("android-skia");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when the context or its AssetManager is null or when the native call throws;
     * otherwise it returns the native result.
     */
    private static boolean ndkInit(Context context) {
        boolean succ = false;
        if ((context != null)) {
            AssetManager assetManager = context.getAssets();
            if(assetManager != null) {
                try {
                    succ = NDKInit(context, assetManager);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return succ;
    }

    protected static native boolean NDKInit(Context context, AssetManager assetManager);

    @Override
    public void init(Context context) {
        // The success flag from ndkInit is dropped, so init gives no sign of failure.
        ndkInit(context);
    }

    @Override
    public NativeBitmap loadImageFromFileToNativeBitmap(String path, int degree, boolean bFit, boolean recycle) {
        NativeBitmap result = null;
        // A null path yields null; otherwise a NativeBitmap is always returned, because the
        // decoder's boolean result is not checked.
        if(path != null) {
            result = NativeBitmap.createBitmap();

            long start = System.currentTimeMillis();

            // The decoder writes into the bitmap through its native handle; degree, bFit and
            // recycle are forwarded unchanged.
            decodeImageFromFile(result.nativeInstance(), path, degree, bFit, recycle);
        }
        return result;
    }

    @Override
    public Bitmap loadImageFromFileToBitmap(String path, int degree, boolean bFit, boolean recycle) {
        Bitmap result = null;
        NativeBitmap temp = loadImageFromFileToNativeBitmap(path, degree, bFit, recycle);
        // Only the Bitmap outlives this call: the temporary NativeBitmap is recycled once its
        // image has been taken, and a null path gives null.
        if(temp != null) {
            result = temp.getImage();
            temp.recycle();
        }
        return result;
    }

    @Override
    public NativeBitmap loadImageFromMemoryToNativeBitmap(byte[] buffer, int degree, boolean bFit, boolean recycle) {
        NativeBitmap result = null;
        if(buffer != null) {
            result = NativeBitmap.createBitmap();

            long start = System.currentTimeMillis();

            // As with the file path, the decode result is ignored, and the width and height logged
            // next are whatever the decoder left in the bitmap.
            decodeImageFromMemory(result.nativeInstance(), buffer, degree, bFit, recycle);

            long end = System.currentTimeMillis();
            NDebug.i("jarvo", "MteSkiaImageLoader loadImageFromMemory [" + result.getWidth() + "," + result.getHeight() + "] " +
                    "use " + (end-start) + " ms");
        }
        return result;
    }

    @Override
    public Bitmap loadImageFromMemoryToBitmap(byte[] buffer, int degree, boolean bFit, boolean recycle) {
        Bitmap result = null;
        NativeBitmap temp = loadImageFromMemoryToNativeBitmap(buffer, degree, bFit, recycle);
        if(temp != null) {
            result = temp.getImage();
            temp.recycle();
        }
        return result;
    }

    @Override
    public boolean saveImageToDisk(NativeBitmap image, String path, int quality) {
        // Defaults the format to JPEG.
        return saveImageToDisk(image, path, quality, ImageInfo.ImageFormat.JPEG);
    }

    @Override
    public boolean saveImageToDisk(NativeBitmap image, String path, int quality, ImageInfo.ImageFormat imageFormat) {
        boolean result = false;
        if(image != null) {
            long start = System.currentTimeMillis();

            // A null imageFormat throws NullPointerException here when nativeInt is read, even
            // though image was checked.
            result = encodeNativeBitmapToFile(image.nativeInstance(), path, quality, imageFormat.nativeInt);

            long end = System.currentTimeMillis();
            NDebug.i("jarvo", "MteSkiaImageLoader saveImageToDisk [" + path + "] [" + image.getWidth() + "," + image.getHeight() + "] " +
                    "use " + (end-start) + " ms");
        }
        return result;
    }

    @Override
    public boolean saveImageToDisk(Bitmap image, String path, int quality, ImageInfo.ImageFormat imageFormat) {
        boolean result = false;
        if(image != null) {
            long start = System.currentTimeMillis();

            result = encodeBitmapToFile(image, path, quality, imageFormat.nativeInt);

            long end = System.currentTimeMillis();
            NDebug.i("jarvo", "MteSkiaImageLoader saveImageToDisk [" + path + "] [" + image.getWidth() + "," + image.getHeight() + "] " +
                    "use " + (end-start) + " ms");
        }
        return result;
    }

    @Override
    public ImageInfo readImageInfo(String path, boolean fromAssets) {
        ImageInfo imageInfo = null;
        if(path != null) {
            try {
                // The native side packs the header as {format index, width, height, exif index};
                // for {0, 640, 480, 1} the result is the first ImageFormat, 640 by 480, with the
                // second ImageExif.
                int[] info = readImageInfoFromFile(path, fromAssets);

                if(info != null) {
                    ImageInfo parsed = new ImageInfo();
                    // An index past either enum's values or an array shorter than four throws, and
                    // the catch below turns that into a null result.
                    parsed.imageFormat = ImageInfo.ImageFormat.values()[info[0]];
                    parsed.width = info[1];
                    parsed.height = info[2];
                    parsed.exif = ImageInfo.ImageExif.values()[info[3]];
                    imageInfo = parsed;
                }
            } catch (Throwable e) {
                // unreadable or unknown image info yields null
            }
        }
        return imageInfo;
    }

    @Override
    public ImageInfo readImageInfo(byte[] buffer, boolean fromAssets) {
        ImageInfo imageInfo = null;
        if(buffer != null) {
            try {
                // Same layout and error handling as the path variant; fromAssets is forwarded as
                // is.
                int[] info = readImageInfoFromMemory(buffer, fromAssets);

                if(info != null) {
                    ImageInfo parsed = new ImageInfo();
                    parsed.imageFormat = ImageInfo.ImageFormat.values()[info[0]];
                    parsed.width = info[1];
                    parsed.height = info[2];
                    parsed.exif = ImageInfo.ImageExif.values()[info[3]];
                    imageInfo = parsed;
                }
            } catch (Throwable e) {
                // unreadable or unknown image info yields null
            }
        }
        return imageInfo;
    }

    private static native boolean decodeImageFromFile(long nativeInstance, String path, int degree, boolean bFit, boolean recycle);
    private static native boolean decodeImageFromMemory(long nativeInstance, byte[] buffer, int degree, boolean bFit, boolean recycle);
    /**
     * In Java in place of the codec library (mttypes/android-skia, which can't be had): the image of
     * the handle is written by Android's encoder, as the system loader writes it.
     */
    private static boolean encodeNativeBitmapToFile(long nativeInstance, String path, int quality, int format) {
        // The int is mapped back by position in values(), so it round-trips only when nativeInt
        // equals the constant's ordinal; an out-of-range value throws
        // ArrayIndexOutOfBoundsException.
        return new AndroidImageLoader().saveImageToDisk(NativeBitmap.fromInstance(nativeInstance), path, quality,
                ImageInfo.ImageFormat.values()[format]);
    }
    private static native boolean encodeBitmapToFile(Bitmap image, String path, int quality, int format);
    private static native int[] readImageInfoFromFile(String path, boolean fromAssets);
    private static native int[] readImageInfoFromMemory(byte[] buffer, boolean fromAssets);
}
