/*
 * Declares the operations that decode pictures from a file path or a byte buffer into either a
 * NativeBitmap or an Android Bitmap, save either kind to a path at a given quality, and read an
 * ImageInfo from a path or a buffer.
 */
package com.renvozo.core.imageloader;

import android.content.Context;
import android.graphics.Bitmap;

import com.renvozo.core.types.NativeBitmap;

/**
 * Loads, saves and inspects pictures; MteImageLoader hands every call to one implementation.
 */
public interface IImageLoader {

    void init(Context context);

    NativeBitmap loadImageFromFileToNativeBitmap(String path, int scaleDown, boolean exifExpected, boolean needColorAlpha);

    Bitmap loadImageFromFileToBitmap(String path, int scaleDown, boolean exifExpected, boolean needColorAlpha);

    NativeBitmap loadImageFromMemoryToNativeBitmap(byte[] buf, int scaleDown, boolean exifExpected, boolean needColorAlpha);

    Bitmap loadImageFromMemoryToBitmap(byte[] buf, int scaleDown, boolean exifExpected, boolean needColorAlpha);

    /**
     * Takes no format, unlike the two overloads below, which name an ImageInfo.ImageFormat.
     */
    boolean saveImageToDisk(NativeBitmap bitmap, String path, int quality);

    boolean saveImageToDisk(NativeBitmap bitmap, String path, int quality, ImageInfo.ImageFormat format);

    boolean saveImageToDisk(Bitmap bitmap, String path, int quality, ImageInfo.ImageFormat format);

    ImageInfo readImageInfo(String path, boolean exifExpected);

    ImageInfo readImageInfo(byte[] buf, boolean exifExpected);
}
