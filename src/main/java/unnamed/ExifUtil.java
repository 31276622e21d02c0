/*
 * Works out the EXIF orientation code for a captured JPEG. It reads the rotation already stored in
 * the image's EXIF data, then adds a per-model correction and the user's per-facing rotation
 * setting. The total in degrees, plus a mirror flag, becomes one of the eight EXIF orientation
 * values. parseExifRotation walks the JPEG segments and the first TIFF directory by hand, using
 * readUnsignedInt for reads in either byte order.
 */
package unnamed;

import android.media.ExifInterface;
import android.os.Build;
import android.util.Log;

/**
 * 获取图片真实角度的类
 */
public class ExifUtil {

    /**
     * The settings are stored in quarter turns; e.g. EXIF 90, no model offset and front setting 1
     * give 180, which is then converted with the mirror flag. Mirroring is forced off for the back
     * camera.
     */
    public static int computeExifOrientation(byte[] data, boolean mIsFrontCam, boolean mMirror, int screenOrientation) {
        int exifOrientation = parseExifRotation(data);
        int modelOrientaionOffset = getModelRotationOffset(mIsFrontCam, screenOrientation);
        exifOrientation += modelOrientaionOffset;
        // image rotation offset from the settings
        if (mIsFrontCam) {
            exifOrientation += (SizeCache.getFrontImageOrientation()) * 90;
            exifOrientation %= 360;
        } else {
            exifOrientation += (SizeCache.getRearImageOrientation()) * 90;
            exifOrientation %= 360;
        }

        // apply coordiates change
        if (mIsFrontCam == false) {
            mMirror = false;
        }

        return toExifOrientation(exifOrientation, mMirror);
    }

    // orientation in degree -- 90, 180, 270.
    // return value -- 1 to 8
    public static int toExifOrientation(int orientation, boolean mirror) {
        switch (orientation) {
        case 0:
            return mirror ? ExifInterface.ORIENTATION_FLIP_HORIZONTAL : ExifInterface.ORIENTATION_NORMAL;
        case 90:
            return mirror ? ExifInterface.ORIENTATION_TRANSPOSE : ExifInterface.ORIENTATION_ROTATE_90;
        case 180:
            return mirror ? ExifInterface.ORIENTATION_FLIP_VERTICAL : ExifInterface.ORIENTATION_ROTATE_180;
        case 270:
            return mirror ? ExifInterface.ORIENTATION_TRANSVERSE : ExifInterface.ORIENTATION_ROTATE_270;
        }

        return mirror ? ExifInterface.ORIENTATION_FLIP_HORIZONTAL : ExifInterface.ORIENTATION_NORMAL;
    }

