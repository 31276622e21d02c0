/*
 * Holds one matrix that maps the bitmap onto the view. setData fits it to cover a centred square,
 * one-finger moves translate it, and two-finger moves scale it about the square's centre. onDraw
 * paints the bitmap through the matrix and shades the four strips around the square. crop renders
 * the same matrix into an output bitmap limited to the square. Touch events must come in start,
 * move and end order, since each move is measured against what its start stored.
 */
package com.renvozo.shanliao.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the picture to crop under a square frame; the picture is moved with one finger and scaled
 * with two, and never smaller than the frame.
 */
public class CropLayout extends View {

    private final Matrix matrix = new Matrix();
    private final Paint shade = new Paint();
    private final Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF cropRect = new RectF();
    private Bitmap bitmap;
    private float lastX, lastY, startSpacing, scale = 1f, startScale = 1f;

    public CropLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        shade.setColor(Color.argb(128, 0, 0, 0));
        frame.setStyle(Paint.Style.STROKE);
        frame.setColor(Color.WHITE);
        frame.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    /** The crop frame is a square of the smaller side, centred; the picture starts covering it. */
    public void setData(int width, int height, Bitmap bitmap) {
        this.bitmap = bitmap;
        float side = Math.min(width, height);
        cropRect.set((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);
        // The picture covers the square rather than fitting inside it: a 1000x500 bitmap with side
        // 400 takes max(0.4, 0.8) = 0.8, so it is 400 px tall and overflows sideways.
        scale = Math.max(side / bitmap.getWidth(), side / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(cropRect.centerX() - bitmap.getWidth() * scale / 2,
                cropRect.centerY() - bitmap.getHeight() * scale / 2);
        invalidate();
    }

    public void startDrag(MotionEvent event) {
        lastX = event.getX();
        lastY = event.getY();
    }

    public void drag(MotionEvent event) {
        matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
        // Storing the new point makes each move relative to the previous event, not to the first
        // press.
        startDrag(event);
        invalidate();
    }

    public void endDrag() {
        invalidate();
    }

    public void startZoom(MotionEvent event) {
        startSpacing = spacing(event);
        startScale = scale;
    }

    public void zoom(MotionEvent event) {
        if (bitmap == null || event.getPointerCount() < 2 || startSpacing <= 0) {
            return;
        }
        float minScale = Math.max(cropRect.width() / bitmap.getWidth(), cropRect.height() / bitmap.getHeight());
        // The scale follows the ratio of the current finger spacing to the starting spacing and is
        // floored at the cover scale. For example, start scale 1 with spacing going from 200 to
        // 300 gives 1.5. The matrix then gets only the factor relative to the current scale.
        float target = Math.max(minScale, startScale * spacing(event) / startSpacing);
        float factor = target / scale;
        scale = target;
        matrix.postScale(factor, factor, cropRect.centerX(), cropRect.centerY());
        invalidate();
    }

    public void endZoom() {
        invalidate();
    }

    /** The picture inside the frame, as a square of size pixels; null before setData. */
    public Bitmap crop(int size) {
        if (bitmap == null || cropRect.isEmpty()) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // Maps the square onto the output: a 400 px square cropped at size 200 is scaled by 0.5
        // after its top left corner is moved to the origin.
        canvas.scale(size / cropRect.width(), size / cropRect.height());
        canvas.translate(-cropRect.left, -cropRect.top);
        canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    private static float spacing(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0;
        }
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        canvas.drawRect(0, 0, getWidth(), cropRect.top, shade);
        canvas.drawRect(0, cropRect.bottom, getWidth(), getHeight(), shade);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, shade);
        canvas.drawRect(cropRect.right, cropRect.top, getWidth(), cropRect.bottom, shade);
        canvas.drawRect(cropRect, frame);
    }
}
