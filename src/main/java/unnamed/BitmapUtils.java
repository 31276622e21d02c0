/*
 * Decodes image files into memory at a reduced size with EXIF orientation applied, scales and
 * saves bitmaps, and builds square collages from two, three or four images. Decoding reads the
 * bounds first, derives a sample size through computeRawSampleSize and calculateInSampleSize,
 * decodes, then runs the EXIF matrix through applyExifOrientation. Each collage method replaces
 * missing or empty inputs with a background bitmap, resizes onto a new ARGB_8888 canvas, and then
 * draws white divider lines onto that result in place. Intermediate bitmaps are recycled only when
 * they are distinct objects from the inputs and the background, because Bitmap.createBitmap can
 * hand back its source.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.media.ExifInterface;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 位图处理工具类
 */
public class BitmapUtils {

    /**
     * 释放位图内存
     */
    public static void recycleBitmap(Bitmap bitmap) {
        // Checking isRecycled first lets callers pass a bitmap that is already recycled, or null,
        // without error; the collage helpers pass null to mean "keep this one".
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * 判断图片是否可用
     *
     * @param bitmap 位图
     * @return 位图不为空且未被回收时返回true
     */
    public static boolean isBitmapUsable(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * Get the orientation of an image.
     *
     * @param imagePath The path of the image file.
     * @return The orientation of supplied image.
     */
    private static int getExifOrientation(String imagePath) {
        // Starting at ORIENTATION_NORMAL means any failure below leaves the image unrotated.
        int orientation = ExifInterface.ORIENTATION_NORMAL;

        try {
            ExifInterface exif = new ExifInterface(imagePath);
            // A file without the tag makes getAttribute return null, and Integer.parseInt(null)
            // throws NumberFormatException, which the catch turns into the normal orientation.
            orientation = Integer.parseInt(exif.getAttribute(ExifInterface.TAG_ORIENTATION));
            // 0 is the EXIF undefined value; mapping it to normal makes callers that compare
            // against ORIENTATION_NORMAL skip rotation.
            if (orientation == 0) {
                orientation = ExifInterface.ORIENTATION_NORMAL;
            }
        } catch (IOException | NumberFormatException e) {
            // 没有方向信息时按正常方向处理
            e.printStackTrace();
        }

        return orientation;
    }

    /**
     * 指定最大展示区域,按比例对图片进行压缩加载
     *
     * @param imagePath 图片路径
     * @param width     目标区域宽度
     * @param height    目标区域高度
     * @return 加载到内存的图片
     */
    public static Bitmap decodeFileToArea(String imagePath, int width, int height) {
        // Passing -1 for both the side length and the fixed scale leaves only the area cap, so the
        // sample size comes from the area ratio alone; computeRawSampleSize has a worked case.
        return decodeFileWithSample(imagePath, -1, width * height, -1);
    }

    /**
     * 读取文件根据指定尺寸或样本缩放比率
     *
     * @param imagePath        图片路径
     * @param fixedSize        固定尺寸
     * @param fallbackArea     如果实际占据区域过大,指定一个最大值进行压缩
     * @param fixedSampleScale 固定样本缩放比率
     * @return Bitmap
     * @throws OutOfMemoryError
     */
    public static Bitmap decodeFileWithSample(final String imagePath, final int fixedSize,
            final int fallbackArea, final int fixedSampleScale) throws OutOfMemoryError {

        Bitmap bitmap = null;

        // The first pass with inJustDecodeBounds fills only outWidth and outHeight without
        // allocating pixels, giving the sample-size calculation the real image size; the same
        // Options object is then reused for the full decode.
        final BitmapFactory.Options backup = new BitmapFactory.Options();
        backup.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, backup);

        // A positive fixedSampleScale is used as is, without the power-of-two or multiple-of-eight
        // rounding that calculateInSampleSize applies.
        if (fixedSampleScale > 0) {
            backup.inSampleSize = fixedSampleScale;
        } else {
            backup.inSampleSize = calculateInSampleSize(backup, fixedSize, fallbackArea);
        }

        // Must be reset to false, or the second decodeFile would again fill only the bounds and
        // return no bitmap.
        backup.inJustDecodeBounds = false;
        backup.inPurgeable = true;
        backup.inInputShareable = true;
        backup.inPreferredConfig = Bitmap.Config.ARGB_8888;
        try {
            // OutOfMemoryError is an Error, not an Exception, so it passes this catch and reaches
            // the caller as the signature declares.
            bitmap = BitmapFactory.decodeFile(imagePath, backup);
        } catch (Exception e) {
            return null;
        }

        // Any orientation other than normal replaces the decoded bitmap with a transformed one,
        // and applyExifOrientation recycles the decoded bitmap when a new object was made.
        final int orientation = getExifOrientation(imagePath);
        if (orientation != ExifInterface.ORIENTATION_NORMAL) {
            bitmap = applyExifOrientation(bitmap, orientation, true);
        }

        return bitmap;
    }

    /**
     * Apply a specific exif orientation to a bitmap, return a new bitmap.
     *
     * @param bitmap          The original bitmap to be manipulated.
     * @param orientation     The exif orientation value.
     * @param recycleBitmap   Indicate if recycle the bitmap.
     * @return The new manipulated bitmap, or null for the normal orientation.
     */
    public static Bitmap applyExifOrientation(Bitmap bitmap, int orientation, boolean recycleBitmap) {

        // Kept as source so the original stays reachable after bitmap is reassigned, both for
        // recycling and for the reference comparison below.
        Bitmap source = bitmap;
        // Returns null rather than the input for the normal orientation, so callers must test the
        // orientation first, as decodeFileWithSample does.
        if (orientation == ExifInterface.ORIENTATION_NORMAL) {
            return null;
        }

        Matrix matrix = new Matrix();
        switch (orientation) {
            // Orientation values not listed fall into this empty case and leave the matrix as
            // identity, which leads to a plain copy below.
            default:
            case ExifInterface.ORIENTATION_NORMAL: {
            }
            break;

            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: {
                matrix.preScale(-1, 1);
            }
            break;

            case ExifInterface.ORIENTATION_ROTATE_180: {
                matrix.preRotate(180);
            }
            break;

            case ExifInterface.ORIENTATION_FLIP_VERTICAL: {
                matrix.preScale(1, -1);
            }
            break;

            // Transpose and transverse differ only in the order of the two pre-calls: scale then
            // rotate swaps x and y (transpose), rotate then scale flips across the other diagonal.
            case ExifInterface.ORIENTATION_TRANSPOSE: {
                matrix.preScale(-1, 1);
                matrix.preRotate(90);
            }
            break;

            // The 90 and 270 degree rotations swap the output's width and height, e.g. 4000x3000
            // becomes 3000x4000.
            case ExifInterface.ORIENTATION_ROTATE_90: {
                matrix.preRotate(90);
            }
            break;

            case ExifInterface.ORIENTATION_TRANSVERSE: {
                matrix.preRotate(90);
                matrix.preScale(-1, 1);
            }
            break;

            case ExifInterface.ORIENTATION_ROTATE_270: {
                matrix.preRotate(270);
            }
            break;
        }

        // With an identity matrix no filtering is needed; createBitmap may return the source
        // object itself when nothing changes, which is why the recycle step compares references.
        if (matrix.isIdentity()) {
            bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), null, false);
        } else {
            // Filtering smooths pixels under rotation or flip; createBitmap places the transformed
            // bounds at the origin, so negative scales need no extra translate.
            bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        }

