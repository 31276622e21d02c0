/*
 * Overlay view that draws a frame image around each face rectangle it receives. setFaces stores
 * the list, unless isHiding is set, and schedules a redraw. onDraw then copies each rectangle into
 * a shared scratch RectF, swaps its x and y position, enlarges it by a density-based margin and
 * draws the normal or alternate image into it. loadDrawables must run first, since drawFace draws
 * nothing while any of the four images is missing.
 */
package com.renvozo.camera.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import unnamed.Logger;
import unnamed.MemoryUtils;

/**
 * 人脸框显示
 */
public class FaceView extends View {

    /**
     * Reused for every face, so drawing allocates nothing and the caller's rectangles stay
     * unchanged.
     */
    private RectF tempRect = new RectF();
    private Drawable normalDrawable;
    private Drawable alternateDrawable;
    private List<RectF> faces;
    private Bitmap normalBitmap = null;
    private Bitmap alternateBitmap = null;
    /**
     * 4 selects the alternate image; any other value uses the normal one.
     */
    private int faceStyle = 1;
    private boolean isHiding;

    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FaceView(Context context) {
        super(context);
    }

    public void loadDrawables(int normal, int alternate) {
        // Each resource is loaded twice: as a Drawable for the large-face path and as a Bitmap for
        // the small-face path in drawFace.
        normalDrawable = getResources().getDrawable(normal);
        normalBitmap = BitmapFactory.decodeResource(getResources(), normal);
        alternateDrawable = getResources().getDrawable(alternate);
        alternateBitmap = BitmapFactory.decodeResource(getResources(), alternate);
    }

    private static final String TAG = FaceView.class.getName();

    public void setFaces(List<RectF> faces) {
        // faces must be non-null, since size() is read before anything else.
        Logger.debug(TAG, "Num of faces=" + faces.size());
        if (!isHiding) {
            this.faces = faces;
            // postInvalidate, so this may be called off the UI thread.
            postInvalidate();
        }
    }

    public void drawFaces(Canvas canvas) {
        if (tempRect == null) {
            return;
        }
        canvas.save();
        for (int i = 0; i < faces.size(); ++i) {
            RectF face = faces.get(i);
            tempRect.set(face); // 复制数据，不改变原始值
            transposeRect(tempRect);
            drawFace(canvas, tempRect);
        }
        canvas.restore();
    }

    /**
     * Position swaps axes while the size is kept: left 10, top 40, right 60, bottom 100 becomes
     * left 40, top 10, right 90, bottom 70, still 50 wide and 60 high.
     */
    private void transposeRect(RectF rectF) {
        if (rectF != null) {
            float oldLeft = rectF.left;
            float oldRight = rectF.right;
            float oldTop = rectF.top;
            float oldBottom = rectF.bottom;

            rectF.top = oldLeft;
            rectF.bottom = rectF.top + (oldBottom - oldTop);
            rectF.left = oldTop;
            rectF.right = rectF.left + (oldRight - oldLeft);
        }
    }

    public void clearFaces() {
        faces = null;
        // invalidate rather than postInvalidate, so this must run on the UI thread.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            if (faces != null && faces.size() > 0) {
                drawFaces(canvas);
            }

        } catch (Exception e) {
            // An exception during drawing is logged and stops the rest of this frame.
            Logger.error(TAG, String.valueOf(e));
        }
    }

    public void setFaceStyle(int FaceStyle) {
        this.faceStyle = FaceStyle;
    }

    /**
     * 绘制人脸框
     */
    public void drawFace(Canvas canvas, RectF rect) {
        if (normalDrawable == null || alternateDrawable == null || alternateBitmap == null || normalBitmap == null) {
            return;
        }

        // Faces larger than the alternate drawable in both dimensions get a fixed 26 dp margin per
        // side, and the drawable is stretched to the truncated bounds.
        if (rect.width() > alternateDrawable.getIntrinsicWidth() && rect.height() > alternateDrawable.getIntrinsicHeight()) {
            rect.inset(-MemoryUtils.getDensity() * 26.0F, -MemoryUtils.getDensity() * 26.0F);
            if (faceStyle == 4) {
                alternateDrawable.setBounds((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
                alternateDrawable.draw(canvas);
            } else {
                normalDrawable.setBounds((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
                normalDrawable.draw(canvas);
            }
        } else {
            // Smaller faces get a margin scaled by rect size over bitmap size, truncated to int:
            // with density 2, a rect 100 wide and a bitmap 200 wide, the margin is 2*26*100/200 =
            // 26 px per side.
            rect.inset(
                    -(int) (MemoryUtils.getDensity() * 26.0F * rect.width() / normalBitmap.getWidth()),
                    -(int) (MemoryUtils.getDensity() * 26.0F * rect.height() / normalBitmap.getHeight()));
            if (faceStyle == 4) {
                canvas.drawBitmap(alternateBitmap, null, rect, null);
            } else {
                canvas.drawBitmap(normalBitmap, null, rect, null);
            }
        }

    }

}
