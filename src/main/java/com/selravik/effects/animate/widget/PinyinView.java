/*
 * Renders a Chinese string with its pinyin reading centered below it and a thin blinking cursor
 * after the last pinyin line. setEffectText converts the text with toPinyin, builds two centered
 * StaticLayouts capped at fifteen CJK glyph widths and requests layout. onLayout then stacks the
 * two blocks in the view's center and places the cursor rectangle, which onDraw paints. start()
 * drives the cursor by posting what=43/44 messages to a WeakMessageHandler2 that calls back
 * onMessage every 150 ms, fading linePaint's alpha down and up until maxCycles cycles finish,
 * after which what=45 stops the effect and notifies the listener.
 */
package com.selravik.effects.animate.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Message;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import com.selravik.effects.animate.base.BaseView;

import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import unnamed.ScreenUtils;
import unnamed.MessageCallback;
import unnamed.WeakMessageHandler2;
import unnamed.EmojiResolver;
import unnamed.PinyinConverter;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * 拼音动画 View（PinyinEffect）
 *
 * 【渲染流程】
 *  原始文字
 *     │
 *     ▼
 *  toPinyin()：逐字查表转换为拼音，非汉字原样追加
 *     │
 *     ├──► textLayout  (StaticLayout, 原始文字  + EmojiResolver 解析)
 *     └──► pinyinLayout(StaticLayout, 拼音文字  + EmojiResolver 解析)
 *               │
 *               ▼
 *     onDraw(): 文本行 + 拼音行 + 拼音末尾的闪烁光标（alpha 交替）
 *
 * 【动画特点】
 *   • 光标（linePaint）位于拼音最后一行右侧，alpha 在 0 ↔ 255 之间来回切换
 *   • 由 WeakMessageHandler2 驱动帧循环，每 150ms 触发一次
 *   • 闪烁周期数根据文字长度设定（4 / 5 / 6 / 7 个周期）
 */
public class PinyinView extends BaseView implements MessageCallback {

    // ======================== 绘制资源 ========================

    /** 实体文本排版 */
    private StaticLayout textLayout;
    /** 拼音文本排版 */
    private StaticLayout pinyinLayout;
    /** 实体文本的画笔 */
    private TextPaint textPaint;
    /** 拼音文本的画笔 */
    private TextPaint pinyinPaint;
    /** 实体文本居中后的绘制区域 */
    private Rect textRect = new Rect();
    /** 拼音文本居中后的绘制区域 */
    private Rect pinyinRect = new Rect();
    /** 光标画笔（白色） */
    private Paint linePaint = new Paint();
    /**
     * 光标绘制区域：
     * 宽度 = 1dp，高度 = 拼音单行高度，位于拼音最后一行文字右侧。
     */
    private RectF lineBounds = new RectF();

    /** WeakMessageHandler2 驱动帧循环，每帧重新调度自身 */
    private WeakMessageHandler2 handler;
    /**
     * 句首大写标志：遇到句末标点（. ; 。 ? ! ？ ！）后置为 true，
     * 下一个拼音首字母大写。
     */
    private boolean capitalizeNext;

    /**
     * 已完成的闪烁周期数（淡出+淡入为一个完整周期）。
     * 达到 maxCycles 后根据 repeatMode 决定停止或继续循环。
     */
    private int cycleCount;
    /** 最大闪烁周期数，由 setDurationForLength 根据文字长度设定 */
    private int maxCycles = 4;

    /**
     * Every constructor ends with initPaint(), so only the cursor paint is ready after
     * construction; textPaint and pinyinPaint stay null until setEffectText or updateLayout runs.
     */
    public PinyinView(Context context, int effectType) {
        super(context, effectType);
        initPaint();
    }

    public PinyinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public PinyinView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    @Override
    public int getEffectId() {
        return 1004;
    }

