package com.nostra13.universalimageloader.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.nostra13.universalimageloader.core.process.CreateProcessor;
import com.nostra13.universalimageloader.core.process.DecodeProcessor;
import com.nostra13.universalimageloader.core.process.DescrypProcessor;
import com.nostra13.universalimageloader.utils.ExceptionUtils;

import java.util.Map;

/**
 * How one image is loaded and shown: placeholders, caching, decoding, processing, the sizes and
 * encoding of the copies kept on disk, and the processors that create, decrypt or pre-decode it.
 */
public final class DisplayImageOptions {
    private final int imageResOnLoading;
    private final int imageResForEmptyUri;
    private final int imageResOnFail;
    private final boolean resetViewBeforeLoading;
    private final boolean cacheInMemory;
    private final boolean cacheOnDisk;
    private final boolean cacheImageMultipleSizesInDiskCache;
    private final ImageScaleType imageScaleType;
    private final Options decodingOptions;
    private final int delayBeforeLoading;
    private final boolean considerExifParams;
    private final Object extraForDownloader;
    private final BitmapProcessor preProcessor;
    private final BitmapProcessor postProcessor;
    private final BitmapDisplayer displayer;
    private final Handler handler;
    private final boolean isSyncLoading;
    private final Bitmap.CompressFormat compressFormat;
    private final int compressQuality;
    private final CreateProcessor createProcessor;
    private final DescrypProcessor descrypProcessor;
    private final DecodeProcessor preDecoder;
    private final Map extraKeyMap;
    private final DiskCache diskCache;
    private final int fragmentHashcode;
    private final boolean completeFailBitmap;
    private final ExceptionUtils.ExceptionListener exceptionListener;
    final int maxImageWidthForMemoryCache;
    final int maxImageHeightForMemoryCache;
    final int maxImageWidthForDiskCache;
    final int maxImageHeightForDiskCache;

    private DisplayImageOptions(Builder builder) {
        imageResOnLoading = builder.imageResOnLoading;
        imageResForEmptyUri = builder.imageResForEmptyUri;
        imageResOnFail = builder.imageResOnFail;
        resetViewBeforeLoading = builder.resetViewBeforeLoading;
        cacheInMemory = builder.cacheInMemory;
        cacheOnDisk = builder.cacheOnDisk;
        cacheImageMultipleSizesInDiskCache = builder.cacheImageMultipleSizesInDiskCache;
        imageScaleType = builder.imageScaleType;
        decodingOptions = builder.decodingOptions;
        delayBeforeLoading = builder.delayBeforeLoading;
        considerExifParams = builder.considerExifParams;
        extraForDownloader = builder.extraForDownloader;
        preProcessor = builder.preProcessor;
        postProcessor = builder.postProcessor;
        displayer = builder.displayer;
        handler = builder.handler;
        isSyncLoading = builder.isSyncLoading;
        compressFormat = builder.compressFormat;
        compressQuality = builder.compressQuality;
        createProcessor = builder.createProcessor;
        descrypProcessor = builder.descrypProcessor;
        preDecoder = builder.preDecoder;
        extraKeyMap = builder.extraKeyMap;
        diskCache = builder.diskCache;
        fragmentHashcode = builder.fragmentHashcode;
        completeFailBitmap = builder.completeFailBitmap;
        exceptionListener = builder.exceptionListener;
        maxImageWidthForMemoryCache = builder.maxImageWidthForMemoryCache;
        maxImageHeightForMemoryCache = builder.maxImageHeightForMemoryCache;
        maxImageWidthForDiskCache = builder.maxImageWidthForDiskCache;
        maxImageHeightForDiskCache = builder.maxImageHeightForDiskCache;
    }

    public boolean shouldShowImageOnLoading() {
        return imageResOnLoading != 0;
    }

    public boolean shouldShowImageForEmptyUri() {
        return imageResForEmptyUri != 0;
    }

    public boolean shouldShowImageOnFail() {
        return imageResOnFail != 0;
    }

    public boolean shouldPreProcess() {
        return preProcessor != null;
    }

    public boolean shouldPostProcess() {
        return postProcessor != null;
    }

    public boolean shouldDelayBeforeLoading() {
        return delayBeforeLoading > 0;
    }

    public boolean shouldPreDecoder() {
        return preDecoder != null;
    }

    public Drawable getImageOnLoading(Resources res) {
        return imageResOnLoading != 0 ? res.getDrawable(imageResOnLoading) : null;
    }

    public Drawable getImageForEmptyUri(Resources res) {
        return imageResForEmptyUri != 0 ? res.getDrawable(imageResForEmptyUri) : null;
    }

    public Drawable getImageOnFail(Resources res) {
        return imageResOnFail != 0 ? res.getDrawable(imageResOnFail) : null;
    }

    public boolean isResetViewBeforeLoading() {
        return resetViewBeforeLoading;
    }

    public boolean isCacheInMemory() {
        return cacheInMemory;
    }

    public boolean isCacheOnDisk() {
        return cacheOnDisk;
    }

