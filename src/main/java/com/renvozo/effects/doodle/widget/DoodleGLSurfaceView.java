/*
 * Runs an OpenGL ES 2 particle-doodle canvas. Touches become renderer moveTo/lineTo calls on the
 * GL thread, and the same points are converted against the view width through DoodleMessageUtils
 * and collected as DoodleFragment entries of the shared DoodleMessage. To replay a stored message,
 * each fragment is turned back into view pixels with a flipped y axis, and the arrays go to
 * VideoRenderer with a color or texture brush. DrawState gates input: touches are refused while a
 * message is displayed, and the onDisappear listener callback returns the view to CLEAR. Brush
 * changes and redraws are queued as tasks, so renderer calls run on the GL thread and read the
 * view's fields when they execute.
 */
package com.renvozo.effects.doodle.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.prirara.particle.kernel.RenderJni;
import com.renvozo.shanliao.app.input.doodle.model.DoodleFragment;
import com.renvozo.shanliao.app.input.doodle.model.DoodleMessage;
import com.renvozo.shanliao.app.input.doodle.model.DoodleSet;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.mycircles.data.db.entity.DoodleMomentContentEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColorUtils;
import unnamed.DoodleListener;
import unnamed.DoodleMessageUtils;
import unnamed.FloatPoint;
import unnamed.Logger;
import unnamed.ParticleTextureSets;
import unnamed.ScrawlLine;
import unnamed.ToastUtils;
import unnamed.VideoRenderer;

public class DoodleGLSurfaceView extends GLSurfaceView implements VideoRenderer.RendererListener {


    private static final String TAG = DoodleGLSurfaceView.class.getSimpleName();

    /**
     * Color brushes draw with brushDir and no mask; texture brushes pass textureDir as the mask
     * directory alongside the chosen texture path.
     */
    private static final String brushDir = ParticleTextureSets.maskJpg;

    private static final String textureDir = ParticleTextureSets.maskJpgCopy;

    /**
     * Brush color for currentDrawLine until a palette color is applied, in the same four-float
     * layout that ColorUtils.parseHexColor fills for the renderer.
     */
    private static final float[] DEFAULT_COLOR = {0.76862746f, 1f, 0.1882353f, 1f};

    private DoodleListener listener;
    private VideoRenderer renderer;
    /**
     * Mirrors the brush last applied by a queued color or texture task; finishDrawing re-applies
     * these fields after a display pass.
     */
    private ScrawlLine currentDrawLine;
    /**
     * Points of the stroke in progress, in width-relative units; endStroke copies them into a new
     * fragment so this list can be cleared for the next stroke.
     */
    private ArrayList<PointF> currentPoints;
    /**
     * Finished strokes of the current doodle; undo, buildMessage and the brush-change tasks all
     * read this single instance.
     */
    private DoodleMessage message;
    private int colorIndex = 0;
    private int textureIndex = -1;

    private String texturePath;

    /**
     * CLEAR and DOODLING accept touches; DISPLAYING blocks them until onDisappear resets the
     * state.
     */
    private DrawState state = DrawState.CLEAR;

    private int mode;//0:color,2:texture
    /**
     * Sampled on ACTION_DOWN; while it is true, the MOVE and UP events of that gesture are
     * ignored.
     */
    private boolean isFull;
    /**
     * Set once pointCount passes 4000; only undo or clearAll can lower it again.
     */
    private boolean isLimitReached;
    private boolean isStrokeActive;
    /**
     * Counts one per ACTION_DOWN and one per accepted move, matching the points stored in
     * fragments, which lets undo subtract a removed fragment's size.
     */
    private int pointCount;

    /**
     * Renderer-space coordinates with y measured from the bottom; lastX/lastY hold the newest
     * point and prevX/prevY the one before it.
     */
    private float prevX = 0;
    private float prevY = 0;

    /**
     * Set on ACTION_DOWN and not refreshed, so the 50 ms move filter applies only to the beginning
     * of each stroke.
     */
    private long strokeStartTime;

    private float lastX = 0;
    private float lastY = 0;

    private Context context;

    enum DrawState {
        CLEAR, DISPLAYING, DOODLING
    }

    // Accessors used by the render-thread tasks
    public static VideoRenderer accessRenderer(DoodleGLSurfaceView view) {
        return view.renderer;
    }

