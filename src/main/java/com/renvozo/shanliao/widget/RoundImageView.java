/*
 * Rebuilds a clip path on each draw from the padded bounds, either an oval or a rounded rectangle
 * from the radii array. It draws the image inside that clip and restores the canvas before drawing
 * the border. The border is stroked on bounds inset by half its width, so the whole stroke lies
 * inside the clipped shape. Subclasses choose the starting shape through isOvalByDefault, which
 * the constructor calls.
 */
package com.renvozo.shanliao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view clipped to a circle (the default, for avatars) or to a rectangle with rounded
 * corners, with an optional border drawn inside the edge.
 */
public class RoundImageView extends ImageView {
    /**
     * Pairs of x and y radii for the top left, top right, bottom right and bottom left corners,
     * the layout Path.addRoundRect expects; all zero until a radius is set.
     */
    private final float[] radii = new float[8];
    private boolean oval;
    private boolean roundEnabled = true;
    private int borderWidth;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private final RectF bounds = new RectF();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This is called from the constructor, so a subclass override runs before the subclass's
        // own fields are initialised and must not depend on them.
        oval = isOvalByDefault();
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    /** Whether a new view is a circle; subclasses for rounded rectangles return false. */
    protected boolean isOvalByDefault() {
        return true;
    }

    /** With rounding off the image is drawn square, as a plain image view. */
    public void setRoundEnabled(boolean enabled) {
        roundEnabled = enabled;
        invalidate();
    }

    public void setOval(boolean oval) {
        this.oval = oval;
        invalidate();
    }

    public boolean isOval() {
        return oval;
    }

    public void setCornerRadius(float radius) {
        setCornerRadius(radius, radius, radius, radius);
    }

    /** Radii in pixels, clockwise from the top left; turns the circle off. */
    public void setCornerRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        float[] r = {topLeft, topRight, bottomRight, bottomLeft};
        for (int i = 0; i < 4; i++) {
            // Each corner gets the same x and y radius, so corners are circular arcs:
            // setCornerRadius(8) fills all eight slots with 8.
            radii[i * 2] = r[i];
            radii[i * 2 + 1] = r[i];
        }
        oval = false;
        invalidate();
    }

    public void setCornerRadiiDP(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        float d = getResources().getDisplayMetrics().density;
        setCornerRadius(topLeft * d, topRight * d, bottomRight * d, bottomLeft * d);
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setBorderWidth(float width) {
        // The value is truncated, so 2.7 becomes 2.
        setBorderWidth((int) width);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!roundEnabled) {
            super.onDraw(canvas);
            return;
        }
        bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        clip.reset();
        if (oval) {
            clip.addOval(bounds, Path.Direction.CW);
        } else {
            clip.addRoundRect(bounds, radii, Path.Direction.CW);
        }
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (borderWidth > 0) {
            // Example: a 4 px border is inset by 2 px, so the stroke runs from the edge to 4 px
            // inside it.
            float half = borderWidth / 2f;
            bounds.inset(half, half);
            if (oval) {
                canvas.drawOval(bounds, borderPaint);
            } else {
                // The clip path is reused for the border shape because the clip has already been
                // restored.
                clip.reset();
                clip.addRoundRect(bounds, radii, Path.Direction.CW);
                canvas.drawPath(clip, borderPaint);
            }
        }
    }
}
