/*
 * Animates an airplane flying right to left along a precomputed curve, trailed by one sprite per
 * parsed character of the effect text, while two cloud images drift rightward. setEffectText
 * builds the character sprites, and onLayout builds the shared path plus each sprite's start pose
 * and resting pose. onDraw runs a three-state loop: state 0 resets every sprite to its start, and
 * state 1 advances one step per frame until no text is left on or to the right of the view. State
 * 2 draws the resting composition, then either restarts after a delay or notifies the listener.
 */
package com.selravik.effects.animate.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.selravik.effects.animate.base.BaseView;
import com.selravik.effects.animate.model.WTCharater;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.EmojiParser;
import unnamed.EmojiResolver;
import unnamed.R;
import unnamed.ScreenUtils;

/**
 * 绘制描述：
 * 飞机拉纸条效果
 */
public class AirplaneView extends BaseView {

    private static final String TAG = AirplaneView.class.getSimpleName();

    /**
     * layoutInitial places cloudSprites[0] and cloudSprites[1] explicitly, so this array is
     * expected to hold exactly two entries.
     */
    private final static int[] CLOUD_IDS = {
            R.drawable.cloud_big,
            R.drawable.cloud_small
    };

    private TextPaint textPaint;

    /**
     * One sprite per parsed character, in text order; this order sets the left-to-right trailing
     * order behind the airplane.
     */
    private List<TextSprite> textSprites;

    private AirplaneSprite airplaneSprite;
    /**
     * One cloud sprite per CLOUD_IDS entry, filled in initialize.
     */
    private final AirplaneView.CloudSprite[] cloudSprites = new AirplaneView.CloudSprite[CLOUD_IDS.length];

    // 0: reset and start, 1: animating, 2: finished / idle
    private int state = 2;

    private DisplayMetrics displayMetrics;
    private final Random random = new Random(System.currentTimeMillis());

    private int viewWidth, viewHeight;
    /**
     * Forces onLayout to rebuild the path and positions after new text, even when the view size is
     * unchanged.
     */
    private boolean needsLayout = true;

    /**
     * Shared curve sampled every DP pixels from the right edge leftward; the airplane and every
     * text sprite walk it with their own pathIndex.
     */
    private List<PathPoint> pathPoints;

    public AirplaneView(Context context, int textWidth) {
        super(context, textWidth);
        initialize(textWidth);
    }

