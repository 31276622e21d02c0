/*
 * ClickableSpan whose text color follows a pressed flag and which draws without an underline;
 * subclasses supply onClick, and SpanTouchMethod sets the flag during a touch.
 */
package unnamed;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * 可按压的自定义点击Span
 */
public abstract class PressableSpan extends ClickableSpan {
    private boolean pressed;
    private int pressedBgColor;
    private int pressedColor;
    private int normalBgColor;

    public PressableSpan(int color, int bgPressedColor, int bgNormalColor) {
        this.normalBgColor = color;
        this.pressedColor = bgPressedColor;
        this.pressedBgColor = bgNormalColor;
    }

    /**
     * Takes effect the next time the span's draw state is updated.
     */
    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(pressed ? pressedColor : normalBgColor);
        int bg = pressed ? pressedBgColor : pressedBgColor;
        ds.bgColor = bg;
        ds.setUnderlineText(false);    //去除超链接的下划线

    }
}