    /** Whether disk copies are kept per target size rather than one per URI. */
    public boolean isCacheImageMultipleSizesInDiskCache() {
        return cacheImageMultipleSizesInDiskCache;
    }

    public ImageScaleType getImageScaleType() {
        return imageScaleType;
    }

    public Options getDecodingOptions() {
        return decodingOptions;
    }

    public int getDelayBeforeLoading() {
        return delayBeforeLoading;
    }

    public boolean isConsiderExifParams() {
        return considerExifParams;
    }

    public Object getExtraForDownloader() {
        return extraForDownloader;
    }

    public BitmapProcessor getPreProcessor() {
        return preProcessor;
    }

    public BitmapProcessor getPostProcessor() {
        return postProcessor;
    }

    public BitmapDisplayer getDisplayer() {
        return displayer;
    }

    public Handler getHandler() {
        return handler;
    }

    boolean isSyncLoading() {
        return isSyncLoading;
    }

    public Bitmap.CompressFormat getCompressFormat() {
        return compressFormat;
    }

    public int getCompressQuality() {
        return compressQuality;
    }

    public CreateProcessor getCreateProcessor() {
        return createProcessor;
    }

    public DescrypProcessor getDescrypProcessor() {
        return descrypProcessor;
    }

    public DecodeProcessor getPreDecoder() {
        return preDecoder;
    }

    public Map getExtraKeyMap() {
        return extraKeyMap;
    }

    /** A disk cache for these images only; null uses the configuration's. */
    public DiskCache getDiskCache() {
        return diskCache;
    }

    public int getFragmentHashcode() {
        return fragmentHashcode;
    }

    /** Whether a placeholder is handed to the listener as the image when there is none to load. */
    public boolean isCompleteFailBitmap() {
        return completeFailBitmap;
    }

    public ExceptionUtils.ExceptionListener getExceptionListener() {
        return exceptionListener;
    }

    /** True when these options set their own size limits for the disk copies. */
    public boolean defineDiskcacheOptions() {
        return maxImageWidthForDiskCache > 0 || maxImageHeightForDiskCache > 0;
    }

    public static DisplayImageOptions createSimple() {
        return new Builder().build();
    }

    public static class Builder {
        private int imageResOnLoading = 0;
        private int imageResForEmptyUri = 0;
        private int imageResOnFail = 0;
        private boolean resetViewBeforeLoading = false;
        private boolean cacheInMemory = false;
        private boolean cacheOnDisk = false;
        private boolean cacheImageMultipleSizesInDiskCache = false;
        private ImageScaleType imageScaleType = ImageScaleType.IN_SAMPLE_POWER_OF_2;
        private Options decodingOptions = new Options();
        private int delayBeforeLoading = 0;
        private boolean considerExifParams = false;
        private Object extraForDownloader = null;
        private BitmapProcessor preProcessor = null;
        private BitmapProcessor postProcessor = null;
        private BitmapDisplayer displayer = DefaultConfigurationFactory.createBitmapDisplayer();
        private Handler handler = null;
        private boolean isSyncLoading = false;
        private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        private int compressQuality = 100;
        private CreateProcessor createProcessor;
        private DescrypProcessor descrypProcessor;
        private DecodeProcessor preDecoder;
        private Map extraKeyMap;
        private DiskCache diskCache;
        private int fragmentHashcode;
        private boolean completeFailBitmap;
        private ExceptionUtils.ExceptionListener exceptionListener;
        private int maxImageWidthForMemoryCache;
        private int maxImageHeightForMemoryCache;
        private int maxImageWidthForDiskCache;
        private int maxImageHeightForDiskCache;

        public Builder() {
            decodingOptions.inPurgeable = true;
            decodingOptions.inInputShareable = true;
        }

        public Builder showImageOnLoading(int imageRes) {
            imageResOnLoading = imageRes;
            return this;
        }

        public Builder showImageForEmptyUri(int imageRes) {
            imageResForEmptyUri = imageRes;
            return this;
        }

        public Builder showImageOnFail(int imageRes) {
            imageResOnFail = imageRes;
            return this;
        }

        public Builder resetViewBeforeLoading(boolean resetViewBeforeLoading) {
            this.resetViewBeforeLoading = resetViewBeforeLoading;
            return this;
        }

        public Builder cacheInMemory(boolean cacheInMemory) {
            this.cacheInMemory = cacheInMemory;
            return this;
        }

        public Builder cacheOnDisk(boolean cacheOnDisk) {
            this.cacheOnDisk = cacheOnDisk;
            return this;
        }

        /** Older name of cacheOnDisk. */
        public Builder cacheOnDisc(boolean cacheOnDisk) {
            return cacheOnDisk(cacheOnDisk);
        }

        public Builder cacheImageMultipleSizesInDiskCache() {
            cacheImageMultipleSizesInDiskCache = true;
            return this;
        }

        public Builder imageScaleType(ImageScaleType imageScaleType) {
            this.imageScaleType = imageScaleType;
            return this;
        }

