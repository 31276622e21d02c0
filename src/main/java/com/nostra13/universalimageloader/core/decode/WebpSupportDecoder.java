/*
 * Decodes an image into a Bitmap in two passes, with WebP support supplied by
 * WebpBitmapFactoryImpl. decode picks the source: non-empty in-memory data from getGifData,
 * otherwise a stream from the configured downloader. Either way, a bounds-only pass builds an
 * ImageFileInfo holding the size and EXIF orientation. prepareDecodingOptions turns that size into
 * decoding options, and the decoded bitmap is then scaled and rotated by
 * considerExactScaleAndOrientatiton. EXIF is read only for JPEG images addressed by a file URI.
 */
package com.nostra13.universalimageloader.core.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;

import com.facebook.webpsupport.WebpBitmapFactoryImpl;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.nostra13.universalimageloader.utils.L;

import java.io.IOException;
import java.io.InputStream;

public class WebpSupportDecoder extends BaseImageDecoder {
    public WebpSupportDecoder(boolean loggingEnabled) {
        super(loggingEnabled);
    }

    @Override
    public Bitmap decode(ImageDecodingInfo decodingInfo) throws IOException {
        ImageFileInfo imageInfo = null;
        InputStream imageStream = null;
        Bitmap bitmap;
        // In-memory image data takes precedence over the downloaded stream
        if (decodingInfo.getGifData() != null && decodingInfo.getGifData().length > 0) {
            // Bounds come from the WebP-capable factory, but the pixel decode below goes through
            // the platform BitmapFactory.
            imageInfo = this.defineImageSizeAndRotation(decodingInfo.getGifData(), decodingInfo);
            Options decodingOptions = this.prepareDecodingOptions(imageInfo.imageSize, decodingInfo);
            bitmap = BitmapFactory.decodeByteArray(decodingInfo.getGifData(), 0, decodingInfo.getGifData().length, decodingOptions);
        } else {
            try {
                imageStream = this.getImageStream(decodingInfo);
                imageInfo = this.defineImageSizeAndRotation(imageStream, decodingInfo);
                // The bounds pass has already read from the stream, so resetStream supplies the
                // stream used for the full decode.
                imageStream = this.resetStream(imageStream, decodingInfo);
                bitmap = WebpBitmapFactoryImpl.decodeStream(imageStream, null, this.prepareDecodingOptions(imageInfo.imageSize, decodingInfo));
            } finally {
                // Runs on success and on failure, so the downloader stream is released even when
                // decoding throws; imageStream is still null if getImageStream threw.
                IoUtils.closeSilently(imageStream);
            }
        }

        // A null result is logged with the image key and returned as null rather than thrown.
        if (bitmap == null) {
            L.e("Image can't be decoded [%s]", decodingInfo.getImageKey());
        } else {
            // imageInfo is non-null here because both branches assign it before any bitmap is
            // decoded.
            bitmap = this.considerExactScaleAndOrientatiton(bitmap, decodingInfo, imageInfo.exif.rotation, imageInfo.exif.flipHorizontal);
        }

        return bitmap;
    }

    @Override
    protected InputStream getImageStream(ImageDecodingInfo decodingInfo) throws IOException {
        return decodingInfo.getDownloader().getStream(decodingInfo.getImageUri(), decodingInfo.getExtraForDownloader());
    }

    @Override
    protected BaseImageDecoder.ImageFileInfo defineImageSizeAndRotation(InputStream imageStream, ImageDecodingInfo decodingInfo) throws IOException {
        Options options = new Options();
        // With inJustDecodeBounds set, decodeStream fills outWidth, outHeight and outMimeType
        // without allocating pixels, and its return value is ignored.
        options.inJustDecodeBounds = true;
        WebpBitmapFactoryImpl.decodeStream(imageStream,null,options);
        String imageUri = decodingInfo.getImageUri();
        BaseImageDecoder.ExifInfo exif;
        // EXIF is read only when the decoding options ask for it and the image qualifies;
        // otherwise a default ExifInfo is used.
        if(decodingInfo.shouldConsiderExifParams() && this.canDefineExifParams(imageUri, options.outMimeType)) {
            exif = this.defineExifOrientation(imageUri);
        } else {
            exif = new BaseImageDecoder.ExifInfo();
        }

        // The size carries the EXIF rotation alongside the raw bounds.
        return new BaseImageDecoder.ImageFileInfo(new ImageSize(options.outWidth, options.outHeight, exif.rotation), exif);
    }

    @Override
    protected BaseImageDecoder.ImageFileInfo defineImageSizeAndRotation(byte[] imageData, ImageDecodingInfo decodingInfo) throws IOException {
        Options options = new Options();
        options.inJustDecodeBounds = true;
        // This is the same bounds-only pass as the stream overload, run over the whole byte array.
        WebpBitmapFactoryImpl.decodeByteArray(imageData,0,imageData.length,options);
        String imageUri = decodingInfo.getImageUri();
        BaseImageDecoder.ExifInfo exif;
        if(decodingInfo.shouldConsiderExifParams() && this.canDefineExifParams(imageUri, options.outMimeType)) {
            exif = this.defineExifOrientation(imageUri);
        } else {
            exif = new BaseImageDecoder.ExifInfo();
        }

        return new BaseImageDecoder.ImageFileInfo(new ImageSize(options.outWidth, options.outHeight, exif.rotation), exif);
    }

    /**
     * For example, "image/jpeg" with a file URI gives true, while the same type from an http URI,
     * or "image/webp" from a file, gives false. A null mimeType gives false because
     * equalsIgnoreCase is called on the literal.
     */
    private boolean canDefineExifParams(String imageUri, String mimeType){
        return "image/jpeg".equalsIgnoreCase(mimeType) && Scheme.ofUri(imageUri) == Scheme.FILE;
    }
}
