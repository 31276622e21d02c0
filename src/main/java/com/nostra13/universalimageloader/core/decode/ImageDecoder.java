/*
 * Contract for decoders that turn an ImageDecodingInfo into a Bitmap, with a shared default that
 * picks the sample size from the info's scale types.
 */
package com.nostra13.universalimageloader.core.decode;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;

import java.io.IOException;

/** Decodes the image an ImageDecodingInfo describes. */
public interface ImageDecoder {
    Bitmap decode(ImageDecodingInfo imageDecodingInfo) throws IOException;

    /**
     * Sample size for decoding an image of the given size for the info's target size and scale
     * type: 1 for ImageScaleType.NONE.
     */
    default int getSimpleSize(ImageSize imageSize, ImageDecodingInfo decodingInfo) {
        ImageScaleType scaleType = decodingInfo.getImageScaleType();
        if (scaleType == ImageScaleType.NONE) {
            return 1;
        }
        if (scaleType == ImageScaleType.NONE_SAFE) {
            // NONE_SAFE leaves out the target size and works from the image size alone.
            return ImageSizeUtils.computeMinImageSampleSize(imageSize);
        }
        // Every other scale type sizes against the target and the view scale type; only
        // IN_SAMPLE_POWER_OF_2 asks for a power of two.
        boolean powerOf2 = scaleType == ImageScaleType.IN_SAMPLE_POWER_OF_2;
        return ImageSizeUtils.computeImageSampleSize(imageSize, decodingInfo.getTargetSize(),
                decodingInfo.getViewScaleType(), powerOf2);
    }
}
