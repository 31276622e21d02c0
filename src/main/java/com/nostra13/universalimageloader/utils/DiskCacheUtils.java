/*
 * Checks and removes disk cache entries by image URI, treating an entry as present only when its
 * file still exists on disk.
 */
package com.nostra13.universalimageloader.utils;

import com.nostra13.universalimageloader.cache.disc.DiskCache;

import java.io.File;

/** Disk cache look-ups by image URI. */
public final class DiskCacheUtils {
    private DiskCacheUtils() {
    }

    /** The cached file of the URI, or null. */
    public static File findInCache(String imageUri, DiskCache diskCache) {
        File image = diskCache.get(imageUri);
        // A File returned for the key may not exist on disk, so existence is checked here as well.
        return image != null && image.exists() ? image : null;
    }

    public static boolean removeFromCache(String imageUri, DiskCache diskCache) {
        File image = diskCache.get(imageUri);
        // Short-circuits: false when there is no entry, no file, or delete fails.
        return image != null && image.exists() && image.delete();
    }

    /** True when the image's downloaded source file is in the cache. */
    public static boolean isInDiskCacheAsGif(String imageUri, DiskCache diskCache) {
        File image = diskCache.get(StorageUtils.getSourceDiskcacheKey(imageUri, true));
        return image != null && image.exists() && image.length() > 0;
    }

    /** True when the image is cached, as its source file, its processed copy or a plain entry. */
    public static boolean isInDiskCache(String imageUri, DiskCache diskCache) {
        if (imageUri == null || diskCache == null) {
            return false;
        }
        // Three look-ups in order: the source key (which StorageUtils returns as the URI itself),
        // the URI plus "_gif", then the plain URI. The first two need a non-empty file; the last
        // needs only an existing one.
        if (isInDiskCacheAsGif(imageUri, diskCache)) {
            return true;
        }
        File processed = diskCache.get(imageUri + "_gif");
        return (processed != null && processed.exists() && processed.length() > 0) || findInCache(imageUri, diskCache) != null;
    }
}
