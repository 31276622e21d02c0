/*
 * Draws a row of five icons that scroll left in 10 px steps, with a fixed search icon drawn over
 * the centre. Each LoadingFrame holds an icon, its x position and the index of the slot it rests
 * at. All frames share one list of five slot positions and are linked into a ring through prev, so
 * a frame that leaves the left edge is placed one spacing to the right of its prev. onDraw moves
 * every frame once per draw, then redraws either at once or after 300 ms when the first frame has
 * just snapped into a slot. startAnimation starts this loop, and requestStop ends it only once the
 * last frame sits on the centre slot and a listener is set.
 */
package com.renvozo.shanliao.app.chat.game.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.renvozo.shanliao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: 开始匹配的时候循环滚动的图标</p>
 */
public class CircleIconView extends View
{
    /**
     * 滚动放置的图标
     */
    static class LoadingFrame
    {
        /**
         * 当前所在位置的索引(0~4),向左移动一格时减1,小于0时回到4
         */
        private int frameIndex;

        /**
         * 当前的要呈现的图标
         */
        private Bitmap bitmap;

        /**
         * x坐标
         */
        private float x;

        /**
         * y坐标
         */
        private float y;

        /**
         * 移出左边界后,相对前一个帧对象x坐标的偏移量
         */
        private float loopOffset;

        /**
         * 左边界,x坐标小于等于它时回到右侧
         */
        private float leftBound;

        /**
         * 到达下一个停留位置的标志
         */
        private boolean wrapped;

        /**
         * 位置集合,所有元素的Y都是一样的,只有x不一样
         */
        private List<Float> positions;

        /**
         * 前一个帧对象
         */
        private LoadingFrame prev;

        LoadingFrame(float x, float y, int frameIndex, Bitmap bitmap)
        {
            this.x = x;
            this.y = y;
            this.frameIndex = frameIndex;
            this.bitmap = bitmap;
        }

        /**
         * 上一个绘制对象,从里面获取他的X坐标
         *
         * @param prev 上一个绘制对象
         */
        void setPrev(LoadingFrame prev)
        {
            this.prev = prev;
        }

        /**
         * 图标已经运动到最左边,下次要开始回复到最右边
         */
        void setLeftBound(float leftBound)
        {
            this.leftBound = leftBound;
        }

        void setPositions(List<Float> positions)
        {
            this.positions = positions;
        }

        /**
         * 图标之间的距离 + 图标宽度构成的偏移量
         */
        void setLoopOffset(float loopOffset)
        {
            this.loopOffset = loopOffset;
        }

        /**
         * 移动逻辑<br>
         * 每次向左移动10像素,越过左边界后排到前一个帧对象的右边;
         * 越过下一个停留位置时对齐到该位置并更新索引
         */
        void move()
        {
            // The target is the slot to the left of the current index. Index 0 targets slot 4, the
            // rightmost slot, which the frame can reach only after it has jumped back to the
            // right.
            float boundX = 0;
            if (frameIndex - 1 < 0)
            {
                boundX = positions.get(4);
            } else
            {
                boundX = positions.get(frameIndex - 1);
            }

            // x方向上的开销
            x -= 10;

            // 已经动画到最左边,要从前一个帧对象的右边重新开始
            if (x <= leftBound)
            {
                // At this moment prev is the rightmost frame of the ring, so adding loopOffset
                // (icon width plus margin) puts this frame one spacing after it and keeps the row
                // evenly spaced.
                x = prev.x + loopOffset;
            }

            // x有零点左边和右边两种情况.通过开始和偏离方向判定
            if ((frameIndex > 0 || x > positions.get(0))
                    && ((x > 0 && boundX > 0 && x < boundX)
                    || (x < 0 && boundX < 0 && x < boundX)))
            {
                // 到达停留位置
                x = boundX;
                // A snap happens only once x has gone below the target while on the same side of
                // zero; being exactly equal is not enough. Example: at index 1 with slot 0 at 110,
                // x steps 120, 110, 100; on 100 it is set back to 110 and the index becomes 0. A
                // frame at index 0 snaps only after its jump has put it right of slot 0, and it
                // then snaps to slot 4.
                wrapped = true;

                // 传递索引
                frameIndex = frameIndex - 1;
                if (frameIndex < 0)
                {
                    frameIndex = 4;
                }
            } else
            {
                // wrapped is true only for the single move in which a snap happened; onDraw reads
                // it on the first frame to decide whether to pause.
                wrapped = false;
            }
        }
    }

