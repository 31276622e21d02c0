/*
 * Lets a user paint strokes over a background bitmap with OpenGL ES 2 through a MagicPenRenderer,
 * and replays saved strokes onto it. By default touches go to a gesture detector; after
 * setFlingerMode(false), single-finger moves become strokes and two fingers pan and zoom. Each
 * finished stroke is stored as a MagicDoodleFragment whose points are divided by the view width,
 * and drawFragments maps them back when a task redraws the list. Rendering work is queued onto the
 * GL thread or the renderer queue as task objects, which read and change this view's fields
 * through the static accessors at the end. A HandlerThread steps through point lists one point at
 * a time. The surface loads its background only once a bitmap has been supplied, so
 * setBackgroundBitmap should run before or soon after the surface is created.
 */
package com.renvozo.shanliao.app.input.doodle.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.ViewConfiguration;

import com.renvozo.shanliao.app.input.doodle.model.DoodleFragment;
import com.renvozo.shanliao.app.input.doodle.model.DoodleMessage;
import com.renvozo.shanliao.app.input.doodle.model.MagicDoodleFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColorUtils;
import unnamed.DoodleListener;
import unnamed.DoodleMessageUtils;
import unnamed.ParticleTextureSets;
import unnamed.FloatPoint;
import unnamed.Logger2;
import unnamed.MagicPenRenderer;
import unnamed.MagicSurfaceDoodleTask;
import unnamed.MagicSurfaceIdleTask;
import unnamed.MagicSurfaceStartTask;
import unnamed.MagicGestureListener;
import unnamed.MagicTouchMoveTask;
import unnamed.PointDrawTask;
import unnamed.ResetRunnable;
import unnamed.ListUpdateTask;
import unnamed.PointMoveTask;
import unnamed.BitmapCallbackTask;
import unnamed.BitmapUpdateTask;
import unnamed.FlushTask;
import unnamed.StringStampTask;
import unnamed.FloatStampTask;
import unnamed.InnerPointTask;
import unnamed.ScrawlLine;

public class MagicGLSurfaceView extends GLSurfaceView implements MagicPenRenderer.Listener {

    private static final String TAG = "MagicGLSurfaceView";
    /**
     * RGBA with channels in 0..1: 196/255 ≈ 0.769 red, 1.0 green, 48/255 ≈ 0.188 blue, fully
     * opaque.
     */
    private static final float[] DEFAULT_COLOR = new float[]{196.0f / 255.0f, 1.0f, 48.0f / 255.0f, 1.0f};
    /**
     * Color brushes pass this key as the path argument of applyBrush, with a null mask.
     */
    private static final String COLOR_SHADER_KEY = ParticleTextureSets.maskJpg;
    /**
     * Texture brushes pass this key as the mask argument of applyBrush, with the texture path as
     * the path.
     */
    private static final String TEXTURE_SHADER_KEY = ParticleTextureSets.particlePng;

    private MagicPenRenderer renderer;
    /**
     * Holds the brush last picked by setMagicColor or setMagicTexture; applyRenderParams changes
     * this one object in place.
     */
    private ScrawlLine renderParams;


    /**
     * Becomes true on the first accepted single-finger ACTION_MOVE and goes back to false on
     * ACTION_UP; it decides between ending a stroke and reporting a tap.
     */
    private boolean drawing = false;
    /**
     * True from ACTION_DOWN until a second finger lands or the gesture ends; while it is true,
     * ScaleListener ignores scale events.
     */
    private boolean pressed = false;
    /**
     * Start of the 50 ms wait before moves count; set on down and on pointer changes, not on each
     * move.
     */
    private long lastMoveTime = 0;
    /**
     * Guards finishing, which the UI thread and queued tasks both reach (see getLock).
     */
    private Object lock = new Object();

