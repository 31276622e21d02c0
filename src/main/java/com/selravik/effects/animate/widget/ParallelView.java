/*
 * Draws the effect text as a stack of lines that is revealed one line per tick. onLayout weighs
 * the text and picks one of three layouts. Light text is repeated as whole-text copies of
 * shrinking size that fill the view from the bottom up. Medium text is repeated the same way but
 * wrapped to about two rows. Heavy text is split into separate lines that narrow from top to
 * bottom, centred vertically as a block. Layouts, paints and rects sit in parallel lists with
 * matching indices, and a handler advances currentIndex through four sweeps before showing the
 * full stack and then either restarting or notifying the listener.
 */
package com.selravik.effects.animate.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Message;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import com.selravik.effects.animate.base.BaseView;
import com.selravik.effects.animate.model.WTCharater;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.EmojiParser;
import unnamed.EmojiResolver;
import unnamed.MessageCallback;
import unnamed.WeakMessageHandler2;

/**
 * Receives its own handler messages through onMessage: 0 restarts, 1 advances a frame, 2 finishes
 * a run, 3 redraws the full stack.
 */
public class ParallelView extends BaseView implements MessageCallback {

    public ParallelView(Context context, int effectId) {
        super(context, effectId);
        initPaints();
    }

    public ParallelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ParallelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    /**
     * Created lazily by startEffect or resumeEffect and dropped by releaseEffect; pending messages
     * are cleared before new ones are queued.
     */
    private WeakMessageHandler2 animHandler;
    /**
     * Number of complete reveal sweeps in the current run; the fourth one ends it.
     */
    private int loopCount;
    /**
     * Newest revealed line: -1 shows nothing and lineCount - 1 shows every line.
     */
    private int currentIndex;
    private int lineCount;
    /**
     * Layouts in the order onDraw reveals them; lineRects and linePaints use the same indices.
     */
    private List<StaticLayout> lineLayouts;
    private List<Rect> lineRects;
    /**
     * One paint per layout, because a StaticLayout draws with the paint it was built with, so
     * sharing one paint would give every line the last text size set.
     */
    private List<TextPaint> linePaints;
    private SpannableStringBuilder builderFirst;
    private SpannableStringBuilder builderSecond;
    private int width;
    private int height;
    /**
     * 1 or 2 select the bottom-up copy stack in layoutRects and onDraw; larger values select the
     * centred split-line mode.
     */
    private int rowCount;
    /**
     * Delay between ticks, 800 ms divided by lineCount, so one sweep lasts about 800 ms whatever
     * the number of lines.
     */
    private int frameInterval;

    /**
     * Pre-allocates 15 white paints and 15 rects; the layout passes grow these lists when more
     * lines are needed.
     */
    private void initPaints() {
        lineLayouts = new ArrayList<>(15);
        linePaints = new ArrayList<>(15);
        for (int i = 0; i < 15; i++) {
            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            linePaints.add(paint);
        }
        builderFirst = new SpannableStringBuilder();
        builderSecond = new SpannableStringBuilder();
        lineRects = new ArrayList<>(15);
        for (int i = 0; i < 15; i++) {
            lineRects.add(new Rect());
        }
    }

    /**
     * Only a new, non-null text is taken. The rowCount chosen here from the raw character count is
     * provisional: onLayout, reached through requestLayout, replaces it using the weighted width.
     */
    @Override
    public void setEffectText(String text) {
        if (text != null && !text.equals(effectText)) {
            super.setEffectText(text);
            List<WTCharater> chars = EmojiParser.splitCharacters(effectText.toCharArray());
            final int realCount = chars.size();
            if (realCount <= 12) {
                rowCount = 1;
            } else if (realCount <= 24) {
                rowCount = 2;
            } else {
                rowCount = 3;
            }
            requestLayout();
        }
    }