    /**
     * 滚动到停止回调
     */
    public interface StopOnSuccessListener
    {
        /**
         * 滚动停止回调
         */
        void onStop();
    }

    /**
     * 滚动停止回调事件
     */
    private StopOnSuccessListener stopListener;

    private boolean animating; // 标志动画是否在进行中
    /**
     * Set by requestStop. onDraw ends the loop only when this is set, the last frame is on the
     * centre slot and a listener exists.
     */
    private boolean stopRequested; // 停止动画的标志
    /**
     * The display width, not the measured view width, is used for every slot position and for the
     * centre icon.
     */
    private float screenWidth; // 屏幕宽度
    private float viewHeight; // 此view的高度
    private float iconMargin; // 滚动图标之间的间距
    private Bitmap centerIcon; // 中间图标
    private float centerX; // 中间图标位于view中的x坐标 centerX = (width - centerIcon.width) / 2
    private float centerY; // 中间图标位于view中的y坐标

    /**
     * 用来管理bitmap
     */
    private List<LoadingFrame> frames = new ArrayList<>();

    /**
     * Rest x positions of the five slots from left to right, taken from the starting frame
     * positions; index 2 is the centre slot. Every frame holds this same list.
     */
    private List<Float> framePositions = new ArrayList<>(); // x坐标集合

    private Context context; // 应用上下文

    // -------------------------------------------------------------------------
    //
    //                          public methods
    //
    // -------------------------------------------------------------------------

    public CircleIconView(Context context)
    {
        super(context);

        init(context);
    }

