/*
 * Hosts a native particle renderer for drawing and replaying doodles. Touches become down and move
 * tasks queued to the VideoRenderer with y counted from the bottom edge, and the same points,
 * scaled by the view width, are collected into strokes of currentMessage. Replay and undo turn
 * stored points back into per-stroke coordinate arrays and queue them for drawing. Brush choice
 * (colorIndex, textureIndex, drawMode) is applied through queued tasks, and the static accessors
 * at the end expose private state to code handed this view. state blocks touch input while a
 * message is displayed, and the renderer's onDisappear callback returns it to CLEAR.
 */
package com.renvozo.shanliao.app.input.doodle.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.prirara.particle.kernel.RenderJni;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.input.doodle.model.DoodleFragment;
import com.renvozo.shanliao.app.input.doodle.model.DoodleMessage;
import com.renvozo.shanliao.app.input.doodle.model.DoodleSet;
import com.renvozo.shanliao.app.mycircles.data.db.entity.DoodleMomentContentEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColorUtils;
import unnamed.DoodleBackgroundClearTask;
import unnamed.DoodleDrawSaveTask;
import unnamed.DoodleListener;
import unnamed.DoodleMessageUtils;
import unnamed.DoodleOffscreenRenderTask;
import unnamed.DoodleRedrawTask;
import unnamed.DoodleSurfaceApplyBrushTask;
import unnamed.DoodleSurfaceDrawFrameTask;
import unnamed.DoodleSurfaceResumeTask;
import unnamed.DoodleSurfaceSafeStopTask;
import unnamed.DoodleSurfaceSyncTask;
import unnamed.DoodleSurfaceUpdateTask;
import unnamed.DoodleTextureDrawTask;
import unnamed.ParticleTextureSets;
import unnamed.DoodleTouchDownTask;
import unnamed.DoodleTouchMoveTask;
import unnamed.FloatPoint;
import unnamed.Logger3;
import unnamed.ScrawlLine;
import unnamed.ToastUtils;
import unnamed.VideoRenderer;

public class DoodleGLSurfaceView extends GLSurfaceView implements VideoRenderer.RendererListener {
	
    // ============================================================================================
    private Context context;
    /**
     * Created in setupGl; null when the view was built in edit mode, which the queue helpers
     * check.
     */
    private VideoRenderer renderer; // GLSurfaceView.Renderer
    private DoodleListener listener;

    //当前画笔颜色角标与纹理角标
    private int colorIndex = 0;
    /**
     * Stays -1 until a texture is chosen; applyTexture clamps later values to at least 0.
     */
    private int textureIndex = -1;
    enum DrawState
    {
        CLEAR, 	    // 为默认状态, 没有在画线
        DISPLAYING, // 当前GLSurfaceView正在显示一条DoodleMessage
        DOODLING 	// 当前GLSurfaceView正在涂鸦
    };
    /**
     * CLEAR after construction, reset and onDisappear; DOODLING from any touch handled while not
     * displaying; DISPLAYING from displayMessage until onDisappear.
     */
    private DrawState state = DrawState.CLEAR;
    /**
     * Previous and latest accepted touch positions in surface pixels, with y counted from the
     * bottom edge; updated on each accepted down and move.
     */
    private float previousX = 0;
    private float previousY = 0;
    private float lastX = 0;
    private float lastY = 0;
    // 0：彩色画笔; 2: 纹理画笔
    private int drawMode;
    /**
     * Shared brush line that setLineParams overwrites in place and getCurrentDrawLine returns.
     */
    private ScrawlLine currentLine;
    private ArrayList<PointF> currentPoints;
    private DoodleMessage currentMessage;

    private static final String colorBrushPath   = ParticleTextureSets.maskJpg;
    private static final String textureBrushPath = ParticleTextureSets.maskJpgCopy;

    private static final float[] defaultColor = new float[]{
            0.76862746f, 1f, 0.1882353f, 1
    };

    /**
     * When a displayed message disappears, a redraw is queued and onDisplayFinish is sent; in
     * every case state goes back to CLEAR. Returns 1 when a listener was told the state cleared,
     * else 0.
     */
    @Override
    public int onDisappear() {
        DrawState tempDraw = state;
        if (tempDraw == DrawState.DISPLAYING)
        {
            finishLine(true);
        } else {
            finishLine(false);
        }
        state = DrawState.CLEAR;

        int result = 1;
        if (listener != null)
        {
            listener.onStateCleared();
        } else {
            result = 0;
        }
        return result;
    }

