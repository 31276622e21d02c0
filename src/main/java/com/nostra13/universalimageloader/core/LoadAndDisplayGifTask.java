/*
 * Loads the bytes for one image URI and shows them either as a GIF animation or as a single
 * decoded bitmap. The bytes come from a disk cache entry keyed with a "_gif" suffix, from the raw
 * source entry, or from a download that is first saved to the disk cache. The per-URI lock from
 * imageLoadingInfo is held for the whole load, so tasks for the same URI run one at a time.
 * Between steps the task checks whether the view was collected or reused, or whether the thread
 * was interrupted, and turns that into a cancel event. The loadedFrom and failReported fields
 * carry state across the helper methods.
 */
package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.decode.GifAnim;
import com.nostra13.universalimageloader.core.decode.GifDecoder;
import com.nostra13.universalimageloader.core.decode.GifHeader;
import com.nostra13.universalimageloader.core.decode.GifHeaderParser;
import com.nostra13.universalimageloader.core.decode.ImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.UIUtils;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.provider.CustomBitmapProvider;
import com.nostra13.universalimageloader.core.resize.BitmapCompressInfo;
import com.nostra13.universalimageloader.network.analysis.NetworkAnalysisUtils;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.ExceptionUtils;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Runs as a worker task. It also acts as the copy listener passed to diskCache.save, which is how
 * download progress reaches onBytesCopied.
 */
public class LoadAndDisplayGifTask extends BaseLoadAndDisplayTask {
    private static final String ERROR_COMPRESS_FORMAT_OR_QUALITY = "compress format or quality is illegal [%s]";
    private static final String ERROR_NO_IMAGE_STREAM = "No stream for image [%s]";
    private static final String ERROR_POST_PROCESSOR_NULL = "Post-processor returned null [%s]";
    private static final String ERROR_PRE_PROCESSOR_NULL = "Pre-processor returned null [%s]";
    private static final String ERROR_PROCESSOR_FOR_DISK_CACHE_NULL = "Bitmap processor for disk cache returned null [%s]";
    private static final String LOG_CACHE_IMAGE_IN_MEMORY = "Cache image in memory [%s]";
    private static final String LOG_CACHE_IMAGE_ON_DISK = "Cache image on disk [%s]";
    private static final String LOG_CACHE_IMAGE_ON_DISK_NEED_DOWNLOAD = "try cache image on disk [%s] isNeedDownload=[%s]";
    private static final String LOG_DELAY_BEFORE_LOADING = "Delay %d ms before loading...  [%s]";
    private static final String LOG_GET_IMAGE_FROM_MEMORY_CACHE_AFTER_WAITING = "...Get cached bitmap from memory after waiting. [%s]";
    private static final String LOG_LOAD_IMAGE_FROM_DISK_CACHE = "Load image from disk cache [%s]";
    private static final String LOG_LOAD_IMAGE_FROM_DISK_OR_RESOURCE = "Load image from disk or resource [%s]";
    private static final String LOG_LOAD_IMAGE_FROM_NETWORK = "Load image from network [%s]";
    private static final String LOG_POSTPROCESS_IMAGE = "PostProcess image before displaying [%s]";
    private static final String LOG_PREPROCESS_IMAGE = "PreProcess image before caching in memory [%s]";
    private static final String LOG_PROCESS_IMAGE_BEFORE_CACHE_ON_DISK = "Process image before cache on disk [%s]";
    private static final String LOG_PROCESS_IMAGE_SAVE_ON_DISK = "Process image save on disk [%s]"
            + ", bitmap width=[%d]"
            + "_"
            + "height=[%d]";

    private static final String LOG_RESIZE_CACHED_IMAGE_FILE = "Resize image in disk cache [%s]";
    private static final String LOG_RESUME_AFTER_PAUSE = ".. Resume loading [%s]";
    private static final String LOG_START_DISPLAY_IMAGE_TASK = "Start display image task [%s]";
    private static final String LOG_TASK_CANCELLED_IMAGEAWARE_COLLECTED = "ImageAware was collected by GC. Task is cancelled. [%s]";
    private static final String LOG_TASK_CANCELLED_IMAGEAWARE_REUSED = "ImageAware is reused for another image. Task is cancelled. [%s]";

    private static final String LOG_TASK_INTERRUPTED = "Task was interrupted [%s]";
    private static final String LOG_WAITING_FOR_IMAGE_LOADED = "Image already is loading. Waiting... [%s]";
    private static final String LOG_WAITING_FOR_RESUME = "ImageLoader is paused. Waiting...  [%s]";
    long startTime = 0;
    private final ImageLoaderEngine engine;
    private final ImageLoadingInfo imageLoadingInfo;
    private final Handler handler;
    private final ImageLoaderConfiguration configuration;
    private final ImageDownloader downloader;
    /**
     * Alternative downloaders. getDownloader picks one of these or the default for each network
     * fetch.
     */
    private final ImageDownloader networkDeniedDownloader;
    private final ImageDownloader slowNetworkDownloader;
    private final ImageDecoder decoder;
    final String uri;
    private final String memoryCacheKey;
    final ImageAware imageAware;

