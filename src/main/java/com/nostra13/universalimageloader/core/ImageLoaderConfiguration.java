/*
 * Collects the loader's global settings through a builder and freezes them into a configuration
 * whose fields never change. The Builder starts from defaults and takes optional overrides.
 * build() then fills every slot still null from DefaultConfigurationFactory and hands itself to
 * the private constructor, which copies the fields. The constructor also wraps the chosen
 * downloader twice: one wrapper refuses HTTP and HTTPS, the other wraps their streams in
 * FlushedInputStream, so a caller can pick a downloader by network state. The engine reads the
 * package-private fields directly, not through getters.
 */
package com.nostra13.universalimageloader.core;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.FuzzyKeyMemoryCache;
import com.nostra13.universalimageloader.core.assist.FlushedInputStream;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.ImageDecoder;
import com.nostra13.universalimageloader.core.decode.WebpSupportDecoder;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.nostra13.universalimageloader.utils.ExceptionUtils;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;

/**
 * Global settings of the ImageLoader: threads, caches, downloader, decoder and the default display
 * options. Built by ImageLoaderConfiguration.Builder and handed to ImageLoader.init.
 */
public final class ImageLoaderConfiguration {
    final Resources resources;
    /**
     * A value of 0 or less makes getMaxImageSize use the screen dimension instead; the height
     * below follows the same rule.
     */
    final int maxImageWidthForMemoryCache;
    final int maxImageHeightForMemoryCache;
    final int maxImageWidthForDiskCache;
    final int maxImageHeightForDiskCache;
    final BitmapProcessor processorForDiskCache;
    final Executor taskExecutor;
    final Executor taskExecutorForCachedImages;
    /**
     * True when the caller supplied the executor; the engine then never shuts it down or replaces
     * it.
     */
    final boolean customExecutor;
    final boolean customExecutorForCachedImages;
    final int threadPoolSize;
    final int threadPriority;
    final QueueProcessingType tasksProcessingType;
    final MemoryCache memoryCache;
    final DiskCache diskCache;
    final ImageDownloader downloader;
    final ImageDecoder decoder;
    final DisplayImageOptions defaultDisplayImageOptions;
    /**
     * These two wrap the same downloader as the field above and are made in the constructor, so no
     * builder setting reaches them.
     */
    final ImageDownloader networkDeniedDownloader;
    final ImageDownloader slowNetworkDownloader;
    private final ExceptionUtils.ExceptionListener exceptionListener;

    /**
     * Copies the builder's fields as they stand after build() has filled the defaults, so it is
     * only reached through build(); resources come from the context the builder holds.
     */
    private ImageLoaderConfiguration(Builder builder) {
        resources = builder.context.getResources();
        maxImageWidthForMemoryCache = builder.maxImageWidthForMemoryCache;
        maxImageHeightForMemoryCache = builder.maxImageHeightForMemoryCache;
        maxImageWidthForDiskCache = builder.maxImageWidthForDiskCache;
        maxImageHeightForDiskCache = builder.maxImageHeightForDiskCache;
        processorForDiskCache = builder.processorForDiskCache;
        taskExecutor = builder.taskExecutor;
        taskExecutorForCachedImages = builder.taskExecutorForCachedImages;
        threadPoolSize = builder.threadPoolSize;
        threadPriority = builder.threadPriority;
        tasksProcessingType = builder.tasksProcessingType;
        diskCache = builder.diskCache;
        memoryCache = builder.memoryCache;
        defaultDisplayImageOptions = builder.defaultDisplayImageOptions;
        downloader = builder.downloader;
        decoder = builder.decoder;
        customExecutor = builder.customExecutor;
        customExecutorForCachedImages = builder.customExecutorForCachedImages;
        networkDeniedDownloader = new NetworkDeniedImageDownloader(downloader);
        slowNetworkDownloader = new SlowNetworkImageDownloader(downloader);
        exceptionListener = builder.exceptionListener;
        // The log flag is not kept as a field; it is handed to L once, when the configuration is
        // made.
        L.writeDebugLogs(builder.writeLogs);
    }

    /**
     * Gives every setting build()'s defaults, e.g. a pool of 3 threads at priority 3 taking tasks
     * in FIFO order.
     */
    public static ImageLoaderConfiguration createDefault(Context context) {
        return new Builder(context).build();
    }

