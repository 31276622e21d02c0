/*
 * Draws a row of vertical bars, mirrored about the view's vertical centre, as an audio level
 * display. onDraw works out how many bars fit, centres the row, and then picks one of three
 * painters. While inactive it draws seeded idle bars. After updateAmplitude it draws
 * amplitude-scaled random bars, and otherwise it draws bars sampled from a byte waveform. start,
 * stop and reset toggle the active flag, and setColorPool must come before the first draw because
 * onDraw throws without it. The paint's current colour carries from bar to bar, so each colour
 * pick can avoid repeating the previous one.
 */
package com.renvozo.shanliao.media.audio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;

import java.util.Random;

import unnamed.Logger3;

public class AudioVisualizerView extends View {

    private static final String TAG = AudioVisualizerView.class.getSimpleName();
    /**
     * Smallest half-height a waveform bar may take: 14 * density * 0.5, i.e. 7dp.
     */
    private final float minHeight;
    private final float gap;
    private final float cornerRadius;
    private final float maxLevel = 128.0f;
    private Paint paint;
    private float stickWidth;
    /**
     * Captured once at construction; reseeding the idle and colour generators from it keeps the
     * idle pattern identical across redraws.
     */
    private final long seed;
    private Random seededRandom;
    private Random staticRandom;
    /**
     * Unseeded generator for the live amplitude bars and their colours, so these change on every
     * frame.
     */
    private Random random;
    /**
     * Distance between the left edges of neighbouring bars, fixed here from the constructor's
     * stick width and gap; setStickWidth does not change it.
     */
    private final float stride;
    private int[] colors;
    private int amplitude;
    /**
     * true->recording; false->idle
     */
    private boolean active = false;

    /**
     * Starts true; the first updateAmplitude while active switches to random bars, and neither
     * stop nor reset sets it back.
     */
    private boolean waveformMode = true;
    private byte[] waveData = null;

    public AudioVisualizerView(Context context, boolean wide) {
        super(context);

        paint = new Paint();
        paint.setStrokeWidth(1f);
        paint.setAntiAlias(true);
        paint.setColor(Color.MAGENTA);
        paint.setStyle(Paint.Style.FILL);

        float dp = context.getResources().getDisplayMetrics().density;

        minHeight = 14 * dp * 0.5f;

        // The wide variant doubles both gap and bar width: at density 2, wide gives a 4px gap and
        // 8px bars, narrow gives 2px and 4px.
        gap = dp * (wide ? 2 : 1);
        cornerRadius = 3 * dp;
        stickWidth = dp * (wide ? 4 : 2);
        stride = gap + stickWidth;

        seed = System.currentTimeMillis();
        staticRandom = new Random(seed);
        seededRandom = new Random(seed);
        random = new Random();

        reset();
    }

    /**
     * With no pool this returns magenta, and with a one-entry pool it returns that entry;
     * otherwise it draws indexes until the colour differs from lastColor, so neighbouring bars get
     * different colours.
     */
    private int pickRandomColor(int index, int lastColor) {
        if (colors == null || colors.length <= 0) {
            return Color.MAGENTA;
        }
        if (colors.length == 1) {
            return colors[0];
        }

        int col;
        do {
            col = random.nextInt(colors.length);
        } while (lastColor == colors[col]);

        return colors[col];
    }

    /**
     * 根据 seededRandom
     */
    private int pickSeededColor(int index, int lastColor) {
        if (colors == null || colors.length <= 0) {
            return Color.MAGENTA;
        }
        if (colors.length == 1) {
            return colors[0];
        }

        int col;
        // Reseeding with index + seed makes bar i replay the same draw sequence on every redraw,
        // so idle colours hold still instead of flickering.
        seededRandom.setSeed(index + seed);
        do {
            col = seededRandom.nextInt(colors.length);
        } while (lastColor == colors[col]);

        return colors[col];
    }

    /**
     * The array is stored by reference, not copied; onDraw requires it to be non-null.
     */
    public void setColorPool(int[] colors) {
        this.colors = colors;
    }

    public void start() {
        this.active = true;
    }

    public void stop() {
        this.active = false;
    }

    public void reset() {
        stop();
        invalidate();
    }