    /**
     * The cursor stroke is 1 dp times scale, truncated to whole pixels; at density 3 and scale 1
     * that is 3 px. updateLayout repeats this when scale changes.
     */
    private void initPaint() {
        int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1.0f * scale, getResources().getDisplayMetrics());
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(dp);
    }

    /**
     * 在视图完成布局后重新计算文本 / 拼音 StaticLayout 的绘制区域，
     * 并调用 updateLineBounds() 同步更新光标的位置。
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (null == textLayout || null == pinyinLayout) {
            return;
        }

        // Both blocks are centered horizontally with a right shift instead of a division; a view
        // 1080 wide and a layout 400 wide give left 340.
        final int bw = getMeasuredWidth();
        final int bh = getMeasuredHeight();

        // 实体文字行
        int left  = (bw - textLayout.getWidth()) >> 1;
        // The vertical start centers the combined height of both layouts; bh 800 with heights 60
        // and 40 gives text at 350 to 410 and pinyin at 410 to 450.
        int top   = (bh - (textLayout.getHeight() + pinyinLayout.getHeight())) >> 1;
        int right = left + textLayout.getWidth();
        int bottom = top + textLayout.getHeight();
        textRect.set(left, top, right, bottom);

        // 拼音行
        top    = bottom;
        // The pinyin block starts at the text block's bottom, so the two never overlap and share
        // one vertical center.
        left   = (bw - pinyinLayout.getWidth()) >> 1;
        right  = left + pinyinLayout.getWidth();
        bottom = top  + pinyinLayout.getHeight();
        pinyinRect.set(left, top, right, bottom);
        // Must run after pinyinRect is set, because the cursor's top is measured from
        // pinyinRect.bottom.
        updateLineBounds();
    }

    /**
     * 重新计算光标矩形。
     *
     * 逻辑：
     *   1. 取拼音文字最后一行，测量该行文字宽度
     *   2. 光标 X 位于该行（居中）文字右侧：left = (measuredWidth + lineWidth) / 2 + 1
     *   3. Y 轴对齐拼音最后一行：top = pinyinRect.bottom - lineHeight + topPadding
     *   4. 右边界 = left + 1dp
     */
    private void updateLineBounds() {
        // Only the last pinyin line is measured; since the layout is center-aligned and itself
        // centered in the view, that line's right edge lies at (measuredWidth + lineWidth) / 2.
        int line      = pinyinLayout.getLineCount() - 1;
        int start     = pinyinLayout.getLineStart(line);
        int end       = pinyinLayout.getLineEnd(line);
        CharSequence sub = pinyinLayout.getText().subSequence(start, end);
        float charWidth  = Layout.getDesiredWidth(sub, 0, sub.length(), pinyinPaint);
        float left       = (getMeasuredWidth() + charWidth) / 2.0f + 1;  // 最后一行文字右侧
        // The height is an average over all lines plus one, e.g. a 90 px layout with 2 lines gives
        // 46, which also becomes the cursor's height.
        int   lineHeight = pinyinLayout.getHeight() / pinyinLayout.getLineCount() + 1;
        float top        = pinyinRect.bottom - lineHeight + pinyinLayout.getTopPadding();
        // The rectangle is exactly 1 dp wide regardless of scale, while the stroke width set in
        // initPaint does scale.
        float right      = left + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1.0f, getResources().getDisplayMetrics());
        lineBounds.set(left, top, right, lineHeight + top);
    }

    /**
     * 绘制流程：
     *   1. super.onDraw
     *   2. translate 到 textRect 位置，绘制实体文字
     *   3. translate 到 pinyinRect 位置，绘制拼音文字
     *   4. translate 到 lineBounds 位置，绘制光标（alpha 动画动态变化）
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn, not even super.onDraw, until the view has a size and setEffectText has
        // built both layouts.
        if (0 != getMeasuredWidth() && 0 != getMeasuredHeight() && null != textLayout && null != pinyinLayout) {
            super.onDraw(canvas);

            canvas.save();
            canvas.translate(textRect.left, textRect.top);
            textLayout.draw(canvas);
            canvas.restore();

            canvas.save();
            canvas.translate(pinyinRect.left, pinyinRect.top);
            pinyinLayout.draw(canvas);
            canvas.restore();

            canvas.save();
            canvas.translate(lineBounds.left, lineBounds.top);
            // In the translated frame the stroke runs from x = 2 at the top to x = rectangle width
            // at the bottom, spanning one pinyin line height; its opacity is whatever onMessage
            // last set on linePaint.
            canvas.drawLine(2.0f, 0, lineBounds.right - lineBounds.left,
                    lineBounds.bottom - lineBounds.top, linePaint);
            canvas.restore();
        }
    }

    /**
     * 设置效果文字，触发拼音转换与排版。
     * 仅在文字非空且与当前文字不相等时才执行。
     */
    @Override
    public void setEffectText(String text) {
        // Null or unchanged text returns at once, so repeating the same string keeps the current
        // layouts, duration and maxCycles.
        if (null != text && !text.equals(effectText)) {
            super.setEffectText(text);
            setDurationForLength(text.length());

            // 懒初始化 textPaint / pinyinPaint
            if (null == textPaint) {
                // ANTI_ALIAS_FLAG：笔画边缘抗锯齿
                textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                textPaint.setColor(Color.WHITE);
            }
            if (null == pinyinPaint) {
                pinyinPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                pinyinPaint.setColor(Color.WHITE);
            }

            // Shadows are added only in image mode; the paints are reused across calls, so a
            // shadow set once stays on them.
            if (isForImage()) {
                textPaint.setShadowLayer(shadowParams[0], shadowParams[1], shadowParams[2], shadowParams[3]);
                pinyinPaint.setShadowLayer(shadowParams[0], shadowParams[1], shadowParams[2], shadowParams[3]);
            }

            textPaint.setTextSize(ScreenUtils.dpToPx(20 * scale));
            // The pinyin size comes from initialize() and the current screen width, e.g. 11.2 dp
            // at scale 1 on a 1080 px wide screen, against 20 dp for the characters.
            pinyinPaint.setTextSize(ScreenUtils.dpToPx(initialize(getDM().widthPixels)));
            String pinyin  = toPinyin(text);
            // Leading newlines are stripped from the pinyin only; the character layout still
            // contains them.
            pinyin = stripLeadingNewlines(pinyin);
            // 最大可用内容宽度（15 个 CJK 字符宽度），作为排版单行宽度基准
            int maxWidth   = (int) textPaint.measureText("啥") * 15;
            SpannableStringBuilder sb = buildSpannable(effectText, textPaint);
            int textWidth  = (int) Layout.getDesiredWidth(sb, textPaint);
            // Each layout is only as wide as its text needs, up to the cap, and longer text wraps
            // inside it; the pinyin layout uses the same textPaint-based cap although its font is
            // smaller.
            textWidth      = maxWidth <= textWidth ? maxWidth : textWidth;
            SpannableStringBuilder pinyinSb = buildSpannable(pinyin, pinyinPaint);
            textLayout = new StaticLayout(sb, textPaint, textWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0, false);
            int pinyinWidth = (int) Layout.getDesiredWidth(pinyinSb, pinyinPaint);
            pinyinWidth     = maxWidth <= pinyinWidth ? maxWidth : pinyinWidth;
            pinyinLayout    = new StaticLayout(pinyinSb, pinyinPaint, pinyinWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0, false);
            // requestLayout leads to onLayout, which recomputes both rectangles and the cursor for
            // the new layouts.
            requestLayout();
        }
    }

    /**
     * 将字符串包装为 SpannableStringBuilder，并交给 EmojiResolver 处理。
     *
     * @param str     原始文字
     * @param paint   使用的文字画笔（其字号作为参数传入）
     * @return 处理后的 SpannableStringBuilder
     */
    private SpannableStringBuilder buildSpannable(String str, TextPaint paint) {
        // The whole range from 0 to the length is passed to EmojiResolver together with the
        // paint's text size truncated to int; the same builder object is then returned and becomes
        // a layout's text.
        SpannableStringBuilder sb = new SpannableStringBuilder(str);
        int stringLength = sb.length();
        EmojiResolver.resolve(getContext(), sb,
                (int) paint.getTextSize(),
                1,
                (int) paint.getTextSize(),
                0,
                stringLength,
                false);
        return sb;
    }

    /**
     * 调整文字基础尺寸，尺寸未变化时跳过。
     *
     * @param textSize 基础文字尺寸
     */
    @Override
    public void setTextBaseSize(float textSize) {
        if (textBaseSize != textSize) {
            super.setTextBaseSize(textSize);
        }
    }

    /**
     * 根据当前 scale 重新设置画笔尺寸，并在已有排版时重建文本与拼音的 StaticLayout。
     */
    @Override
    public void updateLayout() {
        // Paints created here lack ANTI_ALIAS_FLAG, unlike those from setEffectText, so which
        // flags they carry depends on which method creates them first.
        if (null == textPaint) {
            textPaint = new TextPaint();
            textPaint.setColor(Color.WHITE);
        }
        if (null == pinyinPaint) {
            pinyinPaint = new TextPaint();
            pinyinPaint.setColor(Color.WHITE);
        }
        if (isForImage()) {
            textPaint.setShadowLayer(shadowParams[0], shadowParams[1], shadowParams[2], shadowParams[3]);
            pinyinPaint.setShadowLayer(shadowParams[0], shadowParams[1], shadowParams[2], shadowParams[3]);
        }

        textPaint.setTextSize(ScreenUtils.dpToPx(20 * scale));
        pinyinPaint.setTextSize(ScreenUtils.dpToPx(initialize(getDM().widthPixels)));

        if (null != linePaint) {
            int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1.0f * scale, getResources().getDisplayMetrics());
            linePaint.setStrokeWidth(dp);
        }

        // Layouts are rebuilt only when one already exists; before the first setEffectText only
        // paint sizes change.
        if (null != effectText && null != textLayout) {
            int maxWidth = (int) textPaint.measureText("啥") * 15;
            SpannableStringBuilder sb = buildSpannable(effectText, textPaint);
            int textWidth = (int) Layout.getDesiredWidth(sb, textPaint);
            int textLayoutWidth = maxWidth <= textWidth ? maxWidth : textWidth;
            textLayout = new StaticLayout(sb, textPaint, textLayoutWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0, false);

            // Pinyin is rebuilt from the old layout's plain text instead of calling toPinyin
            // again, so its spans are dropped and resolved anew at the new size while
            // capitalization stays as first produced.
            SpannableStringBuilder pinyinSb = buildSpannable(pinyinLayout.getText().toString(), pinyinPaint);
            int spW = (int) Layout.getDesiredWidth(pinyinSb, pinyinPaint);
            int pinyinWidth = maxWidth <= spW ? maxWidth : spW;
            pinyinLayout = new StaticLayout(pinyinSb, pinyinPaint, pinyinWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0, false);
            requestLayout();
        }
    }

    /**
     * 重置动画：设置时长并清除所有未执行的 Message（不置 null，允许 start() 直接复用 handler）。
     */
    public void resetAnimation() {
        // The duration becomes 5000 ms here, after start() has already called super.start(),
        // replacing the value from setDurationForLength.
        setDuration(5000);
        if (null != handler) {
            // A null token removes every pending message, so no leftover what=43/44 frame survives
            // a restart.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 启动动画循环：重置计数器与 alpha，立即发送 what=43（淡出）。
     */
    @Override
    public void start() {
        super.start();
        // The handler is created once and kept by stop() and resetAnimation(); only release()
        // drops it.
        if (null == handler) {
            // 传入本类作为回调，handler 调用 onMessage() 驱动帧循环
            handler = new WeakMessageHandler2(this);
        }
        resetAnimation();
        cycleCount = 0;
        // Fading starts from fully opaque; onMessage reads linePaint's current alpha instead of
        // keeping its own counter.
        linePaint.setAlpha(255);
        // what=43 触发第一帧：alpha 从 255 开始递减
        handler.sendEmptyMessage(43);
    }

    /** 停止动画：清除消息循环，恢复 alpha=255，触发重绘（显示静止文字+不透明光标）。 */
    @Override
    public void stop() {
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        // The cursor is left fully opaque so the still frame shows it.
        linePaint.setAlpha(255);
        invalidate();
    }

    @Override
    public void setForImage(boolean forImage) {
        super.setForImage(forImage);
    }

    /**
     * 仅在 needsRedraw=true 时执行：停止动画并重绘。
     */
    @Override
    public void resume() {
        // When needsRedraw is false the call does nothing, not even the base resume.
        if (needsRedraw) {
            super.resume();
            stop();
            invalidate();
        }
    }

    /**
     * 去除文字开头连续的换行符 '\n'。
     */
    private String stripLeadingNewlines(String s) {
        // For example two newlines followed by Ni give Ni, and a string made only of newlines
        // becomes empty.
        int i = 0;
        int len = s.length();
        while (i < len && s.charAt(i) == '\n') {
            i++;
        }
        return i != 0 ? s.substring(i) : s;
    }

    /**
     * 将中文字符串转换为拼音字符串（PinyinConverter.toPinyinArray() 逐字查表）。
     *
     * 分支逻辑：
     *
     * 有拼音结果的字符
     *   - 取第一个候选读音（p[0]）
     *   - 若是第一个字（i==0）或上一句已结束（capitalizeNext=true），
     *     将拼音首字母大写
     *   - 非末字时后面追加一个空格
     *
     * 无拼音结果的字符（字母/数字/标点等）
     *   - 原样 append，并更新句末标志
     *   - 若不是换行且下一个字符是汉字，则追加一个空格分隔
     *
     * 转换出错时打印异常并返回已转换的部分。
     */
    public String toPinyin(String chinese) {
        int i;
        // Readings come out lowercase with tone marks and ü as a Unicode character; a new format
        // object is built on every call.
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITH_TONE_MARK);
        defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);
        StringBuilder builder = new StringBuilder();
        final int length = chinese.length();
        try {
            for (i = 0; i < length; i++) {
                final char c = chinese.charAt(i);
                final String[] p = PinyinConverter.toPinyinArray(c, defaultFormat);
                if (null != p) {
                    // Only the first character of the first candidate is uppercased; the rest of
                    // the reading, tone marks included, is kept.
                    if (0 == i || capitalizeNext) {
                        String s = p[0].toUpperCase();
                        p[0] = s.charAt(0) + p[0].substring(1);
                        capitalizeNext = false;
                    }
                    builder.append(p[0]);
                    // Every reading except one at the last index gets a trailing space, even when
                    // punctuation follows.
                    if (i != (length - 1))
                        builder.append(" ");
                } else {
                    // Characters without readings are copied unchanged, and each one rewrites
                    // capitalizeNext, so a letter after a full stop clears the flag before the
                    // next reading.
                    builder.append(c);
                    updateSentenceEnd(c);
                    // A space is added only before a following CJK character and never after a
                    // newline, so reading, full stop, CJK character yields the full stop with a
                    // space on each side and a capitalized reading after it.
                    if ('\n' != c) {
                        if (i != (length - 1) && isChinese(chinese.charAt(i + 1))) {
                            builder.append(" ");
                        }
                    }
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // On a format error the loop stops and the pinyin built so far is returned.
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * 更新句末标志，使下一个拼音首字母再次大写。
     *
     * @param c 当前非汉字字符（标点符号等）
     */
    private void updateSentenceEnd(char c) {
        // Only these seven marks set the flag; any other character without a reading, including
        // commas and newlines, clears it.
        capitalizeNext = ('.' == c)
                || (';' == c)
                || ('。' == c)
                || ('?' == c)
                || ('!' == c)
                || ('？' == c)
                || ('！' == c);
    }

    /**
     * 判断字符是否为汉字（Unicode 范围 [\u4e00-\u9fa5]）。
     *
     * @param c 要判断的字符
     * @return true=汉字；false=非汉字
     */
    public static boolean isChinese(char c) {
        // Only U+4E00 to U+9FA5 counts as Chinese here, and the regex is compiled on every call.
        return Pattern.compile("[\\u4e00-\\u9fa5]").matcher("" + c).matches();
    }

    /**
     * 根据屏幕宽度计算拼音字体大小。
     *
     * 720px（含）以上用 8 × 1.4；低于 720px 用 8 × 1.1，
     * 最终值再乘以 scale。
     *
     * 返回值经 ScreenUtils.dpToPx() 转换后用作 pinyinPaint 的字号。
     *
     * @param width 屏幕宽度（像素）
     * @return 拼音字体基准尺寸（已乘 scale）
     */
    public float initialize(int width){
        // Width 1080 gives 8 × 1.4 = 11.2 and width 480 gives 8.8; at scale 1.5 these become 16.8
        // and 13.2.
        float baseText = width >=720 ? (float)(8*1.4) : (float)(8*1.1);
        baseText = baseText * scale;
        return baseText;
    }

    /**
     * 根据文字长度设置动画总时长和循环周期数：
     *   ≤10 字:  2s, 4 周期
     *   ≤20 字:  4s, 5 周期
     *   ≤40 字:  6s, 6 周期
     *   >40 字:  8s, 7 周期
     */
    private void setDurationForLength(int length) {
        // A 15-character string gets 4000 ms and 5 cycles; an empty string falls into the first
        // branch.
        if (length <= 10) {
            setDuration(2000);
            maxCycles = 4;
        } else if (length > 10 && length <= 20) {
            setDuration(4000);
            maxCycles = 5;
        } else if (length > 20 && length <= 40) {
            setDuration(6000);
            maxCycles = 6;
        } else if (length > 40) {
            setDuration(8000);
            maxCycles = 7;
        }
    }

    /**
     * 获取当前屏幕的 DisplayMetrics，用于字体尺寸计算。
     *
     * @return 含 widthPixels/heightPixels/density 等字段的对象
     */
    public DisplayMetrics getDM() {
        // A fresh DisplayMetrics is filled from the default display on every call, so widthPixels
        // reflects the display at that moment.
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * 释放资源：停止动画、清理 handler 消息，并将 handler 置 null。
     */
    @Override
    public void release() {
        // stop() runs first so the cursor ends opaque; then the handler's callback link is cut and
        // the reference dropped, so a later start() builds a new handler.
        stop();
        // 1. 清除 MessageQueue 中所有待处理消息
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
            // 2. 解除 handler 对本类的回调引用
            handler.clearListener();
            handler = null;
        }
    }

    /**
     * 动画帧回调（MessageCallback.onMessage 接口实现）
     *
     * 【状态机】
     *
     *   what=43：淡出，每帧 alpha -= 51
     *     alpha 已为 0 → 转向 what=44，否则继续 what=43
     *     150ms 后发送下一帧
     *   what=44：淡入，每帧 alpha += 51
     *     超过 255 → alpha=255，cycleCount++，转向 what=43；否则继续 what=44
     *     cycleCount ≥ maxCycles 时：
     *         repeatMode && running → cycleCount=0，继续循环
     *         否则 → 移除所有消息，转向 what=45
     *     150ms 后发送下一帧
     *   其他：stop() 并通知动画完成
     */
    @Override
    public void onMessage(Message msg) {
        // alpha starts as the upper clamp bound 255 and index as the lower bound 0.
        int alpha   = 255;
        int index   = 0;
        int what    = 43;
        int lineAC  = linePaint.getAlpha();
        if (msg.what == what) {
            // 淡出（alpha -= 51，最低为 0）
            lineAC  -= 51;
            int  next = 43;
            // Fade-out steps through 255, 204, 153, 102, 51, 0; the next frame reaches -51, is
            // clamped to 0 and switches to fade-in, so the cursor stays hidden for two frames.
            if (lineAC <= -51) {
                lineAC = 0;
                next = 44;
            }
            alpha = lineAC >= index ? lineAC : index;
            linePaint.setAlpha(alpha);
            invalidate((int)lineBounds.left, (int)lineBounds.top,
                    (int)(lineBounds.right + 1), (int)(lineBounds.bottom + 1));
            // Each frame schedules exactly one successor, so the loop runs until stop(),
            // resetAnimation() or release() clears the queue.
            handler.sendEmptyMessageDelayed(next, 150);
        } else if (msg.what == 44) {
            // 淡入（alpha += 51，最高为 255）
            lineAC += 51;
            int  next = 44;
            // Fade-in steps 51 up to 255; the next frame reaches 306, is reset to 255 and counts a
            // cycle, so one cycle is 12 frames or 1800 ms and 4 cycles take about 7.2 s.
            if (lineAC >= 306) {
                lineAC = alpha;
                cycleCount++;
                next = 43;
            }
            // Checked on every fade-in frame but it only matters right after a cycle completes; in
            // repeat mode while running the count restarts, otherwise what=45 is posted 150 ms
            // later to end the effect.
            if(cycleCount >= maxCycles){
                if(repeatMode && running){
                    // 重复模式：重置 cycleCount，继续循环
                    cycleCount = 0;
                }else{
                    // 否则移除消息，转向 what=45（结束分支）
                    handler.removeCallbacksAndMessages(null);
                    next = 45;
                }
            }
            // Clamps to 255; on the wrap frame lineAC was reset to 255, so the cursor is opaque
            // for two frames.
            alpha = lineAC <= alpha ? lineAC : alpha;
            linePaint.setAlpha(alpha);
            invalidate((int)lineBounds.left, (int)lineBounds.top,
                    (int)(lineBounds.right + 1), (int)(lineBounds.bottom + 1));
            handler.sendEmptyMessageDelayed(next, 150);
        } else {
            // Any other code, here only 45, resets the alpha through stop() and then tells the
            // listener the effect finished.
            stop();
            notifyListener();
        }
    }
}