    /** Largest size a decoded image is kept in memory at: the memory cache limits or the screen. */
    ImageSize getMaxImageSize() {
        // Each side falls back to the screen on its own: a limit of 480 by 0 on a 1080x1920 screen
        // gives 480x1920, and 0 by 0 gives 1080x1920.
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        int width = maxImageWidthForMemoryCache;
        if (width <= 0) {
            width = displayMetrics.widthPixels;
        }
        int height = maxImageHeightForMemoryCache;
        if (height <= 0) {
            height = displayMetrics.heightPixels;
        }
        return new ImageSize(width, height);
    }

    /** Told of every exception a load meets; null when none is set. */
    public ExceptionUtils.ExceptionListener getExceptionListener() {
        return exceptionListener;
    }

    public static class Builder {
        public static final int DEFAULT_THREAD_POOL_SIZE = 3;
        /**
         * Thread.NORM_PRIORITY is 5, so the default priority is 3.
         */
        public static final int DEFAULT_THREAD_PRIORITY = Thread.NORM_PRIORITY - 2;
        public static final QueueProcessingType DEFAULT_TASK_PROCESSING_TYPE = QueueProcessingType.FIFO;

        private final Context context;
        /**
         * A 0 or null here means unset; build() replaces null objects with defaults and passes the
         * zero sizes and count unchanged to the factory.
         */
        private int maxImageWidthForMemoryCache = 0;
        private int maxImageHeightForMemoryCache = 0;
        private int maxImageWidthForDiskCache = 0;
        private int maxImageHeightForDiskCache = 0;
        private BitmapProcessor processorForDiskCache = null;
        private Executor taskExecutor = null;
        private Executor taskExecutorForCachedImages = null;
        private boolean customExecutor = false;
        private boolean customExecutorForCachedImages = false;
        private int threadPoolSize = DEFAULT_THREAD_POOL_SIZE;
        private int threadPriority = DEFAULT_THREAD_PRIORITY;
        /**
         * When true, build() wraps whatever memory cache it ends up with in FuzzyKeyMemoryCache.
         */
        private boolean denyCacheImageMultipleSizesInMemory = false;
        private QueueProcessingType tasksProcessingType = DEFAULT_TASK_PROCESSING_TYPE;
        private int memoryCacheSize = 0;
        private long diskCacheSize = 0;
        private int diskCacheFileCount = 0;
        private MemoryCache memoryCache = null;
        private DiskCache diskCache = null;
        private FileNameGenerator diskCacheFileNameGenerator = null;
        private ImageDownloader downloader = null;
        private ImageDecoder decoder;
        private DisplayImageOptions defaultDisplayImageOptions = null;
        private boolean writeLogs = false;
        private ExceptionUtils.ExceptionListener exceptionListener;

