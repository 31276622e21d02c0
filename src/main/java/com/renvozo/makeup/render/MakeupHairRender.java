/*
 * Wraps a native hair-color renderer behind the GLSurfaceView.Renderer interface. A handle from
 * nativeCreate is passed to every native call, and nativeInit receives the surface size in
 * onSurfaceChanged. Calls for images, touch strokes, transforms, makeup data and mask files are
 * wrapped as Runnables and put in a locked queue. onSurfaceCreated and onDrawFrame drain that
 * queue on the GL thread before drawing, so each OnGLRunListener callback fires on the GL thread
 * right after its native work. Brush size, daub mode, scale and mask mid point go straight to
 * native code on the caller's thread instead.
 */
package com.renvozo.makeup.render;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.renvozo.makeup.parse.MakeupData;

import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 实现渲染接口，进行绘制
 *
 */
@TargetApi(3)
public class MakeupHairRender implements GLSurfaceView.Renderer {

    private static final String TAG = "MakeupHairRender";
    /** 发色渲染实例 **/
    protected final long mNativeRender;

    /**
     * 发色效果渲染绘制过程中的回调函数接口
     */
    public interface OnGLRunListener {
        /** 每一次的绘制结束后被回调 **/
        void onDrawEnd();

        /** 每一次调用surfaceChange后被回调 **/
        void onSurfaceChangeEnd(int width, int height);

        /** 调用loadImage后被回调 **/
        void onLoadImageEnd();

        /** 调用setHairMakeUpInfo后被回调 **/
        void onSetAdvanceEffectPartEnd();

        /** 调用saveHairMaskFile后被回调 **/
        void onSaveHairMaskFileEnd();

        /** 调用loadHairMaskFile后被回调 **/
        void onLoadHairMaskFileEnd();

        /** 调用getHairMaskBitmap后被回调 **/
        void onGetHairMaskEnd(Bitmap maskBitmap);
    };

    /**
     * Optional: every callback site checks for null, so leaving it unset only drops the
     * notifications. Callbacks fire from inside queued tasks or frames while the queue lock may be
     * held.
     */
    OnGLRunListener mGLRunListener = null;

    /** 设置渲染线程监听接口 **/
    public void setOnGLRunListener(OnGLRunListener listener) {
        mGLRunListener = listener;
    }

    /** surfaceView窗口在屏幕上的起始坐标 **/
    private int surfaceViewX = 0;
    private int surfaceViewY = 0;
    /** 当前屏幕宽高 **/
    private int surfaceWidth = 960;
    /**
     * These defaults, and the origin of 0,0 above, are what nativeOnDrawFrame gets until
     * onSurfaceChanged and onSurfaceChangedSrcPoint store real values.
     */
    private int surfaceHeight = 1280;

    /**
     * Creates the native renderer once. The final handle lives as long as this object and is
     * released only through finalize.
     */
    public MakeupHairRender() {
        mNativeRender = nativeCreate();
    }

    /**
     * 使用这种方式去实现UI线程与GL渲染线程交互
     */
    private final Queue<Runnable> mRunOnDraw = new LinkedList<Runnable>();

    /**
     * Runs queued tasks on whichever thread calls it, holding the queue lock for the whole drain,
     * with the same loop as onSurfaceCreated and onDrawFrame.
     */
    protected void update() {
        synchronized (mRunOnDraw) {
            while (!mRunOnDraw.isEmpty())
                mRunOnDraw.poll().run();
        }
    }

