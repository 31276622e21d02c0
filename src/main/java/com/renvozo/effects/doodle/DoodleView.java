/*
 * Lets the user draw freehand strokes by touch and records each finished stroke, in dp, as a
 * Doodle in a DoodleSet. For each stroke, ACTION_DOWN, ACTION_MOVE and ACTION_UP drive
 * startDoodle, moveDoodle and endDoodle in that order. These extend one shared Path that onDraw
 * paints and fill a shared points list, which is cloned into the Doodle together with the color
 * and the stroke duration. While the state is DISPLAYING, touches are declined.
 */
package com.renvozo.effects.doodle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.renvozo.shanliao.app.input.doodle.model.Doodle;
import com.renvozo.shanliao.app.input.doodle.model.DoodleSet;

import java.util.ArrayList;
import java.util.List;

import unnamed.DoodleMessageUtils;

public class DoodleView extends View {

    private static final String TAG = DoodleView.class.getSimpleName();
    /**
     * Starts as CLEAR; within this class only touch handling changes the state, and it always sets
     * DOODLING.
     */
    enum DoodleState {
        CLEAR,
        DISPLAYING,
        DOODLING,}

    private long startTime;
    /**
     * Accumulates every stroke since initDrawing: startDoodle only moves to a new start point and
     * never resets the path, so earlier strokes stay drawn.
     */
    private Path path = new Path();
    private Paint paint = new Paint();
    private float lastX;
    private float lastY;
    /**
     * Holds the current stroke in dp; it is cleared on each ACTION_DOWN and cloned when the stroke
     * ends.
     */
    private List<PointF> points;

    /**
     * Given in dp and converted to pixels in initDrawing.
     */
    private final int strokeWidth = 4;
    private int color = Color.MAGENTA;
    private int defaultColor = Color.MAGENTA;
    private DoodleSet doodleSet;
    private DoodleState state = DoodleState.CLEAR;

    private int pointerId  = -1;

    private void setState(DoodleState s){
        state = s;
    }

    public DoodleState getState(){
        return state;
    }

    public boolean isDisplaying(){
        return getState() == DoodleState.DISPLAYING;
    }

    private DoodleListener listener;

    public DoodleView(Context context) {
        super(context);
        initDrawing();
    }

    public DoodleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initDrawing();
    }

    public DoodleView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initDrawing();
    }

    /**
     * Rebuilds path and paint even though the field initializers already made them, so every
     * constructor ends in the same fresh state.
     */
    private void initDrawing() {
        points = new ArrayList<PointF>();
        path = new Path();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidth, this.getContext().getResources().getDisplayMetrics()));
        doodleSet = new DoodleSet();
    }

    public void setOnDoodleListener(DoodleListener l) {
        listener = l;
    }

    public DoodleSet getDoodleSet(){
        return doodleSet;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Returning false declines the gesture, so the view receives none of its later events.
        if (isDisplaying()) {
            return false;
        }
        setState(DoodleState.DOODLING);

        // Second-finger down and up actions carry pointer bits in getAction, so they match no case
        // and only cause a redraw.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:{
                startTime = System.currentTimeMillis();
                startDoodle(event);
                if (listener != null) {
                    listener.onDoodleStart();
                }
            }
            break;
            case MotionEvent.ACTION_MOVE:{
                moveDoodle(event);
            }
            break;
            case MotionEvent.ACTION_UP:{
                // Milliseconds from ACTION_DOWN to ACTION_UP, cast to int.
                int duration = (int) (System.currentTimeMillis() - startTime);
                endDoodle(event, duration);
            }
            break;

            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    private void startDoodle(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        lastX = x;
        lastY = y;
        path.moveTo(x, y);
        points.clear();
        points.add(new PointF(
                DoodleMessageUtils.pxToDp(x),
                DoodleMessageUtils.pxToDp(y)));
    }

    private void moveDoodle(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float last_x = lastX;
        float last_y = lastY;
        float dx = Math.abs(x - last_x);
        float dy = Math.abs(y - last_y);
        // Moves under 3 px on both axes are dropped; from (10,10) to (12,11), for example, nothing
        // is added. Otherwise a quadratic curve ends at the touch point, with its control point
        // midway between the last point and the new one.
        if (dx >= 3 || dy >= 3) {
            float cx = (last_x + x) / 2;
            float cy = (last_y + y) / 2;
            path.quadTo(cx, cy, x, y);
            points.add(new PointF(
                    DoodleMessageUtils.pxToDp(x),
                    DoodleMessageUtils.pxToDp(y)));
            lastX = x;
            lastY = y;
        }
    }

    private void endDoodle(MotionEvent event, int duration) {
        // offset the end point by 1.5dp
        float ratio = 1.5f;
        // At a density of 2, for example, this is 3 px, so the stroke ends 3 px right of and 3 px
        // below the lift point.
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ratio, this.getContext().getResources().getDisplayMetrics());
        float x = width + event.getX();
        float y = width + event.getY();
        float last_x = lastX;
        float last_y = lastY;
        float cx = (last_x + x) / 2;
        float cy = (last_y + y) / 2;
        path.quadTo(cx, cy, x, y);
        points.add(new PointF(
                DoodleMessageUtils.pxToDp(x),
                DoodleMessageUtils.pxToDp(y)));
        lastX = x;
        lastY = y;
        // Cloned so that the next stroke's points.clear() does not empty the stored Doodle.
        List<PointF> tmpList = (List<PointF>) ((ArrayList<PointF>) points).clone();
        Doodle d = new Doodle(color,duration, tmpList);
        doodleSet.add(d);
        // The set's color follows the most recently finished stroke.
        doodleSet.setColor(color);
    }

    public interface DoodleListener {
        public void onDoodleStart();
    }
}