    /**
     * Builds whole-text copies, one per line, starting at 5% of the view width (0.6 / 12) and
     * shrinking by 1.5 px per line. Copies are kept while their summed height stays below the view
     * height. The loop ends at the first copy that would overflow, when the size drops below 1.85%
     * of the width, or when the paints run out. The list is then reversed so index 0 holds the
     * smallest copy, which onDraw reveals first.
     */
    private void setOneRowText(int totalGirth) {
        rowCount = 1;
        //重新布局
        lineLayouts.clear();
        float textSize = getMeasuredWidth() * 0.6f / 12;
        // countLines only sizes the paint and rect lists; the loop below may stop sooner and then
        // lowers lineCount to the copies actually kept.
        final int tempCount = countLines(textSize);
        lineCount = tempCount;
        ensurePaintsAndRects();
        Context context = getContext();
        final float minSize = getMeasuredWidth() * 0.0185f;
        int allHeight = 0;
        for (int i = 0; i < lineCount && allHeight < height; i++) {
            SpannableStringBuilder builder = new SpannableStringBuilder(effectText);
            TextPaint paint = linePaints.get(i);
            paint.setTextSize(textSize);
            EmojiResolver.resolve(context, builder, (int) textSize, ImageSpan.ALIGN_BASELINE,
                    (int) textSize, 0, builder.length(), false);
            final int lineWidth = (int) Layout.getDesiredWidth(builder, 0, builder.length(), paint);
            // The layout width is the single-line desired width plus one pixel, so each copy stays
            // on one line instead of wrapping.
            StaticLayout layout = new StaticLayout(builder, paint, lineWidth + 1, Layout.Alignment.ALIGN_CENTER,
                    1.0f, 0f, false);
            allHeight += layout.getHeight();
            if (allHeight < height) {
                lineLayouts.add(layout);
                textSize -= 1.5f;
                if (textSize >= minSize && i + 1 < linePaints.size()) {
                    continue;
                } else {
                    lineCount = lineLayouts.size();
                    break;
                }
            } else {
                lineCount = lineLayouts.size();
                break;
            }
        }
        Collections.reverse(lineLayouts);
        currentIndex = lineCount - 1;
    }

    //预先计算行数
    private int countLines(float firstTextSize) {
        // Estimates how many lines fit by adding sizes that shrink by 5% each and counting while
        // the running total is below the height; it stops early once a size falls below 1.85% of
        // the width. With a first size of 54 and a height of 100, the first pass counts one line,
        // then 54 + 51.3 = 105.3 ends the loop, giving 1.
        int count = 0;
        final float minSize = 0.0185f * getMeasuredWidth();
        float textSize = firstTextSize;
        float total = firstTextSize;
        while (total < height) {
            count++;
            textSize *= 0.95f;
            total += textSize;
            if (textSize < minSize) {
                break;
            }
        }
        return count;
    }

