/*
 * Draws a horizontal strip of palette colors with a rounded indicator over the selected one, and
 * turns touches into selections. onDraw recomputes every item rectangle from the current size and
 * padding and stores them in itemRects. handleTouch hit-tests against those stored rectangles, so
 * touches before the first draw select nothing. Dragging reports onColorChanged for each newly hit
 * item, lifting or cancelling reports onColorConfirmed, and setSelection moves the indicator
 * without calling the listener.
 */
package com.renvozo.effects.doodle.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.ColorUtils;

public class DoodleColorPicker extends View {
    /**
     * Callbacks receive the packed color, the palette id string and its index in the palette.
     */
    public interface OnColorPickedListener {
        void onColorChanged(int color, String id, int tag);

        void onColorConfirmed(int color, String id, int tag);
    }

    private static final String TAG = DoodleColorPicker.class.getSimpleName();
    private static final float CORNER_RADIUS = DensityUtils.dpToPx(8.0F);
    /**
     * This value goes straight to drawRoundRect, so it is in pixels, unlike CORNER_RADIUS.
     */
    private static final float INDICATOR_HALO_RADIUS = 4;

    /**
     * Index into ColorUtils.PALETTE, which stays 0 until a touch or setSelection changes it.
     */
    private int selectedIndex = 0;

    private Paint paint;

    private OnColorPickedListener listener;

    private float itemWidth;
    private float itemHeight;
    private int canvasWidth;
    private int canvasHeight;
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    private float indicatorMargin;

    /**
     * onDraw fills this list and handleTouch reads it. The first and last entries are wider than
     * one slot.
     */
    private List<RectF> itemRects;

    private RectF indicatorRect;
    private Paint indicatorPaint;

    public DoodleColorPicker(Context context) {
        super(context);
        initPaints();
    }

    public DoodleColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public DoodleColorPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public void setOnColorPickedListener(OnColorPickedListener listener) {
        this.listener = listener;
    }

