/*
 * Animates a centered text that spins and grows toward the viewer, then hits a wall: it stops
 * tilted at 8 degrees at full size, and the activity's content view gives a short scale jolt.
 * Messages 43 and 44 on a message handler drive it, changing the shared rotation and scale fields
 * that onDraw applies around the canvas center. After the hit, a runnable is posted after 1500 ms
 * in repeat mode or 300 ms otherwise. Static helpers give code outside the class the handler and
 * the listener call.
 */
package com.selravik.effects.animate.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;

import com.selravik.effects.animate.base.BaseView;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;

import unnamed.WeakMessageHandler2;
import unnamed.MessageCallback;
import unnamed.KnockWallStartRunnable;
import unnamed.KnockWallResetRunnable;

public class KnockWallView extends BaseView implements MessageCallback {
    private static final String TAG = KnockWallView.class.getSimpleName();
    /**
     * Scale of the drawn text around the canvas center; 1 is full size.
     */
    private float scaleX, scaleY;
    private EmojiconTextView textView;
    /**
     * Canvas rotation in degrees; 8 is the resting tilt after the hit.
     */
    private float rotation = 8.0f;
    private WeakMessageHandler2 handler;
    private float unitSize;

    /**
     * Static access to the view's handler; it is null before the first start and after release.
     */
    public static WeakMessageHandler2 getHandler(KnockWallView view) {
        return view.handler;
    }

    public static void endEffect(KnockWallView view) {
        view.notifyListener();
    }

    public KnockWallView(Context context, int effectId) {
        super(context, effectId);
        initMetrics();
        initTextView();
    }

    public KnockWallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMetrics();
        initTextView();
    }

    public KnockWallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMetrics();
        initTextView();
    }

    @Override
    public int getEffectId() {
        return 1011;
    }

    private void initMetrics() {
        final DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        // Integer division by 36 before storing, so a 1080 px wide display gives 30.
        unitSize = dm.widthPixels / 36;
    }

    private void initTextView() {
        textView = new EmojiconTextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, unitSize * scale);
        textView.setEmojiconSize((int) ((int) unitSize * scale));
        textView.setTextColor(0xFFFFFFFF);
        textView.setGravity(Gravity.CENTER);
        // Padding is in raw pixels, not dp.
        setPadding(16, 0, 16, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int textWidth = (int )textView.getPaint().measureText("啥") * 12;
        measureTextView(textView, textWidth);
        int left = (getMeasuredWidth() - textView.getMeasuredWidth()) >> 1;
        int top = (getMeasuredHeight() - textView.getMeasuredHeight()) >> 1;
        int right = textView.getMeasuredWidth() + left;
        int bottom = textView.getMeasuredHeight() + top;
        textView.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getMeasuredWidth() == 0 || getMeasuredHeight() == 0)
            return;
        super.onDraw(canvas);
        canvas.save();
        // Rotation and scale both pivot on the canvas center; the translate comes last, so the
        // text view draws in its own coordinates.
        int centerX = canvas.getWidth() >> 1;
        int centerY = canvas.getHeight() >> 1;
        canvas.rotate(rotation, centerX, centerY);
        canvas.scale(scaleX, scaleY, centerX, centerY);
        canvas.translate(textView.getLeft(), textView.getTop());
        textView.draw(canvas);
        canvas.restore();
    }

    private void playScaleAnimation() {
        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            View decorView = activity.getWindow().getDecorView();
            View contentView = decorView.findViewById(android.R.id.content);
            // Scales the content view from 1 to 1.1 around its center for 10 ms; since fillAfter
            // is not set, it springs back to normal size. Contexts that are not an Activity get no
            // jolt.
            ScaleAnimation animation = new ScaleAnimation(1.f, 1.1f, 1.f, 1.1f, contentView.getWidth() >> 1, contentView.getHeight() >> 1);
            animation.setDuration(10);
            contentView.startAnimation(animation);
        }
    }

    /**
     * From -720 degrees, 24 steps of 30 bring the rotation to 0, so the text makes two full turns
     * before the hit.
     */
    public void resetAnimation() {
        scaleY = 0.1f;
        scaleX = 0.1f;
        rotation = -720f;
    }

    @Override
    public void start() {
        super.start();
        resetAnimation();
        if (handler == null)
            handler = new WeakMessageHandler2(this);
        // Drops pending messages first so a restart does not run two spin chains.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(43);
    }

    @Override
    public void stop() {
        super.stop();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        // Puts the text back at its resting tilt and full size.
        rotation = 8f;
        scaleY = 1.f;
        scaleX = 1.f;
        invalidate();
    }

    @Override
    public void setEffectText(String text) {
        if (text == null || text.equals(effectText))
            return;
        super.setEffectText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20 * scale);
        textView.setEmojiconSize((int) textView.getTextSize());
        textView.setText(text);
        textView.setTextColor(0xFFFFFFFF);
        textView.setGravity(Gravity.CENTER);
        // Length is in UTF-16 units, so emoji may count as two.
        initialize(text.length());
    }

    @Override
    public void setTextBaseSize(float baseSize) {
        if (textBaseSize != baseSize)
            super.setTextBaseSize(baseSize);
    }

    @Override
    public void updateLayout() {
        if (textView == null) return;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20 * scale);
        textView.setEmojiconSize((int) textView.getTextSize());
    }

    @Override
    public void setForImage(boolean forImage) {
        // Forces white text before the base class switches mode.
        textView.setTextColor(0xFFFFFFFF);
        super.setForImage(forImage);
    }

    @Override
    public void cancel() {
        // Runs only when needsRedraw is set, then resets to the resting pose through stop.
        if (needsRedraw) {
            super.cancel();
            stop();
        }
    }

    // Longer texts get a longer effect duration.
    private void initialize(int length) {
        // For example, a 25 character text gives 7000 ms, and 10 characters give 3000 ms.
        if (length <= 10)
            setDuration(3000);
        else if (length > 10 && length <= 20)
            setDuration(5000);
        else if (length > 20 && length <= 40)
            setDuration(7000);
        else if (length > 40)
            setDuration(9000);
    }

    @Override
    public void release() {
        // Detaches the handler's listener and drops it; start creates a new one.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.clearListener();
            handler = null;
        }
    }

    // 44: the text hits the wall; anything else: one more spinning step towards it.
    @Override
    public void onMessage(Message message) {
        int what = message.what;
        // The hit snaps the text to full size and the resting tilt; from the reset state the scale
        // jumps from about 0.32 to 1.
        if (44 == what) {
            rotation = 8f;
            scaleY = 1f;
            scaleX = 1f;
            invalidate();
            playScaleAnimation();
            if (repeatMode && running) {
                handler.postDelayed(new KnockWallResetRunnable(this), 1500);
            } else {
                handler.postDelayed(new KnockWallStartRunnable(this), 300);
            }
        } else {
            // Each step turns 30 degrees and grows 5 percent; after 24 steps from the reset state
            // the scale is about 0.1 × 1.05^24 ≈ 0.32.
            rotation += 30;
            scaleX *= 1.05f;
            scaleY *= 1.05f;
            if (Math.abs(scaleX - 1.f) < 1e-6 || scaleX > 1.f)
                scaleX = 1.f;
            if (Math.abs(scaleY - 1.f) < 1e-6 || scaleY > 1.f)
                scaleY = 1.f;
            // The spin steps are sent with no delay, so they run as fast as the handler handles
            // them, each step requesting a redraw until rotation reaches 0.
            if (rotation >= 0) {
                handler.sendEmptyMessage(44);
            } else {
                invalidate();
                handler.sendEmptyMessage(43);
            }
        }
    }
}