    public AirplaneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Views built from XML use a default text size of 20 sp.
        initialize(20);
    }

    public AirplaneView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(20);
    }

    private void initialize(int textWidth) {

        // Shrinks the inherited scale by 10% before any sprite is built, so the airplane and cloud
        // bounds use the reduced factor.
        scale *= 0.9f;

        airplaneSprite = new AirplaneSprite(scale, getResources());

        Resources resources = getResources();
        displayMetrics = resources.getDisplayMetrics();

        AirplaneView.CloudSprite sprite;
        for (int i = 0; i < cloudSprites.length; i++) {
            sprite = new AirplaneView.CloudSprite(CLOUD_IDS[i], scale, resources);
            cloudSprites[i] = sprite;
        }

        textSprites = new ArrayList<TextSprite>(30);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xffffffff);
        // The text width argument is taken as sp and converted to pixels with the display metrics.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textWidth, displayMetrics));
    }

    @Override
    public void setEffectText(String text) {
        // Null or unchanged text is ignored, so existing sprites and any running animation are
        // left as they are.
        if (text != null && !text.equals(effectText)) {
            needsRedraw = true;
            needsLayout = true;
            super.setEffectText(text);
            textSprites.clear();
            SpannableString format;
            char[] temp = text.toCharArray();
            List<WTCharater> wtCharaters = EmojiParser.splitCharacters(temp);
            if (textSprites == null) {
                textSprites = new ArrayList<TextSprite>(30);
            }
            WTCharater wtCharater;
            CharSequence charSequence;
            int len = wtCharaters.size();
            TextSprite sprite;
            // Every sprite gets the same layout width: the measured width of the sample character
            // 字 plus one pixel, so a single character fits on one line.
            int desire = (int) Layout.getDesiredWidth("字",textPaint);
            int mTextWidth = desire + 1;
            Context context = getContext();
            int roll;
            for (int i = 0; i < len; i++) {
                wtCharater = wtCharaters.get(i);
                // Emoji whose icon value is not 1 become spans sized to the current text size;
                // everything else is drawn as plain characters.
                if (wtCharater.isEmoji() && wtCharater.getIcon() != 1) {
                    charSequence = new SpannableString(String.valueOf(wtCharater.getChar()));
                    format = (SpannableString) charSequence;
                    int size = (int) textPaint.getTextSize();
                    EmojiResolver.resolve(context, format, size, 1, size, 0, format.length(), false);
                } else {
                    charSequence = String.valueOf(wtCharater.getChar());
                }
                // roll is in 0..99 and gives a 21% bounce chance here, but layoutSprites rerolls
                // hasBounce, and bounceThreshold too whenever the new roll bounces.
                roll = random.nextInt(100);
                sprite = new TextSprite(charSequence, textPaint, mTextWidth, roll);
                sprite.hasBounce = roll <= 20;
                textSprites.add(sprite);
            }
            // Triggers onLayout, where needsLayout makes the new sprites get their path and
            // positions.
            requestLayout();
        }
    }


    @Override
    public void setTextBaseSize(float textSize) {
        if (textBaseSize != textSize) {
            super.setTextBaseSize(textSize);
        }
    }

    /**
     * Reapplies scale to the airplane and clouds and the base text size to every text sprite;
     * sprites are not repositioned here.
     */
    @Override
    public void updateLayout() {
        if (airplaneSprite != null) {
            airplaneSprite.rescale(scale);
        }

        if (cloudSprites != null) {
            for (AirplaneView.CloudSprite cloudSprite : cloudSprites) {
                cloudSprite.rescale(scale);
            }
        }

        updateTextSize();
    }

    private void updateTextSize() {

        // textBaseSize is taken as sp; each sprite's layout is then rebuilt with the resized
        // paint.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textBaseSize, displayMetrics));
        TextSprite sprite;

        for (int i = textSprites.size() - 1; i >= 0; i--) {
            sprite = textSprites.get(i);
            sprite.updateLayout(textPaint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Path and positions depend on the measured size, so they are rebuilt on any size change
        // or after new text.
        if (getMeasuredWidth() != viewWidth || getMeasuredHeight() != viewHeight || needsLayout) {
            // layoutSprites must run first: it stores viewWidth and viewHeight, which the path and
            // layoutInitial read.
            layoutSprites();
            layoutInitial();
            needsLayout = false;
        }
    }

    /**
     * Sets the start pose of each run in basePoint: the airplane at the right edge and the text
     * chained behind it off screen, each character starting size + 3 px after the previous one.
     */
    private void layoutSprites() {
        CloudSprite cloudSprite;

        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();

        buildPath();

        for (AirplaneView.CloudSprite aCloudSprites : cloudSprites) {
            cloudSprite = aCloudSprites;
            // Each cloud gets 2 or 3 px of rightward drift per frame.
            cloudSprite.setSpeed(random.nextInt(2) + 2);
        }

        // Curve height is 30% of the view height with integer division, so a height of 1000 gives
        // 300.
        int pickedCurveHeight = viewHeight * 3 / 10;
        AirplaneSprite sprite = airplaneSprite;
        TextSprite textSprite;
        sprite.basePoint.x = viewWidth;
        sprite.curveHeight = pickedCurveHeight;
        sprite.pathIndex = 0;
        // Text hangs below the curve by the airplane frame height minus the text size and starts
        // after the scaled frame width; viewWidth 1080 with frame width 200 puts the first
        // character at x 1280.
        int baseY = sprite.frames[0].getBounds().height();
        float baseX = sprite.basePoint.x + sprite.frames[0].getBounds().width();
        int size = textSprites.size();
        int bounceThresholdAvg = (int) (viewWidth * 0.3f);

        for (int i = 0; i < size; i++) {
            textSprite = textSprites.get(i);

            textSprite.basePoint.x = baseX;
            baseX += textSprite.size + 3;
            textSprite.offsetY = baseY - textPaint.getTextSize();
            textSprite.curveHeight = pickedCurveHeight;
            textSprite.pathIndex = 0;

            // About 15% of characters bounce; their threshold is a random x in 0..30% of the
            // width, so with width 1000 one falls somewhere left of x 0..299.
            textSprite.hasBounce = random.nextInt(100) < 15;
            if (textSprite.hasBounce) {
                textSprite.bounceThreshold = random.nextInt(bounceThresholdAvg);
            }
        }
    }

    /**
     * Samples the curve from x = viewWidth down to just past minus the airplane width. y is a
     * parabola equal to 2h/3 at both edges and h at the centre, and rotation is the arctangent of
     * its slope in degrees. With viewWidth 1000 and h 300, x 1000 gives y 200 and rotation about
     * -21.8, and x 500 gives y 300 and rotation 0.
     */
    private void buildPath() {
        if (pathPoints == null) {
            pathPoints = new ArrayList<PathPoint>((int) (viewWidth / BaseSprite.DP) + 5);
        } else {
            pathPoints.clear();
        }

        // Uses the unscaled minimum width, so the path ends once a frame of that width would be
        // past the left edge.
        int width = airplaneSprite.frames[0].getMinimumWidth();
        // Integer division happens before the conversion to float.
        float h = viewHeight * 3 / 10;
        float startX = viewWidth, minX = -width;
        int w2 = viewWidth * viewWidth;
        int w3 = w2 * 3;

        PathPoint point;

        while (startX > minX) {
            point = new PathPoint();
            point.x = startX;
            point.y = (h * 2 * (w2 + 2.0f * (viewWidth * point.x - point.x * point.x))) / w3;
            point.rotation = (4 * h * (viewWidth - 2.0f * point.x)) / w3;
            point.rotation = (float) Math.toDegrees(Math.atan(point.rotation));
            startX -= BaseSprite.DP;
            pathPoints.add(point);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until onLayout has stored a size.
        if (viewWidth == 0 || viewHeight == 0) return;

        // State 0 only resets sprites and schedules the next frame; nothing is drawn in this pass.
        if (state == 0) {
            resetSprites();
            state = 1;
            invalidate();
        } else if (1 == state) {
            PathPoint path;

            // The airplane takes one path point per frame; pathIndex -1 marks it finished, so it
            // is neither moved nor drawn again this run.
            if (airplaneSprite.pathIndex >= 0) {
                path = pathPoints.get(airplaneSprite.pathIndex++);
                airplaneSprite.move(path);
                if (airplaneSprite.isVisible(viewWidth)) {
                    airplaneSprite.draw(canvas, false);
                }
                if (airplaneSprite.pathIndex == pathPoints.size()) {
                    //airplane has gone, stop moving
                    airplaneSprite.pathIndex = -1;
                }
            }

            int size = textSprites.size();
            TextSprite sprite;
            boolean hasMore = false;

            // Hidden sprites slide left by DP per frame until they cross viewWidth; once visible
            // they take the next point of their own path walk, and after the path runs out
            // move(null) keeps sliding them left. Any sprite that is visible or still to the right
            // keeps the run going.
            for (int i = 0; i < size; i++) {
                sprite = textSprites.get(i);
                if (sprite.isVisible(viewWidth)) {
                    sprite.move(sprite.pathIndex < pathPoints.size() ? pathPoints.get(sprite.pathIndex++) : null);
                    sprite.draw(canvas, false);
                    hasMore = true;
                } else {
                    sprite.move(null);
                    // A sprite that has gone past the left edge fails both checks and no longer
                    // holds the run open.
                    if (sprite.drawPoint.x > viewWidth || sprite.drawPoint.x + sprite.size > viewWidth) {
                        hasMore = true;
                    }
                }
            }

            // Clouds move and are offered for drawing every frame, whatever the text state.
            for (AirplaneView.CloudSprite cloudSprite : cloudSprites) {
                cloudSprite.move(null);
                cloudSprite.draw(canvas, false);
            }

            // The run ends when no text is visible or still pending; the idle frame follows 200 ms
            // later.
            if (!hasMore) {
                state = 2;
                postInvalidateDelayed(200);
            } else {
                invalidate();
            }
        } else if (2 == state) {
            // State 2 draws the resting composition from each sprite's position, then restarts
            // after 1.5 s when repeatMode and running are both set, and otherwise notifies the
            // listener.
            drawAll(canvas);
            if (repeatMode && running) {
                state = 0;
                postInvalidateDelayed(1500);

            } else {
                notifyListener();
            }
        }
    }


    /**
     * Bulk mode draws each sprite at the static position set by layoutInitial, and the airplane
     * shows only its first frame.
     */
    private void drawAll(Canvas canvas) {
        airplaneSprite.draw(canvas, true);
        int size = textSprites.size();
        TextSprite sprite;

        for (int i = 0; i < size; i++) {
            sprite = textSprites.get(i);
            sprite.draw(canvas, true);
        }

        for (AirplaneView.CloudSprite cloudSprite : cloudSprites) {
            cloudSprite.draw(canvas, true);
        }
    }

    /**
     * Copies each basePoint into drawPoint and sets airplane and text pathIndex back to 0; clouds
     * never get a basePoint, so they restart at x 0.
     */
    private void resetSprites() {
        airplaneSprite.reset();

        int size = textSprites.size();
        TextSprite sprite;

        for (int i = 0; i < size; i++) {
            sprite = textSprites.get(i);
            sprite.reset();
        }

        for (AirplaneView.CloudSprite cloudSprite : cloudSprites) {
            cloudSprite.reset();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // The next draw resets the sprites and starts a run.
        state = 0;
        invalidate();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping goes through onPause, which parks the view in state 2.
        onPause();
    }

    /**
     * Sets the static pose used in state 2: clouds at fixed fractions of the view, the airplane on
     * the curve at one fifth of the width, and the text chained behind it on the same curve.
     */
    private void layoutInitial() {
        float x, y;

        x = viewWidth * 0.45f;
        y = viewHeight * 0.7f;
        cloudSprites[0].setPosition(x, y, 0);

        x = viewWidth * 0.67f;
        y = viewHeight * 0.8f;
        cloudSprites[1].setPosition(x, y, 0);

        int pickedCurveHeight = viewHeight * 3 / 10;
        int baseY = airplaneSprite.frames[0].getBounds().height();
        float baseX = airplaneSprite.frames[0].getBounds().width();
        int size = textSprites.size();
        TextSprite textSprite;
        int w2 = viewWidth * viewWidth;
        int w3 = w2 * 3;

        computeCurve(pickedCurveHeight, w2, w3);

        // The first character starts one airplane frame width to the right of the airplane, e.g.
        // airplane x 216 and frame width 200 give 416.
        baseX += airplaneSprite.position.x;

        for (int i = 0; i < size; i++) {
            textSprite = textSprites.get(i);

            textSprite.position.x = baseX;
            baseX += textSprite.size + 3;
            textSprite.offsetY = baseY - textPaint.getTextSize();
            textSprite.curveHeight = pickedCurveHeight;
            // Only characters left of viewWidth get a y and rotation from the curve.
            textSprite.computeCurve(viewWidth, w2, w3);
        }
    }

    /**
     * Evaluates the buildPath curve at x = viewWidth / 5. With viewWidth 1000 and curve height
     * 300, x 200 gives y 600 * 1320000 / 3000000 = 264 and rotation atan(0.24), about 13.5
     * degrees.
     */
    private void computeCurve(int curveHeight, int w2, int w3) {
        // viewWidth / 5 uses integer division, so a width of 1082 gives 216.
        airplaneSprite.position.x = viewWidth / 5;
        float x = airplaneSprite.position.x;
        airplaneSprite.curveHeight = curveHeight;
        airplaneSprite.position.y = (curveHeight * 2 * (w2 + 2 * (viewWidth * x - x * x))) / w3;
        airplaneSprite.position.rotation = (curveHeight * 4 * (viewWidth - 2.0f * x)) / w3;
        airplaneSprite.position.rotation = (float) Math.toDegrees(Math.atan(airplaneSprite.position.rotation));
        airplaneSprite.frameIndex = 0;
    }

    @Override
    public void onPause() {
        // Forces state 2; the base pause and a redraw run only when needsRedraw is set.
        state = 2;

        if (needsRedraw) {
            super.onPause();
            invalidate();
        }
    }

    @Override
    public void onRelease() {
    }

    @Override
    public int getEffectId() {
        return 1002;
    }

    /**
     * Six-frame airplane whose size is a diagonal-based extent, so a rotated frame is still
     * counted as visible.
     */
    public static class AirplaneSprite extends BaseSprite {

        private static final String TAG = AirplaneSprite.class.getSimpleName();

        private final static int[] AIRPLANE_IDS = {
                R.drawable.airplane_0, R.drawable.airplane_1, R.drawable.airplane_2,
                R.drawable.airplane_3, R.drawable.airplane_4, R.drawable.airplane_5
        };

        public Drawable[] frames;
        public int frameIndex;
        public int pathIndex;

        public AirplaneSprite(float scale, Resources resources) {
            Drawable drawable;
            frames = new Drawable[AIRPLANE_IDS.length];
            for (int i = 0; i < AIRPLANE_IDS.length; i++) {
                drawable = resources.getDrawable(AIRPLANE_IDS[i]);
                if (drawable == null) {
                    throw new NullPointerException("Airplane drawable is null!!");
                }
                frames[i] = drawable;
                // size first tracks the widest unscaled frame.
                int testW = frames[i].getMinimumWidth();
                if (testW > size) {
                    size = testW;
                }
                frames[i].setBounds(0, 0, (int) (frames[i].getMinimumWidth() * scale), (int) (frames[i].getMinimumHeight() * scale));
            }
            // Turns that width into a diagonal times scale; a width of 100 with scale 0.9 gives
            // about 127.3.
            size = (float) Math.sqrt(size * size * 2) * scale;
        }

        @Override
        public void move(PathPoint pathPoint) {
            // A null point leaves the airplane where it is.
            if (pathPoint != null) {
                super.move(pathPoint);
            }
        }

        public boolean isVisible(int viewWidth) {
            // Visible while any part of its extent overlaps the view horizontally.
            return drawPoint.x < viewWidth && (drawPoint.x + size > 0);
        }

        public void rescale(float scale) {
            // Reapplies scale to every frame's bounds from its unscaled minimum size.
            for (int i = 0; i < AIRPLANE_IDS.length; i++) {
                if (frames[i] != null) {
                    float testW = frames[i].getMinimumWidth();
                    if (testW > size) {
                        size = testW;
                    }
                    frames[i].setBounds(0, 0, (int) (frames[i].getMinimumWidth() * scale), (int) (frames[i].getMinimumHeight() * scale));
                }
            }
            this.size = (float) Math.sqrt(this.size * this.size * 2) * scale;
        }

        public void draw(Canvas canvas, boolean bulk) {
            // Bulk mode draws the still first frame at position; otherwise the current frame is
            // drawn at drawPoint and frameIndex advances, cycling 0 to 5.
            if (bulk) {
                canvas.save();
                canvas.translate(position.x, position.y);
                canvas.rotate(position.rotation);
                frames[0].draw(canvas);
                canvas.restore();
            } else {
                canvas.save();
                canvas.translate(drawPoint.x, drawPoint.y);
                canvas.rotate(drawPoint.rotation);
                frames[frameIndex].draw(canvas);
                canvas.restore();

                frameIndex = (frameIndex + 1) % AIRPLANE_IDS.length;
            }
        }

        @Override
        public void reset() {
            super.reset();
            // The next run walks the path again from its first point.
            pathIndex = 0;
        }
    }

    /**
     * One character in a StaticLayout that follows the shared path, offset below the curve, and
     * may drop away once past its bounce threshold.
     */
    public static class TextSprite extends BaseSprite {

        public StaticLayout layout;
        public int pathIndex;
        public float offsetY;
        public boolean hasBounce;
        public float bounceThreshold;

        public TextSprite(CharSequence content, TextPaint paint, int mTextWidth, float bounceThreshold) {
            this.layout = new StaticLayout(content, paint, mTextWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            this.bounceThreshold = bounceThreshold;
            // The square root of a squared positive width is the width itself, so size equals the
            // layout width.
            this.size = (float) Math.sqrt(mTextWidth * mTextWidth);
        }

        public void updateLayout(TextPaint paint) {
            int desire = (int) Layout.getDesiredWidth("字",paint);
            int mTextWidth = desire + 1;
            size = mTextWidth;
            // Rebuilds the same text at the width of 字 under the new paint.
            this.layout = new StaticLayout(layout.getText(), paint, (int) size, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            this.size = (float) Math.sqrt(size * size);
        }

        @Override
        public void move(PathPoint pathPoint) {
            // With no path point the sprite slides left by DP; this brings it in from the right
            // and carries it off after the path ends.
            if (pathPoint == null) {
                drawPoint.x -= DP;
            } else {
                drawPoint.x = pathPoint.x;
                // Past the threshold a bouncing sprite falls 8 px per frame and keeps its last
                // rotation, while x still follows the path.
                if (hasBounce && drawPoint.x <= bounceThreshold) {
                    //Down
                    drawPoint.y += 8;
                } else {
                    drawPoint.y = pathPoint.y + offsetY;
                    drawPoint.rotation = pathPoint.rotation;
                }
            }
        }

        public boolean isVisible(int viewWidth) {
            return drawPoint.x < viewWidth && (drawPoint.x + size > 0);
        }

        public void draw(Canvas canvas, boolean bulk) {
            if (bulk) {
                canvas.save();
                canvas.translate(position.x, position.y);
                canvas.rotate(position.rotation);
                layout.draw(canvas);
                canvas.restore();
            } else {
                canvas.save();
                canvas.translate(drawPoint.x, drawPoint.y);
                canvas.rotate(drawPoint.rotation);
                layout.draw(canvas);
                canvas.restore();
            }
        }

        public void computeCurve(int viewWidth, int w2, int w3) {
            // Characters at or beyond viewWidth keep whatever y and rotation they already had.
            if (position.x < viewWidth) {
                position.y = offsetY + (curveHeight * 2 * (w2 + 2 * (viewWidth * position.x - position.x * position.x))) / w3;
                position.rotation = (curveHeight * 4 * (viewWidth - 2.0f * position.x)) / w3;
                position.rotation = (float) Math.toDegrees(Math.atan(position.rotation));
            }
        }

        @Override
        public void reset() {
            super.reset();
            pathIndex = 0;
        }
    }

    /**
     * Drifts right by speed pixels per frame and ignores path points; its y always comes from
     * position.
     */
    public static class CloudSprite extends BaseSprite {

        public Drawable drawable;
        private float speed;

        public CloudSprite(int resId, float scale, Resources resources) {
            drawable = resources.getDrawable(resId);
            if (drawable == null) {
                throw new NullPointerException("mDrawable is null!");
            }
            drawable.setBounds(0, 0, (int) (drawable.getMinimumWidth() * scale), (int) (drawable.getMinimumHeight() * scale));
            size = drawable.getBounds().width();
        }

        public void setSpeed(float speed) {
            this.speed = speed;
        }

        @Override
        public void move(PathPoint pathPoint) {
            drawPoint.x += speed;
        }

        public void draw(Canvas canvas, boolean bulk) {
            if (bulk) {
                canvas.save();
                canvas.translate(position.x, position.y);
                drawable.draw(canvas);
                canvas.restore();
            } else {
                // During a run it is drawn only while its left edge lies within the canvas width.
                if (drawPoint.x >= 0 && drawPoint.x <= canvas.getWidth()) {
                    canvas.save();
                    canvas.translate(drawPoint.x, position.y);
                    drawable.draw(canvas);
                    canvas.restore();
                }
            }
        }

        @Override
        public void setPosition(float x, float y, float rotation) {
            position.x = x;
            position.y = y;
        }

        public void rescale(float scale) {
            drawable.setBounds(0, 0, (int) (drawable.getMinimumWidth() * scale), (int) (drawable.getMinimumHeight() * scale));
            size = drawable.getBounds().width();
        }
    }

    /**
     * Each sprite keeps three poses: basePoint is where a run starts, position is the static pose
     * drawn in state 2, and drawPoint is the current animated pose.
     */
    static abstract class BaseSprite {
        /**
         * Spacing between path points and the per-frame slide distance for text sprites.
         */
        public static final float DP = ScreenUtils.dp(2.5f);

        public float curveHeight;
        public float size;

        public PathPoint basePoint = new PathPoint();
        public PathPoint position = new PathPoint();
        public PathPoint drawPoint = new PathPoint();

        public void move(PathPoint pathPoint) {
            drawPoint.x = pathPoint.x;
            drawPoint.y = pathPoint.y;
            drawPoint.rotation = pathPoint.rotation;
        }

        public void setPosition(float x, float y, float rotation) {
            position.x = x;
            position.y = y;
            position.rotation = rotation;
        }

        /**
         * Only drawPoint is reset; position keeps the resting pose.
         */
        public void reset() {
            drawPoint.x = basePoint.x;
            drawPoint.y = basePoint.y;
            drawPoint.rotation = basePoint.rotation;
        }
    }

    /**
     * Rotation is in degrees, as passed to Canvas.rotate.
     */
    public static class PathPoint {
        public float x;
        public float y;
        public float rotation;
    }
}