    /**
     * Set once the reset task is queued after a drawn stroke; while it is true, onTouchEvent drops
     * every event until a task clears it through setLocked.
     */
    private boolean finishing = false;
    /**
     * False when onCreated ran before any background bitmap was set.
     */
    private boolean surfaceReady = true;
    /**
     * Tracks whether a surface exists, so setBackgroundBitmap knows whether it can queue a start
     * task now.
     */
    private boolean surfaceCreated = false;
    private ScaleGestureDetector scaleDetector = null;
    /**
     * While true, setMagicColor and setMagicTexture return without changing anything; set through
     * setBusy.
     */
    private boolean busy = false;
    /**
     * Palette index in color mode, texture index in texture mode; endStroke writes it into the new
     * fragment.
     */
    private int colorIndex = 0;
    /**
     * Makes initBackground upload each bitmap once; setBackgroundBitmap clears it when a new
     * bitmap arrives.
     */
    private boolean backgroundLoaded = false;

    //参数
    private DoodleListener doodleListener;
    private ViewStateListener viewListener;
    /**
     * endStroke reads 10 as color mode and 5 as texture mode; other values store neither color nor
     * texture.
     */
    private int brushMode;                                  //画笔模式
    /**
     * When true, the animation thread sends the next step at once instead of after a delay.
     */
    private boolean animating;
    private Bitmap backgroundBitmap;
    /**
     * Placeholder value; init replaces it with the platform's scaled touch slop.
     */
    private int touchSlop = 40;

    /**
     * 触点集合 ，用以存储所有的触点数据
     */
    private ArrayList<PointF> currentPoints;
    /**
     * Holds fragments that stashDoodles moved aside; commitDoodles appends them back to doodles.
     */
    private DoodleMessage redoDoodles;
    /**
     * Finished strokes in drawing order; undo drops the last one, and hasDoodles does not look
     * here.
     */
    private DoodleMessage doodles;
    private AnimationThread animationThread;
    private Handler animationHandler;

    public MagicGLSurfaceView(Context context) {
        super(context);
        init(context);
    }

    public MagicGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Undo checks the size before removing, so undoing the only fragment still queues a redraw
     * with an empty list, which leaves just the background.
     */
    public void undoLastDoodle(Bitmap bitmap) {
        ArrayList<DoodleFragment> list = doodles.getDoodles();
        if (list != null && list.size() != 0) {
            list.remove(list.size() - 1);
            submitDoodles(bitmap, list);
        }
    }

    /**
     * Unlike undo, an empty list queues nothing here.
     */
    public void redrawDoodles(Bitmap bitmap) {
        ArrayList<DoodleFragment> list = doodles.getDoodles();
        if (list != null && list.size() > 0) {
            submitDoodles(bitmap, list);
        }
    }

    private void submitDoodles(Bitmap bitmap, ArrayList<DoodleFragment> list) {
        // Goes through the renderer's own queue rather than GLSurfaceView.queueEvent.
        renderer.queueTask(new BitmapUpdateTask(this, bitmap, list));
    }

    /**
     * Maps stored points back to view space by passing the current width to
     * DoodleMessageUtils.multiplyFloats; both axes use the width, as startStroke did when storing
     * them. Only the first point is marked selected.
     */
    private ArrayList<FloatPoint> buildTouchPoints(DoodleFragment drf) {
        int size = getWidth();
        ArrayList<FloatPoint> arr = new ArrayList<>();
        List<PointF> points = drf.getPoints();
        for (int i = 0; i < points.size(); i++) {
            PointF point = points.get(i);
            float px = DoodleMessageUtils.multiplyFloats(size, point.x);
            float py = DoodleMessageUtils.multiplyFloats(size, point.y);
            FloatPoint p = new FloatPoint(px, py);
            if (i == 0) {
                p.selected = true;
            }
            arr.add(p);
        }
        return arr;
    }