    /**
     * Stacks whole-text copies like setOneRowText, but each layout is only maxLineChars glyphs
     * wide, so the text wraps to about two rows. The start size is 0.8 / 12 of the width when the
     * height is at least 700 px, otherwise 0.5 / 12, and it shrinks by 10% per kept copy. The loop
     * ends at the first copy that would overflow the height or once the size drops below 1.85% of
     * the width.
     */
    private void layoutTwoRows(List<WTCharater> chars, int realCount, int totalGirth) {
        rowCount = 2;
        //重新布局
        lineLayouts.clear();
        // Half the weight, rounded up, with one more added when the weight is even: 18 gives 10
        // and 17 gives 9.
        float maxLineChars = 0;
        if ((totalGirth & 1) == 0)
            maxLineChars = (totalGirth >> 1)+ 1;
        else
            maxLineChars = (totalGirth + 1) >> 1;
        float textSize = 0f;
        if (height >= 700) {
            textSize = getMeasuredWidth() * 0.8f / 12;
        } else {
            textSize = getMeasuredWidth() * 0.5f / 12;
        }
        final float minSize = getMeasuredWidth() * 0.0185f;

        int allHeight = 0;
        // i advances inside the body, and the paint list grows on demand because this path never
        // calls ensurePaintsAndRects.
        for (int i = 0; allHeight < height; ) {
            while (i >= linePaints.size()) {
                linePaints.add(new TextPaint(Paint.ANTI_ALIAS_FLAG));
            }
            TextPaint linePaint = linePaints.get(i++);
            linePaint.setTextSize(textSize);
            SpannableString spannable = new SpannableString(effectText);
            EmojiResolver.resolve(getContext(), spannable, (int) textSize, ImageSpan.ALIGN_BASELINE,
                    (int) textSize, 0, spannable.length(), false);
            // Width is the measured width of one sample glyph times maxLineChars, plus one pixel.
            int layoutWidth = (int) (linePaint.measureText("\u5565") * maxLineChars) + 1;
            StaticLayout layout = new StaticLayout(spannable, linePaint, layoutWidth,
                    Layout.Alignment.ALIGN_CENTER, 1, 0, false);
            allHeight += layout.getHeight();
            if (allHeight < height) {
                lineLayouts.add(layout);
                //计算下一个字体大小
                textSize *= 0.9f;
            }
            //如果字体太小了就直接跳出循环
            if (textSize < minSize) break;
        }
        lineCount = lineLayouts.size();
        while (lineRects.size() < lineLayouts.size()) {
            lineRects.add(new Rect());
        }
        Collections.reverse(lineLayouts);
    }

