/*
 * Assorted helpers: a bit-flag builder, a click-rate limiter, touch-event logging, dp conversion
 * and a watermarking pipeline. saveWatermarkedPicture decodes the image at path and rejects small
 * images. It then calls addWatermark to draw a scaled logo near the lower-left corner of a copy,
 * and saves that copy as a timestamped JPEG under dirPath. The rate limiter keeps its last
 * timestamp in one static field shared by every caller in the process.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.renvozo.shanliao.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtils {

    /**
     * Millisecond time of the previous isWithinInterval call from any caller; 0 until the first
     * call, so the first check always returns false.
     */
    private static long lastClickTime = 0;

    /**
     * Each true argument sets its own bit: add is 1, remove is 2, rename is 4, moveto is 8. For
     * example, add and rename together give 5.
     */
    public static long buildFlags(boolean add, boolean remove, boolean rename, boolean moveto) {
        long flags = 0;

        if (add) {
            flags |= 1;
        }
        if (remove) {
            flags |= 2;
        }
        if (rename) {
            flags |= 4;
        }
        if (moveto) {
            flags |= 8;
        }

        return flags;
    }

    /**
     * Returns whether less than interval ms have passed since the previous call, and always
     * records the current time, so a steady run of rapid calls keeps returning true. abs also
     * treats a clock set backwards as elapsed time. Synchronized so that the read and the write of
     * the shared timestamp happen together.
     */
    public static synchronized boolean isWithinInterval(long interval) {
        long time = System.currentTimeMillis();
        boolean isRapid = (Math.abs(time - lastClickTime) < interval);
        lastClickTime = time;
        return isRapid;
    }


    /**
     * Uses a 200 ms window and shares its timestamp with isWithinInterval, so a call to either
     * method affects both.
     */
    public static synchronized boolean isRapidClick() {
        return isWithinInterval(200);
    }

    public static void logTouchEvent(String name, MotionEvent event) {
        String msg = "";
        // The raw action value is not masked, so anything other than the four listed actions,
        // including pointer events, is logged as its number.
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            msg = "DOWN";
        } else if (action == MotionEvent.ACTION_MOVE) {
            msg = "MOVE";
        } else if (action == MotionEvent.ACTION_UP) {
            msg = "UP";
        } else if (action == MotionEvent.ACTION_CANCEL) {
            msg = "CANCEL";
        } else {
            msg = action + "";
        }
        Logger3.debug("CommonUtils", name + " " + msg);
    }

    public static int dpToPx(int dp) {
        // Truncates toward zero after conversion: at density 1.5, 3dp becomes 4.5 and returns 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }


    //给图片加水印并保存，返回保存路径
    public static String saveWatermarkedPicture(Context context, String path, String dirPath) {
        Bitmap sourceBitmap = BitmapUtils2.decodeBitmap(path);

        Date dt = new Date();
        // The timestamp has one-second resolution, so two saves within the same second produce the
        // same file name.
        SimpleDateFormat matter = new SimpleDateFormat("yyyyMMddHHmmss");
        String fileDate = matter.format(dt);

        //文件名称
        String fileName = fileDate + "water.jpeg";
        String fileFullPath = null;
        // Images narrower than 360 px or shorter than 120 px get no watermark. Their decoded
        // bitmap is recycled and null is returned.
        if (sourceBitmap == null || sourceBitmap.getWidth() < 360
                || sourceBitmap.getHeight() < 120) {
            if (BitmapUtils.isBitmapUsable(sourceBitmap)) {
                BitmapUtils.recycleBitmap(sourceBitmap);
            }
        } else {  //bitmap 大小符合要求
            //创建水印图片
            Bitmap watermarkedBitmap = addWatermark(context, sourceBitmap);

            //保存 水印图片
            if (BitmapUtils2.isBitmapValid(watermarkedBitmap)) {
                // dirPath is joined to the name directly, so it needs a trailing separator;
                // quality 90 is passed to the saver.
                fileFullPath = dirPath + fileName;
                BitmapSaver.saveBitmapToDir(dirPath, fileName, watermarkedBitmap, 90);
            }
            // fileFullPath is empty here only when the watermarked bitmap failed the validity
            // check.
            if (TextUtils.isEmpty(fileFullPath)) {
                Logger3.debug("CommonUtils","===save waterPic failed");
            }
        }

        return fileFullPath;
    }

    public static Bitmap addWatermark(Context context, final Bitmap source) {
        // 7dp margin from the left and bottom edges.
        int size = ScreenUtils.dpToPx(7);
        final Bitmap watermark = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.preview_image_watermark_ic)).getBitmap();
        int logoHeight = ScreenUtils.dpToPx(12);
        // Top of the logo: the bottom edge minus the 12dp logo height minus the 7dp margin.
        int y = source.getHeight() - logoHeight - size;

        Matrix m = new Matrix();
        // Scales the watermark to fit a 30 × 15 dp box, keeping its aspect ratio and centering it
        // in the box, then moves it to (7dp, y).
        m.setRectToRect(new RectF(0, 0, watermark.getWidth(), watermark.getHeight()), new RectF(0, 0, ScreenUtils.dpToPx(30), ScreenUtils.dpToPx(15)), Matrix.ScaleToFit.CENTER);//缩放
        m.postTranslate(size, y);//位移

        Bitmap newb = null;
        if (BitmapUtils.isBitmapUsable(source) && BitmapUtils.isBitmapUsable(watermark)) {
            // The copy has the source's size and config; the source itself is only read.
            newb = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());// 创建一个新的和SRC长度宽度一样的位图
            Canvas cv = new Canvas(newb);
            cv.drawBitmap(source, 0, 0, null);// 在 0，0坐标开始画入src
            cv.drawBitmap(watermark, m, null);// 画入水印
        } else {
            Logger3.debug("CommonUtils", "waterMark source bitmap is null.");
        }

        // Null when either the source or the watermark bitmap is unusable.
        return newb;
    }
}
