/*
 * Draws the scan overlay: it dims everything outside a square box, marks the box's four corners
 * with L-shaped bars and animates a horizontal line bouncing between the box's top and bottom.
 * Setters called before layout fix its look. onSizeChanged builds the box from rectWidth and
 * topOffset. onDraw paints only once that box exists, then asks for another frame so the line
 * keeps moving.
 */
package com.renvozo.shanliao.app.settings.qrcode.widge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import unnamed.DisplayUtils;

/**
 * @Description 二维码识别框
 */
public class ScanBoxView extends View {

    private Paint paint;
    /**
     * Never set by the constructor, so the box sits at the top edge unless setTopOffset is called.
     */
    private int topOffset;
    private int maskColor;
    private int cornerSize;
    private int cornerColor;
    private int cornerLength;
    private int rectWidth;
    private int scanLineSize;
    private int scanLineColor;
    private Rect scanRect;

    private int scanLineY;
    /**
     * Pixels the line moves per frame; its sign flips at the box edges.
     */
    private int scanLineStep = 5;

    public ScanBoxView(Context context) {
        super(context);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.maskColor = 0x60000000;
        this.cornerColor = Color.WHITE;
        this.cornerLength = DisplayUtils.dpToPx(20.0F);
        this.cornerSize = DisplayUtils.dpToPx(2.0F);
        this.scanLineSize = DisplayUtils.dpToPx(1.0F);
        this.scanLineColor = Color.WHITE;
        Point screenResolution = DisplayUtils.getScreenSize(getContext());
        // Default box width is three fifths of the shorter screen side.
        this.rectWidth = Math.min(screenResolution.x, screenResolution.y) * 3 / 5;
    }


    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }

    public void setCornerColor(int cornerColor) {
        this.cornerColor = cornerColor;
    }

    public void setCornerLength(int cornerLength) {
        this.cornerLength = cornerLength;
    }

    public void setCornerSize(int cornerSize) {
        this.cornerSize = cornerSize;
    }

    public void setScanLineSize(int scanLineSize) {
        this.scanLineSize = scanLineSize;
    }

    public void setScanLineColor(int scanLineColor) {
        this.scanLineColor = scanLineColor;
    }

    /**
     * Setters only store values: rectWidth and topOffset take effect at the next onSizeChanged,
     * and the colors and sizes at the next draw.
     */
    public void setRectWidth(int rectWidth) {
        this.rectWidth = rectWidth;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn before the first onSizeChanged creates scanRect.
        if (scanRect != null) {
            int width = canvas.getWidth();
            int height = canvas.getHeight();

            paint.setColor(maskColor);
            // Four mask strips cover the areas above, left of, right of and below the box, leaving
            // clear the area from left to right + 1 and from top to bottom + 1.
            canvas.drawRect(0, 0, width, scanRect.top, paint);
            canvas.drawRect(0, scanRect.top, scanRect.left, scanRect.bottom + 1, paint);
            canvas.drawRect(scanRect.right + 1, scanRect.top, width, scanRect.bottom + 1, paint);
            canvas.drawRect(0, scanRect.bottom + 1, width, height, paint);

            paint.setColor(cornerColor);
            // Each corner uses two bars; with cornerSize 6, cornerLength 60, left 216 and top 50,
            // the first bar spans x 212 to 272 and y 46 to 52, mostly outside the box edge.
            canvas.drawRect(scanRect.left - cornerSize + 2,
                    scanRect.top - cornerSize + 2,
                    scanRect.left + cornerLength - cornerSize + 2,
                    scanRect.top + 2, paint);
            canvas.drawRect(scanRect.left - cornerSize + 2,
                    scanRect.top - cornerSize + 2,
                    scanRect.left + 2, scanRect.top +
                            cornerLength - cornerSize + 2, paint);
            canvas.drawRect(scanRect.right - cornerLength + cornerSize - 2,
                    scanRect.top - cornerSize + 2,
                    scanRect.right + cornerSize - 2, scanRect.top + 2, paint);
            canvas.drawRect(scanRect.right - 2,
                    scanRect.top - cornerSize + 2, scanRect.right +
                            cornerSize - 2, scanRect.top + cornerLength - cornerSize + 2, paint);
            canvas.drawRect(scanRect.left - cornerSize + 2,
                    scanRect.bottom - 2,
                    scanRect.left + cornerLength - cornerSize + 2,
                    scanRect.bottom + cornerSize - 2, paint);
            canvas.drawRect(scanRect.left - cornerSize + 2,
                    scanRect.bottom - cornerLength + cornerSize - 2, scanRect.left + 2,
                    scanRect.bottom + cornerSize - 2, paint);
            canvas.drawRect(scanRect.right - cornerLength + cornerSize - 2,
                    scanRect.bottom - 2, scanRect.right + cornerSize - 2,
                    scanRect.bottom + cornerSize - 2, paint);
            canvas.drawRect(scanRect.right - 2, scanRect.bottom - cornerLength +
                    cornerSize - 2, scanRect.right + cornerSize - 2, scanRect.bottom + cornerSize - 2, paint);

            // Draw scan line
            paint.setColor(scanLineColor);
            // The line spans the full box width and is scanLineSize pixels tall.
            canvas.drawRect(scanRect.left, scanLineY, scanRect.right,
                    scanLineY + scanLineSize, paint);

            scanLineY = scanLineY + scanLineStep;
            // With top 50, bottom 698 and step 5, y runs 50, 55 and so on up to 700, where 700 >=
            // 698 flips the step to -5, so the line can pass an edge by less than one step before
            // turning.
            if (scanLineY >= scanRect.bottom || scanLineY <= scanRect.top) {
                scanLineStep = -scanLineStep;
            }

            // Requests a redraw of the box area after 1 ms, which keeps the animation running
            // while the view is drawn.
            postInvalidateDelayed(1L, scanRect.left, scanRect.top, scanRect.right, scanRect.bottom);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Centers the box using the screen width rather than the view width; with screen width
        // 1080 and rectWidth 648, left is 216 and right is 864.
        int left = (DisplayUtils.getScreenSize(getContext()).x - rectWidth) / 2;
        scanRect = new Rect(left, topOffset, rectWidth + left, topOffset + rectWidth);
        // The scan line restarts at the box top on every size change.
        this.scanLineY = topOffset;
    }

}