    @Override
    public int onDisplay() {
        if (listener != null)
        {
            listener.onDisplayFinish();
        }
        return 0;
    }

    @Override
    public int onRelease() {
        return 0;
    }

    public void setOnDoodleListener(DoodleListener listener) {
        this.listener = listener;
    }

    public DoodleGLSurfaceView(Context context) {
        super(context);
        this.init(context);
    }

    public DoodleGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor init is skipped, so the renderer and message stay null.
        if (!this.isInEditMode()) {
            this.init(context);
        }
    }

    private void init(Context context) {
        // The native image loader gets its library path before any renderer is created.
        RenderJni.nsetImageLoadSoPath(context);
        this.context = context;
        this.currentMessage = new DoodleMessage();
        this.currentPoints = new ArrayList<PointF>();
        this.drawMode = 0;
        this.currentLine = new ScrawlLine(defaultColor, colorBrushPath, null, 0, drawMode, (float[][][]) null);
        this.setupGl(context);
    }

    private void setupGl(Context context) {
        setBackgroundColor(0xFFFFFFFF);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        // GLSurfaceView requires the client version to be set before setRenderer, and
        // setRenderMode to be called after it.
        setEGLContextClientVersion(2);
        renderer = new VideoRenderer(context);
        renderer.setListener(this);
        setRenderer(renderer);// 设置渲染器
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);// 设置渲染器渲染模式
        setFocusable(true);// 获得焦点
        setFocusableInTouchMode(true);
        requestFocus();
    }
    
    public DoodleSet getDoodleSet() {
        return null;
    }

    /**
     * 根据当前画笔参数生成DoodleMessage
     */
    public DoodleMessage prepareMessage(boolean isTargetSender) {
        // Mode 0 stores the palette color string with texture -1, mode 2 stores the encoded
        // texture id with no color, and any other mode falls back to palette color 0.
        if(drawMode == 0)
        {
            String textureOrColor = DoodleMessageUtils.getColorById(colorIndex);
            currentMessage.setTextureID(-1);
            currentMessage.setColorID(textureOrColor);
        }else if(drawMode == 2)
        {
            int textureOrColor = DoodleMessageUtils.encodeTextureId(textureIndex);
            currentMessage.setColorID(null);
            currentMessage.setTextureID(textureOrColor);
        }else
        {
            String textureOrColor = DoodleMessageUtils.getColorById(0);
            currentMessage.setTextureID(-1);
            currentMessage.setColorID(textureOrColor);
        }

        return currentMessage;
    }

    /**
     * 在当前GLSurfaceView中绘制传入的DoodleMessage，根据其ColorID和textureID
     * 解析画笔类型及参数
     */
    public void displayMessage(DoodleMessage message) {
    	// A null message or one without strokes is ignored and leaves state unchanged.
    	if (message==null || message.getDoodles()==null) {

		}else{
			state=DrawState.DISPLAYING;
			if(listener!=null){
				listener.onDisplayStart();
			}
			String colorIDEncodeHex = message.getColorID();
			int textureOrColor = message.getTextureID();
			// A color ID selects the color brush; without one, the texture ID is decoded to a
			// brush path.
			if(colorIDEncodeHex!=null){
				float[] fs = new float[4];
				ColorUtils.parseHexColor(fs, colorIDEncodeHex);
				drawColorLine(fs,  message);
			}else{
			    String brushPath = DoodleMessageUtils.decodeTexturePath(textureOrColor);
				drawTextureLine(brushPath, message);
			}
		}
    }

    public void displayMessage(DoodleMomentContentEntity entity) {
        displayMessage(DoodleMessageUtils.parseMomentDoodle(entity));
    }

    public void selectColor(int color, int colorIndex) {
	    applyColorIndex(colorIndex, true);
    }

    public void selectTexture(String texture, int textureIndex) {
	    applyTexture(texture, textureIndex, true);
    }

    public void setDoodleColorIndex(int index) {
	    applyColorIndex(index, false);
    }

    private void applyColorIndex(int value, boolean updateLine) {
	    // Clamps into the palette: -3 becomes 0 and any value past the end becomes the last index.
	    colorIndex = value < 0 ? 0 : value;
	    colorIndex = colorIndex > ColorUtils.PALETTE.length - 1 ? ColorUtils.PALETTE.length - 1 : colorIndex;
	    drawMode = 0;
	    String colorStr = ColorUtils.PALETTE[colorIndex];
	    float[] fs = new float[4];
	    ColorUtils.parseHexColor(fs, colorStr);
	    // The parsed color goes to the renderer's draw queue; updateLine is true from selectColor
	    // and false from setDoodleColorIndex.
	    renderer.queueDrawTask(new DoodleDrawSaveTask(this, fs, updateLine));
    }

    public void setDoodleTexture(String textureName, int textureID) {
	    applyTexture(textureName, textureID, false);
    }

    private void applyTexture(String textureName, int textureID, boolean updateLine) {
	    this.textureIndex = textureID;
	    drawMode = 2;
	    this.textureName = textureName;
	    // The clamped index is also written to currentMessage, and prepareMessage later overwrites
	    // it with the encoded form.
	    textureIndex = textureIndex < 0 ? 0 : textureIndex;
	    currentMessage.setTextureID(textureIndex);
	    renderer.queueDrawTask(new DoodleTextureDrawTask(this, textureName, updateLine));
    }

	private void setLineParams(float[] fs, String brushPath, String secondPath, int mode) {
		currentLine.arr = fs;
		currentLine.parentPath = brushPath;
		currentLine.maskPath = secondPath;
		currentLine.type = mode;
	}

	private void drawColorLine(float[] fs, DoodleMessage message) {
		float[][][] lxyArray=buildPointArray(message);
		Logger3.debug("lxyArray:", ""+lxyArray.length);
        // Falls back to palette index 0 when the color string is not in the palette.
        int index = indexOfColor(ColorUtils.PALETTE, message.getColorID());
		ScrawlLine currentLine = new ScrawlLine(fs, colorBrushPath, null, index, 0, lxyArray);
		drawLine(currentLine);
	}

    private float[][][] buildPointArray(DoodleMessage message) {
        ArrayList<DoodleFragment> doodles = message.getDoodles();
		// At most the first 128 strokes are converted, the same cap isFull applies while drawing.
		int readyNerds=doodles.size()>128?128:doodles.size();
		float[][][] lxyArray=new float[readyNerds][][];
        int width = getWidth();
        int height = getHeight();
        for(int i = 0; i < readyNerds; i ++) {
			DoodleFragment messageLine = doodles.get(i);
			List<PointF> points = messageLine.getPoints();
			int numOFPoint=points.size();
            float[][] xy = new float[2][numOFPoint];
			lxyArray[i]=xy;
			for(int j=0;j<numOFPoint;j++){
                PointF pointF = points.get(j);
                float x = pointF.x;
                float y = pointF.y;
                // Both axes are scaled with the width through multiplyFloats, and y is then taken
                // from the height so it counts from the bottom edge, the reverse of what
                // startStroke and addPoint store.
                x = DoodleMessageUtils.multiplyFloats(width, x);
                y = height-DoodleMessageUtils.multiplyFloats(width, y);
				xy[0][j] = x;
				xy[1][j] = y;
			}
		}
		return lxyArray;
	}

	private void drawTextureLine(String brushPath, DoodleMessage message) {
		float[][][] lxyArray=buildPointArray(message);
		Logger3.debug("lxyArray:", ""+lxyArray.length);
		
		int messLineTextureID = message.getTextureID();
        int textureId = messLineTextureID;
        ScrawlLine calculatedLine = new ScrawlLine(null, brushPath, textureBrushPath, textureId, 2, lxyArray);
		drawLine(calculatedLine);
	}

	public void reset() {
		if (currentMessage!=null) {
			currentMessage.clear();
		}
		// Clearing the point counter and the latch also lifts the 4000-point limit.
		doodlePointCount = 0;
		doodleSizeLimit = false;
		if (currentPoints != null)
			currentPoints.clear();
		clearCanvas();
		state = DrawState.CLEAR;
	}
    
    public void refreshCanvas() {
		queueOnRenderThread(new DoodleSurfaceDrawFrameTask(this));
    }

    private int indexOfColor(String[] palette, String selectedColor) {
        for (int i = 0; i < palette.length; i ++) {
            if (selectedColor.equals(palette[i])) {
                return i;
            }
        }
        return 0;
	}

	@Override
    public void onPause() {
		super.onPause();
        Logger3.debug(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger3.debug(TAG, "onResume");
    }

    /**
     * Pauses GL rendering and queues the release task before the superclass detaches the view.
     */
    @Override
    protected void onDetachedFromWindow() {
        onPause();
        releaseAll();
        super.onDetachedFromWindow();
    }

    public void releaseAll() {
        Logger3.debug(TAG, "releaseAll");
        queueOnRenderThread(new DoodleSurfaceResumeTask(this));
    }


    /**
     * Both helpers drop the task when there is no renderer, as in edit mode; they feed two
     * separate renderer queues, idle and surface.
     */
    private void queueOnRenderThread(Runnable r) {
		if (renderer!=null) {
			renderer.queueIdleTask(r);
		}
	}
	private void queueOnDrawFrame(Runnable r) {
		if (renderer!=null) {
			renderer.queueSurfaceTask(r);
		}
	}
	
	/**
	 * With false nothing happens; only a redraw request queues work and notifies the listener.
	 */
	private void finishLine(boolean doRedraw) {
		if (doRedraw) {
			queueOnRenderThread(new DoodleRedrawTask(this));
			notifyLineChanged();
		}
	}

	private void notifyLineChanged() {
		if (listener!=null) {
			listener.onDisplayFinish();
		}
	}

	private boolean limitReach;
	private boolean strokeStarted;

	private long startTime;

	/**
	 * Begins a fresh point list, so the first point of every stroke comes from here; coordinates
	 * are scaled by the view width and y stays top-down.
	 */
	private void startStroke(float x, float y) {
		int surfaceSize = getWidth();
		float surfaceX = DoodleMessageUtils.divideFloatsAlt(surfaceSize, x);
		float surfaceY = DoodleMessageUtils.divideFloatsAlt(surfaceSize, y);
		currentPoints.clear();
		currentPoints.add(new PointF(surfaceX, surfaceY));
	}

    private void addPoint(float x, float y) {
		int surfaceSize = getWidth();
		float surfaceX = DoodleMessageUtils.divideFloatsAlt(surfaceSize, x);
		float surfaceY = DoodleMessageUtils.divideFloatsAlt(surfaceSize, y);
		currentPoints.add(new PointF(surfaceX, surfaceY));
	}
	
	/**
	 * The point list is cloned because startStroke clears and reuses currentPoints, which would
	 * otherwise change this fragment later. Clearing strokeStarted makes a later ACTION_UP or
	 * commit skip a second add.
	 */
	private void endStroke(final float x, final float y) {
		strokeStarted=false;
		if (listener!=null) {
			listener.onStrokeEnd();
		}
		@SuppressWarnings("unchecked") List<PointF> fragmentPoints = (List<PointF>) currentPoints.clone();
		currentMessage.add(new DoodleFragment(fragmentPoints));
	}

    /** Ends a stroke still in progress, so that it is part of the message built next. */
    public void commit() {
        if (strokeStarted) {
            endStroke(0, 0);
        }
    }

    /**
     * Texture mode passes the texture name and mask path with no color; color mode parses the
     * palette entry and passes the color brush path.
     */
    private void applyBrush() {
		if (drawMode == 2) {
            renderer.applyTexture(null, textureName, textureBrushPath, drawMode, textureIndex);
        } else {
            String colorName = ColorUtils.PALETTE[colorIndex];
            float[] fs = new float[4];
            ColorUtils.parseHexColor(fs, colorName);
            renderer.applyTexture(fs, colorBrushPath, null, drawMode, colorIndex);
        }
	}

	@Override
	public void onCreated() {
        // Brush setup goes on the render queue, while the background clear is posted to the UI
        // thread.
        queueOnRenderThread(new DoodleSurfaceApplyBrushTask(this));
        scheduleRender();
        if (listener != null)
		{
		    listener.onRendererCreated();
		}

	}

	private void scheduleRender() {
		this.post(new DoodleBackgroundClearTask(this));
	}

	@Override
    public void onSurfaceChanged() {
        // With 8, setParticleSize sets the pen to 8.8 and particleScale to renderer.scale × 8 / 3.
        float size = 8.0f;
        setParticleSize(size);

        if (listener != null)
		{
        	listener.onRendererSizeChanged();
        }
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
        // Returning false while a message is displayed or the view is disabled leaves the touch to
        // other handlers.
        if (state == DrawState.DISPLAYING || !isEnabled()) {
	    return false;
        }
        // Any handled touch marks the view as doodling, even one the limits below refuse.
        state = DrawState.DOODLING;
        if (listener != null)
        {
        	listener.onDoodleTouch(event);
        }
        
        float x = event.getX();
        // Render tasks take y from the bottom edge, while the recorded stroke keeps the raw
        // top-down y.
        float nativeSurfaceY = getHeight()-event.getY();
        float y = event.getY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                Logger3.debug(TAG, "ACTION_DOWN");

                // The stroke cap is sampled only on down, so a stroke begun with 127 strokes may
                // finish, while reaching 128 blocks new ones.
                limitReach = isFull();
                if (!limitReach && !checkSizeLimit(x, y)) {
                    queueOnRenderThread(new DoodleTouchDownTask(this, x, nativeSurfaceY));
                    strokeStarted = true;

                    previousX = x;
                    previousY = nativeSurfaceY;
                    lastX = x;
                    lastY = nativeSurfaceY;
                    startTime = System.currentTimeMillis();
                    doodlePointCount++;

                    startStroke(x, y);

                    if (listener != null)
                    {
                        listener.onStrokeStart();
                    }
                }

                break;
            case MotionEvent.ACTION_MOVE:
                Logger3.debug(TAG, "ACTION_POINTER_UP");

                // Moves count only for a single finger, inside a started stroke, and more than 50
                // ms after the down; earlier moves reach neither the renderer nor the stroke.
                if (!limitReach && !checkSizeLimit(x, y) && event.getPointerCount() == 1
                        && strokeStarted && System.currentTimeMillis() - startTime > 50L)
                {
                    queueOnRenderThread(new DoodleTouchMoveTask(this, x, nativeSurfaceY));
                    previousX = lastX;
                    previousY = lastY;
                    lastX = x;
                    lastY = nativeSurfaceY;
                    doodlePointCount++;

                    addPoint(x, y);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                Logger3.debug(TAG, "ACTION_CANCEL");
                break;
            case MotionEvent.ACTION_POINTER_UP:
                Logger3.debug(TAG, "ACTION_POINTER_UP");

                // A secondary finger lifting also ends the stroke early.
                if (!limitReach && strokeStarted && !checkSizeLimit(x, y))
				{
					endStroke(x, y);
				}
                break;
            case MotionEvent.ACTION_UP:
                Logger3.debug(TAG, "ACTION_UP");

                // After a secondary finger ended the stroke, strokeStarted is false here, so the
                // same stroke is not added twice.
                if (!limitReach && strokeStarted && !checkSizeLimit(x, y))
				{
					endStroke(x, y);
				}

                break;
            default:
                break;
        }

        return true;
	}

	/**
	 * A null stroke list also counts as full, which blocks drawing.
	 */
	private boolean isFull() {
		ArrayList<DoodleFragment> messageLines = currentMessage.getDoodles();
		return (messageLines == null || messageLines.size() >= 128);
	}

	private static final int MAX_DOODLE_SIZE = 4000;
	private boolean doodleSizeLimit;

	private int doodlePointCount;
	
	/**
	 * The first time the count passes 4000, the current stroke is closed and the limit latched;
	 * from then on every call shows the toast and returns true, so touch handling rejects the
	 * point. Only undo and reset clear the latch.
	 */
	private boolean checkSizeLimit(final float x, final float y) {
		if (!doodleSizeLimit && doodlePointCount>MAX_DOODLE_SIZE) {
				endStroke(x, y);
				doodleSizeLimit = true;
		}
		if (doodleSizeLimit) {
			ToastUtils.showGrayToastRes(context, R.string.chat_doodle_max_size);
			return true;
		} else {
			return false;
		}
	}

	public void drawLine(ScrawlLine line) {
		// Lines without a point array or with zero strokes are skipped; otherwise a sync task goes
		// to the surface queue and the offscreen render task, carrying the line's parameters, to
		// the idle queue.
		if (line!=null && line.lxyArray!=null) {
			if (line.lxyArray.length == 0) {
				return;
			}
            int mode = line.type;
			float[] fs=line.arr;
			String brushPath =line.parentPath;
			String secondPath=line.maskPath;
            int type=line.mode;
			queueOnDrawFrame(new DoodleSurfaceSyncTask(this));
			queueOnRenderThread(new DoodleOffscreenRenderTask(this, fs, brushPath, secondPath, mode, type, line));
		}
	}

	public ScrawlLine getCurrentDrawLine() {
		return currentLine;
	}

	public void clearCanvas() {
		queueOnRenderThread(new DoodleSurfaceSafeStopTask(this));
	}

	public void setParticleSize(float dpSize) {
        renderer.setPenSize(1.1f * dpSize);

        // particleScale stays at its initial 5 until the first call.
        particleScale = renderer.scale * dpSize / 3.0f;
	}

	public void undo() {
		ArrayList<DoodleFragment> doodles = currentMessage.getDoodles();
		if (doodles == null || doodles.size() == 0) {
			return;
		}
		
		// The removed stroke's points are subtracted and the limit recomputed: e.g. 4100 points
		// with an 1100-point last stroke drops to 3000 and allows drawing again.
		doodlePointCount-=doodles.get(doodles.size() - 1).getPoints().size();
		doodleSizeLimit = doodlePointCount>MAX_DOODLE_SIZE;
		
		doodles.remove(doodles.size() - 1);
		// Only emptiness of the flattened list is used: with no points left the surface is
		// cleared; otherwise every remaining stroke is rebuilt in surface coordinates as in
		// buildPointArray, without its 128 cap, and queued for redraw.
		ArrayList<FloatPoint> flatPoints = flattenPoints(currentMessage);
		if (flatPoints == null || flatPoints.size() == 0) {
			queueOnRenderThread(new DoodleSurfaceSafeStopTask(this));
		} else {
			ArrayList<DoodleFragment> remaining = currentMessage.getDoodles();
			int lineCount = remaining.size();
			float[][][] lxyArray = new float[lineCount][][];
			for (int i = 0; i < lineCount; i++) {
				List<PointF> points = remaining.get(i).getPoints();
				int numOFPoint = points.size();
				float[][] xy = new float[2][numOFPoint];
				lxyArray[i] = xy;
				for (int j = 0; j < numOFPoint; j++) {
					PointF pointF = points.get(j);
					xy[0][j] = DoodleMessageUtils.multiplyFloats(getWidth(), pointF.x);
					xy[1][j] = getHeight() - DoodleMessageUtils.multiplyFloats(getWidth(), pointF.y);
				}
			}
			renderer.queueDrawTask(new DoodleSurfaceUpdateTask(this, lxyArray));
		}
	}
	
	/**
	 * Flattens all strokes into one list in surface coordinates, marking the first point of each
	 * stroke as selected.
	 */
	private ArrayList<FloatPoint> flattenPoints(DoodleMessage message) {
		int canvasWidth = getWidth();
		int canvasHeight = getHeight();
		ArrayList<DoodleFragment> lines = message.getDoodles();
		ArrayList<FloatPoint> allPoints = new ArrayList<FloatPoint>();
		for (int lineIndex = 0; lineIndex < lines.size(); lineIndex++) {
			DoodleFragment line = lines.get(lineIndex);
			List<PointF> points = line.getPoints();
			ArrayList<FloatPoint> localPoints = new ArrayList<FloatPoint>();
			for (int i = 0; i < points.size(); i++) {
				PointF pointF = points.get(i);
				float x = pointF.x;
				float y = pointF.y;
				x = DoodleMessageUtils.multiplyFloats(canvasWidth, x);
				y = canvasHeight-DoodleMessageUtils.multiplyFloats(canvasWidth, y);
				FloatPoint fpoint = new FloatPoint(x, y);
				if (i == 0) {
					fpoint.selected=true;
				}
				localPoints.add(fpoint);
			}
			allPoints.addAll(localPoints);
		}
		return allPoints;
	}

	/**
	 * These static methods expose private state and methods to code that is handed this view.
	 */
	public static void setLineParamsOf(DoodleGLSurfaceView view, float[] fs,
			String brushPath, String secondPath, int mode) {
		view.setLineParams(fs, brushPath, secondPath, mode);
	}
	
	public static float[][][] buildPointArrayOf(DoodleGLSurfaceView view, DoodleMessage message) {
		return view.buildPointArray(message);
	}
	
	public static ScrawlLine getCurrentLine(DoodleGLSurfaceView view) {
		return view.currentLine;
	}
	
	public static int getColorIndex(DoodleGLSurfaceView view) {
		return view.colorIndex;
	}
	
	public static void applyBrushOf(DoodleGLSurfaceView view) {
		view.applyBrush();
	}
	
	public static DoodleMessage getCurrentMessage(DoodleGLSurfaceView view) {
		return view.currentMessage;
	}
	
	public static int getTextureIndex(DoodleGLSurfaceView glSurfaceView) {
		return glSurfaceView.textureIndex;
	}
	
	public static String getColorBrushPath() {
		return colorBrushPath;
	}
	
	public static String getTextureBrushPath() {
		return textureBrushPath;
	}

    public static VideoRenderer getRenderer(DoodleGLSurfaceView glSurfaceView){
        return glSurfaceView.renderer;
    }

	private String textureName;
	public float particleScale=5f;
	private static final String TAG = DoodleGLSurfaceView.class.getSimpleName();
}