    public CircleIconView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);

        init(context);
    }

    /**
     * 初始化View
     */
    private void init(Context context)
    {
        this.context = context;

        // A spacing of 30 dp converted to pixels, for example 90 px at density 3.
        iconMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 30,
                context.getResources()
                        .getDisplayMetrics());
        screenWidth = context.getResources()
                .getDisplayMetrics().widthPixels;
        centerIcon = BitmapFactory.decodeResource(getResources(),
                R.drawable.game_maching_search_icon);

        // The view is 15 px taller than the centre icon, and the scrolling icons are centred
        // vertically in this height.
        viewHeight = centerIcon.getHeight() + 15;

        // createFrames reads iconMargin, screenWidth and viewHeight, so it must run after they are
        // set.
        createFrames();

        computeCenter();
    }

    /**
     * 计算静态图片展示的中间位置<br>
     * centerX = (width - centerIcon.width) / 2<br>
     * centerY = (height - centerIcon.height) / 2 + 15
     */
    private void computeCenter()
    {
        centerX = (screenWidth - centerIcon.getWidth()) / (float)2;
        // Because viewHeight is the icon height plus 15, centerY always comes out as 7.5 + 15 =
        // 22.5 px.
        centerY = (viewHeight - centerIcon.getHeight()) / 2 + 15;
    }

    /**
     * 初始化帧管理对象
     */
    private void createFrames()
    {
        Bitmap bitmap1 = null;
        Bitmap bitmap2 = null;
        Bitmap bitmap3 = null;
        Bitmap bitmap4 = null;
        Bitmap bitmap5 = null;

        bitmap1 = BitmapFactory.decodeResource(getResources(),
                R.drawable.game_maching_loading_icon_1);
        bitmap2 = BitmapFactory.decodeResource(getResources(),
                R.drawable.game_maching_loading_icon_2);
        bitmap3 = BitmapFactory.decodeResource(getResources(),
                R.drawable.game_maching_loading_icon_3);
        bitmap4 = BitmapFactory.decodeResource(getResources(),
                R.drawable.game_maching_loading_icon_4);
        bitmap5 = BitmapFactory.decodeResource(getResources(),
                R.drawable.game_maching_loading_icon_5);

        // -------------------- 绘制偏移量数据,为圆形移动的位置做偏移转换 ----------------
        float leftEnd = 0;
        float loopOffset = 0;

        // loop offset: first icon width plus margin
        loopOffset = bitmap1.getWidth() + iconMargin;

        // all icons share the y-position computed from the first icon
        float posY = (viewHeight - bitmap1.getHeight()) / (float)2;

        // measure and compute draw left point x-position
        float bitmap1PosX = 0;
        // The third icon is centred and each neighbour steps out by an icon width plus the margin.
        // With a 1080 px screen, 100 px icons and a 90 px margin, the slots are 110, 300, 490, 680
        // and 870, 190 apart. bitmap3.getWidth() / 2 is integer division, so an odd width rounds
        // down.
        bitmap1PosX = screenWidth / 2 - bitmap3.getWidth() / 2 - iconMargin - bitmap2.getWidth() - iconMargin - bitmap1.getWidth();
        LoadingFrame frame1 = new LoadingFrame(bitmap1PosX, posY, 0, bitmap1);
        frames.add(frame1);

        float bitmap2PosX = 0;
        bitmap2PosX = screenWidth / 2 - bitmap3.getWidth() / 2 - iconMargin - bitmap2.getWidth();
        LoadingFrame frame2 = new LoadingFrame(bitmap2PosX, posY, 1, bitmap2);
        frames.add(frame2);

        float bitmap3PosX = 0;
        bitmap3PosX = (screenWidth - bitmap3.getWidth()) / 2;
        LoadingFrame frame3 = new LoadingFrame(bitmap3PosX, posY, 2, bitmap3);
        frames.add(frame3);

        float bitmap4PosX = 0;
        bitmap4PosX = screenWidth / 2 + bitmap3.getWidth() / 2 + iconMargin;
        LoadingFrame frame4 = new LoadingFrame(bitmap4PosX, posY, 3, bitmap4);
        frames.add(frame4);

        float bitmap5PosX = 0;
        bitmap5PosX = screenWidth / 2 + bitmap3.getWidth() / 2 + iconMargin + bitmap4.getWidth() + iconMargin;
        LoadingFrame frame5 = new LoadingFrame(bitmap5PosX, posY, 4, bitmap5);
        frames.add(frame5);

        // ----------------------- 设置移动时偏移量 --------------------------
        framePositions.add(frame1.x);
        framePositions.add(frame2.x);
        framePositions.add(frame3.x);
        framePositions.add(frame4.x);
        framePositions.add(frame5.x);

        // One spacing left of slot 0, for example 110 - 190 = -80. A frame whose x reaches this
        // value or less jumps back to the right.
        leftEnd = frame1.x - (bitmap4.getWidth() + iconMargin);

        // give each frame prev node,to make move more flexible
        frame1.setPrev(frame5);
        frame2.setPrev(frame1);
        frame3.setPrev(frame2);
        frame4.setPrev(frame3);
        frame5.setPrev(frame4);

        // set them to every move to let every map knows when to change,
        // because each one knows its movement by x offset
        frame1.setLeftBound(leftEnd);
        frame2.setLeftBound(leftEnd);
        frame3.setLeftBound(leftEnd);
        frame4.setLeftBound(leftEnd);
        frame5.setLeftBound(leftEnd);

        // Every frame gets the same positions list and the same loopOffset, so changing the list
        // affects all of them.
        for (int i = 0; i < frames.size(); i++)
        {
            frames.get(i)
                    .setPositions(framePositions);
            frames.get(i)
                    .setLoopOffset(loopOffset);
        }
    }

    /**
     * 测量方法
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = 0;
        int height = 0;

        // 如果宽度是wrap_content,那么选择屏幕的宽度,防止取到0的情况
        width = (int)screenWidth;
        height = (int)viewHeight;

        // If both sides are wrap_content the size is screenWidth by viewHeight. If only the width
        // is, it is screenWidth by the given height; if only the height is, it is the given width
        // by viewHeight. Otherwise the size set by super.onMeasure stands.
        if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT
                && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT)
        {
            setMeasuredDimension(width, height);
        } else
        {
            // 如果宽度是wrap_content,那么选择最合适的屏幕的宽度,防止取到0的情况
            if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT)
            {
                width = (int)screenWidth;
                setMeasuredDimension(width, heightSize);
            } else if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT)
            {
                setMeasuredDimension(widthSize, height);
            }
        }
    }

    /**
     * 动画中移动并绘制各帧,否则只绘制静止的帧,最后绘制中间图标
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (animating)
        {
            // Each draw moves every frame 10 px before drawing, so the scroll speed depends on how
            // often the view redraws.
            for (int i = 0; i < frames.size(); i++)
            {
                frames.get(i)
                        .move();
            }
            drawFrames(canvas);

            // stop once the frames are aligned, a stop was requested
            // and a listener is set
            if (animating && isAligned() && stopRequested && null != stopListener)
            {
                // isAligned compares floats exactly, which works because move snaps x to a value
                // taken from framePositions. A stop request with no listener set keeps the loop
                // running.
                animating = false;

                stopListener.onStop();
                // 呈现最后的画面
                drawFrames(canvas);
                drawCenterIcon(canvas);
            } else
            {
                // After a snap the next draw waits 300 ms so the icons rest in their slots;
                // otherwise the next draw is requested at once.
                if (frames.get(0).wrapped)
                {
                    postInvalidateDelayed(300);
                } else
                {
                    invalidate();
                }
            }
        } else
        {
            // When not animating, the frames are drawn where they last stopped.
            drawFrames(canvas);
        }

        // 绘制中间图标
        drawCenterIcon(canvas);
    }

    /**
     * 释放滚动图标
     */
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        // The bitmaps are recycled and the list is emptied, so after detach drawFrames draws
        // nothing.
        for (int i = 0; i < frames.size(); i++)
        {
            frames.get(i).bitmap.recycle();
            frames.get(i).bitmap = null;
        }
        // gc them
        frames.clear();
    }

    /**
     * 绘制中间的图标
     */
    private void drawCenterIcon(Canvas canvas)
    {
        canvas.drawBitmap(centerIcon, centerX, centerY, null);
    }

    /**
     * 绘制滚动的图标
     */
    private void drawFrames(Canvas canvas)
    {
        for (int i = 0; i < frames.size(); i++)
        {
            canvas.drawBitmap(
                    frames.get(i).bitmap,
                    frames.get(i).x,
                    frames.get(i).y,
                    null);
        }
    }

    /**
     * 开始动画
     */
    public void startAnimation()
    {
        // 标志开始动画
        this.animating = true;
        // Clearing the flag means a stop requested before this start does not end the new run.
        this.stopRequested = false;
        invalidate(); // 首次开始走invalidate
    }

    /**
     * 停止动画
     */
    public void requestStop()
    {
        // Only sets a flag. The animation keeps going until onDraw finds the last frame on the
        // centre slot.
        stopRequested = true;
    }

    public void setOnStopOnSuccessIconListener(StopOnSuccessListener listener)
    {
        this.stopListener = listener;
    }

    // -------------------------- private inner methods -------------------------

    /**
     * 最后一帧是否到达中间位置
     */
    private boolean isAligned()
    {
        // 当最后一个到达中间位置,滚动停止标志
        return frames.get(frames.size() - 1).x == framePositions.get(2);
    }
}