    private final ImageSize targetSize;
    final DisplayImageOptions options;
    final ImageLoadingListener listener;
    final ImageLoadingProgressListener progressListener;
    private final boolean syncLoading;
    /**
     * Passed straight to GifAnim to control playback of the loaded animation.
     */
    private final boolean mIsAutoPlay;

    /**
     * Thrown by the checkTask* helpers and caught in run, where it becomes a cancel event instead
     * of a failure.
     */
    class TaskCancelledException extends Exception {
    }

    /**
     * A disk cache set on the options takes precedence over the one in the global configuration.
     */
    final DiskCache diskCache;
    /**
     * Stays null unless the options give both a positive quality and a format. It is handed to
     * diskCache.save when bitmaps are written.
     */
    private BitmapCompressInfo mBitmapCompressInfo = null;
    /**
     * Starts as NETWORK. tryLoadGif changes it to DISC_CACHE when a cached file is read, a
     * memory-cache hit changes it to MEMORY_CACHE, and tryCacheImageOnDisk sets NETWORK or
     * DISC_OR_RESOURCE. The final value goes to the display tasks and the processors.
     */
    private LoadedFrom loadedFrom = LoadedFrom.NETWORK;
    /**
     * Set by every fireFailEvent call, even when no callback is posted. run checks it so an empty
     * result does not report a second DECODING_ERROR.
     */
    private boolean failReported = false;

    public LoadAndDisplayGifTask(ImageLoaderEngine engine, ImageLoadingInfo imageLoadingInfo, Handler handler,
                                 boolean mIsAutoPlay, boolean useGlide) {
        this.engine = engine;
        this.imageLoadingInfo = imageLoadingInfo;
        this.handler = handler;
        // Storing image loader configuration for faster clean access
        configuration = engine.configuration;
        downloader = configuration.downloader;
        networkDeniedDownloader = configuration.networkDeniedDownloader;
        slowNetworkDownloader = configuration.slowNetworkDownloader;
        decoder = configuration.decoder;

        // Storing image loading info for faster clean access
        uri = imageLoadingInfo.uri;
        memoryCacheKey = imageLoadingInfo.memoryCacheKey;
        imageAware = imageLoadingInfo.imageAware;
        targetSize = imageLoadingInfo.targetSize;
        options = imageLoadingInfo.options;
        listener = imageLoadingInfo.listener;
        progressListener = imageLoadingInfo.progressListener;
        syncLoading = options.isSyncLoading();
        this.mIsAutoPlay = mIsAutoPlay;
        if (this.options.getDiskCache() != null) {
            this.diskCache = this.options.getDiskCache();
        } else {
            this.diskCache = this.configuration.diskCache;
        }
        //use to compress image
        if (this.options.getCompressQuality() > 0 && this.options.getCompressFormat() != null) {
            mBitmapCompressInfo = new BitmapCompressInfo(this.options.getCompressFormat(), this.options.getCompressQuality());
        } else {
            L.e(ERROR_COMPRESS_FORMAT_OR_QUALITY, uri);
        }
    }

