/*
 * Plain holder for image metadata, with enums whose nativeInt codes other code compares by value;
 * ImageExif follows the EXIF orientation tag numbers 1 to 8, with 0 for undefined.
 */
package com.renvozo.core.imageloader;

public class ImageInfo {

    public enum ImageFormat {
        UNKNOWN(0),
        BMP(1),
        GIF(2),
        ICO(3),
        JPEG(4),
        PNG(5),
        WBMP(6),
        WEBP(7);

        public final int nativeInt;

        ImageFormat(int nativeInt) {
            this.nativeInt = nativeInt;
        }
    }

    public enum ImageExif {
        ORIENTATION_UNDEFINED(0),
        ORIENTATION_NORMAL(1),
        ORIENTATION_FLIP_HORIZONTAL(2),
        ORIENTATION_ROTATE_180(3),
        ORIENTATION_FLIP_VERTICAL(4),
        ORIENTATION_TRANSPOSE(5),
        ORIENTATION_ROTATE_90(6),
        ORIENTATION_TRANSVERSE(7),
        ORIENTATION_ROTATE_270(8);

        final int nativeInt;

        ImageExif(int nativeInt) {
            this.nativeInt = nativeInt;
        }

    }

    /**
     * These stay at 0 when readImageInfo cannot open the source.
     */
    public int width;
    public int height;
    public ImageFormat imageFormat = ImageFormat.UNKNOWN;
    public ImageExif exif = ImageExif.ORIENTATION_UNDEFINED;


}// ImageInfo