        public Builder(Context context) {
            // Holds the application context when one exists and falls back to the given context
            // otherwise.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder threadPoolSize(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        public Builder threadPriority(int threadPriority) {
            // Clamps into Thread.MIN_PRIORITY..Thread.MAX_PRIORITY, i.e. 1..10: 0 becomes 1 and 20
            // becomes 10.
            this.threadPriority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, threadPriority));
            return this;
        }

        /** Keeps one size of each image in memory: a new size replaces the old one. */
        public Builder denyCacheImageMultipleSizesInMemory() {
            this.denyCacheImageMultipleSizesInMemory = true;
            return this;
        }

        public Builder tasksProcessingOrder(QueueProcessingType tasksProcessingType) {
            this.tasksProcessingType = tasksProcessingType;
            return this;
        }

        public Builder memoryCacheSize(int memoryCacheSize) {
            // Rejects 0 and negatives, so the unset value 0 can only remain when this setter is
            // never called.
            if (memoryCacheSize <= 0) {
                throw new IllegalArgumentException("memoryCacheSize must be a positive number");
            }
            this.memoryCacheSize = memoryCacheSize;
            return this;
        }

        /**
         * The limit is stored in a long but arrives as an int, so through this setter it cannot
         * exceed Integer.MAX_VALUE.
         */
        public Builder diskCacheSize(int maxCacheSize) {
            if (maxCacheSize <= 0) {
                throw new IllegalArgumentException("maxCacheSize must be a positive number");
            }
            this.diskCacheSize = maxCacheSize;
            return this;
        }

        /** Older name of the disk cache file name generator setter. */
        public Builder discCacheFileNameGenerator(FileNameGenerator fileNameGenerator) {
            this.diskCacheFileNameGenerator = fileNameGenerator;
            return this;
        }

        public Builder imageDownloader(ImageDownloader imageDownloader) {
            this.downloader = imageDownloader;
            return this;
        }

        public Builder defaultDisplayImageOptions(DisplayImageOptions defaultDisplayImageOptions) {
            this.defaultDisplayImageOptions = defaultDisplayImageOptions;
            return this;
        }

        public Builder writeDebugLogs(boolean writeLogs) {
            this.writeLogs = writeLogs;
            return this;
        }

        public ImageLoaderConfiguration build() {
            // build() writes the defaults into the builder's own fields. A second build()
            // therefore reuses the same executors and caches and, seeing taskExecutor non-null,
            // marks them custom.
            if (taskExecutor == null) {
                taskExecutor = DefaultConfigurationFactory.createExecutor(threadPoolSize, threadPriority, tasksProcessingType);
            } else {
                // A caller-supplied executor is flagged so that ImageLoaderEngine.stop() leaves it
                // running.
                customExecutor = true;
            }
            if (taskExecutorForCachedImages == null) {
                // Built from the same size, priority and order as the main pool but as a separate
                // instance, so tasks for images already on disk do not queue behind downloads.
                taskExecutorForCachedImages = DefaultConfigurationFactory.createExecutor(threadPoolSize, threadPriority, tasksProcessingType);
            } else {
                customExecutorForCachedImages = true;
            }
            if (diskCache == null) {
                // A name generator is only needed when the disk cache is built here; with a
                // caller-supplied disk cache it stays unused.
                if (diskCacheFileNameGenerator == null) {
                    diskCacheFileNameGenerator = DefaultConfigurationFactory.createFileNameGenerator();
                }
                diskCache = DefaultConfigurationFactory.createDiskCache(context, diskCacheFileNameGenerator, diskCacheSize, diskCacheFileCount);
            }
            if (memoryCache == null) {
                memoryCache = DefaultConfigurationFactory.createMemoryCache(context, memoryCacheSize);
            }
            // The wrap comes after the cache is chosen, so it covers a default cache as well.
            if (denyCacheImageMultipleSizesInMemory) {
                memoryCache = new FuzzyKeyMemoryCache(memoryCache, MemoryCacheUtils.createFuzzyKeyComparator());
            }
            if (downloader == null) {
                downloader = DefaultConfigurationFactory.createImageDownloader(context);
            }
            if (decoder == null) {
                // The default decoder takes the same logging flag the builder hands to L.
                decoder = new WebpSupportDecoder(writeLogs);
            }
            if (defaultDisplayImageOptions == null) {
                defaultDisplayImageOptions = DisplayImageOptions.createSimple();
            }
            return new ImageLoaderConfiguration(this);
        }
    }

    /** Refuses network URIs while downloads are denied; other schemes pass. */
    private static class NetworkDeniedImageDownloader implements ImageDownloader {
        private final ImageDownloader wrappedDownloader;

        NetworkDeniedImageDownloader(ImageDownloader wrappedDownloader) {
            this.wrappedDownloader = wrappedDownloader;
        }

        @Override
        public InputStream getStream(String imageUri, Object extra) throws IOException {
            // HTTP and HTTPS fail with IllegalStateException before the wrapped downloader is
            // called; file or other schemes go straight through.
            switch (Scheme.ofUri(imageUri)) {
                case HTTP:
                case HTTPS:
                    throw new IllegalStateException();
                default:
                    return wrappedDownloader.getStream(imageUri, extra);
            }
        }
    }

    /** On slow networks wraps network streams so skipped bytes are really skipped. */
    private static class SlowNetworkImageDownloader implements ImageDownloader {
        private final ImageDownloader wrappedDownloader;

        SlowNetworkImageDownloader(ImageDownloader wrappedDownloader) {
            this.wrappedDownloader = wrappedDownloader;
        }

        @Override
        public InputStream getStream(String imageUri, Object extra) throws IOException {
            // The stream is opened before the scheme check, so every URI is fetched the same way
            // and only HTTP and HTTPS streams get the extra wrapper.
            InputStream imageStream = wrappedDownloader.getStream(imageUri, extra);
            switch (Scheme.ofUri(imageUri)) {
                case HTTP:
                case HTTPS:
                    return new FlushedInputStream(imageStream);
                default:
                    return imageStream;
            }
        }
    }
}
