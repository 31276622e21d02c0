package com.nostra13.universalimageloader.cache.disc;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.resize.BitmapCompressInfo;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/** Disk cache of image files, keyed by image URI or cache key. */
public interface DiskCache {
    File getDirectory();

    File get(String imageUri);

    boolean save(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException;

    boolean save(String imageUri, Bitmap bitmap) throws IOException;

    /**
     * Saves the bitmap encoded with the given format and quality; without them it is saved as
     * save(imageUri, bitmap) does.
     */
    default boolean save(String imageUri, Bitmap bitmap, BitmapCompressInfo compressInfo) throws IOException {
        if (compressInfo == null || compressInfo.getCompressFormat() == null || compressInfo.getCompressQuality() <= 0) {
            return save(imageUri, bitmap);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!bitmap.compress(compressInfo.getCompressFormat(), compressInfo.getCompressQuality(), out)) {
            return false;
        }
        return save(imageUri, new ByteArrayInputStream(out.toByteArray()), null);
    }

    boolean remove(String imageUri);

    void close();

    void clear();
}
