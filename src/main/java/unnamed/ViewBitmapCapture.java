/*
 * Flattens a list of laid-out views into one bitmap. Each view with non-zero size is captured on
 * its own and paired with a translation to its left/top position within its parent.
 * BitmapUtils.composeBitmaps then draws them all onto a width × height canvas filled with the
 * background color.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewBitmapCapture {
    private static final String TAG = ViewBitmapCapture.class.getName();

    /**
     * 以子View所在的坐标，将其制作成一张bitmap图，再将这些图像重新组合，创造出一张完整的bitmap图像
     *
     * @param views        ：被截屏的List
     * @param width        ：截屏的宽度
     * @param height       ： 截屏的高度
     * @param backgroundColor ：截屏的底色，可以为透明色
     * @param dys          ：除第一个View外，其余View在y轴上额外增加的偏移
     * @return 组合后的bitmap图像
     */
    public static Bitmap captureViews(List<View> views, int width, int height, int backgroundColor, int dys) {
        int len = views.size();

        List<Bitmap> bitmaps = new ArrayList<>();
        List<Matrix> matrices = new ArrayList<>();

        for (int i = 0; i < len; i++) {
            View view = views.get(i);
            int viewWidth = view.getWidth();
            int viewHeight = view.getHeight();
            // Skipping here also skips the matrix, so the bitmap and matrix lists stay
            // index-aligned.
            if (viewWidth == 0 || viewHeight == 0) {
                Logger3.error(TAG, "view's width or height less than zero,");
                continue;
            }

            int dy = 0;
            // Only index 0 keeps its own top; with dys 20, a later view whose top is 300 is placed
            // at 320.
            if (i != 0) {
                dy = dys;
            }

            // 每一层视图的bitmap及其平移矩阵
            Bitmap bitmap = BitmapUtils.captureView(view);
            Matrix matrix = new Matrix();
            matrix.postTranslate(view.getLeft(), view.getTop() + dy);

            bitmaps.add(bitmap);
            matrices.add(matrix);
        }
        // The color int is split into its alpha, red, green and blue channels.
        return BitmapUtils.composeBitmaps(bitmaps, matrices, width, height, Color.alpha(backgroundColor),
                Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor));
    }
}