    @Override
    public void run() {
        // waitIfPaused returns true if the thread was interrupted while paused or the view is no
        // longer actual. The task then ends without firing any event.
        if (waitIfPaused()) return;
        // Same rule after the optional delay: an interrupted sleep or a stale view ends the task
        // silently.
        if (delayIfNeed()) return;

        ReentrantLock loadFromUriLock = imageLoadingInfo.loadFromUriLock;
        L.d(LOG_START_DISPLAY_IMAGE_TASK, memoryCacheKey);
        // isLocked is only used to log that another task for the same URI holds the lock. lock()
        // below is what actually blocks.
        if (loadFromUriLock.isLocked()) {
            L.d(LOG_WAITING_FOR_IMAGE_LOADED, memoryCacheKey);
        }

        // Every path after this point, including the early returns inside the try, passes through
        // the finally block that unlocks.
        loadFromUriLock.lock();
        try {
            // Checked before any disk or network work, so a view that was reused while the task
            // waited for the lock costs no I/O.
            checkTaskNotActual();

            // Returns null after tryLoadGif has already fired a fail event, or after the data
            // simply could not be read. A cancellation is rethrown to the catch below.
            byte[] data = tryLoadGif();
            // Carries the raw bytes. The GIF path uses it only to compute a sample size, while the
            // non-GIF path decodes from it.
            ImageDecodingInfo imageDecodingInfo = new ImageDecodingInfo(memoryCacheKey, uri, uri, targetSize, imageAware.getScaleType(),
                    downloader, options, data);
            // Null or empty data falls through to the failure branch, which reports
            // DECODING_ERROR unless tryLoadGif already reported its own failure.
            if (checkData(data)) {
                // GIF data is played as an animation, other formats are decoded into a single bitmap
                if (isGif(data)) {
                    // The "_gif" memory entry holds only the first-frame drawable. A valid entry
                    // skips re-showing the first frame but still builds a fresh animation.
                    BaseBitmapDrawable bmpDrawable = configuration.memoryCache.get(memoryCacheKey + "_gif");

                    // Each recordRequestStart is paired with a getRequestCostTime under the same
                    // label, here "(gif all)" closing after the branch, to time the parse and
                    // first-frame stages.
                    NetworkAnalysisUtils.getInstance().recordRequestStart(uri + "(gif all)" );

                    GifHeaderParser gifHeaderParser = new GifHeaderParser().setData(data);
                    NetworkAnalysisUtils.getInstance().recordRequestStart(uri + "(parseHeader)" );
                    GifHeader header = gifHeaderParser.parseHeader();
                    NetworkAnalysisUtils.getInstance().getRequestCostTime(uri + "(parseHeader)");
                    NetworkAnalysisUtils.getInstance().recordRequestStart(uri + "(get first frame)" );

                    // BitmapFactory decodes one frame from the GIF bytes (the first). It may
                    // return null if the bytes cannot be decoded.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    NetworkAnalysisUtils.getInstance().getRequestCostTime(uri + "(get first frame)");

                    CustomBitmapProvider mCustomBitmapProvider = new CustomBitmapProvider(bitmap,
                            options);
                    // An unparsed header or zero frames ends the GIF path with DECODING_ERROR, and
                    // neither the first frame nor an animation is shown.
                    if (header == null || header.getNumFrames() <= 0) {
                        fireFailEvent(FailReason.FailType.DECODING_ERROR, null);
                    } else {
                        ImageSize imageSize = new ImageSize(header.getWidth(), header.getHeight());
                        // The decoder compares the GIF's own width and height with the target
                        // size. Any result of 1 or less, such as 0 or -1, is clamped to 1, while 4
                        // stays 4.
                        int sampleSize = decoder.getSimpleSize(imageSize, imageDecodingInfo);
                        sampleSize = sampleSize <= 1 ? 1 : sampleSize;
                        GifDecoder gifDecoder = new GifDecoder(mCustomBitmapProvider, header,
                                gifHeaderParser.rawData, sampleSize);
                        if (bmpDrawable == null || !bmpDrawable.hasValidBitmap()) {

                            BaseBitmapDrawable firstFrameDrawable = UIUtils.transformDrawable(configuration.resources, bitmap);

                            // The first frame is cached only when memory caching is enabled and
                            // the drawable wraps a usable bitmap.
                            if (options.isCacheInMemory()
                                    && (firstFrameDrawable != null && firstFrameDrawable.hasValidBitmap())) {

                                configuration.memoryCache.put(memoryCacheKey + "_gif",
                                        firstFrameDrawable);

                            }
                            if (firstFrameDrawable != null && firstFrameDrawable.hasValidBitmap()) {
                                checkTaskNotActual();
                                checkTaskInterrupted();

                                // Shows the static first frame right away, before the animation
                                // task is queued.
                                runTask(new DisplayFirstFrameTask(firstFrameDrawable, imageLoadingInfo, engine, loadedFrom), syncLoading, handler, engine);
                            }
                        }
                        // Checked again because the first-frame display may have run in the
                        // meantime. If the view now belongs to another URI, the animation must not
                        // be attached to it.
                        checkTaskNotActual();
                        checkTaskInterrupted();
                        GifAnim gifAnim =
                                new GifAnim(gifDecoder, imageAware, uri, options, sampleSize, mIsAutoPlay, bitmap);
                        // The first bitmap goes along with the animation so the display task has a
                        // frame to show.
                        runTask(new DisplayGifTask(gifAnim, bitmap, imageLoadingInfo, engine, loadedFrom), syncLoading, handler, engine);
                    }
                    NetworkAnalysisUtils.getInstance().getRequestCostTime(uri+"(gif all)");
                } else {
                    // The separate "_not_gif" suffix keeps a decoded still image from colliding
                    // with a GIF's first-frame entry under the same base key.
                    BaseBitmapDrawable bmpDrawable = configuration.memoryCache.get(memoryCacheKey + "_not_gif");
                    // A valid cached drawable is displayed at once. The return still passes
                    // through the finally block, so the lock is released.
                    if (bmpDrawable != null && bmpDrawable.hasValidBitmap()) {
                        loadedFrom = LoadedFrom.MEMORY_CACHE;
                        L.d(LOG_GET_IMAGE_FROM_MEMORY_CACHE_AFTER_WAITING, memoryCacheKey);
                        runTask(new DisplayBitmapTask(bmpDrawable, imageLoadingInfo, engine, loadedFrom), syncLoading, handler, engine);
                        return;
                    }
                    Bitmap bmp = null;
                    // An OutOfMemoryError during decode is only logged. bmp stays null and the
                    // task falls into the failure branch below.
                    try {
                        bmp = tryLoadBitmap(imageDecodingInfo);
                    } catch (OutOfMemoryError e) {
                        L.e("Universal-Image-Loader", "LoadAndDisplayGifTask tryLoadBitmap error : " + e.toString());
                    }
                    // The decode failed: DECODING_ERROR is reported and nothing is cached or
                    // displayed.
                    if (bmp == null) {
                        if (options.shouldShowImageOnFail()) {
                            imageAware.setImageDrawable(options.getImageOnFail(configuration.resources));
                        }
                        fireFailEvent(FailReason.FailType.DECODING_ERROR, null);
                        return;
                    }
                    checkTaskNotActual();
                    checkTaskInterrupted();
                    // Built before pre-processing so it remains the drawable to show if the
                    // pre-processor returns null.
                    BaseBitmapDrawable bitmapDrawable = UIUtils.transformDrawable(configuration.resources, bmp);
                    // Only when the bytes were not read from a disk cache file (loadedFrom still
                    // NETWORK) does the task also save a resized copy to disk.
                    if (data.length > 0
                            && loadedFrom == LoadedFrom.NETWORK
                            && options.isCacheOnDisk()) {
                        try {
                            // Its return value is ignored. The resized bitmap is written to the
                            // "_gif" disk key as a side effect, and loadedFrom may change. An
                            // IllegalStateException is reported as IO_ERROR, yet the bitmap is
                            // still displayed.
                            tryCacheImageOnDisk();
                        } catch (LoadAndDisplayImageTask.TaskCancelledException e) {
                            e.printStackTrace();
                        } catch (IllegalStateException e) {
                            catchException(e);
                            fireFailEvent(FailReason.FailType.IO_ERROR, e);
                        }
                    }
                    // If the pre-processor returns null, only an error is logged: the earlier
                    // drawable is kept and bmp becomes null, which also skips post-processing.
                    if (options.shouldPreProcess()) {
                        L.d(LOG_PREPROCESS_IMAGE, memoryCacheKey);
                        bmp = options.getPreProcessor().process(bmp, loadedFrom);
                        if (bmp == null) {
                            L.e(ERROR_PRE_PROCESSOR_NULL, memoryCacheKey);
                        } else {
                            bitmapDrawable = UIUtils.transformDrawable(configuration.resources, bmp);
                        }
                    }
                    // The memory cache stores the drawable before post-processing. The
                    // post-processor runs only inside this branch, so with memory caching off it
                    // is never applied.
                    if (options.isCacheInMemory()) {
                        L.d(LOG_CACHE_IMAGE_IN_MEMORY, memoryCacheKey);
                        configuration.memoryCache.put(memoryCacheKey + "_not_gif", bitmapDrawable);

                        if ((bmp != null) && options.shouldPostProcess()) {
                            bmp = options.getPostProcessor().process(bmp, loadedFrom);
                            if (bmp != null) {
                                bitmapDrawable = UIUtils.transformDrawable(configuration.resources, bmp);
                            }
                        }
                    }
                    // Last cancellation point before the display task is handed off.
                    checkTaskNotActual();
                    checkTaskInterrupted();
                    runTask(new DisplayBitmapTask(bitmapDrawable, imageLoadingInfo, engine, loadedFrom), syncLoading, handler, engine);
                }
            } else if (!failReported) {
                if (options.shouldShowImageOnFail()) {
                    imageAware.setImageDrawable(options.getImageOnFail(configuration.resources));
                }
                fireFailEvent(FailReason.FailType.DECODING_ERROR, null);
            }
        } catch (TaskCancelledException e) {
            // Cancellation from any checkTask* call ends up here. fireCancelEvent decides whether
            // the listener hears about it.
            fireCancelEvent();
        } finally {
            loadFromUriLock.unlock();
        }
    }