        public Builder bitmapConfig(Bitmap.Config bitmapConfig) {
            if (bitmapConfig == null) {
                throw new IllegalArgumentException("bitmapConfig can't be null");
            }
            decodingOptions.inPreferredConfig = bitmapConfig;
            return this;
        }

        public Builder considerExifParams(boolean considerExifParams) {
            this.considerExifParams = considerExifParams;
            return this;
        }

        public Builder extraForDownloader(Object extra) {
            this.extraForDownloader = extra;
            return this;
        }

        public Builder postProcessor(BitmapProcessor postProcessor) {
            this.postProcessor = postProcessor;
            return this;
        }

        Builder syncLoading(boolean isSyncLoading) {
            this.isSyncLoading = isSyncLoading;
            return this;
        }

        /** Size limits of the image kept in memory for these options. */
        public Builder memoryCacheExtraOptions(int maxImageWidthForMemoryCache, int maxImageHeightForMemoryCache) {
            this.maxImageWidthForMemoryCache = maxImageWidthForMemoryCache;
            this.maxImageHeightForMemoryCache = maxImageHeightForMemoryCache;
            return this;
        }

        /** Size limits of the copy written to the disk cache for these options. */
        public Builder diskCacheExtraOptions(int maxImageWidthForDiskCache, int maxImageHeightForDiskCache) {
            this.maxImageWidthForDiskCache = maxImageWidthForDiskCache;
            this.maxImageHeightForDiskCache = maxImageHeightForDiskCache;
            return this;
        }

        public Builder compressFormat(Bitmap.CompressFormat compressFormat) {
            this.compressFormat = compressFormat;
            return this;
        }

        public Builder compressQuality(int compressQuality) {
            this.compressQuality = compressQuality;
            return this;
        }

        /** Makes the image itself from its URI before any loading, e.g. a video thumbnail. */
        public Builder preCreate(CreateProcessor createProcessor) {
            this.createProcessor = createProcessor;
            return this;
        }

        /** Turns the downloaded stream into the stream that is decoded and cached. */
        public Builder preDescrypt(DescrypProcessor descrypProcessor) {
            this.descrypProcessor = descrypProcessor;
            return this;
        }

        public Builder extraKeyMap(Map extraKeyMap) {
            this.extraKeyMap = extraKeyMap;
            return this;
        }

        public Builder cloneFrom(DisplayImageOptions options) {
            imageResOnLoading = options.imageResOnLoading;
            imageResForEmptyUri = options.imageResForEmptyUri;
            imageResOnFail = options.imageResOnFail;
            resetViewBeforeLoading = options.resetViewBeforeLoading;
            cacheInMemory = options.cacheInMemory;
            cacheOnDisk = options.cacheOnDisk;
            cacheImageMultipleSizesInDiskCache = options.cacheImageMultipleSizesInDiskCache;
            imageScaleType = options.imageScaleType;
            decodingOptions = copyOptions(options.decodingOptions);
            delayBeforeLoading = options.delayBeforeLoading;
            considerExifParams = options.considerExifParams;
            extraForDownloader = options.extraForDownloader;
            preProcessor = options.preProcessor;
            postProcessor = options.postProcessor;
            displayer = options.displayer;
            handler = options.handler;
            isSyncLoading = options.isSyncLoading;
            compressFormat = options.compressFormat;
            compressQuality = options.compressQuality;
            createProcessor = options.createProcessor;
            descrypProcessor = options.descrypProcessor;
            preDecoder = options.preDecoder;
            extraKeyMap = options.extraKeyMap;
            diskCache = options.diskCache;
            fragmentHashcode = options.fragmentHashcode;
            completeFailBitmap = options.completeFailBitmap;
            exceptionListener = options.exceptionListener;
            maxImageWidthForMemoryCache = options.maxImageWidthForMemoryCache;
            maxImageHeightForMemoryCache = options.maxImageHeightForMemoryCache;
            maxImageWidthForDiskCache = options.maxImageWidthForDiskCache;
            maxImageHeightForDiskCache = options.maxImageHeightForDiskCache;
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }

        private static Options copyOptions(Options src) {
            Options dest = new Options();
            dest.inDensity = src.inDensity;
            dest.inDither = src.inDither;
            dest.inInputShareable = src.inInputShareable;
            dest.inJustDecodeBounds = src.inJustDecodeBounds;
            dest.inPreferredConfig = src.inPreferredConfig;
            dest.inPurgeable = src.inPurgeable;
            dest.inSampleSize = src.inSampleSize;
            dest.inScaled = src.inScaled;
            dest.inScreenDensity = src.inScreenDensity;
            dest.inTargetDensity = src.inTargetDensity;
            dest.inTempStorage = src.inTempStorage;
            if (Build.VERSION.SDK_INT >= 10) {
                dest.inPreferQualityOverSpeed = src.inPreferQualityOverSpeed;
            }
            if (Build.VERSION.SDK_INT >= 11) {
                dest.inBitmap = src.inBitmap;
                dest.inMutable = src.inMutable;
            }
            return dest;
        }
    }
}