    /**
     * Replays each fragment by setting its brush, then the scale and translate saved by endStroke,
     * then its points. Every element must be a MagicDoodleFragment or the cast throws.
     */
    private void drawFragments(ArrayList<DoodleFragment> fragments) {
        ArrayList<FloatPoint> point = null;
        for (int i = 0; i < fragments.size(); i++) {
            MagicDoodleFragment pf = (MagicDoodleFragment) fragments.get(i);
            point = buildTouchPoints(pf);
            // Row 0 holds the x values and row 1 the y values, one column per point.
            float[][] data = new float[2][point.size()];
            for (int j = 0; j < data[0].length; j++) {
                FloatPoint p = point.get(j);
                data[0][j] = p.posX;
                data[1][j] = p.posY;
            }
            String color = pf.getColorId();
            int index = pf.getTextureId();
            // A non-empty color id picks a palette color brush; otherwise the texture index is
            // decoded to a texture path.
            if (!TextUtils.isEmpty(color)) {
                float[] arr = new float[4];
                ColorUtils.parseHexColor(arr, color);
                renderer.applyBrush(arr, COLOR_SHADER_KEY, null, 10, true, pf.getColorTag());
            } else {
                String texturePath = DoodleMessageUtils.decodeTexturePath(index);
                renderer.applyBrush(null, texturePath, TEXTURE_SHADER_KEY, 10, true, index);
            }
            // Restores the stroke width and last point that endStroke recorded from the renderer
            // when the fragment was made.
            renderer.setColor(pf.getScale(), pf.getTranslate().x, pf.getTranslate().y);
            renderer.setPointsData(data);
        }
        // Clears only the last fragment's point list; earlier lists were dropped as the loop moved
        // on.
        if (point != null) {
            point.clear();
        }
    }

    /**
     * src is ignored; going through setMagicColor applies its busy check and clamping.
     */
    public void setColorIndex(int src, int wp) {
        colorIndex = wp;
        setMagicColor(colorIndex);
    }

    public void setOnDoodleListener(DoodleListener listener) {
        this.doodleListener = listener;
    }

    public int getDoodlePointsSize() {
        return doodles != null && doodles.getDoodles() != null ? doodles.getDoodles().size() : 0;
    }

    /**
     * True only when redoDoodles holds fragments put aside by stashDoodles; the live list is not
     * checked.
     */
    public boolean hasDoodles() {
        return redoDoodles != null
                && redoDoodles.getDoodles() != null
                && redoDoodles.getDoodles().size() > 0;
    }

    /**
     * Starts true, so onTouchEvent passes everything to gestureDetector until this is set false.
     */
    private boolean flingerMode = true;

    public void setFlingerMode(boolean mode) {
        this.flingerMode = mode;
    }

    public void clearAllDoodles() {
        // Stops the animation handler and thread before the flush is queued, so no pending step
        // runs after it; onAttachedToWindow starts a new thread.
        releaseAnimation();
        queueEvent(new FlushTask(this));
    }

    /**
     * colorIndex is kept at 0 or above here but has no upper bound, which is why initBackground
     * clamps it.
     */
    public void setMagicTexture(String texturePath, int index) {
        if (busy) {
            return;
        }
        colorIndex = index;
        if (colorIndex < 0) {
            colorIndex = 0;
        }
        // Updates the local brush first; the GL-side stamp runs later on the render thread.
        applyRenderParams(null, texturePath, TEXTURE_SHADER_KEY, 10);
        queueEvent(new StringStampTask(this, texturePath, index));
    }

    /**
     * Clamps into the palette: with 8 entries, -3 becomes 0 and 12 becomes 7.
     */
    public void setMagicColor(int index) {
        if (busy) {
            return;
        }
        index = index < 0 ? 0 : index;
        index = Math.min(index, ColorUtils.PALETTE.length - 1);
        colorIndex = index;
        String hex = ColorUtils.PALETTE[index];
        float[] arr = new float[4];
        ColorUtils.parseHexColor(arr, hex);
        applyRenderParams(arr, COLOR_SHADER_KEY, null, 10);
        queueEvent(new FloatStampTask(this, arr, index));
    }