    /**
     * 缓存Gif格式的图片到磁盘上面
     */
    private void tryCacheImageOnDisk2(Bitmap bmp) throws LoadAndDisplayImageTask.TaskCancelledException {
        // Saves a given bitmap under the same "_gif" key that tryLoadGif reads, but only for
        // network-loaded images with disk caching on. Save errors are printed and ignored.
        if (loadedFrom == LoadedFrom.NETWORK && options.isCacheOnDisk()) {
            try {
                String key = options.isCacheImageMultipleSizesInDiskCache() ? memoryCacheKey + "_gif"
                        : uri + "_gif";
                diskCache.save(key, bmp, mBitmapCompressInfo);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 缓存图片到磁盘上面
     */
    private Bitmap tryCacheImageOnDisk() throws LoadAndDisplayImageTask.TaskCancelledException {
        // Downloads into the source disk entry only when DiskCacheUtils does not find the image
        // cached as a GIF. It then resizes and saves the image when a maximum disk-cache size is
        // set. It returns the resized bitmap, or null when nothing was resized.
        final boolean isDiskCacheGif = DiskCacheUtils
                .isInDiskCacheAsGif(uri, diskCache);
        boolean loaded = true;
        boolean bneedDown = !isDiskCacheGif;
        try {
            bneedDown = !isDiskCacheGif;
            L.d(LOG_CACHE_IMAGE_ON_DISK_NEED_DOWNLOAD, memoryCacheKey, bneedDown);
            if (bneedDown) {
                L.d(LOG_LOAD_IMAGE_FROM_NETWORK, memoryCacheKey);
                loadedFrom = LoadedFrom.NETWORK;
                // A false result from the save skips resizing, and the method returns null.
                loaded = downloadImage();
            } else {
                L.d(LOG_LOAD_IMAGE_FROM_DISK_OR_RESOURCE, memoryCacheKey);
                loadedFrom = LoadedFrom.DISC_OR_RESOURCE;
            }
            if (loaded) {
                int width = configuration.maxImageWidthForDiskCache;
                int height = configuration.maxImageHeightForDiskCache;
                // Per-request limits replace the configuration's limits only when the options
                // define their own disk-cache settings.
                if (options.defineDiskcacheOptions()) {
                    width = options.maxImageWidthForDiskCache;
                    height = options.maxImageHeightForDiskCache;
                }
                // One positive limit is enough. For example, width 480 and height 0 resizes, while
                // 0 and 0 returns null with nothing saved.
                if (width > 0 || height > 0) {
                    L.d(LOG_RESIZE_CACHED_IMAGE_FILE, memoryCacheKey, width, height);
                    return resizeAndSaveImage(width, height, bneedDown);
                }
            }
        } catch (IOException e) {
            L.e(e);
        }
        return null;
    }

    private ImageDownloader getDownloader() {
        ImageDownloader d;
        // A denied network takes precedence over a slow one, and the default downloader is used
        // only when neither applies.
        if (engine.isNetworkDenied()) {
            d = networkDeniedDownloader;
        } else if (engine.isSlowNetwork()) {
            d = slowNetworkDownloader;
        } else {
            d = downloader;
        }
        return d;
    }

    private boolean downloadImage() throws IOException {
        InputStream is = null;
        try {
            is = getDownloader().getStream(uri, options.getExtraForDownloader(), options);
            // The bytes are saved under the source key with this task as the progress listener.
            // The stream is closed in finally even if the save throws.
            return saveStreamInDiskCache(StorageUtils.getSourceDiskcacheKey(uri, true), is);
        } finally {
            IoUtils.closeSilently(is);
        }
    }

    /**
     * Decodes the source file down to the given maximum size, runs the configured disk-cache
     * processor, and saves the result under the "_gif" key. It returns the saved bitmap, or null
     * if decoding or processing produced nothing.
     */
    private Bitmap resizeAndSaveImage(int maxWidth, int maxHeight, boolean bneedDown) throws IOException {
        //根据当前的图片 Url 和 宽高大小压缩图片
        Bitmap result = null;
        String sourceUri = "";
        // After a download, the decode is gated on the source file actually existing. Otherwise
        // the source cache key itself serves as the non-empty marker.
        if (bneedDown) {
            File sourceFile = diskCache.get(StorageUtils.getSourceDiskcacheKey(uri, true));
            if (sourceFile != null && sourceFile.exists()) {
                sourceUri = ImageDownloader.Scheme.FILE.wrap(sourceFile.getAbsolutePath());
            }
        } else {
            sourceUri = StorageUtils.getSourceDiskcacheKey(uri, true);
        }
        boolean bUpDate = false;
        if (!TextUtils.isEmpty(sourceUri)) {
            ImageSize targetImageSize = new ImageSize(maxWidth, maxHeight);
            // A copy of the options with EXACTLY scaling, so the decoder scales toward the max
            // width and height rather than the view's own scale type.
            DisplayImageOptions specialOptions = new DisplayImageOptions.Builder().cloneFrom(options)
                    .imageScaleType(ImageScaleType.EXACTLY).build();
            File imageFile = diskCache.get(StorageUtils.getSourceDiskcacheKey(uri, true));
            if (imageFile != null && imageFile.exists()) {
                ImageDecodingInfo decodingInfo = new ImageDecodingInfo(memoryCacheKey, ImageDownloader.Scheme.FILE.wrap(imageFile.getPath()),
                        uri, targetImageSize, imageAware.getScaleType(), getDownloader(), specialOptions);
                if (this.options.shouldPreDecoder()) {
                    this.options.getPreDecoder().preDecode(decodingInfo);
                }
                result = decoder.decode(decodingInfo);


                // The disk-cache processor may replace the bitmap or return null. A null result is
                // only logged and means nothing is saved.
                if (result != null && configuration.processorForDiskCache != null) {
                    L.d(LOG_PROCESS_IMAGE_BEFORE_CACHE_ON_DISK, memoryCacheKey);
                    result = configuration.processorForDiskCache.process(result, loadedFrom);
                    if (result == null) {
                        L.e(ERROR_PROCESSOR_FOR_DISK_CACHE_NULL, memoryCacheKey);
                    }
                }
                if (result != null) {
                    L.d(LOG_PROCESS_IMAGE_SAVE_ON_DISK, memoryCacheKey, result.getWidth(), result.getHeight());
                    bUpDate = true;
                }
            }
        }
        // Saved with the same key rule tryLoadGif reads: memoryCacheKey when multiple sizes are
        // cached, otherwise the URI, plus "_gif".
        if (bUpDate) {
            String key = options.isCacheImageMultipleSizesInDiskCache() ? memoryCacheKey + "_gif"
                    : uri + "_gif";
            diskCache.save(key, result, mBitmapCompressInfo);
        }
        return result;
    }


    /**
     * Uses limit(), so a buffer counts as having data when its limit is above zero, whatever its
     * position.
     */
    private boolean checkData(ByteBuffer data) {
        if (data != null && data.limit() > 0) {
            return true;
        }
        return false;
    }

    private boolean checkData(byte[] data) {
        // Both null and a zero-length array count as no data.
        if (data != null && data.length > 0) {
            return true;
        }
        return false;
    }

    private boolean isGif(byte[] data) {
        boolean bRet = false;
        final int GIF_TYPE_LEN = 6;
        // Needs more than six bytes. For example, a 7-byte array is examined, while a 6-byte one
        // returns false. Only the first three characters, upper-cased, decide the match.
        if (data != null && data.length > GIF_TYPE_LEN) {
            StringBuilder typeBuilder = new StringBuilder();
            for (int i = 0; i < GIF_TYPE_LEN; ++i) {
                typeBuilder.append((char) (data[i] & 0xFF));
            }
            String fileTypeStr = typeBuilder.toString().toUpperCase();
            if (fileTypeStr.startsWith("GIF")) {
                bRet = true;
            }
        }
        return bRet;
    }

    /**
     * Same test on a buffer. The absolute get(i) calls leave the buffer's position unchanged.
     */
    private boolean isGif(ByteBuffer data) {
        boolean bRet = false;
        final int GIF_TYPE_LEN = 6;
        if (data != null && data.limit() > GIF_TYPE_LEN) {
            StringBuilder typeBuilder = new StringBuilder();
            for (int i = 0; i < GIF_TYPE_LEN; ++i) {
                typeBuilder.append((char) (data.get(i) & 0xFF));
            }
            String fileTypeStr = typeBuilder.toString().toUpperCase();
            if (fileTypeStr.startsWith("GIF")) {
                bRet = true;
            }
        }
        return bRet;
    }

    /**
     * Reads the start of the file and passes it to the byte-array check. Missing files and read
     * errors are printed and give false.
     */
    private boolean isGif(File imageFile) {
        boolean bRet = false;
        try {
            if (imageFile != null && imageFile.exists()) {
                FileInputStream inStream = new FileInputStream(imageFile);
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[6];
                int len = 0;
                if ((len = inStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, 6);
                }
                inStream.close();
                outStream.close();
                bRet = isGif(outStream.toByteArray());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bRet;
    }

    private boolean waitIfPaused() {
        // Double-checked: the flag is read again under the engine's pause lock, so a resume
        // between the two reads does not cause a wait.
        AtomicBoolean pause = engine.getPause();
        if (pause.get()) {
            synchronized (engine.getPauseLock()) {
                if (pause.get()) {
                    L.d(LOG_WAITING_FOR_RESUME, memoryCacheKey);
                    try {
                        // Blocks until the engine notifies the pause lock. An interrupt while
                        // waiting stops the task.
                        engine.getPauseLock().wait();
                    } catch (InterruptedException e) {
                        L.e(LOG_TASK_INTERRUPTED, memoryCacheKey);
                        return true;
                    }
                    L.d(LOG_RESUME_AFTER_PAUSE, memoryCacheKey);
                }
            }
        }
        // Reached whether or not the task paused, so it also reports a view that was collected or
        // reused before the task started.
        return isTaskNotActual();
    }

    private boolean delayIfNeed() {
        if (options.shouldDelayBeforeLoading()) {
            L.d(LOG_DELAY_BEFORE_LOADING, options.getDelayBeforeLoading(), memoryCacheKey);
            try {
                // An interrupted sleep returns true, stopping the task. After a normal sleep, the
                // view is checked again because it may have been reused meanwhile.
                Thread.sleep(options.getDelayBeforeLoading());
            } catch (InterruptedException e) {
                L.e(LOG_TASK_INTERRUPTED, memoryCacheKey);
                return true;
            }
            return isTaskNotActual();
        }
        // With no delay configured, the view is not checked here.
        return false;
    }

    /**
     * Tries the "_gif" disk entry first. Without multi-size caching it downloads right away; with
     * multi-size caching it tries the raw source entry before downloading. Every failure except
     * cancellation fires a matching fail event and returns null.
     */
    private byte[] tryLoadGif() throws TaskCancelledException {
        InputStream is = null;
        byte[] resultByte = null;
        try {
            // This key scheme must match the one used when saving in resizeAndSaveImage and
            // tryCacheImageOnDisk2.
            File file = diskCache.get(options.isCacheImageMultipleSizesInDiskCache() ? memoryCacheKey + "_gif"
                    : uri + "_gif");

            // A zero-length file is treated as missing, so a truncated entry leads to a fresh load
            // instead of empty data.
            if (file != null && file.exists() && file.length() > 0) {
                loadedFrom = LoadedFrom.DISC_CACHE;
                checkTaskNotActual();
                is = downloader.getStream(ImageDownloader.Scheme.FILE.wrap(file.getAbsolutePath()), options.getExtraForDownloader(), options);
                resultByte = IoUtils.getBytesFromStream(is);
            } else if (!options.isCacheImageMultipleSizesInDiskCache()) {
                resultByte = downloadData();
            } else {
                file = diskCache.get(StorageUtils.getSourceDiskcacheKey(uri,true));
                if (file != null && file.exists() && file.length() > 0) {
                    loadedFrom = LoadedFrom.DISC_CACHE;
                    checkTaskNotActual();
                    is = downloader.getStream(ImageDownloader.Scheme.FILE.wrap(file.getAbsolutePath()), options.getExtraForDownloader(), options);
                    resultByte = IoUtils.getBytesFromStream(is);
                } else {
                    resultByte = downloadData();
                }
            }
        } catch (IllegalStateException e) {
            catchException(e);
            // An IllegalStateException from the downloaders is reported as NETWORK_DENIED.
            fireFailEvent(FailReason.FailType.NETWORK_DENIED, null);
        } catch (TaskCancelledException e) {
            catchException(e);
            // Cancellation is passed to the exception listener and then rethrown, so run fires a
            // cancel event instead of a failure.
            throw e;
        } catch (IOException e) {
            catchException(e);
            L.e(e);
            fireFailEvent(FailReason.FailType.IO_ERROR, e);
        } catch (OutOfMemoryError e) {
            catchException(e);
            L.e(e);
            fireFailEvent(FailReason.FailType.OUT_OF_MEMORY, e);
        } catch (Throwable e) {
            catchException(e);
            L.e(e);
            fireFailEvent(FailReason.FailType.UNKNOWN, e);
        } finally {
            IoUtils.closeSilently(is);
        }

        return resultByte;
    }

    /**
     * Streams the download into the source disk entry, then reads that whole file back as the
     * returned bytes. The save's result is not checked.
     */
    private byte[] downloadData() throws IOException {
        InputStream is = null;
        try {
            NetworkAnalysisUtils.getInstance().recordRequestStart(uri + "(download)" );
            is = getDownloader().getStream(uri, options.getExtraForDownloader(), options);
            saveStreamInDiskCache(StorageUtils.getSourceDiskcacheKey(uri,true), is);
            NetworkAnalysisUtils.getInstance().getRequestCostTime(uri + "(download)");
        } finally {
            IoUtils.closeSilently(is);
        }
        return IoUtils.getByteFromFile(diskCache.get(StorageUtils.getSourceDiskcacheKey(uri,true)));
    }

    private boolean saveStreamInDiskCache(String imageUri, InputStream inputStream) throws IOException {
        // Passing this task makes onBytesCopied receive progress during the copy.
        return diskCache.save(imageUri, inputStream, this);
    }

    private void catchException(Throwable e) {
        // Forwards each caught error, with the options and URI, to the shared exception listener.
        ExceptionUtils.exceptionListen(options, e, uri);
    }

    /**
     * Runs the optional pre-decoder, then the configured decoder. IllegalStateException and
     * IOException fire fail events and return null, while cancellation is rethrown.
     */
    private Bitmap tryLoadBitmap(ImageDecodingInfo imageDecodingInfo) throws TaskCancelledException {
        Bitmap bitmap = null;
        try {
            checkTaskNotActual();
            if (this.options.shouldPreDecoder()) {
                this.options.getPreDecoder().preDecode(imageDecodingInfo);
            }
            bitmap = decoder.decode(imageDecodingInfo);
        } catch (IllegalStateException e) {
            catchException(e);
            fireFailEvent(FailReason.FailType.NETWORK_DENIED, null);
        } catch (TaskCancelledException e) {
            catchException(e);
            throw e;
        } catch (IOException e) {
            catchException(e);
            L.e(e);
            fireFailEvent(FailReason.FailType.IO_ERROR, e);
        }
        return bitmap;
    }

    @Override
    public boolean onBytesCopied(int current, int total) {
        // Synchronous loads always answer true without reporting progress. Otherwise the answer is
        // fireProgressEvent's, which is false once the task is interrupted or stale.
        return syncLoading || fireProgressEvent(current, total);
    }

    private boolean fireProgressEvent(final int current, final int total) {
        // isTaskInterrupted clears the thread's interrupt flag as a side effect of checking it.
        if (isTaskInterrupted() || isTaskNotActual()) return false;
        if (progressListener != null) {
            // Progress callbacks are always posted asynchronously, even for otherwise synchronous
            // tasks.
            runTask(new Runnable() {
                public void run() {
                    progressListener.onProgressUpdate(uri, imageAware.getWrappedView(), current, total);
                }
            }, false, handler, engine);
        }
        return true;
    }

    private void fireFailEvent(final FailReason.FailType failType, final Throwable failCause) {
        // Set before the early return, so run's duplicate guard applies even when no listener
        // callback is posted.
        failReported = true;
        // Synchronous, interrupted, or stale tasks do not notify the listener at all.
        if (syncLoading || isTaskInterrupted() || isTaskNotActual()) return;
        runTask(new Runnable() {
            public void run() {
                if (options.shouldShowImageOnFail()) {
                    imageAware.setImageDrawable(options.getImageOnFail(configuration.resources));
                }
                listener.onLoadingFailed(uri, imageAware.getWrappedView(), new FailReason(failType, failCause));
            }
        }, false, handler, engine);
    }

    private void fireCancelEvent() {
        // Unlike failures, cancellations are still reported when the view is stale, because a
        // stale view is the usual reason for cancelling.
        if (syncLoading || isTaskInterrupted()) return;
        runTask(new Runnable() {
            public void run() {
                listener.onLoadingCancelled(uri, imageAware.getWrappedView());
            }
        }, false, handler, engine);
    }

    private void checkTaskNotActual() throws TaskCancelledException {
        checkViewCollected();
        checkViewReused();
    }

    /**
     * @return <b>true</b> - if task is not actual (target ImageAware is collected by GC or the image URI of this task
     * doesn't match to image URI which is actual for current ImageAware at this moment)
     */
    private boolean isTaskNotActual() {
        // The non-throwing counterpart of checkTaskNotActual, used where a boolean is needed.
        return isViewCollected() || isViewReused();
    }

    private void checkViewCollected() throws TaskCancelledException {
        if (isViewCollected()) {
            throw new TaskCancelledException();
        }
    }

    /**
     * @return <b>true</b> - if target ImageAware is collected by GC; <b>false</b> - otherwise
     */
    private boolean isViewCollected() {
        if (imageAware.isCollected()) {
            L.d(LOG_TASK_CANCELLED_IMAGEAWARE_COLLECTED, memoryCacheKey);
            return true;
        }
        return false;
    }

    private void checkViewReused() throws TaskCancelledException {
        if (isViewReused()) {
            throw new TaskCancelledException();
        }
    }

    /**
     * @return <b>true</b> - if current ImageAware is reused for displaying another image; <b>false</b> - otherwise
     */
    private boolean isViewReused() {
        // The engine's current key for this view. A null value also counts as reused, because
        // memoryCacheKey.equals(null) is false.
        String currentCacheKey = engine.getLoadingUriForView(imageAware);
        // Check whether memory cache key (image URI) for current ImageAware is actual.
        // If ImageAware is reused for another task then current task should be cancelled.
        boolean imageAwareWasReused = !memoryCacheKey.equals(currentCacheKey);
        if (imageAwareWasReused) {
            L.d(LOG_TASK_CANCELLED_IMAGEAWARE_REUSED, memoryCacheKey);
            return true;
        }
        return false;
    }

    private void checkTaskInterrupted() throws TaskCancelledException {
        if (isTaskInterrupted()) {
            throw new TaskCancelledException();
        }
    }

    private boolean isTaskInterrupted() {
        // Thread.interrupted clears the flag, so a second check returns false unless the thread is
        // interrupted again.
        if (Thread.interrupted()) {
            L.d(LOG_TASK_INTERRUPTED, memoryCacheKey);
            return true;
        }
        return false;
    }

    @Override
    String getLoadingUri() {
        return uri;
    }

    /**
     * Runs the task inline when sync is true, otherwise posts it to the given handler, or through
     * the engine's callback path when there is no handler.
     */
    static void runTask(Runnable runnable, boolean sync, Handler handler, ImageLoaderEngine engine) {
        if (sync) {
            runnable.run();
        } else if (handler == null) {
            engine.fireCallback(runnable);
        } else {
            handler.post(runnable);
        }
    }

    /**
     * Doubles the sample size while both half-dimensions divided by it stay above the request. For
     * example, 4000x3000 with a 1000x1000 request: halves 2000 and 1500 pass at 1, 1000 and 750
     * fail at 2, so the result is 2.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // An image no larger than the request in either dimension keeps a sample size of 1.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
