/*
 * Clips the drawing of its children to a rectangle whose top two corners are rounded. The clip
 * path is rebuilt whenever the view size changes, using the current corner radius. dispatchDraw
 * then applies the path around the normal child drawing.
 */
package com.renvozo.shanliao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RoundFrameLayout extends FrameLayout {

    /**
     * The radius defaults to 0 until setCornerRadius is called, which gives a plain rectangular
     * clip.
     */
    float cornerRadius;
    Path  clipPath;

    public RoundFrameLayout(Context context) {
        super(context);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The flags are passed in the order leftTop, rightTop, rightBottom, leftBottom, so only
        // the top corners are rounded. The path is rebuilt only here, so a radius set after sizing
        // is applied at the next size change.
        clipPath = buildRoundPath(0, 0, w, h, cornerRadius, cornerRadius, true, true, false,
                        false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Saving and restoring the canvas limits the clip to this layout's children.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        // invalidate redraws with the existing clip path, which this setter does not rebuild.
        invalidate();
    }

    /**
     * The method traces the outline counterclockwise from the top of the right edge. The values
     * are relative moves, so each side length is the full span minus both corner radii.
     */
    public Path buildRoundPath(float leftX, float leftY, float rightX, float rightY,
                                      float radiusX, float radiusY, boolean leftTop,
                                      boolean rightTop, boolean rightBottom, boolean leftBottom) {
        Path path = new Path();
        if (radiusX < 0)
            radiusX = 0;
        if (radiusY < 0)
            radiusY = 0;
        float width = rightX - leftX;
        float height = rightY - leftY;
        // Each radius is clamped to half its side. For example, a 100×40 box with radius 30 gets
        // radiusY=20 and radiusX=30, which leaves a 40 px straight top edge and no straight
        // vertical run.
        if (radiusX > width / 2)
            radiusX = width / 2;
        if (radiusY > height / 2)
            radiusY = height / 2;
        float widthMinusCorners = (width - (2 * radiusX));
        float heightMinusCorners = (height - (2 * radiusY));

        path.moveTo(rightX, leftY + radiusY);
        if (rightTop) {
            // A rounded corner is a quadratic curve with its control point on the true corner. An
            // unrounded corner is two straight lines meeting at the corner.
            path.rQuadTo(0, -radiusY, -radiusX, -radiusY);
        } else {
            path.rLineTo(0, -radiusY);
            path.rLineTo(-radiusX, 0);
        }
        path.rLineTo(-widthMinusCorners, 0);
        if (leftTop) {
            path.rQuadTo(-radiusX, 0, -radiusX, radiusY);
        } else {
            path.rLineTo(-radiusX, 0);
            path.rLineTo(0, radiusY);
        }
        path.rLineTo(0, heightMinusCorners);

        if (leftBottom) {
            path.rQuadTo(0, radiusY, radiusX, radiusY);
        } else {
            path.rLineTo(0, radiusY);
            path.rLineTo(radiusX, 0);
        }

        path.rLineTo(widthMinusCorners, 0);
        if (rightBottom) {
            path.rQuadTo(radiusX, 0, radiusX, -radiusY);
        } else {
            path.rLineTo(radiusX, 0);
            path.rLineTo(0, -radiusY);
        }

        // This step climbs back to the start point, and close() then seals the outline.
        path.rLineTo(0, -heightMinusCorners);

        path.close();
        return (path);
    }
}