        // Recycling is skipped when createBitmap handed back the same object, otherwise the
        // returned bitmap would already be recycled.
        if (recycleBitmap && bitmap != source) {
            source.recycle();
        }

        return bitmap;
    }

    /**
     * 缩放图片,压缩内存/立即释放原图片
     *
     * @param bitmap       位图
     * @param targetWidth  目标宽度
     * @param targetHeight 目标高度
     * @param max          缩放适配方式
     * @param recycle      是否回收原图片
     * @return 缩放后的位图,失败时为null
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float targetWidth, float targetHeight, boolean max, boolean recycle) {

        // Stays null when the input is unusable or allocation fails, which is the method's failure
        // value.
        Bitmap tBmp = null;
        if (isBitmapUsable(bitmap)) {
            float sWidth = bitmap.getWidth(), sHeight = bitmap.getHeight();
            try {
                // ImageScaleUtils.computeFitScale yields one factor from the target and source
                // sizes, with max choosing its fit mode; the same factor is applied to both axes,
                // so the aspect ratio is kept.
                float scale = ImageScaleUtils.computeFitScale(targetWidth, targetHeight, sWidth, sHeight, max);
                // At exactly 1.0 the bitmap is copied instead of rescaled, so the result here is a
                // separate mutable ARGB_8888 bitmap that survives recycling the input below.
                if (scale == 1.0f) {
                    tBmp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                } else {
                    // Math.ceil rounds partial pixels up, e.g. 101x75 at scale 0.5 gives 51x38
                    // rather than 50x37.
                    tBmp = Bitmap.createScaledBitmap(bitmap, (int) Math.ceil(sWidth * scale),
                            (int) Math.ceil(sHeight * scale), true);
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            // The input is recycled even when scaling failed with OutOfMemoryError, so with
            // recycle true a null result leaves the caller with no usable bitmap.
            if (recycle) {
                recycleBitmap(bitmap);
            }
        }

        return tBmp;
    }

    /**
     * 保存bitmap为jpg
     *
     * @param filePath 保存目录
     * @param bitmap   位图
     * @return 生成的文件名
     */
    public static String saveBitmapAsJpeg(String filePath, Bitmap bitmap) {
        File dir = new File(filePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        Date date = new Date();
        // The name has one-second resolution in the default locale and time zone; two saves within
        // the same second get the same name, and FileOutputStream truncates, so the second
        // replaces the first.
        String time = new SimpleDateFormat("yyyyMMddHHmmss").format(date);

        String fileName = time + ".jpg";
        File file = new File(filePath, fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG at quality 90; the stream is flushed only when compress reports success, and it
            // is closed in finally in every case.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                out.flush();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Only the bare file name is returned, not the full path, and it is returned even when
        // opening or writing the file failed.
        return fileName;
    }

    /**
     * Compress bitmap to target file,the default quality is 70.
     *
     * @param saveFilePath target place to save the bitmap.
     * @param bitmap       source bitmap
     * @param format       compress format
     */
    public static boolean compressToFile(String saveFilePath, Bitmap bitmap, Bitmap.CompressFormat format) {
        // Delegates with quality 70; for PNG, Bitmap.compress ignores the quality argument.
        return compressToFile(saveFilePath, bitmap, format, 70);
    }

    /**
     * Compress bitmap to target file.
     *
     * @param saveFilePath target place to save the bitmap.
     * @param bitmap       source bitmap
     * @param format       compress format
     * @param quality      compress quality
     */
    public static boolean compressToFile(String saveFilePath, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        boolean result = false;

        // A null or recycled bitmap returns false without touching the file system.
        if (bitmap != null && !bitmap.isRecycled()) {
            File file = new File(saveFilePath);
            try {
                // An existing file is reused; FileOutputStream truncates it, so no old bytes
                // remain after the new data.
                if (!file.exists()) {
                    file.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Failure to create the file ends the method with false.
                return result;
            }
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // Failure to open the stream also ends the method with false.
                return result;
            }

            if (!bitmap.isRecycled()) {
                bitmap.compress(format, quality, out);
                try {
                    out.flush();
                    out.close();
                    result = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Calculate an inSampleSize for use in a {@link BitmapFactory.Options} object when decoding
     * bitmaps using the decode* methods from {@link BitmapFactory}.
     * <p>
     * Raw values up to 8 are rounded up to a power of two, larger values are rounded up
     * to a multiple of 8.
     *
     * @param options  a {@link BitmapFactory.Options} object that holds the decoded image bounds.
     * @param reqWidth required side length, or -1.
     * @param reqArea  required area, or -1.
     * @return The optimal inSampleSize value.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqArea) {
        // The raw ratio is computed first, then rounded by the rules in the javadoc.
        int result = computeRawSampleSize(options, reqWidth, reqArea);

        int sampleSize;
        // Worked values: a raw result of 0 or 1 gives 1, 3 gives 4, 5 gives 8, and 8 stays 8.
        if (result <= 8) {
            sampleSize = 1;
            // Doubling from 1 stops at the first power of two not below result; the bound result
            // <= 8 keeps this at most 8.
            while (sampleSize < result) {
                sampleSize <<= 1;
            }
        } else {
            // Integer division rounds up to a multiple of 8: raw 9 gives (9 + 7) / 8 * 8 = 16, raw
            // 17 gives 24, raw 24 stays 24.
            sampleSize = (result + 7) / 8 * 8;
        }

        return sampleSize;
    }

    /**
     * 根据目标边长和目标面积计算原始采样率
     *
     * @param options  包含图片尺寸的解码参数
     * @param reqWidth 目标边长,-1表示不限制
     * @param reqArea  目标面积,-1表示不限制
     * @return 原始采样率
     */
    private static int computeRawSampleSize(BitmapFactory.Options options, int reqWidth, int reqArea) {
        // Doubles keep w * h from overflowing int for large images and make the divisions below
        // fractional.
        final double w = options.outWidth;
        final double h = options.outHeight;

        int maxRawSize, minRawSize;
        if (reqArea == -1) {
            maxRawSize = 1;
        } else {
            // Gives the per-side divisor that brings the pixel count under reqArea: 4000x3000 with
            // reqArea 1080 * 1920 = 2073600 gives sqrt(12000000 / 2073600) ≈ 2.41, rounded up to
            // 3; calculateInSampleSize turns that into 4, decoding 1000x750.
            maxRawSize = (int) Math.ceil(Math.sqrt((double) (w * h) / (double) (reqArea)));
        }

        if (reqWidth == -1) {
            // With no side length, 128 is only compared in the branch below, and both outcomes of
            // that branch then pick maxRawSize.
            minRawSize = 128;
        } else {
            // The floor of the smaller ratio keeps both sampled sides at or above reqWidth:
            // 4000x3000 with reqWidth 500 gives min(8, 6) = 6, decoding about 666x500.
            minRawSize = (int) Math.min(Math.floor((double) (w) / (double) (reqWidth)),
                    Math.floor((double) (h) / (double) (reqWidth)));
        }

        final int result;
        // With a side length this picks the larger of the two ratios: with the numbers above, 6
        // beats 3 and the result is 6, rounded later to 8; with reqWidth 2000 the side ratio is 1,
        // so the area ratio 3 wins. With no area cap maxRawSize is 1, so an image smaller than
        // reqWidth still yields 1.
        if (minRawSize >= maxRawSize) {
            if (reqArea == -1 && reqWidth == -1) {
                result = 1;
            } else {
                result = (reqWidth == -1) ? maxRawSize : minRawSize;
            }
        } else {
            result = maxRawSize;
        }

        return result;
    }

    /**
     * 两张图片拼接,不绘制中心线(抽出公用方法)
     */
    private static Bitmap combineHalves(Bitmap leftBmp, Bitmap rightBmp, Bitmap bkBitmap, int box) {
        // Returns null on any failure, unlike composeFourGrid, which falls back to the background.
        Bitmap combineBmp = null;
        // Null or empty inputs are replaced by bkBitmap; if bkBitmap is also null, the
        // NullPointerException below is caught and the method returns null.
        if (leftBmp == null || leftBmp.getWidth() <= 0 || leftBmp.getHeight() <= 0) {
            leftBmp = bkBitmap;
        }
        if (rightBmp == null || rightBmp.getWidth() <= 0 || rightBmp.getHeight() <= 0) {
            rightBmp = bkBitmap;
        }

        try {
            float width = box, height = box;
            // Each image is stretched to box x box with separate axis scales, so aspect ratios are
            // not kept: 400x300 with box 200 scales by 0.5 and about 0.667.
            float leftBmpScaleW = width / leftBmp.getWidth(), leftBmpScaleH = height / leftBmp.getHeight();
            float rightBmpScaleW = width / rightBmp.getWidth(), rightBmpScaleH = height / rightBmp.getHeight();
            Bitmap scaledLeft = resizeBitmap(leftBmp, leftBmpScaleW, leftBmpScaleH);
            Bitmap scaledRight = resizeBitmap(rightBmp, rightBmpScaleW, rightBmpScaleH);

            // Cuts a vertical strip box/2 wide, centred horizontally: with box 200 and a scaled
            // width of 200, the strip starts at (200 - 100) / 2 = 50 and spans 50 to 150.
            Bitmap cBitmap1 = Bitmap.createBitmap(scaledLeft, scaledLeft.getWidth() - box / 2 > 0 ?
                    (scaledLeft.getWidth() - box / 2) / 2 : 0, 0, box / 2, scaledLeft.getHeight());
            Bitmap cBitmap2 = Bitmap.createBitmap(scaledRight, scaledRight.getWidth() - box / 2 > 0 ?
                    (scaledRight.getWidth() - box / 2) / 2 : 0, 0, box / 2, scaledRight.getHeight());

            combineBmp = Bitmap.createBitmap(box, box, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(combineBmp);
            canvas.drawBitmap(cBitmap1, 0, 0, null);
            // The right strip starts where the left one ends, so the two together fill the box
            // width when each is box/2 wide.
            canvas.drawBitmap(cBitmap2, cBitmap1.getWidth(), 0, null);

            // Each intermediate is recycled only when it is neither the background nor the input,
            // because createBitmap can return its source unchanged; null makes recycleBitmap do
            // nothing.
            recycleBitmap(cBitmap1 != bkBitmap && cBitmap1 != leftBmp ? cBitmap1 : null);
            recycleBitmap(cBitmap2 != bkBitmap && cBitmap2 != rightBmp ? cBitmap2 : null);
            recycleBitmap(scaledLeft != bkBitmap && scaledLeft != leftBmp ? scaledLeft : null);
            recycleBitmap(scaledRight != bkBitmap && scaledRight != rightBmp ? scaledRight : null);
        } catch (Exception e) {
            e.printStackTrace();
            combineBmp = null;
        }
        return combineBmp;
    }

    /**
     * 绘制竖直中心线
     */
    private static Bitmap drawCenterLine(Bitmap bitmap) {
        // Draws into the bitmap it receives and returns that same object, so it needs a mutable
        // bitmap such as the ARGB_8888 ones the collage helpers create.
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(ScreenUtils.dpToPx(1));
        Canvas canvas = new Canvas(bitmap);
        canvas.drawLine(bitmap.getWidth() / 2, 0, bitmap.getWidth() / 2, bitmap.getHeight(), paint);
        return bitmap;
    }

    /**
     * 三张图片拼接,底部裁切(抽出公用方法)
     */
    private static Bitmap combineWithClipBottom(
            Bitmap b1, Bitmap b2, Bitmap b3, Bitmap bkBitmap, int box) {
        Bitmap combineBmp = null;
        if (b1 == null || b1.getWidth() <= 0 || b1.getHeight() <= 0) {
            b1 = bkBitmap;
        }
        if (b2 == null || b2.getWidth() <= 0 || b2.getHeight() <= 0) {
            b2 = bkBitmap;
        }
        if (b3 == null || b3.getWidth() <= 0 || b3.getHeight() <= 0) {
            b3 = bkBitmap;
        }

        try {
            float width = box, height = box;
            float b1ScaleW = width / b1.getWidth(), b1ScaleH = height / b1.getHeight();
            float b2ScaleW = width / b2.getWidth(), b2ScaleH = height / b2.getHeight();
            float b3ScaleW = width / b3.getWidth(), b3ScaleH = height / b3.getHeight();
            // The first two images are stretched to box x box here and again inside combineHalves,
            // where the second scale comes out at about 1.
            Bitmap scaled1 = resizeBitmap(b1, b1ScaleW, b1ScaleH);
            Bitmap scaled2 = resizeBitmap(b2, b2ScaleW, b2ScaleH);
            Bitmap scaled3 = resizeBitmap(b3, b3ScaleW, b3ScaleH);

            combineBmp = combineHalves(scaled1, scaled2, bkBitmap, box);
            // The third image is cut into a full-width strip box/2 high and centred vertically:
            // with box 200 it starts at y 50.
            Bitmap aBitmap = Bitmap.createBitmap(scaled3, 0, (scaled3.getHeight() - box / 2) / 2,
                    scaled3.getWidth(), box / 2);

            Canvas canvas = new Canvas(combineBmp);
            Path path = new Path();
            path.reset();
            // Outlines the lower wedge: from the centre to the left edge at
            // computeTriangleHeight(box), down to both bottom corners and back up the right edge;
            // with box 200 the side points sit at y ≈ 142.3.
            path.moveTo(box / 2, box / 2);
            path.lineTo(0, computeTriangleHeight(box));
            path.lineTo(0, box);
            path.lineTo(box, box);
            path.lineTo(box, computeTriangleHeight(box));
            path.close();
            // Clipping makes the strip, drawn from y = box/2, show only inside that wedge, so the
            // two halves stay visible above its slanted edges.
            canvas.clipPath(path);

            Paint paint = new Paint();
            canvas.drawBitmap(aBitmap, 0, box / 2, paint);

            // Same reference checks as combineHalves; scaled1 and scaled2 can be released once
            // combineHalves has drawn them into its new bitmap.
            recycleBitmap(aBitmap != bkBitmap && aBitmap != b3 ? aBitmap : null);
            recycleBitmap(scaled1 != bkBitmap && scaled1 != b1 ? scaled1 : null);
            recycleBitmap(scaled2 != bkBitmap && scaled2 != b2 ? scaled2 : null);
            recycleBitmap(scaled3 != bkBitmap && scaled3 != b3 ? scaled3 : null);
        } catch (Exception e) {
            e.printStackTrace();
            combineBmp = null;
        }
        return combineBmp;
    }

    /**
     * 三张图片拼接后绘制Y字型分隔线
     */
    private static Bitmap drawYLines(Bitmap bitmap) {
        // The lines trace the seams of combineWithClipBottom: a vertical from the top centre to
        // the middle, then two branches from the middle to the side edges at
        // computeTriangleHeight, matching the clip path's slanted edges.
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(ScreenUtils.dpToPx(1));
        Canvas canvas = new Canvas(bitmap);
        canvas.drawLine(bitmap.getWidth() / 2, 0, bitmap.getWidth() / 2, bitmap.getHeight() / 2, paint);

        canvas.drawLine(
                bitmap.getWidth() / 2, bitmap.getHeight() / 2,
                0, computeTriangleHeight(bitmap.getHeight()), paint);
        canvas.drawLine(
                bitmap.getWidth() / 2, bitmap.getHeight() / 2,
                bitmap.getWidth(), computeTriangleHeight(bitmap.getHeight()), paint);

        return bitmap;
    }

    /**
     * 四张图片拼接(抽出公用方法), 拼接顺序为左上-右上-左下-右下,失败时返回背景图
     */
    private static synchronized Bitmap composeFourGrid(
            Bitmap b1, Bitmap b2, Bitmap b3, Bitmap b4, Bitmap bkBitmap, int box) {
        // Starting from bkBitmap means any exception returns the background itself, not null;
        // synchronized on the class lets only one four-grid composition run at a time.
        Bitmap combineBmp = bkBitmap;
        if (b1 == null || b1.getWidth() <= 0 || b1.getHeight() <= 0) {
            b1 = bkBitmap;
        }
        if (b2 == null || b2.getWidth() <= 0 || b2.getHeight() <= 0) {
            b2 = bkBitmap;
        }
        if (b3 == null || b3.getWidth() <= 0 || b3.getHeight() <= 0) {
            b3 = bkBitmap;
        }
        if (b4 == null || b4.getWidth() <= 0 || b4.getHeight() <= 0) {
            b4 = bkBitmap;
        }

        try {
            float width = box, height = box;
            // Each image is stretched to box/2 on both axes: box 200 makes every tile 100x100
            // whatever its original shape.
            float b1ScaleW = width * 0.5f / b1.getWidth(), b1ScaleH = height * 0.5f / b1.getHeight();
            float b2ScaleW = width * 0.5f / b2.getWidth(), b2ScaleH = height * 0.5f / b2.getHeight();
            float b3ScaleW = width * 0.5f / b3.getWidth(), b3ScaleH = height * 0.5f / b3.getHeight();
            float b4ScaleW = width * 0.5f / b4.getWidth(), b4ScaleH = height * 0.5f / b4.getHeight();
            Bitmap scaled1 = resizeBitmap(b1, b1ScaleW, b1ScaleH);
            Bitmap scaled2 = resizeBitmap(b2, b2ScaleW, b2ScaleH);
            Bitmap scaled3 = resizeBitmap(b3, b3ScaleW, b3ScaleH);
            Bitmap scaled4 = resizeBitmap(b4, b4ScaleW, b4ScaleH);

            Bitmap gridBmp = Bitmap.createBitmap(box, box, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(gridBmp);
            // Offsets come from scaled1's size, so b1 to b4 land top-left, top-right, bottom-left
            // and bottom-right in that order.
            canvas.drawBitmap(scaled1, 0, 0, null);
            canvas.drawBitmap(scaled2, scaled1.getWidth(), 0, null);

            canvas.drawBitmap(scaled3, 0, scaled1.getHeight(), null);
            canvas.drawBitmap(scaled4, scaled1.getWidth(), scaled1.getHeight(), null);

            recycleBitmap(scaled1 != bkBitmap && scaled1 != b1 ? scaled1 : null);
            recycleBitmap(scaled2 != bkBitmap && scaled2 != b2 ? scaled2 : null);
            recycleBitmap(scaled3 != bkBitmap && scaled3 != b3 ? scaled3 : null);
            recycleBitmap(scaled4 != bkBitmap && scaled4 != b4 ? scaled4 : null);
            // Assigned only after every tile is drawn, so a half-drawn grid is never returned.
            combineBmp = gridBmp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return combineBmp;
    }

    /**
     * 计算Y字分支线在左右边缘处的纵坐标
     */
    private static float computeTriangleHeight(int size) {
        // Worked value: size 200 gives 200 - 100 * tan 30° ≈ 200 - 57.7 = 142.3; size / 2 is
        // integer division, so an odd size such as 201 uses 100.
        return size - (float) (size / 2) * (float) Math.tan(Math.toRadians(30));
    }

    /**
     * 四张图片拼接,绘制十字型
     */
    private static Bitmap drawCrossLines(Bitmap bitmap) {
        // Same in-place drawing as drawCenterLine, plus a horizontal line at mid-height, splitting
        // the bitmap into four tiles.
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(ScreenUtils.dpToPx(1));
        Canvas canvas = new Canvas(bitmap);
        canvas.drawLine(bitmap.getWidth() / 2, 0, bitmap.getWidth() / 2, bitmap.getHeight(), paint);
        canvas.drawLine(0, bitmap.getHeight() / 2, bitmap.getWidth(), bitmap.getHeight() / 2, paint);
        return bitmap;
    }

    /**
     * 两张图片拼接,绘制中心线
     */
    public static Bitmap combineHalvesWithLine(
            Bitmap leftBmp, Bitmap rightBmp, Bitmap bkBitmap, int box) {
        Bitmap bitmap = null;
        // Returns null when composing fails or the line drawing throws; otherwise the result is
        // combineBmp itself with the line drawn on it.
        Bitmap combineBmp = combineHalves(leftBmp, rightBmp, bkBitmap, box);
        if (combineBmp != null) {
            try {
                bitmap = drawCenterLine(combineBmp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 三张图片拼接,底部裁切,绘制Y字型
     */
    public static Bitmap combineTriangleY(
            Bitmap leftBmp, Bitmap centerBmp, Bitmap rightBmp, Bitmap bkBitmap, int box) {
        Bitmap bitmap = null;
        // Positions follow argument order: leftBmp fills the upper left half, centerBmp the upper
        // right half, and rightBmp the clipped lower wedge.
        Bitmap combineBmp = combineWithClipBottom(
                leftBmp, centerBmp, rightBmp, bkBitmap, box);
        if (combineBmp != null) {
            try {
                bitmap = drawYLines(combineBmp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 四张图片拼接, 拼接顺序为左上-右上-左下-右下，绘制十字型
     */
    public static Bitmap combineFourGridCross(
            Bitmap topBmp, Bitmap leftBmp, Bitmap bottomBmp, Bitmap rightBmp, Bitmap bkBitmap, int box) {
        Bitmap bitmap = null;
        // Arguments pass through in order, so topBmp lands top-left, leftBmp top-right, bottomBmp
        // bottom-left and rightBmp bottom-right. When composeFourGrid falls back to bkBitmap, the
        // cross is drawn into bkBitmap itself; if that bitmap is immutable, the Canvas constructor
        // throws and the method returns null.
        Bitmap combineBmp = composeFourGrid(
                topBmp, leftBmp, bottomBmp, rightBmp, bkBitmap, box);
        if (combineBmp != null) {
            try {
                bitmap = drawCrossLines(combineBmp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 提取指定缩放尺寸的位图,失败时返回null
     */
    private static Bitmap resizeBitmap(Bitmap bitmap, float scaleW, float scaleH) {
        // postScale on a fresh identity matrix gives a plain scale about the origin; createBitmap
        // sizes the output from the scaled bounds, e.g. 400x300 by 0.5 and about 0.667 gives about
        // 200x200.
        Matrix matrix = new Matrix();
        matrix.postScale(scaleW, scaleH);

        try {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
            // Null signals failure; the collage helpers then hit a NullPointerException on
            // getWidth, which their own catch blocks handle.
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * 获取View的绘制缓存位图,view为null时返回null
     */
    public static Bitmap captureView(View view) {
        if (view == null) {
            return null;
        }
        // Destroying first drops any stale cache, so buildDrawingCache renders the view's current
        // state; the cache stays enabled after this method returns.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // The returned bitmap belongs to the view's drawing cache, so the next
        // destroyDrawingCache, including the one in a later captureView call, releases it.
        return view.getDrawingCache();
    }

    /**
     * 多张图片同时绘制到一张图片上
     *
     * @param bitmaps Bitmap 列表
     * @param matrices 缩放位置矩阵列表
     * @param width 绘制画布宽度
     * @param height 绘制画布高度
     * @param a 透明度
     * @param r 红色
     * @param g 绿色
     * @param b 蓝色
     * @return 目标位图
     */
    public static Bitmap composeBitmaps(List<Bitmap> bitmaps, List<Matrix> matrices,
            int width, int height, int a, int r, int g, int b) {
     // The lists are paired by index, so their sizes must match; two empty lists are allowed and
     // yield only the filled background.
     if (bitmaps == null || matrices == null || bitmaps.size() != matrices.size()) {
         throw new IllegalArgumentException("bitmaps or matrices should not be null, or size of bitmaps should be equal with size of matrices");
        }

        Bitmap outBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outBitmap);
        // Fills every pixel with the given colour first, each component 0 to 255, so areas no
        // bitmap covers keep this colour.
        canvas.drawARGB(a, r, g, b);
       for (int i = 0; i < bitmaps.size(); i++) {
            // Drawing follows list order, so later bitmaps paint over earlier ones where they
            // overlap; each matrix maps its bitmap into canvas coordinates.
            canvas.drawBitmap(bitmaps.get(i), matrices.get(i), null);
        }

        return outBitmap;
    }
}
