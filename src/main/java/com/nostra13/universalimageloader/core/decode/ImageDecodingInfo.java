/*
 * A bundle of fields that can't be reassigned, built once per image from the request and its
 * DisplayImageOptions, then passed to an ImageDecoder. The constructor reads the scale type, the
 * downloader extra and the EXIF flag out of the options. It copies the decoding Options field by
 * field into a new instance, so a decoder that changes getDecodingOptions() does not change the
 * options' own Options. Reference fields such as inTempStorage and inBitmap still point to the
 * same objects.
 */
package com.nostra13.universalimageloader.core.decode;

import android.graphics.BitmapFactory.Options;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * What a decoder needs for one image: its URIs and key, the target size and scale types, the
 * downloader and decoding options, and the image bytes when they are already loaded.
 */
public class ImageDecodingInfo {
    private final String imageKey;
    private final String imageUri;
    private final String originalImageUri;
    private final ImageSize targetSize;
    private final ImageScaleType imageScaleType;
    private final ViewScaleType viewScaleType;
    private final ImageDownloader downloader;
    private final Object extraForDownloader;
    private final boolean considerExifParams;
    private final Options decodingOptions;
    /**
     * Stored as given and not copied.
     */
    private final byte[] gifData;

    /**
     * For callers without preloaded bytes; gifData is null.
     */
    public ImageDecodingInfo(String imageKey, String imageUri, String originalImageUri, ImageSize targetSize, ViewScaleType viewScaleType,
                             ImageDownloader downloader, DisplayImageOptions displayOptions) {
        this(imageKey, imageUri, originalImageUri, targetSize, viewScaleType, downloader, displayOptions, null);
    }

    /**
     * Neither displayOptions nor its getDecodingOptions() may be null, since both are dereferenced
     * here.
     */
    public ImageDecodingInfo(String imageKey, String imageUri, String originalImageUri, ImageSize targetSize, ViewScaleType viewScaleType,
                             ImageDownloader downloader, DisplayImageOptions displayOptions, byte[] gifData) {
        this.imageKey = imageKey;
        this.imageUri = imageUri;
        this.originalImageUri = originalImageUri;
        this.targetSize = targetSize;
        this.imageScaleType = displayOptions.getImageScaleType();
        this.viewScaleType = viewScaleType;
        this.downloader = downloader;
        this.extraForDownloader = displayOptions.getExtraForDownloader();
        this.considerExifParams = displayOptions.isConsiderExifParams();
        this.gifData = gifData;
        Options source = displayOptions.getDecodingOptions();
        // Only the fields listed below are carried over; every other Options field keeps the value
        // a new Options starts with.
        decodingOptions = new Options();
        decodingOptions.inDensity = source.inDensity;
        decodingOptions.inDither = source.inDither;
        decodingOptions.inInputShareable = source.inInputShareable;
        decodingOptions.inJustDecodeBounds = source.inJustDecodeBounds;
        decodingOptions.inPreferredConfig = source.inPreferredConfig;
        decodingOptions.inPurgeable = source.inPurgeable;
        decodingOptions.inSampleSize = source.inSampleSize;
        decodingOptions.inScaled = source.inScaled;
        decodingOptions.inScreenDensity = source.inScreenDensity;
        decodingOptions.inTargetDensity = source.inTargetDensity;
        decodingOptions.inTempStorage = source.inTempStorage;
        decodingOptions.inBitmap = source.inBitmap;
        decodingOptions.inMutable = source.inMutable;
    }

    public String getImageKey() {
        return imageKey;
    }

    public String getImageUri() {
        return imageUri;
    }

    public String getOriginalImageUri() {
        return originalImageUri;
    }

    public ImageSize getTargetSize() {
        return targetSize;
    }

    public ImageScaleType getImageScaleType() {
        return imageScaleType;
    }

    public ViewScaleType getViewScaleType() {
        return viewScaleType;
    }

    public ImageDownloader getDownloader() {
        return downloader;
    }

    public Object getExtraForDownloader() {
        return extraForDownloader;
    }

    public boolean shouldConsiderExifParams() {
        return considerExifParams;
    }

    public Options getDecodingOptions() {
        return decodingOptions;
    }

    /** The loaded image bytes (GIF or not), or null when the decoder must open the URI. */
    public byte[] getGifData() {
        return gifData;
    }
}
