/*
 * Decodes images from disk files, app assets or byte arrays into Android Bitmaps, optionally
 * wrapped in a NativeBitmap, and writes bitmaps back out as JPEG, PNG or WEBP. Each load goes
 * through two steps. First, loadBitmapFromStream reads the bounds, rewinds the stream and decodes
 * again with a power-of-two sample size. Then processBitmapByExifAndNeedAlpha may rotate or flip
 * the result by the file's EXIF orientation and flatten it onto white. init must run before any
 * asset path is used, because the asset branch relies on the static assetManager it sets, which
 * every instance shares. I/O errors are logged and become null, false or an empty ImageInfo
 * instead of exceptions.
 */
package com.renvozo.core.imageloader;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;

import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 系统图片加载方法。
 * 如果MteImageLoader通过反射找不到MteSkiaImageLoader类, 就会使用这个AndroidImageLoader。
 */
public class AndroidImageLoader implements IImageLoader {
    /**
     * Static, so the AssetManager from the most recent init call serves every instance; it stays
     * null until init has run.
     */
    private static AssetManager assetManager;

    @Override
    public void init(Context context) {
        assetManager = context.getAssets();
    }

    @Override
    public NativeBitmap loadImageFromFileToNativeBitmap(String sourcefile, int scaleDown, boolean exifExpected, boolean needColorAlpha) {
        Bitmap bitmap = loadImageFromFileToBitmap(sourcefile, scaleDown, exifExpected, needColorAlpha);
        NativeBitmap result = null;
        if (bitmap != null) {
            result = NativeBitmap.createBitmap();
            result.setImage(bitmap);
            // The decoded Bitmap is recycled right after setImage, so the caller receives only the
            // NativeBitmap; a failed decode returns null.
            bitmap.recycle();
        }
        return result;
    }

