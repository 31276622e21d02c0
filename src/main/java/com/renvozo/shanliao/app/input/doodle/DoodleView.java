/*
 * Freehand drawing view. Touch events build one Path that onDraw strokes in a single color, and
 * each stroke's points are also recorded in dp and saved as a Doodle in the view's DoodleSet when
 * the finger lifts. A stroke runs startDoodle on down, moveDoodle on each move and endDoodle on
 * up, sharing lastX/lastY and the points list. The listener hears only of stroke starts. The path
 * is never reset in this class, so all strokes stay drawn together.
 */
package com.renvozo.shanliao.app.input.doodle;

import android.content.Context;
import android.graphics.Canvas;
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
    private DoodleListener listener;

    enum DoodleState {
        CLEAR,
        DISPLAYING,
        DOODLING
    }

    private DoodleState state;
    private DoodleSet doodleSet;
    private List<PointF> points;
    private float lastX;
    private float lastY;
    private long downTime;

    private Path path = new Path();
    private Paint paint = new Paint();
    /**
     * Stroke width in dp, turned into pixels for the display density in initDrawing.
     */
    private final int strokeWidth = 4;//dp
    /**
     * This value sets both the paint and the color stored with each saved Doodle.
     */
    private int color = 0xFFFF00FF;//default color
    private int defaultColor = 0xFFFF00FF;
    private int textureId;

    public DoodleView(Context context) {
        super(context);
        state = DoodleState.CLEAR;
        textureId = -1;
        initDrawing();

    }

    public DoodleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        state = DoodleState.CLEAR;
        textureId = -1;
        initDrawing();
    }

    public DoodleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        state = DoodleState.CLEAR;
        textureId = -1;
        initDrawing();
    }

    private void setState(DoodleState state) {
        this.state = state;
    }

    public DoodleState getState() {
        return state;
    }

    public boolean isDisplaying() {
        return getState() == DoodleState.DISPLAYING;
    }

    /**
     * Called by every constructor; it replaces the path and paint made by the field initializers
     * and starts an empty DoodleSet.
     */
    private void initDrawing() {
        points = new ArrayList<>();
        path = new Path();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidth, getContext().getResources().getDisplayMetrics()));
        doodleSet = new DoodleSet();
    }

    public void setOnDoodleListener(DoodleListener listener) {
        this.listener = listener;
    }

    public DoodleSet getDoodleSet() {
        return doodleSet;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // While displaying, touches are refused and not drawn; any other touch switches the state
        // to DOODLING.
        if (isDisplaying()) {
            return false;
        }
        setState(DoodleState.DOODLING);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                startDoodle(event);
                if(listener != null) {
                    listener.onDoodleStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moveDoodle(event);
                break;
            case MotionEvent.ACTION_UP:
                // Wall-clock milliseconds from down to up, cast to int.
                int duration = (int) (System.currentTimeMillis() - downTime);
                endDoodle(event, duration);
                break;
            default:
        }
        // Redraws after every event so the growing path shows at once.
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
        // points is cleared only here, on a new down, so it holds just the current stroke.
        points.clear();
        //记录初始点
        points.add(new PointF(DoodleMessageUtils.pxToDp(x), DoodleMessageUtils.pxToDp(y)));
    }

    private void moveDoodle(MotionEvent event) {

        float x = event.getX();
        float y = event.getY();

        float lastX = this.lastX;
        float lastY = this.lastY;

        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        // Moves under 3 px on both axes are skipped, thinning the point list, and lastX/lastY
        // advance only when a point is kept. Example: from (10,10) to (14,11), dx is 4, so a curve
        // to (14,11) with control (12,10.5) is added.
        if (dx >= 3 || dy >= 3) {
            float midX = (x + lastX) / 2;
            float midY = (y + lastY) / 2;
            path.quadTo(midX, midY, x, y);
            //记录每次变化的点
            points.add(new PointF(DoodleMessageUtils.pxToDp(x), DoodleMessageUtils.pxToDp(y)));

            this.lastX = x;
            this.lastY = y;
        }
    }

    private void endDoodle(MotionEvent event, int duration) {
        // The end point is shifted 1.5 dp on both axes, so even a tap with no movement yields a
        // segment of nonzero length.
        float offset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getContext().getResources().getDisplayMetrics());
        float x = event.getX() + offset;
        float y = event.getY() + offset;

        float lastX = this.lastX;
        float lastY = this.lastY;

        float midX = (lastX + x) / 2;
        float midY = (lastY + y) / 2;

        path.quadTo(midX, midY, x, y);
        points.add(new PointF(DoodleMessageUtils.pxToDp(x), DoodleMessageUtils.pxToDp(y)));

        this.lastX = x;
        this.lastY = y;

        //保存系列Doodle信息
        @SuppressWarnings("unchecked") List<PointF> points = (List<PointF>) ((ArrayList<PointF>) this.points).clone();

        // The Doodle gets a shallow copy of points, so the clear in the next startDoodle does not
        // empty the saved stroke.
        doodleSet.add(new Doodle(color, duration, points));
        doodleSet.setColor(color);
    }

    public interface DoodleListener {
        void onDoodleStart();
    }
}