    /**
     * A null bitmap keeps the old one and its loaded flag, but a start task is still queued when a
     * surface exists.
     */
    public void setBackgroundBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            backgroundBitmap = bitmap;
            backgroundLoaded = false;
        }
        if (surfaceCreated) {
            queueEvent(new MagicSurfaceStartTask(this));
        }
    }

    /**
     * Skipped in the layout editor; otherwise sets GLES 2, a continuously drawing renderer that
     * reports back here, the empty models and the detectors.
     */
    private void init(Context context) {
        if (isInEditMode()) {
            return;
        }
        setEGLContextClientVersion(2);
        renderer = new MagicPenRenderer(context);
        renderer.setListener(this);
        setRenderer(renderer);
        setRenderMode(RENDERMODE_CONTINUOUSLY);
        //setting default color and shader
        currentPoints = new ArrayList<>();
        brushMode = 10;
        redoDoodles = new DoodleMessage();
        doodles = new DoodleMessage();
        // Starts with the default color brush until a color or texture is chosen.
        renderParams = new ScrawlLine(DEFAULT_COLOR, COLOR_SHADER_KEY, null, 0, brushMode, null);

        // 注册手势 检测监听
        gestureDetector = new GestureDetector(context, gestureListener);
        // 获取触发事件的最小距离
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // Starting here leaves animationThread set, so the first onAttachedToWindow does not start
        // it again.
        startAnimationThread();
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        // Quick scale (double-tap then drag) is only set from KitKat on, the API level where it
        // was added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            scaleDetector.setQuickScaleEnabled(true);
        }
    }

    /**
     * Swaps the bitmap without clearing backgroundLoaded, so initBackground does not reload it;
     * the idle task runs on the GL thread.
     */
    public void setBgSrc(Bitmap bitmap) {
        this.backgroundBitmap = bitmap;
        queueEvent(new MagicSurfaceIdleTask(this));
    }

    @Override
    public void onCreated() {
        // With no background yet, surfaceReady is set false and surfaceCreated stays false, so
        // setBackgroundBitmap will not queue a start task until onSurfaceChanged runs.
        if (null == backgroundBitmap) {
            Logger2.warn(TAG, "onSurfaceCreated  pen is null");
            surfaceReady = false;
            return;
        }
        surfaceCreated = true;
        initBackground();
        Logger2.info(TAG, "onSurfaceCreated");
        if (doodleListener != null) {
            doodleListener.onSurfaceCreated();
        }
        surfaceReady = true;
    }

    @Override
    public void onSurfaceChanged() {
        // Runs even when onCreated returned early, so a bitmap set later is loaded here.
        surfaceCreated = true;
        initBackground();
        renderer.setPenSize(5.0f);
        if (doodleListener != null) {
            doodleListener.onSurfaceChanged();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
        // Later calls to setBackgroundBitmap then only store the bitmap; the next surface callback
        // loads it.
        surfaceCreated = false;
    }

    /**
     * Uploads the bitmap once and then resets the brush to the palette color for colorIndex, even
     * when a texture had been chosen.
     */
    private void initBackground() {
        if (!backgroundLoaded) {
            renderer.loadBitmap(backgroundBitmap);
            backgroundLoaded = true;
            // colorIndex is clamped to the palette range here, as in setMagicColor, since texture
            // selection can set it above the palette size.
            int index = Math.min(colorIndex, ColorUtils.PALETTE.length - 1);
            String hex = ColorUtils.PALETTE[index];
            float[] arr = new float[4];
            ColorUtils.parseHexColor(arr, hex);
            renderer.applyBrush(arr, COLOR_SHADER_KEY, null, 10, true, index);
        }
    }

    /**
     * Removes pending messages before quitting so no queued step runs; both fields are nulled,
     * which the null checks in the animation code depend on.
     */
    private void releaseAnimation() {
        if (animationHandler != null) {
            animationHandler.removeCallbacksAndMessages(null);
            animationHandler = null;
        }
        if (animationThread != null) {
            animationThread.quit();
            animationThread = null;
        }
    }

    /**
     * Starts a fresh point list; coordinates are divided by the view width so strokes can be
     * replayed at another size, and y is already in bottom-up form.
     */
    private void startStroke(float x, float y) {
        int size = getWidth();
        currentPoints.clear();
        float px = DoodleMessageUtils.divideFloats(size, x);
        float py = DoodleMessageUtils.divideFloats(size, y);
        currentPoints.add(new PointF(px, py));
    }

    private void addStrokePoint(float x, float y) {
        int size = getWidth();
        float px = DoodleMessageUtils.divideFloats(size, x);
        float py = DoodleMessageUtils.divideFloats(size, y);
        currentPoints.add(new PointF(px, py));
    }

    private void endStroke(float x, float y) {
        if (doodleListener != null) {
            doodleListener.onStrokeFinished();
        }
        // A copy is stored because currentPoints is cleared at the next ACTION_DOWN.
        List<PointF> points = (ArrayList<PointF>) currentPoints.clone();
        Logger2.info(TAG, "size is " + currentPoints.size());
        // lastEventTime is 0 unless a second finger landed, so a one-finger stroke gives |0 −
        // downTime| far above 200 and is kept. A second finger 150 ms after down gives 150 and the
        // stroke is dropped; at 500 ms it is kept.
        if (Math.abs(lastEventTime - downTime) > 200) {
            Logger2.info(TAG, "interval is " + (lastEventTime - lastMoveTime));
            MagicDoodleFragment fragment = new MagicDoodleFragment(points);
            if (brushMode == 10) {
                fragment.setColorId(DoodleMessageUtils.getColorById(colorIndex));
                fragment.setColorTag(colorIndex);
            } else if (brushMode == 5) {
                fragment.setTextureId(DoodleMessageUtils.encodeTextureId(colorIndex));
            }
            // The renderer's stroke width and last point are saved so drawFragments can restore
            // them.
            fragment.setScale(renderer.getStrokeWidth());
            fragment.setTranslate(renderer.getLastPoint());
            doodles.add(fragment);
        } else {
            if (drawing) {
                removeInvalidDoodle();
            }
        }
    }

    /**
     * 提交命令
     */
    public void commitDoodles() {
        // Puts stashed fragments after the current ones; a GL task is queued only when the result
        // is non-empty.
        doodles.getDoodles().addAll(redoDoodles.getDoodles());
        if (doodles.getDoodles().size() != 0) {
            queueEvent(new MagicSurfaceDoodleTask(this));
        }
    }

    public void setGuesterListener(ViewStateListener listener) {
        viewListener = listener;
    }

    /**
     * 暂存涂鸦。
     */
    public void stashDoodles() {
        if (doodles.getDoodles() != null) {
            // Iterates a copy so the fragments survive doodles.clear() below.
            ArrayList<DoodleFragment> list = (ArrayList<DoodleFragment>) doodles.getDoodles().clone();
            redoDoodles.getDoodles().clear();
            for (DoodleFragment fragment : list) {
                redoDoodles.add(fragment);
            }
            doodles.clear();
        }
    }

    /**
     * Clears the model only; no redraw is queued.
     */
    public void clearDoodles() {
        if (doodles != null) {
            doodles.clear();
        }
    }

    private GestureDetector gestureDetector;
    GestureDetector.OnGestureListener gestureListener = new MagicGestureListener(this);
    /**
     * Points already used by the animation, kept so message 3 can replay them.
     */
    private ArrayList<FloatPoint> erasedPoints = new ArrayList<>();
    /**
     * downTime is set on first touch; lastEventTime is set when a second finger lands. Both go
     * back to 0 on ACTION_UP.
     */
    private long lastEventTime, downTime;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (flingerMode) {
            return gestureDetector.onTouchEvent(event);
        }
        // After a drawn stroke ends, touches are ignored until a task clears finishing.
        synchronized (lock) {
            if (finishing) {
                return false;
            }
        }
        // The scale detector sees every event, including single-finger ones.
        scaleDetector.onTouchEvent(event);
        if (doodleListener != null) {
            doodleListener.onTouch(event);
        }
        float tx = event.getX();
        // Flips y to a bottom-left origin: with a 1920 px view, a touch at y = 100 becomes 1820.
        float ty = getHeight() - event.getY();
        float oy = event.getY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                Logger2.info(TAG, "ACTION_DOWN");
                pressed = true;
                queueEvent(new MagicTouchMoveTask(this, tx, ty));
                downTime = System.currentTimeMillis();
                lastMoveTime = System.currentTimeMillis();
                startStroke(tx, ty);
                if (doodleListener != null) {
                    doodleListener.onTouchDown();
                }
                break;
            case MotionEvent.ACTION_UP:
                Logger2.info(TAG, "ACTION_UP");
                // A drawn stroke queues the reset task once, and finishing blocks further input; a
                // press without drawing counts as a tap.
                if (drawing) {
                    synchronized (lock) {
                        if (!finishing) {
                            queueEvent(new ResetRunnable(this));
                            finishing = true;
                        }
                    }
                } else {
                    if (doodleListener != null) {
                        doodleListener.onTap();
                    }
                }
                // Runs before the fields below are reset, because it reads lastEventTime, downTime
                // and drawing.
                endStroke(tx, oy);
                lastEventTime = 0;

                downTime = 0;
                pressed = false;
                drawing = false;
                break;
            case MotionEvent.ACTION_MOVE:
                Logger2.info(TAG, "ACTION_MOVE");
                // Needs one finger, an active press, more than 50 ms since lastMoveTime and no
                // quick second finger; a move 30 ms after down is ignored, one at 60 ms is drawn.
                if (event.getPointerCount() == 1
                        && pressed
                        && ((System.currentTimeMillis() - lastMoveTime) > 50)
                        && Math.abs(lastEventTime - downTime) > 200) {
                    //一根手指是 硬笔模式
                    drawing = true;
                    queueEvent(new PointDrawTask(this, tx, ty));
                    addStrokePoint(tx, ty);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                Logger2.info(TAG, "ACTION_POINTER_DOWN");
                lastEventTime = System.currentTimeMillis();
                lastMoveTime = System.currentTimeMillis();
                // Stops drawing so the two-finger gesture goes to ScaleListener; a stroke already
                // drawing when a second finger lands within 200 ms of down is thrown away.
                pressed = false;
                invalidate();
                if (drawing && Math.abs(lastEventTime - downTime) < 200) {
                    removeInvalidDoodle();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP://第二个 Pointer 离开屏幕
                Logger2.info(TAG, "ACTION_POINTER_UP");
                // A count of 2 means one finger remains after this one lifts, so drawing can
                // resume after another 50 ms.
                if (event.getPointerCount() == 2) {
                    lastMoveTime = System.currentTimeMillis();
                    invalidate();
                    pressed = true;
                }
                break;
        }
        return true;
    }

    /**
     * Queues a redraw of the saved list; the stroke just drawn was never added to it.
     */
    private void removeInvalidDoodle() {
        Logger2.info(TAG, "remove invalidate doodle");
        ArrayList<DoodleFragment> list = doodles.getDoodles();
        renderer.queueTask(new ListUpdateTask(this, list));
    }

    /**
     * Mutates the shared renderParams object rather than replacing it.
     */
    private void applyRenderParams(float[] arr, String path, String mask, int type) {
        renderParams.arr = arr;
        renderParams.parentPath = path;
        renderParams.maskPath = mask;
        renderParams.type = type;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the thread after onDetachedFromWindow released it.
        if (animationThread == null && !isInEditMode()) {
            startAnimationThread();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        releaseAnimation();
        super.onDetachedFromWindow();
    }

    private void startAnimationThread() {
        if (animationThread == null) {
            animationThread = new AnimationThread("animation_thread");
        }
        // getLooper blocks until the thread's looper exists; the thread itself is the handler's
        // callback, so messages reach handleMessage.
        animationThread.start();
        animationHandler = new Handler(animationThread.getLooper(), animationThread);
    }


    /**
     * 缩放的 手势检测
     */
    public class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
        /**
         * Running zoom factor; onScale keeps it near 0.5..2.5, and onScaleEnd clamps it to 1..40.
         */
        private float scale = 1;
        private float span, lastSpan;
        private float focusX, focusY;
        private float lastFocusX, lastFocusY;
        private float translateX, translateY;

        //当屏幕检测到用户 缩放 手势用户正在缩放屏幕的时候，回调此函数，直到用户手指离开屏幕为止
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (pressed) {//不允许移动了。。。不允许放大 缩小了
                return false;
            }
            focusX = detector.getFocusX();
            focusY = detector.getFocusY();
            float dx = focusX - lastFocusX;
            float dy = focusY - lastFocusY;
            translateX += dx;
            translateY += dy;
            // dy is negated because the renderer's y axis points up, matching the flip in
            // onTouchEvent.
            renderer.addPoint(dx, -dy);
            lastFocusX = focusX;
            lastFocusY = focusY;
            span = detector.getCurrentSpan();
            // The ratio of span to last span scales the zoom: span 300 → 330 gives 1.1, so scale
            // 1.0 becomes 1.1. The rate > 0 check skips NaN and zero ratios.
            float rate = span / lastSpan;
            if (rate > 0) {
                // Past the limits, growing or shrinking stops and lastSpan is left as is.
                if (rate > 1 && scale > 2.5f || rate < 1 && scale < 0.5f) {
                    return true;
                }
                scale *= rate;
            }
            renderer.checkRegion(scale, focusX, getHeight() - focusY);
            lastSpan = span;
            return true;
        }

        //当检测到用户的触摸类型为 缩放类型的时候，回调次函数，说明一但有缩放类型那么肯定会是在这个回调
        //函数之中处理，这个回调处理完了之后 才会调用上面那个函数。
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            lastSpan = detector.getCurrentSpan();
            span = detector.getCurrentSpan();
            lastFocusX = detector.getFocusX();
            lastFocusY = detector.getFocusY();
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            if (pressed) {
                return;
            }
            if (scale > 40) {
                scale = 40;
            } else if (scale < 1) {
                scale = 1;
            }
            renderer.checkRegion(scale, focusX, getHeight() - focusY);
            // At scale 1 or below, the pan is reset to the origin.
            if (scale <= 1) {
                translateX = 0;
                translateY = 0;
                renderer.checkPoint(translateX, translateY);
            }
        }
    }

    public void requestCapture(BitmapReadyListener listener) {
        // Runs on the GL thread, where the task can read the frame and hand it to the listener.
        queueEvent(new BitmapCallbackTask(this, listener));
    }

    /**
     * 延迟处理的线程
     */
    public class AnimationThread extends HandlerThread implements Handler.Callback {

        /**
         * Args from the last message of type 1, reused by sendDelayedMessage.
         */
        private int firstArg, secondArg;
        private ArrayList<FloatPoint> pendingPoints;
        /**
         * Gives tasks built with this thread a way to reach the view.
         */
        public final MagicGLSurfaceView view = MagicGLSurfaceView.this;

        public AnimationThread(String name) {
            super(name);
        }

        @Override
        public void run() {
            super.run();
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Message 1 moves the pen one point along the list in msg.obj; message 3 replays used
            // points first. Returning false lets the Handler's own handleMessage run, which does
            // nothing for a plain Handler.
            switch (msg.what) {
                case 1:
                    firstArg = msg.arg1;
                    secondArg = msg.arg2;
                    pendingPoints = (ArrayList<FloatPoint>) msg.obj;
                    // advancePoints removes the head of the list, so the same list object is
                    // passed on each step until it is empty.
                    if (advancePoints(pendingPoints)) {
                        if (animationHandler == null) {
                            quit();
                        } else {
                            if (animating) {
                                // sendAnimationMessage leaves arg1 and arg2 at 0, so the next step
                                // reads 0 for both.
                                sendAnimationMessage(msg.what, pendingPoints);
                            } else {
                                // The delay is arg1 plus arg2 ÷ 1,000,000 in integer maths: arg1 =
                                // 16 and arg2 = 500,000,000 give 516 ms.
                                sendDelayedMessage(msg.what, firstArg + secondArg / 1000000);
                            }
                        }
                    }
                    break;
                case 3:
                    replayErasedPoints();
                    sendDelayedMessage(1, 0);
                    break;
            }
            return false;
        }

        private void replayErasedPoints() {
            for (FloatPoint p : erasedPoints) {
                float posX = p.posX;
                float posY = p.posY;
                // The task gets this thread, not the view; queueEvent is the view's method,
                // reached through the outer class.
                queueEvent(new InnerPointTask(this, posX, posY));
            }
        }

        private void sendDelayedMessage(int action, int delay) {
            Message msg = animationHandler.obtainMessage(action);
            msg.obj = pendingPoints;
            msg.arg1 = firstArg;
            msg.arg2 = secondArg;
            // Removing earlier messages of the same type keeps one pending step at a time.
            animationHandler.removeMessages(action);
            animationHandler.sendMessageDelayed(msg, delay);
        }

    }

    /**
     * An empty list ends the run: message 2 goes out after 1500 ms, the listener hears the
     * animation finished, and false stops further scheduling. Otherwise the head point is queued
     * as a pen move and moved to erasedPoints.
     */
    private boolean advancePoints(ArrayList<FloatPoint> result) {
        boolean ret;
        if (result.isEmpty()) {
            Handler handler = animationHandler;
            if (handler != null) {
                handler.sendEmptyMessageDelayed(2, 1500);
            }
            if (doodleListener != null) {
                doodleListener.onAnimationFinished();
            }
            ret = false;
        } else {
            float x = result.get(0).posX;
            float y = result.get(0).posY;
            queueEvent(new PointMoveTask(this, x, y));
            erasedPoints.add(result.remove(0));
            ret = true;
        }
        return ret;
    }


    private void sendAnimationMessage(int action, ArrayList<FloatPoint> list) {
        if (animationHandler != null) {
            Message msg = animationHandler.obtainMessage(action);
            msg.obj = list;
            animationHandler.sendMessage(msg);
        }
    }

    /**
     * a listener that help callback.
     */
    public interface ViewStateListener {
        void onViewReady(MagicGLSurfaceView view);

        void onStrokeStart(MagicGLSurfaceView view);

        void onStrokeEnd(MagicGLSurfaceView view);

        void onAnimationEnd(MagicGLSurfaceView view);
    }

    public interface BitmapReadyListener {
        /**
         * Receives the frame captured by requestCapture's task.
         */
        void onCaptured(Bitmap bitmap, long timestamp);
    }

    // Field access for this class's listener and task helpers.
    public static MagicPenRenderer getRenderer(MagicGLSurfaceView view) {
        return view.renderer;
    }

    public static ViewStateListener getViewListener(MagicGLSurfaceView view) {
        return view.viewListener;
    }

    public static int getColorIndex(MagicGLSurfaceView view) {
        return view.colorIndex;
    }

    public static int getBrushMode(MagicGLSurfaceView view) {
        return view.brushMode;
    }

    public static int getTouchSlop(MagicGLSurfaceView view) {
        return view.touchSlop;
    }

    public static void setBusy(MagicGLSurfaceView view, boolean busy) {
        view.busy = busy;
    }

    public static void setBrushMode(MagicGLSurfaceView view, int brushMode) {
        view.brushMode = brushMode;
    }
    public static Bitmap getBackgroundBitmap(MagicGLSurfaceView owner) {
        return owner.backgroundBitmap;
    }

    public static DoodleListener getDoodleListener(MagicGLSurfaceView owner) {
        return owner.doodleListener;
    }

    public static DoodleMessage getDoodles(MagicGLSurfaceView owner) {
        return owner.doodles;
    }

    public static Object getLock(MagicGLSurfaceView owner) {
        return owner.lock;
    }

    /**
     * Setting false makes the next surface callback upload the background again.
     */
    public static void setBackgroundLoaded(MagicGLSurfaceView owner, boolean value) {
        owner.backgroundLoaded = value;
    }

    public static void setDrawing(MagicGLSurfaceView owner, boolean value) {
        owner.drawing = value;
    }

    /**
     * Writes finishing; onTouchEvent reads and sets it only while holding the lock that getLock
     * returns.
     */
    public static void setLocked(MagicGLSurfaceView owner, boolean value) {
        owner.finishing = value;
    }

    public static boolean isSurfaceReady(MagicGLSurfaceView owner) {
        return owner.surfaceReady;
    }

    /**
     * Lets queued tasks call drawFragments, so every fragment passed must be a
     * MagicDoodleFragment.
     */
    public static void drawFragmentsFor(MagicGLSurfaceView owner, ArrayList<DoodleFragment> fragments) {
        owner.drawFragments(fragments);
    }

    public static String getColorShaderKey() {
        return COLOR_SHADER_KEY;
    }

    public static String getTextureShaderKey() {
        return TEXTURE_SHADER_KEY;
    }
}
