/*
 * Reads all of an image's bytes into memory. It uses a non-empty disk-cache file for the uri when
 * one exists, and otherwise has the configured downloader fetch the uri itself. Any stream that
 * was opened is closed in the finally block. A null configuration, or an IOException while
 * reading, leaves the result null.
 */
package com.nostra13.universalimageloader.core;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * GIF动画加载器
 */
public class BytesLoader {

    public byte[] loadGifBytesLocal(ImageLoaderConfiguration configuration, String uri, DisplayImageOptions options) {
        InputStream is = null;
        byte[] bytes = null;
        if (configuration == null) {
            return bytes;
        }
        // A disk cache set on the options takes precedence over the configuration's cache.
        DiskCache diskCache = options.getDiskCache() == null ? configuration.diskCache : options.getDiskCache();

        try {
            // The cached file path is wrapped in the FILE scheme so the same downloader reads it
            // from disk, with the same extra data and options as a network fetch.
            File f = diskCache.get(StorageUtils.getSourceDiskcacheKey(uri, true));
            if (f != null && f.exists() && f.length() > 0) {
                is = configuration.downloader.getStream(ImageDownloader.Scheme.FILE.wrap(f.getAbsolutePath()), options.getExtraForDownloader(), options);
            } else {
                is = configuration.downloader.getStream(uri, options.getExtraForDownloader(), options);
            }
            bytes = IoUtils.getBytesFromStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bytes;
    }
}