    public static void accessApplyLineParams(DoodleGLSurfaceView view,
                                             float[] colorResId,
                                             String colorPath,
                                             String texturePath,
                                             int textureIndex) {
        view.applyLineParams(colorResId, colorPath, texturePath, textureIndex);
    }

    public static float[][][] accessBuildPoints(DoodleGLSurfaceView view, DoodleMessage message) {
        return view.buildPoints(message);
    }

    public static ScrawlLine accessCurrentDrawLine(DoodleGLSurfaceView view) {
        return view.currentDrawLine;
    }

    public static int accessColorIndex(DoodleGLSurfaceView view) {
        return view.colorIndex;
    }

    public static void accessApplyBrush(DoodleGLSurfaceView view) {
        view.applyBrush();
    }

    public static DoodleMessage accessMessage(DoodleGLSurfaceView view) {
        return view.message;
    }

    public static int accessTextureIndex(DoodleGLSurfaceView view) {
        return view.textureIndex;
    }

    public static String getBrushDir() {
        return brushDir;
    }

    public static String getTextureDir() {
        return textureDir;
    }

    public DoodleGLSurfaceView(Context context) {
        super(context);
        init(context);
    }

    public DoodleGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In layout editors init is skipped, so renderer and message stay null there.
        if (!isInEditMode()) {
            init(context);
        }
    }

    private void init(Context context) {
        // The context is handed to RenderJni before any renderer or GL setup happens.
        RenderJni.nsetImageLoadSoPath(context);
        this.context = context;
        message = new DoodleMessage();
        currentPoints = new ArrayList<>();
        mode = 0;
        // The initial line carries the default color, brushDir, no mask, index 0, color mode and
        // no points.
        currentDrawLine = new ScrawlLine(DEFAULT_COLOR, brushDir, null, 0, mode, (float[][][]) null);
        setupRenderer(context);
    }


    private void setupRenderer(Context context) {
        setBackgroundColor(Color.WHITE);
        // The transparent surface format lets the white view background show until onCreated posts
        // a transparent background.
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        setEGLContextClientVersion(2);
        renderer = new VideoRenderer(context);
        renderer.setListener(this);
        // setRenderer must follow setEGLContextClientVersion and may be called only once per view;
        // init runs setupRenderer once per constructor.
        setRenderer(renderer);
        setRenderMode(RENDERMODE_CONTINUOUSLY);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }


    public void setOnDoodleListener(DoodleListener listener) {
        this.listener = listener;
    }

    /**
     * 清除所有
     */
    public void clearAll() {
        // Resets the point budget and limit flag together with the fragments so a cleared canvas
        // can take 4000 new points; the renderer reset is queued on the GL thread.
        message.clear();
        pointCount = 0;
        isLimitReached = false;
        currentPoints.clear();
        clearCanvas();
        state = DrawState.CLEAR;
    }

    public void setDoodleColorAnimated(int index, int color) {
        setColorIndex(index, true);
    }


    public void setDoodleTextureAnimated(String path, int index) {
        setTextureIndex(path, index, true);
    }

    /**
     * Fills currentDrawLine in the layout drawLine reads back: arr gets the color floats,
     * parentPath the brush file, maskPath the mask directory and mode the palette or texture
     * index.
     */
    private void applyLineParams(float[] colorResId,
                                 String colorPath,
                                 String texturePath,
                                 int textureIndex) {
        ScrawlLine line = currentDrawLine;
        line.arr = colorResId;
        line.parentPath = colorPath;
        line.maskPath = texturePath;
        line.mode = textureIndex;
    }

    public DoodleSet getDoodleSet() {
        return null;
    }

    /**
     * 创建涂鸦设置，颜色或纹理参数
     */
    public DoodleMessage buildMessage(boolean changed) {

        String strColorID;
        int strTextureID;
        if (mode == 0) {//using color
            strColorID = DoodleMessageUtils.getColorById(colorIndex);
            message.setTextureID(-1);
            message.setColorID(strColorID);
        } else if (mode == 2) {//using texture
            strTextureID = DoodleMessageUtils.encodeTextureId(textureIndex);
            message.setColorID(null);
            message.setTextureID(strTextureID);
        } else {
            strColorID = DoodleMessageUtils.getColorById(0);
            message.setTextureID(-1);
            message.setColorID(strColorID);
        }
        return message;
    }

    public void displayMessage(DoodleMessage message) {
        // Draws the given message rather than the stored one, so undo and buildMessage keep
        // working on the view's own strokes; a null message or a null fragment list changes
        // nothing.
        if (message == null
                || message.getDoodles() == null) {
            return;
        }
        this.state = DrawState.DISPLAYING;
        if (listener != null) {
            listener.onDisplayStart();
        }

        String strColorID = message.getColorID();
        int textureIndex = message.getTextureID();
        // A non-null color ID selects the color brush; otherwise the texture ID is decoded into a
        // texture path.
        if (strColorID != null) {
            float[] colorResId = new float[4];
            ColorUtils.parseHexColor(colorResId, strColorID);
            drawMessageColor(colorResId, message);
        } else {
            drawMessageTexture(DoodleMessageUtils.decodeTexturePath(textureIndex), message);
        }
    }

    public void displayEntity(DoodleMomentContentEntity entity) {
        displayMessage(DoodleMessageUtils.parseMomentDoodle(entity));
    }

    public void undo() {
        // Removes the newest fragment and redraws the rest; an empty or null list leaves
        // everything unchanged.
        ArrayList<DoodleFragment> list = message.getDoodles();
        if (list == null || list.size() == 0) {
            return;
        }
        int size = list.get(list.size() - 1).getPoints().size();
        pointCount -= size;

        // Example: 4010 points with a 20-point last fragment drop to 3990, so the limit flag
        // clears and drawing resumes.
        isLimitReached = pointCount > 4000;

        list.remove(list.size() - 1);
        // buildStrokes only tells whether any point remains; the arrays sent to the renderer are
        // built below.
        ArrayList<FloatPoint> strokes = buildStrokes(message);
        if (strokes != null && strokes.size() != 0) {
            ArrayList<DoodleFragment> fragments = message.getDoodles();
            int fragmentSize = fragments.size();
            // Unlike buildPoints, this loop converts every remaining fragment without the 128 cap.
            float[][][] lxyArray = new float[fragmentSize][][];
            for (int i = 0; i < fragmentSize; i++) {
                DoodleFragment fragment = fragments.get(i);
                List<PointF> pointList = fragment.getPoints();
                int pointSize = pointList.size();
                lxyArray[i] = new float[2][pointSize];
                for (int j = 0; j < pointSize; j++) {
                    PointF p = pointList.get(j);
                    float x = DoodleMessageUtils.multiplyFloats(getWidth(), p.x);
                    // Both axes scale by the width and y is flipped against the height, reversing
                    // the conversion done on touch input.
                    float y = getHeight() - DoodleMessageUtils.multiplyFloats(getWidth(), p.y);
                    lxyArray[i][0][j] = x;
                    lxyArray[i][1][j] = y;
                }
            }
            final float[][][] lxyArrayFinal = lxyArray;
            // The arrays are built on the UI thread before queueing, so the task does not read
            // message when it runs.
            renderer.queueDrawTask(() -> {
                renderer.isReady();
                renderer.setPoints(lxyArrayFinal);
            });
        } else {
            // No points remain, so the renderer is only reset.
            queueEvent(() -> renderer.isReady());
        }
    }

    private void drawMessageColor(float[] colorResId,
                                  DoodleMessage message) {
        float[][][] lxyArray = buildPoints(message);
        Logger.log("lxyArray:", "" + lxyArray.length);
        String strColorID = message.getColorID();
        // Finds the palette slot of the stored color string; indexOf yields 0 when the string is
        // not in ColorUtils.PALETTE.
        int index = indexOf(ColorUtils.PALETTE, strColorID);
        drawLine(new ScrawlLine(colorResId, brushDir, null, index, 0, lxyArray));
    }

    /**
     * Flattens all fragments into one list of renderer-space points and marks each fragment's
     * first point as selected, so stroke starts can be told apart.
     */
    private ArrayList<FloatPoint> buildStrokes(DoodleMessage message) {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        ArrayList<FloatPoint> list = new ArrayList<>();
        ArrayList<DoodleFragment> fragments = message.getDoodles();
        int size = fragments.size();
        for (int i = 0; i < size; i++) {
            ArrayList<FloatPoint> strokes = new ArrayList<>();
            DoodleFragment fragment = fragments.get(i);
            List<PointF> pointList = fragment.getPoints();
            int pointSize = pointList.size();
            for (int j = 0; j < pointSize; j++) {
                PointF p = pointList.get(j);
                float x = DoodleMessageUtils.multiplyFloats(viewWidth, p.x);
                float y = viewHeight - DoodleMessageUtils.multiplyFloats(viewWidth, p.y);
                FloatPoint sp = new FloatPoint(x, y);
                if (j == 0) {
                    sp.selected = true;
                }
                strokes.add(sp);
            }
            list.addAll(strokes);
        }
        return list;
    }


    /**
     * Converts stored fragments into arrays laid out as [fragment][0 for x, 1 for y][point] in
     * renderer space. Example: in a 1000 px tall view, a point whose width-scaled y is 200 lands
     * at y 800, because the renderer measures y from the bottom.
     */
    private float[][][] buildPoints(DoodleMessage message) {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        ArrayList<DoodleFragment> fragments = message.getDoodles();
        int size;
        // Only the first 128 fragments are converted, matching the limit isStrokeFull puts on new
        // strokes.
        if (fragments.size() <= 128) {
            size = fragments.size();
        } else {
            size = 128;
        }
        float[][][] lxyArray = new float[size][][];
        for (int i = 0; i < size; i++) {
            DoodleFragment fragment = fragments.get(i);
            List<PointF> pointList = fragment.getPoints();
            int pointSize = pointList.size();
            lxyArray[i] = new float[2][pointSize];
            for (int j = 0; j < pointSize; j++) {
                PointF p = pointList.get(j);
                float x = DoodleMessageUtils.multiplyFloats(viewWidth, p.x);
                float y = viewHeight - DoodleMessageUtils.multiplyFloats(viewWidth, p.y);
                lxyArray[i][0][j] = x;
                lxyArray[i][1][j] = y;
            }
        }
        return lxyArray;
    }

    private void drawMessageTexture(String texturePath, DoodleMessage message) {
        float[][][] lxyArray = buildPoints(message);
        Logger.log("lxyArray:", "" + lxyArray.length);
        int textureIndex = message.getTextureID();
        // Texture replays pass no color floats, use the decoded texture path as the brush and
        // textureDir as the mask, and send type 2.
        drawLine(new ScrawlLine(null, texturePath, textureDir, textureIndex, 2, lxyArray));
    }

    public void releaseAll() {
        Logger.log(TAG, "releaseAll");
        // Queued so that renderer.isFinished runs on the GL thread.
        queueEvent(() -> renderer.isFinished());
    }


    @Override
    protected void onDetachedFromWindow() {
        // Pauses first, then queues the release task, and calls super last.
        onPause();
        releaseAll();
        super.onDetachedFromWindow();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log(TAG, "onResume");
    }


    /**
     * 结束此次涂鸦
     */
    private void finishDrawing(boolean notify) {
        // The queued lambda reads currentDrawLine, mode and colorIndex when the GL thread runs it,
        // not when it is queued.
        if (notify) {
            queueEvent(() -> renderer.applyTexture(currentDrawLine.arr, currentDrawLine.parentPath,
                    currentDrawLine.maskPath, mode, colorIndex));
            notifyChanged();
        }
    }


    private void notifyChanged() {
        if (listener != null) {
            listener.onContentChanged();
        }
    }

    /**
     * 开始一笔
     */
    private void startStroke(float rawX, float rawY) {
        // Raw touch coordinates are converted to width-relative units with y still top-down, so a
        // replay scales them by the width of whichever view shows them.
        int viewWidth = getWidth();
        float x = DoodleMessageUtils.divideFloatsAlt(viewWidth, rawX);
        float y = DoodleMessageUtils.divideFloatsAlt(viewWidth, rawY);
        currentPoints.clear();
        currentPoints.add(new PointF(x, y));
    }

    /**
     * 继续一笔
     */
    private void continueStroke(float rawX, float rawY) {
        int viewWidth = getWidth();
        float x = DoodleMessageUtils.divideFloatsAlt(viewWidth, rawX);
        float y = DoodleMessageUtils.divideFloatsAlt(viewWidth, rawY);
        currentPoints.add(new PointF(x, y));
    }

    /**
     * 结束一笔
     */
    private void endStroke(float rawX, float rawY) {
        isStrokeActive = false;
        if (listener != null) {
            listener.onStrokeEnd();
        }
        // A clone is stored so that clearing currentPoints on the next ACTION_DOWN leaves the
        // saved fragment intact.
        @SuppressWarnings("unchecked")
        List<PointF> points = (List<PointF>) currentPoints.clone();
        DoodleFragment fragment = new DoodleFragment(points);
        message.add(fragment);
    }

    private void applyBrush() {
        String strColorID;
        int type;
        String brushFile;
        // Runs on the GL thread when onCreated queues it. Texture mode uses texturePath with
        // textureDir as mask; every other mode uses the palette color at colorIndex with brushDir.
        if (mode == 2) {//using texture
            type = mode;
            brushFile = texturePath;
            renderer.applyTexture(null, brushFile, textureDir, type, textureIndex);
        } else {//color or else
            strColorID = ColorUtils.PALETTE[colorIndex];
            float[] colorResId = new float[4];
            ColorUtils.parseHexColor(colorResId, strColorID);
            brushFile = brushDir;
            type = mode;
            renderer.applyTexture(colorResId, brushFile, null, type, colorIndex);
        }
    }

    @Override
    public void onCreated() {
        queueEvent(() -> applyBrush());
        requestRedraw();
        if (listener != null) {
            listener.onRedrawRequested();
        }
    }

    private void requestRedraw() {
        // Color 0 is transparent and replaces the white placeholder once the GL surface exists;
        // posting runs the change on the UI thread.
        post(() -> setBackgroundColor(0));
    }

    @Override
    public void onSurfaceChanged() {
        // Example: size 8 gives a pen size of 8.8 and a brushScale of renderer.scale times 8/3.
        setParticleSize(8);
        if (listener != null) {
            listener.onSetup();
        }
    }

    /**
     * 手势事件的处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while a message is displayed or the view is disabled lets the touch go
        // to other views; every other event is consumed.
        if (state != DrawState.DISPLAYING && isEnabled()) {
            state = DrawState.DOODLING;
        } else {
            return false;
        }

        if (listener != null) {
            listener.onTouch(event);
        }

        int viewHeight = getHeight();
        float x = event.getX();
        // The renderer measures y from the bottom, so y is flipped for moveTo/lineTo while
        // rawX/rawY stay top-down for the stored points.
        float y = viewHeight - event.getY();
        float rawX = event.getX();
        float rawY = event.getY();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                // When checkMaxSize has just ended the stroke or the limit was already reached,
                // endStroke is skipped so no duplicate fragment is saved.
                if (!isFull && !checkMaxSize(rawX, rawY)) {
                    endStroke(rawX, rawY);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                isFull = isStrokeFull();
                if (isFull) {
                    break;
                }
                if (checkMaxSize(rawX, rawY)) {
                    break;
                }
                // x and y are effectively final locals, so each queued task keeps this event's
                // coordinates.
                queueEvent(() -> renderer.moveTo(x, y));
                isStrokeActive = true;
                prevX = x;
                prevY = y;
                lastX = x;
                lastY = y;
                strokeStartTime = System.currentTimeMillis();
                pointCount += 1;
                startStroke(rawX, rawY);
                if (listener != null) {
                    listener.onStrokeStart();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                if (isFull || checkMaxSize(rawX, rawY)) {
                    break;
                }
                // Only single-finger moves of a stroke that started on this view are recorded;
                // pointer down and up events are ignored above.
                if (event.getPointerCount() == 1) {
                    if (!isStrokeActive) {
                        break;
                    }
                    // Example: after ACTION_DOWN at time t, a move at t+30 ms is dropped, while
                    // one at t+60 ms and every later move are drawn.
                    if (System.currentTimeMillis() - strokeStartTime > 50) {
                        queueEvent(() -> {
                            renderer.lineTo(x, y);
                            renderer.moveTo(x, y);
                        });
                        prevX = lastX;
                        prevY = lastY;
                        lastX = x;
                        lastY = y;
                        pointCount += 1;
                        continueStroke(rawX, rawY);
                    }

                }
                break;
        }
        return true;
    }

    private boolean isStrokeFull() {
        ArrayList<DoodleFragment> list = message.getDoodles();
        // A null fragment list counts as full, so no stroke can start.
        return list == null || list.size() >= 128;
    }

    private boolean checkMaxSize(float rawX, float rawY) {
        // On the first call past 4000 points, the stroke in progress is saved up to its last
        // point. From then on, each call shows the limit toast and tells the caller to drop the
        // event.
        if (!isLimitReached && pointCount > 4000) {
            endStroke(rawX, rawY);//last endPoint
            isLimitReached = true;
        }
        if (isLimitReached) {
            ToastUtils.show(context, R.string.chat_doodle_max_size);
            return true;
        }
        return false;
    }

    public void drawLine(ScrawlLine drawLine) {
        if (drawLine == null) {
            return;
        }
        // Messages without fragments are not sent to the renderer.
        if (drawLine.lxyArray == null || drawLine.lxyArray.length == 0) {
            return;
        }
        int textureIndex = drawLine.mode;
        float[] colorResId = drawLine.arr;
        String colorPath = drawLine.parentPath;
        String texturePath = drawLine.maskPath;
        int mode = drawLine.type;
        // Line fields are copied into locals first; the queued task applies the brush and then
        // passes the point arrays and 3000L to setPointsAt.
        queueEvent(() -> {
            renderer.applyTexture(colorResId, colorPath, texturePath, mode, textureIndex);
            renderer.setPointsAt(drawLine.lxyArray, 3000L);
        });
    }

    public ScrawlLine getCurrentDrawLine() {
        return currentDrawLine;
    }

    public void clearCanvas() {
        queueEvent(() -> renderer.isReady());
    }

    public float brushScale = 5.0f;

    public void setParticleSize(float size) {
        renderer.setPenSize(1.1f * size);
        brushScale = renderer.scale * size / 3.0f;
    }

    @Override
    public int onDisappear() {
        // Only a finished display pass redraws the brush and notifies content change; a finished
        // doodle pass just resets the state.
        if (state == DrawState.DISPLAYING) {
            finishDrawing(true);
        } else {
            finishDrawing(false);
        }
        state = DrawState.CLEAR;
        if (listener != null) {
            listener.onStrokeFinished();
            // The return value tells whether a listener was notified: 1 with a listener, 0
            // without.
            return 1;
        }
        return 0;
    }

    @Override
    public int onDisplay() {
        if (listener != null) {
            listener.onContentChanged();
        }
        return 0;
    }


    @Override
    public int onRelease() {
        return 0;
    }

    public void setDoodleColorIndex(int colorIndex) {
        setColorIndex(colorIndex, false);
    }

    private void setColorIndex(int colorIndex, boolean smooth) {
        // Negative indexes become 0 and large ones become the last palette entry; for example,
        // with a 10-color palette 15 becomes 9.
        if (colorIndex < 0) {
            colorIndex = 0;
        }
        this.colorIndex = Math.min(colorIndex, ColorUtils.PALETTE.length - 1);
        mode = 0;
        String strColor = ColorUtils.PALETTE[this.colorIndex];
        float[] colorRes = new float[4];
        ColorUtils.parseHexColor(colorRes, strColor);
        // The task reads this.colorIndex when it runs, so several quick changes all apply the
        // newest index.
        renderer.queueDrawTask(() -> {
            renderer.isReady();
            renderer.applyTexture(colorRes, brushDir, null, 0, this.colorIndex);
            float[][][] points = buildPoints(message);
            // Only the animated variant resends the stored points with the new brush; both
            // variants update currentDrawLine afterwards.
            if (smooth) {
                renderer.setPoints(points);
            }
            applyLineParams(colorRes, brushDir, null, this.colorIndex);
        });
    }

    public void setDoodleTexture(String path, int index) {
        setTextureIndex(path, index, false);
    }

    private void setTextureIndex(String path, int index, boolean smooth) {
        // The raw index is stored first and clamped below, so message and the queued task, which
        // reads the field when it runs, see the clamped value.
        this.textureIndex = index;
        mode = 2;
        this.texturePath = path;
        if (this.textureIndex < 0) {
            this.textureIndex = 0;
        }
        message.setTextureID(textureIndex);
        renderer.queueDrawTask(() -> {
            renderer.isReady();
            renderer.applyTexture(null, path, textureDir, 2, textureIndex);
            float[][][] points = buildPoints(message);
            if (smooth) {
                renderer.setPoints(points);
            }
            applyLineParams(null, path, textureDir, textureIndex);
        });
    }


    public void resetRenderer() {
        queueEvent(() -> renderer.isReady());
    }

    /**
     * Linear search by string equality; a missing value maps to index 0, and strColorIndex must
     * not be null.
     */
    private int indexOf(String[] list, String strColorIndex) {
        for (int i = 0; i < list.length; i++) {
            if (strColorIndex.equals(list[i])) {
                return i;
            }
        }
        return 0;
    }

}