    private void initPaints() {
        // In the layout editor the paints and itemRects stay null, and handleTouch returns early
        // on the null list.
        if (isInEditMode()) return;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLUE);
        // Only a starting value: onDraw replaces it with the inner width divided by the palette
        // size.
        itemWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        indicatorMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        itemRects = new ArrayList<>();

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
    }

    public void setSelection(int position) {
        selectedIndex = position;
        // postInvalidate lets this run off the UI thread. No listener is notified.
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvasWidth = canvas.getWidth();
        canvasHeight = canvas.getHeight();
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        paddingTop = getPaddingTop();
        paddingBottom = getPaddingBottom();

        int numberOfColors = ColorUtils.PALETTE.length;
        // Example: a 1000 px wide view with no padding and 10 colors gives 100 px per item.
        itemWidth = (float) (canvasWidth - paddingLeft - paddingRight) / numberOfColors;

        float left = paddingLeft + 0;
        float top = paddingTop + 0;
        top += indicatorMargin;
        left += itemWidth;
        float bottom = canvasHeight - paddingBottom - indicatorMargin;
        float right = itemWidth + left;
        itemHeight = bottom - top;

        itemRects.clear();

        for (int i = 0; i < numberOfColors; i++) {
            String id = ColorUtils.PALETTE[i];
            float[] rgba = new float[4];
            ColorUtils.parseHexColor(rgba, id);
            int color = ColorUtils.packArgb(rgba[3], rgba[0], rgba[1], rgba[2]);

            paint.setColor(color);
            RectF rect;
            // Only the first item resets left, and each later item starts where the previous one
            // ended. The last item's right edge snaps to the inner right border, so the strip
            // always ends exactly there.
            if (i == 0) {
                left = paddingLeft + 0;
                right = left + itemWidth;
            } else if (i == numberOfColors - 1) {
                right = canvasWidth - paddingRight;
            } else {
                right = left + itemWidth;
            }

            if (i == 0) {
                // extends under the next item so only the outer corners stay rounded
                rect = new RectF(left, top, right + itemWidth, bottom);
                canvas.drawRoundRect(rect, CORNER_RADIUS, CORNER_RADIUS, paint);
            } else if (i == numberOfColors - 1) {
                // With 100 px items the last one is rounded from 800 to 1000. The square rect in
                // the previous color then covers 800 to 900, leaving only the outer corners
                // rounded.
                rect = new RectF(left - itemWidth, top, right, bottom);
                canvas.drawRoundRect(rect, CORNER_RADIUS, CORNER_RADIUS, paint);
                // draw concatenated rectangle
                id = ColorUtils.PALETTE[i - 1];
                ColorUtils.parseHexColor(rgba, id);
                color = ColorUtils.packArgb(rgba[3], rgba[0], rgba[1], rgba[2]);
                paint.setColor(color);
                canvas.drawRect(left - itemWidth, top, right - itemWidth, bottom, paint);

            } else {
                rect = new RectF(left, top, right, bottom);
                canvas.drawRect(rect, paint);
            }
            // The stored rectangles keep these widened bounds, and handleTouch compensates for
            // them.
            itemRects.add(rect);
            left = right;
        }

        // Built once from the first draw's bounds: it is one item wide and spans the full height,
        // including both margins.
        if (indicatorRect == null) {
            left = paddingLeft + 0;
            top = top - indicatorMargin;
            right = paddingLeft + 0 + itemWidth;
            bottom = bottom + indicatorMargin;
            indicatorRect = new RectF(left, top, right, bottom);
        }
        if (selectedIndex >= 0) {
            // Moves the indicator to the selected slot. For example, index 3 with 100 px items
            // puts its left edge at 300.
            indicatorRect.offsetTo(itemWidth * selectedIndex, 0);
            float[] rgba = new float[4];
            ColorUtils.parseHexColor(rgba, ColorUtils.PALETTE[selectedIndex]);
            int color = ColorUtils.packArgb(rgba[3], rgba[0], rgba[1], rgba[2]);
            indicatorPaint.setColor(color);

        }
        // Drawn after the items so it sits on top. With a negative index it keeps its last
        // position and color.
        canvas.drawRoundRect(indicatorRect, INDICATOR_HALO_RADIUS, INDICATOR_HALO_RADIUS, indicatorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float xPos = event.getX();

        if (action == MotionEvent.ACTION_DOWN) {
            handleTouch(xPos, false);

        } else if (action == MotionEvent.ACTION_MOVE) {
            handleTouch(xPos, false);

        } else if (action == MotionEvent.ACTION_UP) {
            handleTouch(xPos, true);

        } else if (action == MotionEvent.ACTION_CANCEL) {
            handleTouch(xPos, true);
        }

        // Always consuming the event keeps the later move and up events of the gesture coming to
        // this view.
        return true;
    }

    private void handleTouch(float xPos, boolean confirm) {
        if (itemRects == null || itemRects.size() == 0) {
            return;
        }
        final float rightMostR = itemRects.get(itemRects.size() - 1).right;
        final float leftMostL = itemRects.get(0).left;

        // Items are tested in order, so a point in the next-to-last slot matches that item before
        // the widened last rectangle, which also covers it.
        for (int i = 0; i < itemRects.size(); i++) {
            RectF r = itemRects.get(i);

            final float clickLeftRange = r.left;
            float clickRightRange = r.right;
            // The first rectangle is two slots wide. Halving its right edge (200 to 100 with no
            // left padding) keeps its hit area to its own slot.
            if (i == 0) {
                clickRightRange /= 2;
            }
            if (xPos > clickLeftRange && xPos < clickRightRange) {
                // A newly hit item both redraws and notifies. The current item is reported again
                // only on confirm, so lifting over the current color still confirms it.
                if (selectedIndex != i) {
                    selectedIndex = i;
                    invalidate();
                    if (listener != null) {
                        String id = ColorUtils.PALETTE[i];
                        float[] rgba = new float[4];
                        ColorUtils.parseHexColor(rgba, id);
                        int color = ColorUtils.packArgb(rgba[3], rgba[0], rgba[1], rgba[2]);
                        if (!confirm) {
                            listener.onColorChanged(color, ColorUtils.PALETTE[i], i);
                        } else {
                            listener.onColorConfirmed(color, ColorUtils.PALETTE[i], i);
                        }
                    }
                } else if (confirm) {
                    String id = ColorUtils.PALETTE[i];
                    float[] rgba = new float[4];
                    ColorUtils.parseHexColor(rgba, id);
                    int color = ColorUtils.packArgb(rgba[3], rgba[0], rgba[1], rgba[2]);
                    if (listener != null) {
                        listener.onColorConfirmed(color, ColorUtils.PALETTE[i], i);
                    }
                }
                return;
            } else if (xPos >= rightMostR || xPos < leftMostL) {

                int newIdx = 0;
                if (xPos > rightMostR) {
                    newIdx = itemRects.size() - 1;
                } else if (xPos < leftMostL) {
                    newIdx = 0;
                }
                final boolean changed = selectedIndex != newIdx;
                selectedIndex = newIdx;
                invalidate();
                String id = ColorUtils.PALETTE[newIdx];
                float[] rgba = new float[4];
                ColorUtils.parseHexColor(rgba, id);
                int color = ColorUtils.packArgb(rgba[3], rgba[0], rgba[1], rgba[2]);
                if (listener != null && !confirm && changed) {
                    listener.onColorChanged(color, id, newIdx);
                } else if (listener != null && confirm) {
                    listener.onColorConfirmed(color, id, newIdx);
                }
                return;
            }
        }
    }
}