    /**
     * Dropped unless start has been called; postInvalidate lets this be called from a non-UI
     * thread.
     */
    public void updateAmplitude(int amp) {
        if (active) {
            waveformMode = false;
            this.amplitude = amp;
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (colors == null) {
            throw new IllegalArgumentException("mColors is not set!");
        }

        // radius is half the view height, the horizontal line about which every bar is mirrored.
        final int paddingLeft = getPaddingLeft(),
                paddingRight = getPaddingRight(),
                radius = getHeight() / 2;

        // Adding one gap to the width accounts for n bars having only n-1 gaps. Example: width
        // 103, no padding, gap 2 and bar 4 give (103 + 2) / 6 = 17 bars using 100px, which leaves
        // space 3; half of that, 1.5, becomes the left offset that centres the row.
        int count = (int) ((getWidth() - paddingLeft - paddingRight + gap) / (stickWidth + gap));
        float space = (getWidth() - paddingLeft - paddingRight) - (count * stickWidth + (count - 1) * gap);

        if (active) {
            if (waveformMode) {
                drawWaveform(canvas, count, paddingLeft, space / 2, radius);
            } else {
                drawRandomBars(canvas, count, paddingLeft, space / 2, radius);
            }
        } else {
            drawStaticBars(canvas, count, paddingLeft, space / 2, radius);
        }
    }

    /**
     * @param count       The total number of columns
     * @param paddingLeft Padding-Left
     * @param space       Reserved space
     * @param radius      Radius of the timeline
     */
    private void drawRandomBars(Canvas canvas, int count, int paddingLeft, float space, int radius) {
        float step = 0.0f;
        for (int i = 0; i < count; i++) {
            float left = i * stride + paddingLeft + space;
            float r;
            // Make sure the fluctuations keep high enough
            do {
                // nextInt(8) + 3 spans 3..10, so r runs from 0.3 to 1.0 of the radius; a draw
                // equal to the previous r is rejected.
                r = (random.nextInt(8) + 3) / 10f;
            } while (step == r || Math.abs(step - r) == 0.1f || Math.abs(step - r) == 0.2f);
            step = r;

            // Height scales linearly with amplitude: radius 24, r 0.5 and amp 3000 give a
            // half-height of 24, i.e. a bar 48 tall.
            float barHeight = radius * r * (amplitude / 1500f);

            float top = radius - barHeight,
                    right = left + stickWidth,
                    bottom = radius + barHeight;

            Logger3.debug(TAG, "top: " + top + "//bottom: " + bottom);
            // The paint still holds the previous bar's colour, which the pick avoids.
            paint.setColor(pickRandomColor(i, paint.getColor()));
            // The float-coordinate drawRoundRect overload needs API 21, so older devices get
            // square corners.
            if (Build.VERSION.SDK_INT >= 21) {
                canvas.drawRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, paint);
            } else {
                canvas.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    /**
     * @param count       The total number of columns
     * @param paddingLeft Padding-Left
     * @param space       Reserved space
     * @param radius      Radius of the timeline
     */
    private void drawWaveform(Canvas canvas, int count, int paddingLeft, float space, int radius) {
        // Without waveform bytes, nothing is drawn in this mode.
        if (waveData == null) {
            return;
        }

        // One sample is taken every step bytes, reading the byte just after each step boundary.
        int step = waveData.length / count;

        for (int i = 0; i < count; i++) {
            float left = i * stride + paddingLeft + space;

            // Adding maxLevel shifts the signed sample up, and the cast brings it back to a byte:
            // -100 gives 28, so with radius 24, l is 28 / 128 * 24 = 5.25.
            byte n = (byte) (waveData[i*step+1] + maxLevel);
            float l = (n / maxLevel) * radius;

            // A fixed 1.5 * minHeight is added to every bar, so the floor below only applies when
            // l is negative enough to pull the total under minHeight.
            float barHeight = l + minHeight * 1.5f;
            if (barHeight < minHeight) {
                barHeight = minHeight;
            }

            float top = radius - barHeight,
                    right = left + stickWidth,
                    bottom = radius + barHeight;

            Logger3.debug(TAG, "top: " + top + "//bottom: " + bottom);
            paint.setColor(pickRandomColor(i, paint.getColor()));
            if (Build.VERSION.SDK_INT >= 21) {
                canvas.drawRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, paint);
            } else {
                canvas.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    /**
     * @param count       The total number of columns
     * @param paddingLeft Padding-Left
     * @param space       Reserved space
     * @param radius      Radius of the timeline
     */
    private void drawStaticBars(Canvas canvas, int count, int paddingLeft, float space, int radius) {
        // Resetting the generator on each draw makes the idle heights repeat exactly, so
        // invalidating an idle view leaves its pattern unchanged.
        staticRandom.setSeed(seed);
        float step = 0.0f;
        for (int i = 0; i < count; i++) {
            float left = i * stride + paddingLeft + space;
            float r;
            // Make sure the fluctuations keep high enough
            do {
                r = (staticRandom.nextInt(8) + 3) / 10f;
            } while (step == r || Math.abs(step - r) == 0.1f || Math.abs(step - r) == 0.2f);
            step = r;

            // Unlike live bars, idle heights ignore amplitude and depend only on r and the radius.
            float barHeight = radius * r;

            float top = radius - barHeight,
                    right = left + stickWidth,
                    bottom = radius + barHeight;

            paint.setColor(pickSeededColor(i, paint.getColor()));
            if (Build.VERSION.SDK_INT >= 21) {
                canvas.drawRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, paint);
            } else {
                canvas.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    /**
     * Does not invalidate; the new width and bar count take effect on the next draw.
     */
    public void setStickWidth(float width) {
        stickWidth = width;
    }

}