    /**
     * Only enqueues, and the task runs at the next drain. A caller blocks while a drain holds the
     * lock. A task that queues another through this method runs it in the same drain, because the
     * lock is reentrant and the loop checks isEmpty again.
     */
    protected void runOnDraw(final Runnable runnable) {
        synchronized (mRunOnDraw) {
            mRunOnDraw.add(runnable);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Log.d(TAG, "MakeupHairRender onSurfaceCreated");
        // Tasks queued before the surface existed, such as LoadImage, run here, which is before
        // onSurfaceChanged calls nativeInit.
        synchronized (mRunOnDraw) {
            while (!mRunOnDraw.isEmpty())
                mRunOnDraw.poll().run();
        }
    }

    /**
     * 设置surfaceView窗口在屏幕上的起始坐标
     *
     * @param left
     *            surfaceView窗口的左边起始坐标
     * @param top
     *            surfaceView窗口的顶部起始坐标
     */
    public void onSurfaceChangedSrcPoint(int left, int top) {
        // Only stored. The new origin is used from the next onDrawFrame, which passes it with the
        // size to nativeOnDrawFrame.
        this.surfaceViewX = left;
        this.surfaceViewY = top;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        // The native renderer is initialized again on every size change with the stored size, and
        // the listener then gets the same width and height.
        nativeInit(mNativeRender, surfaceWidth, surfaceHeight);
        if (mGLRunListener != null) {
            mGLRunListener.onSurfaceChangeEnd(width, height);
        }

    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Draining before drawing means every load, stroke and transform change queued since the
        // last frame is applied in this frame.
        synchronized (mRunOnDraw) {
            while (!mRunOnDraw.isEmpty())
                mRunOnDraw.poll().run();
        }

        nativeOnDrawFrame(mNativeRender, surfaceViewX, surfaceViewY, surfaceWidth, surfaceHeight);
        if (mGLRunListener != null) {
            mGLRunListener.onDrawEnd();
        }
    }

    /** 正常加载图片时调用的函数 **/
    public void LoadImage(final Bitmap srcBitmap, final Bitmap maskBitmap, final Bitmap funBitmap, final Bitmap eraserBitmap) {
        // The bitmaps are held by reference until the task runs. Both native loads share one task,
        // so both pairs are in place before the same frame and before onLoadImageEnd fires.
        runOnDraw(new Runnable() {
            public void run() {
                nativeLoadImage(mNativeRender, srcBitmap, maskBitmap);
                nativeLoadExtImage(mNativeRender, funBitmap, eraserBitmap);
                if (mGLRunListener != null) {
                    mGLRunListener.onLoadImageEnd();
                }
            }
        });
    }

    /**
     * 按下
     * 
     * @param x
     *            触控点在自身View上的坐标
     * @param y
     */
    public void pressDown(final float x, final float y) {
        // The FIFO queue keeps call order, so down, move and up events reach native code in the
        // order they were called.
        runOnDraw(new Runnable() {
            public void run() {
                nativePressDown(mNativeRender, x, y);
            }
        });
    }

    public void actionMove(final float x, final float y) {
        runOnDraw(new Runnable() {
            public void run() {
                nativeMove(mNativeRender, x, y);
            }
        });
    }

    public void pressUp(final float x, final float y) {
        runOnDraw(new Runnable() {
            public void run() {
                nativePressUp(mNativeRender, x, y);
            }
        });
    }

    public void addTranslate(final float x, final float y) {
        runOnDraw(new Runnable() {
            public void run() {
                nativeAddTranslate(mNativeRender, x, y);
            }
        });
    }

    public void setTranslate(final float x, final float y) {
        runOnDraw(new Runnable() {
            public void run() {
                nativeSetTranslate(mNativeRender, x, y);
            }
        });
    }

    public void setTranslateAndScale(final float x, final float y, final float proportion) {
        // Scale is set before translation. Both run in one task, so no frame is drawn with only
        // one of them applied.
        runOnDraw(new Runnable() {
            public void run() {
                nativeSetScale(mNativeRender, proportion);
                nativeSetTranslate(mNativeRender, x, y);
            }
        });
    }

    /** 设置发色妆容数据 **/
    public void setHairMakeUpInfo(final MakeupData data) {
        runOnDraw(new Runnable() {
            public void run() {
                // A null data skips the native call, but onSetAdvanceEffectPartEnd still fires.
                if (data != null) {
                    nativeSetHairMakeUpInfo(mNativeRender, data.nativeInstance());
                }
                if (mGLRunListener != null) {
                    mGLRunListener.onSetAdvanceEffectPartEnd();
                }
            }
        });
    }

    /** 将当前图片的mask数据保存到路径path中 */
    public void saveHairMaskFile(final String path) {
        runOnDraw(new Runnable() {
            public void run() {
                // Runs at the next drain on the GL thread. The listener is told only that the call
                // returned, with no result passed back.
                MakeupHairRender.nativeSaveHairMaskFile(path, mNativeRender);
                if (mGLRunListener != null) {
                    mGLRunListener.onSaveHairMaskFileEnd();
                }
            }
        });
    }

    /** 从path中读取已经涂抹好的Mask信息 **/
    public void loadHairMaskFile(final String path) {
        runOnDraw(new Runnable() {
            public void run() {
                MakeupHairRender.nativeLoadHairMaskFile(path, mNativeRender);
                if (mGLRunListener != null) {
                    mGLRunListener.onLoadHairMaskFileEnd();
                }
            }
        });
    }

    /** 获取当前mask矩阵信息 **/
    public void getHairMaskBitmap() {
        runOnDraw(new Runnable() {
            public void run() {
                // The mask comes back only through onGetHairMaskEnd on the GL thread. Without a
                // listener the returned bitmap is dropped.
                Bitmap maskBitmap = MakeupHairRender.nativeHairMaskBitmap(mNativeRender);
                if (mGLRunListener != null) {
                    mGLRunListener.onGetHairMaskEnd(maskBitmap);
                }
            }
        });
    }

    /**
     * 设置模板点
     * @param point 模板点
     */
    public void setHairMaskPoint(float[] point){
    	// Not queued: this and the brush, daub-mode and scale setters below reach the native
    	// renderer on the caller's thread without waiting for a drain.
    	nativeSetHairMaskMidPoint(mNativeRender, point);
    	
    }
    
    /** 设置笔刷大小 **/
    public void setBrushSize(final float size) {
        nativeSetBrushSize(mNativeRender, size);
    }

    /** 设置涂抹模式 **/
    public void setDaubModel(final int model) {
    	nativeSetDaubModel(mNativeRender, model);
    }

    public void setScale(final float proportion) {
        // Direct form of the scale step in setTranslateAndScale, which runs queued on the GL
        // thread instead.
        nativeSetScale(mNativeRender, proportion);
    }

    /**
     * 释放本地渲染实例
     * 
     * @param mNativeInstance
     */
    private static native void finalizer(long mNativeInstance);
    private static native long nativeCreate();
    private static native void nativeInit(long mNativeInstance, int width, int height);
    private static native void nativeOnDrawFrame(long mNativeInstance, int left, int top, int width, int height);
    static native void nativeLoadImage(long mNativeInstance, Bitmap srcBitmap, Bitmap maskBitmap);
    static native void nativeLoadExtImage(long mNativeInstance, Bitmap srcBitmap, Bitmap maskBitmap);
    
    static native void nativePressDown(long mNativeInstance, float x, float y);
    static native void nativeMove(long mNativeInstance, float x, float y);
    static native void nativePressUp(long mNativeInstance, float x, float y);
    private static native void nativeSetBrushSize(long mNativeInstance, float size);
    private static native void nativeSetDaubModel(long mNativeInstance, int model);
    static native void nativeAddTranslate(long mNativeInstance, float x, float y);
    static native void nativeSetTranslate(long mNativeInstance, float x, float y);
    static native void nativeSetScale(long mNativeInstance, float proportion);
    private static native void nativeSetHairMaskMidPoint(long mNativeInstance,float[] point);
    static native void nativeSetHairMakeUpInfo(long mNativeInstance, long instance);
    static native Bitmap nativeHairMaskBitmap(long mNativeInstance);
    static native void nativeSaveHairMaskFile(String path, long mNativeInstance);
    static native void nativeLoadHairMaskFile(String path, long mNativeInstance);

    @Override
    protected void finalize() throws Throwable {
        try {
            Log.e("MakeupHairRender", "java finalize render obj address=" + mNativeRender);
            // Native memory is freed only when the garbage collector finalizes this object.
            // super.finalize still runs in the finally block if the native call throws.
            finalizer(mNativeRender);
        } finally {
            super.finalize();
        }
    }
}