    /**
     * Grows linePaints (with white paints) and lineRects until each holds at least lineCount
     * entries; it never shrinks them, so the lists can be longer than the layouts in use.
     */
    private void ensurePaintsAndRects(){
        if (lineCount > linePaints.size()) {
            int deta = lineCount - linePaints.size();
            while (deta>0) {
                TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.WHITE);
                linePaints.add(paint);
                deta--;
            }
        }
        if (lineCount > lineRects.size()) {
            int deta = lineCount - lineRects.size();
            while (deta > 0) {
                lineRects.add(new Rect());
                deta--;
            }
        }
    }
    /**
     * Splits heavy text into separate lines, each narrower than the one above. rowCount starts as
     * the weight divided by 12 and rounded up, so 30 gives 3, but splitIntoLines decides the real
     * count, which replaces it.
     */
    private void layoutManyRows(List<WTCharater> chars, int realCount, int totalGirth) {
        lineLayouts.clear();
        rowCount = totalGirth / 12;
        if (rowCount * 12 < totalGirth) rowCount++;//超过12 增加一行
        lineCount = rowCount;
        currentIndex = lineCount - 1;

        final int measuredWidth = getMeasuredWidth();
        Context context = getContext();
        List<String> listStr = splitIntoLines(chars, realCount, rowCount);
        rowCount = listStr.size();//实际行数
        lineCount = rowCount;
        ensurePaintsAndRects();
        // measuredWidth / 12 is integer division done before the 0.7 factor: 1080 gives 90 * 0.7 =
        // 63.
        float textSize = measuredWidth / 12 * 0.7f;
        TextPaint paintFirst = linePaints.get(0);
        paintFirst.setTextSize(textSize);
        float widthFirst = Layout.getDesiredWidth(listStr.get(0), 0, listStr.get(0).length(), paintFirst);
        for (int i = 0; i < rowCount - 1; i++) {
            TextPaint paint = linePaints.get(i);
            paint.setTextSize(textSize);
            String one = listStr.get(i);
            float currentWidth = Layout.getDesiredWidth(one, 0, one.length(), paint);
            while (!(widthFirst - currentWidth > 10f) && textSize >= 6f) {
                textSize -= 2;
                paint.setTextSize(textSize);
                currentWidth = Layout.getDesiredWidth(one, 0, one.length(), paint);
            }
            SpannableStringBuilder lineStr = new SpannableStringBuilder(listStr.get(i));
            EmojiResolver.resolve(context, lineStr, (int) textSize, ImageSpan.ALIGN_BASELINE,
                    (int) textSize, 0, lineStr.length(), false);
            float realWidth = Layout.getDesiredWidth(lineStr, 0, lineStr.length(), paint);
            StaticLayout layout = new StaticLayout(lineStr, paint, (int) realWidth, Layout.Alignment.ALIGN_CENTER,
                    1f, 0f, false);
            lineLayouts.add(layout);
            // This integer layout width becomes the limit the next line must undercut.
            widthFirst = layout.getWidth();
            textSize *= 0.9f;
        }

        // The last line takes the carried size with no width check; its index fits because
        // ensurePaintsAndRects grew linePaints to rowCount.
        if (rowCount - 1 < linePaints.size()) {
            TextPaint paint = linePaints.get(rowCount - 1);
            paint.setTextSize(textSize);
            SpannableStringBuilder lineStr = new SpannableStringBuilder(listStr.get(rowCount - 1));
            EmojiResolver.resolve(context, lineStr, (int) textSize, ImageSpan.ALIGN_BASELINE,
                    (int) textSize, 0, lineStr.length(), false);
            float realWidth = Layout.getDesiredWidth(lineStr, 0, lineStr.length(), paint);
            StaticLayout layout = new StaticLayout(lineStr, paint, (int) realWidth, Layout.Alignment.ALIGN_CENTER,
                    1f, 0f, false);
            lineLayouts.add(layout);
        }
    }

    /**
     * Fills lines greedily using the weights of measureWeight and closes a line once the integer
     * part of its weight reaches 12, so twelve wide characters make one full line. Whatever
     * remains becomes a shorter last line. maxLines only presizes the list; the result may hold
     * more or fewer lines.
     */
    private List<String> splitIntoLines(List<WTCharater> chars, int realCount, int maxLines) {
        StringBuilder builder = new StringBuilder(14);
        List<String> lines = new ArrayList<>(maxLines);

        float maxChars = 12;
        float count = 0;
        float deta;
        String chaStr;
        for (int i = 0; i < realCount; i++) {
            char[] cha = chars.get(i).getChar();
            chaStr = String.valueOf(cha);
            builder.append(chaStr);
            if (chaStr.getBytes().length > 1) {
                count += 1;
            } else if (Character.isUpperCase(chaStr.codePointAt(0))) {
                count += 1;
            } else {
                deta = 0.6f;
                count += deta;
            }
            if ((int) count >= maxChars) {
                lines.add(builder.toString());
                builder.delete(0, builder.length());
                count = 0;
            }
        }
        if (builder.length() > 0) {
            lines.add(builder.toString());
        }
        return lines;
    }

    /**
     * Passes the size to the base class only when it changed.
     */
    @Override
    public void setTextBaseSize(float baseSize) {
        if (textBaseSize != baseSize) {
            super.setTextBaseSize(baseSize);
        }
    }

    @Override
    public void updateLayout() {
    }

    /**
     * Caches the measured size, then picks a layout by weight: up to 12 uses setOneRowText, up to
     * 24 uses layoutTwoRows, anything heavier uses layoutManyRows. A null text builds nothing.
     * Since every layout is rebuilt, currentIndex is reset so the full stack shows afterwards.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        height = getMeasuredHeight();
        width = getMeasuredWidth();
        if (effectText != null) {
            List<WTCharater> chars = EmojiParser.splitCharacters(effectText.toCharArray());
            final int realCount = chars.size();
            int totalGirth = measureWeight(chars, realCount);
            if (totalGirth <= 12) {
                setOneRowText(totalGirth);
            } else if (totalGirth <= 24) {
                layoutTwoRows(chars, realCount, totalGirth);
            } else {
                layoutManyRows(chars, realCount, totalGirth);
            }
            layoutRects();
            // 800 ms per sweep spread over the lines: 10 lines give 80 ms per tick.
            if (lineCount > 0) {
                frameInterval = 800 / lineCount;
            } else {
                frameInterval = 800;
            }
            currentIndex = lineCount - 1;
        }
    }

    /**
     * Sums a weight per character and rounds up when the fraction exceeds 0.49: three lowercase
     * letters weigh 1.8 and return 2, while a weight of 1.4 returns 1.
     */
    private int measureWeight(List<WTCharater> chars, int realCount) {
        float count = 0;
        float deta;
        String s;
        // A character weighs 1 if it encodes to more than one byte in the default charset or is
        // uppercase, and 0.6 otherwise.
        for (int i = 0; i < realCount; i++) {
            final char[] cha = chars.get(i).getChar();
            s = String.valueOf(cha);
            count = s.getBytes().length > 1 ? count + 1 :
                    (Character.isUpperCase(s.codePointAt(0)) ? count + 1 : (deta = 0.6f) + count);
        }
        //先转换为int
        //转换为Int型，采用四舍五入
        return (int) (count - (int) count > 0.49f ? count + 1 : count);
    }

    /**
     * In the copy-stack modes index 0 sits lowest, and the spacing puts the top line at the view's
     * top edge; a single line gets no spacing. Otherwise the lines form one block, index 0 on top,
     * centred vertically. Each rect is centred horizontally.
     */
    private void layoutRects() {
        final int measuredWidth = getMeasuredWidth();
        if (rowCount == 1 || rowCount == 2) {
            // 行从底部向上排列，行间平均分配剩余空间
            int spacing = lineCount - 1 > 0 ? getTotalSpacing() / (lineCount - 1) : 0;
            int top = height;
            int cwidth;
            int cheight;
            for (int i = 0; i < lineCount; i++) {
                StaticLayout layout = lineLayouts.get(i);
                Rect rect = lineRects.get(i);
                cwidth = layout.getWidth();
                cheight = layout.getHeight();
                int left = (measuredWidth - cwidth) >> 1;
                if (i > 0) {
                    top -= cheight + spacing;
                } else {
                    top -= cheight;
                }
                rect.set(left, top, left + cwidth, top + cheight);
            }
        } else {
            int allHeight = 0;
            for (int i = 0; i < rowCount; i++) {
                allHeight += lineLayouts.get(i).getHeight();
            }
            int initTop = (height - allHeight) >> 1;

            for (int i = 0; i < rowCount; i++) {
                Rect rect = lineRects.get(i);
                StaticLayout layout = lineLayouts.get(i);
                int cwidth = layout.getWidth();
                int cheight = layout.getHeight();
                int left = (measuredWidth - cwidth) >> 1;
                rect.set(left, initTop, left + cwidth, initTop + cheight);
                initTop += cheight;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (width == 0 || height == 0) return;
        super.onDraw(canvas);

        final int cap = Math.min(lineLayouts.size(), lineRects.size());
        // With currentIndex at -1 nothing is drawn, so the view stays empty until the first tick
        // after a reset.
        if (currentIndex >= 0) {
            if (rowCount <= 2) {
                // Clamping and then stepping back from cap keeps showIndex at most the last valid
                // index; with empty lists it becomes -1 and nothing is drawn.
                int showIndex = Math.min(currentIndex, cap);
                if (showIndex==cap)showIndex--;
                for (int i = 0; i <= showIndex; i++) {
                    StaticLayout layout = lineLayouts.get(i);
                    Rect temp = lineRects.get(i);
                    if (temp.bottom>0){
                        canvas.save();
                        canvas.translate(temp.left, temp.top);
                        layout.draw(canvas);
                        canvas.restore();
                    }
                }
            } else {
                int startIndex = lineCount - currentIndex - 1;
                int cap2 = Math.min(rowCount,cap);
                for (int i = startIndex < 0 ? 0 : startIndex; i < cap2; i++) {
                    StaticLayout layout = lineLayouts.get(i);
                    Rect temp = lineRects.get(i);
                    if (temp.bottom>0){
                        canvas.save();
                        canvas.translate(temp.left, temp.top);
                        layout.draw(canvas);
                        canvas.restore();
                    }
                }
            }
        }
    }

    /**
     * Hides every line and clears the sweep count; message 0 calls it before the first tick.
     */
    public void resetAnimation() {
        currentIndex = -1;
        loopCount = 0;
    }

    /**
     * Lazily creates the handler, then queues message 0, which resets and starts the sweeps at
     * once.
     */
    @Override
    public void startEffect() {
        super.startEffect();
        if (animHandler == null)
            animHandler = new WeakMessageHandler2(this);
        // This drops pending messages so that a restart neither runs beside nor is cut short by
        // the previous run.
        animHandler.removeCallbacksAndMessages(null);
        animHandler.sendEmptyMessage(0);
    }

    /**
     * Cancels pending ticks, selects the full stack and queues message 2 to draw it; message 2
     * then restarts or notifies, depending on repeatMode and running. Without a handler nothing is
     * queued.
     */
    @Override
    public void stopEffect() {
        super.stopEffect();
        if (animHandler != null) {
            animHandler.removeCallbacksAndMessages(null);
            currentIndex = lineCount - 1;
            animHandler.sendEmptyMessage(2);
        }
    }

    /**
     * Acts only while needsRedraw is set: it drops queued ticks and queues message 3, which shows
     * the full stack without restarting the sweeps.
     */
    @Override
    public void resumeEffect() {
        if (needsRedraw) {
            super.resumeEffect();
            if (animHandler != null) {
                animHandler.removeCallbacksAndMessages(null);
            } else {
                animHandler = new WeakMessageHandler2(this);
            }
            animHandler.sendEmptyMessage(3);
        }
    }

    /**
     * Drops pending messages, detaches the handler from this view and forgets it; a later
     * startEffect or resumeEffect builds a new one.
     */
    @Override
    public void releaseEffect() {
        if (animHandler != null) {
            animHandler.removeCallbacksAndMessages(null);
            animHandler.clearListener();
            animHandler = null;
        }
    }

    @Override
    public int getEffectId() {
        return 1009;
    }

    /**
     * Height left after all layouts; copy-stack layouts are kept only while their sum stays below
     * the height, so there the result is positive.
     */
    private int getTotalSpacing() {
        //计算总的闲置空间
        int allHeight = 0;
        int cap = lineLayouts.size();
        for (int i = 0; i<cap; i++) {
            allHeight += lineLayouts.get(i).getHeight();
        }
        return height - allHeight;
    }

    /**
     * Selects the full stack and redraws; with no lines it does nothing.
     */
    private void redrawFrame() {
        if (lineCount > 0) {
            currentIndex = lineCount - 1;
            if (currentIndex >= 0) {
                invalidate();
            }
        }
    }

    /**
     * Message 0 resets and falls through into a tick. Each tick reveals one more line. Passing the
     * last line counts a sweep: sweeps one to three restart at index 0, and after the fourth the
     * index steps back to the last line and message 2 is sent. Message 2 draws that frame and
     * either restarts after 1500 ms while repeatMode and running hold, or notifies the listener.
     * Message 3 only redraws, and any other code throws.
     */
    @Override
    public void onMessage(Message msg) {
        int what = msg.what;
        if (what == 0) {
            resetAnimation();
            what = 1;
        }
        if (what == 1) {
            currentIndex++;
            if (currentIndex == lineCount) {
                loopCount += 1;
                if (loopCount < 4) {
                    currentIndex = 0;
                    invalidate();
                    animHandler.sendEmptyMessageDelayed(1, frameInterval);
                } else {
                    // Back to lineCount - 1 so the final frame shows every line.
                    currentIndex--;
                    animHandler.sendEmptyMessageDelayed(2, frameInterval);
                }
            } else {
                invalidate();
                animHandler.sendEmptyMessageDelayed(1, frameInterval);
            }
        } else if (what == 2) {
            invalidate();
            if (repeatMode && running) {
                animHandler.sendEmptyMessageDelayed(0, 1500);
            } else {
                notifyListener();
            }
        } else if (what == 3) {
            redrawFrame();
        } else {
            throw new IllegalArgumentException("Weird msg.what:" + what);
        }
    }
}