    /**
     * Returns 0 when data is null, when the EXIF segment or orientation tag is missing, or when
     * any length or offset check fails.
     */
    public static int parseExifRotation(byte[] data) {
        int orientation = 0;
        if (data != null) {
            int offset = 0;
            int length = 0;

            // Walk the JPEG markers until the EXIF segment in APP1 is found.
            while (offset + 3 < data.length && (data[offset++] & 0xFF) == 0xFF) {
                // The loop condition already moved offset past the 0xFF prefix, so this reads the
                // marker byte.
                int marker = data[offset] & 0xFF;

                // Check if the marker is a padding.
                if (marker == 0xFF) {
                    // offset is not advanced, so the next pass treats this 0xFF as the prefix of
                    // the real marker.
                    continue;
                }
                offset++;

                // Check if the marker is SOI or TEM.
                if (marker == 0xD8 || marker == 0x01) {
                    continue;
                }
                // Check if the marker is EOI or SOS.
                if (marker == 0xD9 || marker == 0xDA) {
                    break;
                }

                // Get the length and check if it is reasonable.
                length = readUnsignedInt(data, offset, 2, false);
                // The length counts its own two bytes, so anything under 2 is invalid; offset
                // still points at those length bytes.
                if (length < 2 || offset + length > data.length) {
                    Log.e("ExifUtil", "Invalid length");
                    return orientation;
                }

                // Break if the marker is EXIF in APP1.
                if (marker == 0xE1 && length >= 8 && readUnsignedInt(data, offset + 2, 4, false) == 0x45786966
                        && readUnsignedInt(data, offset + 6, 2, false) == 0) {
                    // Skips the 2 length bytes and the 6 identifier bytes so offset lands on the
                    // TIFF header; length now counts only TIFF bytes.
                    offset += 8;
                    length -= 8;
                    break;
                }

                // Skip other markers.
                offset += length;
                length = 0;
            }

            // More than 8 bytes are needed to hold the 8-byte TIFF header plus a directory.
            if (length > 8) {
                // Identify the byte order.
                int tag = readUnsignedInt(data, offset, 4, false);
                if (tag != 0x49492A00 && tag != 0x4D4D002A) {
                    Log.e("ExifUtil", "Invalid byte order");
                    return orientation;
                }
                boolean littleEndian = (tag == 0x49492A00);

                // Get the offset and check if it is reasonable.
                int count = readUnsignedInt(data, offset + 4, 4, littleEndian) + 2;
                if (count < 10 || count > length) {
                    Log.e("ExifUtil", "Invalid offset");
                    return orientation;
                }
                offset += count;
                length -= count;

                // Get the count and go through all the elements.
                count = readUnsignedInt(data, offset - 2, 2, littleEndian);
                // Each entry is 12 bytes: tag (2), type (2), count (4), value (4); a short
                // orientation value sits at entry offset 8.
                while (count-- > 0 && length >= 12) {
                    // Get the tag and check if it is orientation.
                    tag = readUnsignedInt(data, offset, 2, littleEndian);
                    if (tag == 0x0112) {
                        int value = readUnsignedInt(data, offset + 8, 2, littleEndian);
                        // Only the four unmirrored codes map to degrees; any other value is logged
                        // and 0 is returned.
                        switch (value) {
                        case 1:
                            orientation = 0;
                            break;
                        case 3:
                            orientation = 180;
                            break;
                        case 6:
                            orientation = 90;
                            break;
                        case 8:
                            orientation = 270;
                            break;
                        default:
                            Log.i("ExifUtil", "Unsupported orientation");
                            break;
                        }
                        return orientation;
                    }
                    offset += 12;
                    length -= 12;
                }
            }

            Log.i("ExifUtil", "Orientation not found");
        }
        return orientation;
    }

    /**
     * Reads length bytes as one unsigned number, most significant first. For little-endian it
     * starts at the last byte and walks back. E.g. bytes 0x12 0x34 give 0x1234 big-endian and
     * 0x3412 little-endian.
     */
    private static int readUnsignedInt(byte[] data, int offset, int length, boolean littleEndian) {
        int value = 0;
        if (littleEndian) {
            offset += length - 1;
        }
        while (length-- > 0) {
            value = (value << 8) | (data[offset] & 0xFF);
            offset += (littleEndian ? -1 : 1);
        }
        return value;
    }

    // Various models need to be rotated in different angles
    public static int getModelRotationOffset(boolean isFrontCam, int screenOrientation) {
        int orientation = 0;
        Logger.log("ExifUtil", "isFrontCam : " + isFrontCam + " screenRotation = " + screenOrientation);
        // M032, front camera 180 degree in landscape
        if (Build.MODEL.equals("M032")) {
            Logger.log("ExifUtil", "M032");
            if (isFrontCam && (screenOrientation == 90 || screenOrientation == 270)) {
                orientation = 180;
            }
        }
        // Meizu M040
        else if (Build.MODEL.equals("M040")) {
            if (Build.VERSION.SDK_INT >= 19) {
                if (isFrontCam) {
                    if (screenOrientation == 90 || screenOrientation == 270) {

                    } else {
                        orientation = 360 - screenOrientation;
                    }
                } else {
                    if (screenOrientation == 90 || screenOrientation == 270) {
                        orientation = 180 - screenOrientation;
                    } else {
                        orientation = 360 - screenOrientation;
                    }
                }
            } else {
                if (isFrontCam) {
                    orientation = 360 + 90 - screenOrientation;
                } else {
                    if (screenOrientation == 90 || screenOrientation == 270) {
                        orientation = 360 - 90 - screenOrientation;
                    } else {
                        orientation = 360 + 90 - screenOrientation;
                    }
                }
            }
        }
        // HTC Incredible S, front camera 180 degree
        else if (Build.MODEL.equals("HTC Incredible S")) {
            if (isFrontCam) {
                if (screenOrientation == 90 || screenOrientation == 270) {
                    orientation = 180;
                }
            }
        }
        return orientation;
    }
}