    @Override
    public Bitmap loadImageFromFileToBitmap(String sourcefile, int scaleDown, boolean exifExpected, boolean needColorAlpha) {
        Bitmap bitmap = null;
        File f = new File(sourcefile);
        // A path that exists on disk is read from the file system; any other path is treated as an
        // asset name.
        if (f.exists()) {
            InputStream bmpStream = null;
            try {
                bmpStream = new FileInputStream(f);
                // The whole file goes into a byte array sized from the file length, and decoding
                // then runs on an in-memory stream over that array.
                byte[] data = new byte[(int) f.length()];
                new DataInputStream(bmpStream).readFully(data);
                bitmap = loadBitmapFromStream(new ByteArrayInputStream(data), scaleDown);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bmpStream != null) {
                    try {
                        bmpStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            InputStream bmpStream = null;
            try {
                // replace removes every "assets/" occurrence, not only a leading one, so
                // "assets/img/a.png" opens "img/a.png" through the asset manager.
                sourcefile = sourcefile.replace("assets/", "");
                bmpStream = assetManager.open(sourcefile);
                bitmap = loadBitmapFromStream(bmpStream, scaleDown);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bmpStream != null) {
                    try {
                        bmpStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }// else
        // In the asset branch sourcefile now holds the stripped name, and that is what the EXIF
        // step receives as a file path.
        return processBitmapByExifAndNeedAlpha(sourcefile, bitmap, exifExpected, needColorAlpha);
    }

    @Override
    public NativeBitmap loadImageFromMemoryToNativeBitmap(byte[] buf, int scaleDown, boolean exifExpected, boolean needColorAlpha) {

        Bitmap bitmap = loadImageFromMemoryToBitmap(buf, scaleDown, exifExpected, needColorAlpha);
        NativeBitmap result = null;
        if (bitmap != null) {
            result = NativeBitmap.createBitmap();
            result.setImage(bitmap);
            bitmap.recycle();
        }
        return result;
    }

    @Override
    public Bitmap loadImageFromMemoryToBitmap(byte[] buf, int scaleDown, boolean exifExpected, boolean needColorAlpha) {
        Bitmap bitmap = null;
        InputStream bmpStream = new ByteArrayInputStream(buf);
        bitmap = loadBitmapFromStream(bmpStream, scaleDown);
        if (bmpStream != null) {
            try {
                bmpStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A null path is passed, so EXIF orientation is never applied to images loaded from
        // memory, whatever exifExpected says; only the white flattening can still happen.
        return processBitmapByExifAndNeedAlpha(null, bitmap, exifExpected, needColorAlpha);
    }

    @Override
    public boolean saveImageToDisk(NativeBitmap bitmap, String filename, int quality) {
        return saveImageToDisk(bitmap, filename, quality, ImageInfo.ImageFormat.JPEG);
    }

    @Override
    public boolean saveImageToDisk(NativeBitmap bitmap, String filename, int quality, ImageInfo.ImageFormat format) {
        Bitmap image = bitmap.getImage();
        boolean result = saveImageToDisk(image, filename, quality, format);
        // The Bitmap taken from the NativeBitmap is recycled after writing, whether or not the
        // save succeeded.
        image.recycle();
        return result;
    }

    @Override
    public boolean saveImageToDisk(Bitmap bitmap, String filename, int quality, ImageInfo.ImageFormat format) {
        File dstFile = new File(filename);
        try {
            // A failure to pre-create the file is only logged; opening the FileOutputStream below
            // decides whether saving goes on.
            dstFile.createNewFile();
        } catch (IOException e2) {
            e2.printStackTrace();
        }

        OutputStream dstStream = null;

        try {
            dstStream = new FileOutputStream(dstFile);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        // Returns false without writing when the destination cannot be opened, for example when
        // its parent directory does not exist.
        if (dstStream == null) {
            return false;
        }

        bitmap.compress(convertFormat(format), quality, dstStream);

        try {
            // An exception while flushing or closing makes the method return false.
            dstStream.flush();
            dstStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Matches on nativeInt. BMP, GIF, ICO, WBMP and UNKNOWN have no branch of their own, so they
     * fall into the else branch and are saved as JPEG after an error log.
     */
    private static Bitmap.CompressFormat convertFormat(ImageInfo.ImageFormat format) {
        Bitmap.CompressFormat compressFormat;
        if (format.nativeInt == ImageInfo.ImageFormat.JPEG.nativeInt) {
            compressFormat = Bitmap.CompressFormat.JPEG;
        } else if (format.nativeInt == ImageInfo.ImageFormat.PNG.nativeInt) {
            compressFormat = Bitmap.CompressFormat.PNG;
        } else if (format.nativeInt == ImageInfo.ImageFormat.WEBP.nativeInt) {
            compressFormat = Bitmap.CompressFormat.WEBP;
        } else {
            NDebug.e("imgloader", "ERROR: could not support current format.");
            compressFormat = Bitmap.CompressFormat.JPEG;
        }
        return compressFormat;
    }// convertFormat

    @Override
    public ImageInfo readImageInfo(String filename, boolean exifExpected) {
        // file exist
        File f = new File(filename);
        // Starts as an empty ImageInfo (0 by 0, UNKNOWN format, undefined orientation), which is
        // returned as is if the file or asset cannot be opened.
        ImageInfo result = new ImageInfo();

        if (f.exists()) {
            InputStream bmpStream = null;
            try {
                bmpStream = new FileInputStream(f);
                // A FileInputStream cannot reset, but this call only needs the bounds pass, so the
                // failed reset inside readImageInfo(InputStream) is just logged.
                result = readImageInfo(bmpStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (bmpStream != null) {
                    try {
                        bmpStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // exif
            if (exifExpected) {
                // EXIF is read only for real files; assets keep ORIENTATION_UNDEFINED. Each tag
                // value from 0 to 8 maps to the enum constant with the same number, and any other
                // value leaves the default. Example: a tag of 6 gives ORIENTATION_ROTATE_90.
                switch (getImageFileOrientation(filename)) {
                    case 0: {
                        result.exif = ImageInfo.ImageExif.ORIENTATION_UNDEFINED;
                    }
                    break;
                    case 1: {
                        result.exif = ImageInfo.ImageExif.ORIENTATION_NORMAL;
                    }
                    break;
                    case 2: {
                        result.exif = ImageInfo.ImageExif.ORIENTATION_FLIP_HORIZONTAL;
                    }
                    break;
                    case 3: {
                        result.exif = ImageInfo.ImageExif.ORIENTATION_ROTATE_180;
                    }
                    break;
                    case 4: {
                        result.exif = ImageInfo.ImageExif.ORIENTATION_FLIP_VERTICAL;
                    }
                    break;
                    case 5: {
                        result.exif = ImageInfo.ImageExif.ORIENTATION_TRANSPOSE;
                    }
                    break;
                    case 6: {
                        result.exif = ImageInfo.ImageExif.ORIENTATION_ROTATE_90;
                    }
                    break;
                    case 7: {
                        result.exif = ImageInfo.ImageExif.ORIENTATION_TRANSVERSE;
                    }
                    break;
                    case 8: {
                        result.exif = ImageInfo.ImageExif.ORIENTATION_ROTATE_270;
                    }
                    break;
                    default: {
                    }
                    break;
                }
            }// exifExpected
        } else {
            InputStream bmpStream = null;
            try {
                // Same asset-name stripping as in loadImageFromFileToBitmap.
                filename = filename.replace("assets/", "");
                bmpStream = assetManager.open(filename);
                result = readImageInfo(bmpStream);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bmpStream != null) {
                    try {
                        bmpStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }// else

        return result;
    }

    @Override
    public ImageInfo readImageInfo(byte[] buf, boolean exifExpected) {
        InputStream bmpStream = new ByteArrayInputStream(buf);
        ImageInfo result = readImageInfo(bmpStream);
        if (bmpStream != null) {
            try {
                bmpStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Runs a bounds-only decode, so no pixels are allocated, and fills only width and height;
     * imageFormat and exif keep their defaults. The stream is then reset so that it could be
     * decoded again, which works only for streams that support reset.
     */
    public static ImageInfo readImageInfo(InputStream bmpStream) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inScaled = false;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opts.inJustDecodeBounds = true;
        Rect outPadding = new Rect();
        BitmapFactory.decodeStream(bmpStream, outPadding, opts);
        try {
            bmpStream.reset();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int originWidth = opts.outWidth;
        int originHeight = opts.outHeight;
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.width = originWidth;
        imageInfo.height = originHeight;
        return imageInfo;
    }//readImageInfo


    /**
     * 通过流加载图片,并限制图片最大尺寸，图片大于尺寸就缩放
     */
    public static Bitmap loadBitmapFromStream(InputStream is, int scaleDown) {
        Bitmap result = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inScaled = false;// 禁止安卓自动缩放图片
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opts.inJustDecodeBounds = true;
        Rect outPadding = new Rect();
        BitmapFactory.decodeStream(is, outPadding, opts);
        // The same stream is decoded twice, so it has to rewind to the start; FileInputStream does
        // not support reset, so file images are read into memory and passed in as a byte stream.
        try {
            is.reset();
        } catch (IOException e) {
            e.printStackTrace();
        }

        int originWidth = opts.outWidth;
        int originHeight = opts.outHeight;

        int inSampleSize = 1;
        if (scaleDown > 0) {
            // Integer division happens before ceil, so each ratio is truncated. A 4000x3000 image
            // with scaleDown 1000 gives max(4, 3) = 4, a sample size of 4. A 3000x2000 image gives
            // max(3, 2) = 3, which highestOneBit lowers to 2, so it decodes at 1500x1000, still
            // larger than scaleDown.
            int scaleDownSize = (int) Math.ceil((Math.max(originWidth / scaleDown, originHeight
                    / scaleDown)));
            inSampleSize = Integer.highestOneBit(scaleDownSize);
        }

        // An image smaller than scaleDown gives a ratio of 0, and highestOneBit(0) is 0; a ratio
        // of 1 gives 1. Neither passes this check, so such images decode at full size. A scaleDown
        // of 0 or less also means no scaling.
        if (inSampleSize > 1) {
            opts.inSampleSize = inSampleSize;
        }
        opts.inJustDecodeBounds = false;
        opts.inPurgeable = true;
        opts.inInputShareable = true;

        try {
            // Only OutOfMemoryError is caught here, so a decode that needs too much memory yields
            // null instead of crashing.
            result = BitmapFactory.decodeStream(is, outPadding, opts);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return result;
    }// loadBitmapFromStream


    /**
     * Maps an EXIF orientation code to a matrix and returns a transformed copy. Code 1 returns
     * null rather than the original, so callers must test for 1 themselves, as
     * processBitmapByExifAndNeedAlpha does. Example: code 6 on a 400x300 bitmap rotates it 90
     * degrees and yields 300x400.
     */
    public static Bitmap getBitmapByOrientation(Bitmap original, int orientation, boolean recycle) {
        if (orientation == 1) {
            return null;
        }
        Bitmap result = null;
        Matrix matrix = new Matrix();
        switch (orientation) {
            case 2:
                matrix.preScale(-1, 1);
                break;
            case 3:
                matrix.preRotate(180);
                break;
            case 4:
                matrix.preScale(1, -1);
                break;
            case 5:
                // pre-operations apply in reverse order of the calls, so 5 rotates 90 and then
                // flips, while 7 flips and then rotates.
                matrix.preScale(-1, 1);
                matrix.preRotate(90);
                break;
            case 6:
                matrix.preRotate(90);
                break;
            case 7:
                matrix.preRotate(90);
                matrix.preScale(-1, 1);
                break;
            case 8:
                matrix.preRotate(270);
                break;
        }
        // Codes outside 2 to 8 leave the matrix at identity, which is passed as null with
        // filtering off; real rotations and flips filter to smooth the resampled pixels.
        if (matrix.isIdentity()) {
            result = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(),
                    null, false);
        } else {
            result = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(),
                    matrix, true);
        }
        // processBitmapByExifAndNeedAlpha passes recycle as false and recycles the source itself.
        if (recycle && result != original) {
            original.recycle();
        }
        return result;
    }

    /**
     * Returns the EXIF orientation tag as an int, defaulting to 1. A missing tag makes parseInt
     * throw, and that exception, like a failure to open the file, is caught and leaves 1. A stored
     * 0 is also turned into 1, so callers never get 0 from here.
     */
    public static int getImageFileOrientation(String filePath) {
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            String orientStr = exifInterface
                    .getAttribute(ExifInterface.TAG_ORIENTATION);
            // 1: ExifInterface.ORIENTATION_NORMAL;
            orientation = Integer.parseInt(orientStr);
            if (orientation == 0) {
                orientation = ExifInterface.ORIENTATION_NORMAL;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orientation;
    }

    // exif && need alpha
    private static Bitmap processBitmapByExifAndNeedAlpha(String filePath, Bitmap bitmap, boolean exifExpected, boolean needColorAlpha) {
        if (bitmap == null) {
            return null;
        } else {
            Bitmap result;
            if (exifExpected && filePath != null) {
                int imageOrientation = getImageFileOrientation(filePath);
                if (imageOrientation != 1) {
                    result = getBitmapByOrientation(bitmap, imageOrientation , false);
                    // createBitmap may return the same instance for an identity matrix, so the
                    // source is recycled only when a distinct bitmap came back.
                    if (result != bitmap) {
                        bitmap.recycle();
                    }
                } else {
                    result = bitmap;
                }
            } else {
                result = bitmap;
            }

            if (!needColorAlpha) {
                // 不需要透明度时, 画到白色背景上
                Bitmap resultB = resultB = Bitmap.createBitmap(result.getWidth(), result.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(resultB);
                canvas.drawColor(0xFFFFFFFF);
                canvas.drawBitmap(result, 0.0f, 0.0f, null);
                // The bitmap before flattening is recycled, so with needColorAlpha false the
                // caller always receives a freshly allocated ARGB_8888 bitmap with every pixel
                // opaque.
                result.recycle();
                return resultB;
            } else {
                return result;
            }
        }
    }

}// AndroidImageLoader
