/*
 * Turns an image's bytes or stream into a bitmap in two passes. A bounds-only decode reads size
 * and MIME type, with EXIF orientation read from disk only for JPEG file URIs when asked. The size
 * then sets inSampleSize for the real decode. A stream must be reset or reopened between the
 * passes, while a byte array is simply read twice. Finally one matrix applies exact scaling,
 * horizontal flip and rotation, and the subsampled bitmap is recycled whenever a new one replaces
 * it.
 */
package com.nostra13.universalimageloader.core.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.nostra13.universalimageloader.utils.L;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an image from its bytes or its URI's stream: reads the bounds and EXIF orientation,
 * subsamples for the target size, then scales exactly and rotates or flips where asked.
 */
public class BaseImageDecoder implements ImageDecoder {
    protected static final String ERROR_NO_IMAGE_STREAM = "No stream for image [%s]";
    protected static final String ERROR_CANT_DECODE_IMAGE = "Image can't be decoded [%s]";

    protected final boolean loggingEnabled;

    public BaseImageDecoder(boolean loggingEnabled) {
        this.loggingEnabled = loggingEnabled;
    }

    @Override
    public Bitmap decode(ImageDecodingInfo decodingInfo) throws IOException {
        Bitmap bitmap;
        ImageFileInfo imageInfo;
        byte[] data = decodingInfo.getGifData();
        // Non-empty getGifData bytes are decoded from memory and never touch the downloader.
        if (data != null && data.length > 0) {
            imageInfo = defineImageSizeAndRotation(data, decodingInfo);
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, prepareDecodingOptions(imageInfo.imageSize, decodingInfo));
        } else {
            InputStream imageStream = getImageStream(decodingInfo);
            if (imageStream == null) {
                L.e(ERROR_NO_IMAGE_STREAM, decodingInfo.getImageKey());
                return null;
            }
            try {
                imageInfo = defineImageSizeAndRotation(imageStream, decodingInfo);
                // The bounds pass consumed the stream, so it must be rewound or reopened before
                // the real decode.
                imageStream = resetStream(imageStream, decodingInfo);
                bitmap = BitmapFactory.decodeStream(imageStream, null, prepareDecodingOptions(imageInfo.imageSize, decodingInfo));
            } finally {
                // Closes whichever stream resetStream returned, including a freshly reopened one.
                IoUtils.closeSilently(imageStream);
            }
        }
        if (bitmap == null) {
            L.e(ERROR_CANT_DECODE_IMAGE, decodingInfo.getImageKey());
            return null;
        }
        return considerExactScaleAndOrientatiton(bitmap, decodingInfo, imageInfo.exif.rotation, imageInfo.exif.flipHorizontal);
    }

    protected InputStream getImageStream(ImageDecodingInfo decodingInfo) throws IOException {
        return decodingInfo.getDownloader().getStream(decodingInfo.getImageUri(), decodingInfo.getExtraForDownloader());
    }

    protected ImageFileInfo defineImageSizeAndRotation(InputStream imageStream, ImageDecodingInfo decodingInfo) throws IOException {
        Options options = new Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(imageStream, null, options);
        return imageFileInfo(options, decodingInfo);
    }

    protected ImageFileInfo defineImageSizeAndRotation(byte[] imageData, ImageDecodingInfo decodingInfo) throws IOException {
        Options options = new Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
        return imageFileInfo(options, decodingInfo);
    }

    private ImageFileInfo imageFileInfo(Options bounds, ImageDecodingInfo decodingInfo) {
        String imageUri = decodingInfo.getImageUri();
        // EXIF is read only if decodingInfo asks for it, the bounds pass found image/jpeg and the
        // URI is a file URI. A JPEG over HTTP therefore gets rotation 0 and no flip, and a failed
        // bounds pass leaves outMimeType null, which fails the comparison.
        ExifInfo exif = decodingInfo.shouldConsiderExifParams() && "image/jpeg".equalsIgnoreCase(bounds.outMimeType)
                && Scheme.ofUri(imageUri) == Scheme.FILE ? defineExifOrientation(imageUri) : new ExifInfo();
        return new ImageFileInfo(new ImageSize(bounds.outWidth, bounds.outHeight, exif.rotation), exif);
    }

    protected ExifInfo defineExifOrientation(String imageUri) {
        int rotation = 0;
        boolean flip = false;
        try {
            // Scheme.FILE.crop gives the path that ExifInterface opens.
            ExifInterface exif = new ExifInterface(Scheme.FILE.crop(imageUri));
            // Each orientation becomes a flip flag plus a clockwise angle, e.g. TRANSVERSE gives a
            // flip plus 90 degrees; unknown or normal values leave 0 and no flip.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    flip = true;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    flip = true;
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    flip = true;
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    flip = true;
                    rotation = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            // On a read failure rotation and flip keep 0 and false, so the image is shown as
            // decoded.
            L.w("Can't read EXIF tags from file [%s]", imageUri);
        }
        return new ExifInfo(rotation, flip);
    }

    protected Options prepareDecodingOptions(ImageSize imageSize, ImageDecodingInfo decodingInfo) {
        ImageScaleType scaleType = decodingInfo.getImageScaleType();
        int scale;
        // NONE keeps full resolution with a sample size of 1, and NONE_SAFE uses only the minimum
        // the utility computes from the source size. The other types also weigh the target size
        // and view scale type, and IN_SAMPLE_POWER_OF_2 asks for a power-of-two result.
        if (scaleType == ImageScaleType.NONE) {
            scale = 1;
        } else if (scaleType == ImageScaleType.NONE_SAFE) {
            scale = ImageSizeUtils.computeMinImageSampleSize(imageSize);
        } else {
            ImageSize targetSize = decodingInfo.getTargetSize();
            boolean powerOf2 = scaleType == ImageScaleType.IN_SAMPLE_POWER_OF_2;
            scale = ImageSizeUtils.computeImageSampleSize(imageSize, targetSize, decodingInfo.getViewScaleType(), powerOf2);
        }
        // The options object belongs to decodingInfo and is changed in place, so inSampleSize
        // stays set on it after this call.
        Options decodingOptions = decodingInfo.getDecodingOptions();
        decodingOptions.inSampleSize = scale;
        return decodingOptions;
    }

    protected InputStream resetStream(InputStream imageStream, ImageDecodingInfo decodingInfo) throws IOException {
        // reset() goes back to the stream's mark. If marks are unsupported or reset fails, the
        // stream is closed and requested again from the downloader, which repeats a network fetch
        // for HTTP URIs.
        if (imageStream.markSupported()) {
            try {
                imageStream.reset();
                return imageStream;
            } catch (IOException ignored) {
                // reopened below
            }
        }
        IoUtils.closeSilently(imageStream);
        return getImageStream(decodingInfo);
    }

    protected Bitmap considerExactScaleAndOrientatiton(Bitmap subsampledBitmap, ImageDecodingInfo decodingInfo, int rotation, boolean flipHorizontal) {
        Matrix m = new Matrix();
        ImageScaleType scaleType = decodingInfo.getImageScaleType();
        // Only the EXACTLY types scale here; the other types stop at the subsampled size.
        if (scaleType == ImageScaleType.EXACTLY || scaleType == ImageScaleType.EXACTLY_STRETCHED) {
            // The size carries the EXIF rotation, so the scale is computed for the image as it
            // will be shown.
            ImageSize srcSize = new ImageSize(subsampledBitmap.getWidth(), subsampledBitmap.getHeight(), rotation);
            float scale = ImageSizeUtils.computeImageScale(srcSize, decodingInfo.getTargetSize(), decodingInfo.getViewScaleType(),
                    scaleType == ImageScaleType.EXACTLY_STRETCHED);
            // A scale of exactly 1 sets nothing, so the matrix can stay identity.
            if (Float.compare(scale, 1f) != 0) {
                m.setScale(scale, scale);
            }
        }
        if (flipHorizontal) {
            // postScale and postRotate apply after the earlier steps, so the order is scale, then
            // flip, then rotate.
            m.postScale(-1, 1);
        }
        if (rotation != 0) {
            m.postRotate(rotation);
        }
        // With no scaling, flip or rotation the decoded bitmap is returned as is, without a copy.
        if (m.isIdentity()) {
            return subsampledBitmap;
        }
        Bitmap finalBitmap = Bitmap.createBitmap(subsampledBitmap, 0, 0, subsampledBitmap.getWidth(), subsampledBitmap.getHeight(), m, true);
        // createBitmap may return its input; recycling only a different source avoids freeing the
        // bitmap being returned.
        if (finalBitmap != subsampledBitmap) {
            subsampledBitmap.recycle();
        }
        return finalBitmap;
    }

    /**
     * The no-argument form, 0 degrees and no flip, stands for an image needing no orientation
     * change.
     */
    protected static class ExifInfo {
        public final int rotation;
        public final boolean flipHorizontal;

        protected ExifInfo() {
            this(0, false);
        }

        protected ExifInfo(int rotation, boolean flipHorizontal) {
            this.rotation = rotation;
            this.flipHorizontal = flipHorizontal;
        }
    }

    /**
     * Pairs the bounds-pass size, built with the EXIF rotation, with the orientation that decode()
     * later applies.
     */
    protected static class ImageFileInfo {
        public final ImageSize imageSize;
        public final ExifInfo exif;

        protected ImageFileInfo(ImageSize imageSize, ExifInfo exif) {
            this.imageSize = imageSize;
            this.exif = exif;
        }
    }
}
