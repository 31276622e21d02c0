/*
 * Draws NV21 camera frames on a GL surface, either from the camera's external texture or from two
 * 2D textures built from the frame bytes. pushYUVData copies each frame into a back buffer under
 * frameLock. Each drawFrame latches the camera texture, swaps the back buffer into readFrame, and
 * lets textureMode pick the drawing path. The YUV paths post RenderTask to a worker thread, upload
 * the textures and block until rendered is true. configure must come first: it posts a resize task
 * to the render thread, and drawFrame skips drawing until yuvSize exists.
 */
package com.renvozo.flycamera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.util.Log;

import java.nio.ByteBuffer;

import unnamed.FrameSize;
import unnamed.GlUtils;
import unnamed.RenderPass;
import unnamed.RenderTask;
import unnamed.ResizeYuvTask;

public class STYUVView extends SurfaceTextureRecordView {
    /*yuv数据容器*/
    private volatile byte[] writeFrame;
    /*待渲染的yuv数据*/
    private volatile byte[] readFrame;
    /**
     * Set after a full copy into the back buffer and cleared by the swap, always under frameLock,
     * so a half-copied frame is never swapped in.
     */
    private volatile boolean hasNewFrame;

    private FrameSize yuvSize;
    private YuvDataCallback yuvCallback;

    /*首帧渲染回调*/
    private FirstFrameCallback firstFrameCallback;

    /*脸部检测线程*/
    HandlerThread workerThread;
    /*脸部检测线程handler*/
    Handler workerHandler;
    /*渲染通道*/
    RenderPass renderer;
    /*yuv-->RGBA*/
    private int[] yuvTextureIds;
    private int yPlaneSize;
    private int uvPlaneSize;
    /*UV平面数据*/
    public byte[] uvBytes;
    /*工作线程任务是否完成*/
    public volatile boolean rendered;
    /**
     * In mode 2, true draws the YUV textures and false draws the camera texture.
     */
    public volatile boolean drawBypass;
    public String logTag = "FLY_STYUVView";
    /*渲染首帧*/
    private boolean pendingFirstFrame = false;
    /*上锁*/
    private Object frameLock = new Object();
    /**
     * waitForRenderTask waits on this monitor, so whatever sets rendered must also notify here or
     * the render thread keeps waiting.
     */
    public Object renderLock = new Object();
    /*工作线程任务*/
    Runnable renderTask = new RenderTask(this);
    /*收到纹理的帧数*/
    private volatile int textureFrameCount = 0;
    /*收到YUV数据的帧数*/
    private volatile int yuvFrameCount = 0;
    /**
     * A snapshot of textureFrameCount taken for each draw, so all checks in one frame see one
     * value while the counter changes on another thread.
     */
    private int frameIndex = 0;
    // 0: 使用OES纹理
    // 1: 使用YUV双纹理
    // 2: 根据drawBypass选择YUV双纹理或OES纹理
    private int textureMode = 2;

    public STYUVView(Context context) {
        super(context);
        applyOrientation();
    }

    public STYUVView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyOrientation();
    }

    // Accessors used by the render-thread resize task (ResizeYuvTask)
    public static FrameSize getYUVSize(STYUVView view) { return view.yuvSize; }
    public static void setYUVSize(STYUVView view, FrameSize size) { view.yuvSize = size; }
    public static int getYPlaneSize(STYUVView view) { return view.yPlaneSize; }
    public static void setYPlaneSize(STYUVView view, int size) { view.yPlaneSize = size; }
    public static int getUVPlaneSize(STYUVView view) { return view.uvPlaneSize; }
    public static void setUVPlaneSize(STYUVView view, int size) { view.uvPlaneSize = size; }
    public static void setWriteFrame(STYUVView view, byte[] frame) { view.writeFrame = frame; }
    public static void setReadFrame(STYUVView view, byte[] frame) { view.readFrame = frame; }
    public static int[] getTextureIds(STYUVView view) { return view.yuvTextureIds; }
    public static void setTextureIds(STYUVView view, int[] ids) { view.yuvTextureIds = ids; }

    /**
     * Worker-thread step (RenderTask): hands the current frame to the YUV callback; its answer is
     * the drawBypass choice.
     */
    public boolean dispatchYuvFrame() {
        // Returns false when no callback is set. readFrame cannot be swapped while this runs,
        // because the swap happens at the start of the next draw, after waitForRenderTask returns.
        return yuvCallback != null
                && yuvCallback.onYUVFrame(readFrame, yuvSize.width, yuvSize.height, lastOrientation);
    }

    public void setFirstFrameRenderCallback(FirstFrameCallback callback) {
        this.firstFrameCallback = callback;
    }

    public void setYUVDataCallback(YuvDataCallback callback) {
        this.yuvCallback = callback;
    }

    private void applyOrientation() {
    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();
        workerThread = new HandlerThread("FaceDetectionThread");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    public void setTextureMode(int mode) {
        if (mode < 0 && mode > 2) {
            throw new RuntimeException("invalide texture mode");
        }

        textureMode = mode;
    }

    public void configure(int width, int height, int format) {
        if (format != ImageFormat.NV21) {
            throw new RuntimeException("YUVProcessor support NV21 format only");
        }

        // Restarting the counters sends the first draws after a reconfigure through the
        // camera-texture path again and re-arms the first-frame callback.
        yuvFrameCount = 0;
        textureFrameCount = 0;
        pendingFirstFrame = true;
        // Until this task runs on the render thread, pushed frames are still checked against the
        // old buffer length.
        runOnRenderThread(new ResizeYuvTask(this, width, height, format));
    }

    /**
     * 推入NV21数据, 大小与缓存帧不一致时丢弃
     *
     * @param data
     */
    public void pushYUVData(byte[] data) {
        if (data == null) {
            // A null frame is logged and the screen cleared; no copy or render request follows.
            Log.w(logTag, "yuv data is null!!!");
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            return;
        }

        if (writeFrame == null) {
            Log.w(logTag, "mWriteFrame not yet inited");
            return;
        }

        // A frame of any other length, such as one from a different preview size, is logged and
        // dropped.
        if (data.length != writeFrame.length) {
            Log.w(logTag, "camera yuv preview data size does not equal to cached frame:"
                    + data.length + ":" + writeFrame.length);
            return;
        }

        // Copying under the swap's lock means updateFrames never hands readFrame a buffer that is
        // still being written.
        synchronized (frameLock) {
            System.arraycopy(data, 0, writeFrame, 0, writeFrame.length);
            hasNewFrame = true;
        }

        if (yuvFrameCount < 10) {
            ++yuvFrameCount;
        }

        // Mode 0 draws only the camera texture, so there byte frames refresh the buffer without
        // requesting a render.
        if (textureMode != 0) {
            requestRenderFrame();
        }
    }

    /**
     * Counts camera texture frames up to 10, which is enough because draws only tell 0, 1 and more
     * apart. Mode 1 draws from bytes alone, so no render is requested in that mode.
     */
    public void initialize() {
        if (textureFrameCount < 10) {
            ++textureFrameCount;
        }
        if (textureMode != 1) {
            requestRenderFrame();
        }
    }

    private void updateFrames() {
        frameIndex = textureFrameCount;
        // Latches the newest camera image into the external texture and loads its transform into
        // projectionMatrix; both need the thread that holds the GL context.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(projectionMatrix);
        synchronized (frameLock) {
            // Without a new frame, readFrame keeps the last one and it is uploaded again; with
            // one, the old read buffer becomes the next copy target.
            if (hasNewFrame) {
                byte[] temp = writeFrame;
                writeFrame = readFrame;
                readFrame = temp;
                hasNewFrame = false;
            }
        }
    }


    private void uploadYuvTextures() {
        // The first upload allocates both textures at yuvSize; later uploads only overwrite with
        // glTexSubImage2D, so the ids must be dropped whenever yuvSize changes.
        if (yuvTextureIds == null) {
            yuvTextureIds = new int[2];
            GlUtils.create2DTextures(yuvTextureIds);

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yuvTextureIds[0]);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE,
                    yuvSize.width, yuvSize.height,
                    0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(readFrame, 0, yPlaneSize));

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yuvTextureIds[1]);
            // Chroma follows the Y plane and is copied into uvBytes so the uploaded buffer begins
            // with it. It goes up as two-byte luminance-alpha texels at half size: 640x480 gives
            // 320x240 texels, or 153600 bytes.
            System.arraycopy(readFrame, yPlaneSize, uvBytes, 0, uvPlaneSize);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE_ALPHA,
                    yuvSize.width / 2, yuvSize.height / 2,
                    0, GLES20.GL_LUMINANCE_ALPHA, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(uvBytes));
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yuvTextureIds[0]);
            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, yuvSize.width, yuvSize.height, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(readFrame, 0, yPlaneSize));

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yuvTextureIds[1]);
            System.arraycopy(readFrame, yPlaneSize, uvBytes, 0, uvPlaneSize);
            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, yuvSize.width / 2, yuvSize.height / 2, GLES20.GL_LUMINANCE_ALPHA, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(uvBytes));
        }

        if (renderer == null) {
            renderer = new RenderPass(3);
        }
    }

    private void startRenderTask() {
        // Cleared before posting, because a true left from the previous frame would let
        // waitForRenderTask return before this task finished.
        rendered = false;
        workerHandler.post(renderTask);
    }

    private void waitForRenderTask() {
        synchronized (renderLock) {
            // Re-checks after each wake because wait can return early; an interrupt is printed and
            // waiting resumes, so this returns only once rendered is true.
            while (!rendered) {
                try {
                    renderLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private boolean drawYuvTexture() {
        boolean draw = false;
        /*纹理帧数不足时先用OES纹理绘制*/
        if (frameIndex <= 1) {
            // With 0 or 1 texture frames seen, the camera-texture path is used, and that path only
            // clears the screen at 0.
            draw = drawExternalTexture();
        } else {
            // Posting first lets the callback run alongside the upload and the draw; waiting after
            // the draw keeps readFrame fixed until the task ends.
            startRenderTask();
            uploadYuvTextures();
            GLES20.glViewport(0, 0, orientedWidth, orientedHeight);
            renderer.draw(vertexBuffer,
                    textureCoordBuffer,
                    yuvTextureIds,
                    GLES20.GL_TEXTURE_2D,
                    framebufferIds[0],
                    textureMatrix, projectionMatrix);
            waitForRenderTask();
            draw = true;
        }

        return draw;
    }

    /*手动回掉返回数据*/
    private boolean drawExternalTexture() {
        boolean draw = false;
        // A zero framebuffer width or height means there is no target yet, so the screen is
        // cleared and false is returned.
        if (fboHeight == 0 || fboWidth == 0) {
            Log.w(logTag, "invalid texture size");
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        } else {
            if (frameIndex < 1) {
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            } else {
                // The callback runs synchronously on the render thread and its answer is ignored,
                // so drawBypass is not updated on this path.
                if (yuvCallback != null) {
                    yuvCallback.onYUVFrame(readFrame, yuvSize.width, yuvSize.height, lastOrientation);
                }
                GLES20.glViewport(0, 0, orientedWidth, orientedHeight);
                primaryPass.draw(vertexBuffer,
                        textureCoordBuffer,
                        surfaceTextureIds,
                        GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                        framebufferIds[0],
                        textureMatrix,
                        projectionMatrix);
                draw = true;
            }
        }

        return draw;
    }

    private boolean drawMixedTexture() {
        boolean draw = false;
        if (frameIndex <= 1) {
            draw = drawExternalTexture();
        } else {
            // Uses drawBypass as the previous frame's task left it, because this frame's task is
            // posted only inside the branch.
            if (drawBypass) {
                startRenderTask();
                uploadYuvTextures();
                // Here the wait comes before the draw, so the callback is done with readFrame
                // before anything is drawn.
                waitForRenderTask();
                GLES20.glViewport(0, 0, orientedWidth, orientedHeight);
                renderer.draw(vertexBuffer,
                        textureCoordBuffer,
                        yuvTextureIds,
                        GLES20.GL_TEXTURE_2D,
                        framebufferIds[0],
                        textureMatrix, projectionMatrix);

                draw = true;
            } else {
                // The YUV textures are uploaded and the task run even though the camera texture is
                // what gets drawn, so the callback still sees each frame.
                startRenderTask();
                uploadYuvTextures();
                waitForRenderTask();
                if (fboHeight == 0 || fboWidth == 0) {
                    Log.w(logTag, "invalid texture size");
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                } else {
                    if (frameIndex < 1) {
                        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    } else {
                        GLES20.glViewport(0, 0, orientedWidth, orientedHeight);
                        primaryPass.draw(vertexBuffer,
                                textureCoordBuffer,
                                surfaceTextureIds,
                                GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                                framebufferIds[0],
                                textureMatrix,
                                projectionMatrix);
                        draw = true;
                    }
                }
            }
        }

        return draw;
    }

    @Override
    public void drawFrame() {
        initFramebufferTextures();
        if (yuvSize == null) {
            // Before the resize task has run there is no size, so the frame is skipped without
            // clearing.
            Log.d(logTag, "yuv data not yet init");
        } else {
            updateFrames();
            boolean draw;
            switch (textureMode) {
                case 0:
                    draw = drawExternalTexture();
                    break;
                case 1:
                    draw = drawYuvTexture();
                    break;
                case 2:
                    draw = drawMixedTexture();
                    break;
                default:
                    draw = false;
                    Log.e(logTag, "invalid texture mode");
                    break;
            }
            if (draw) {
                // Runs only after a path actually drew. The first-frame callback fires once per
                // configure or onDestroy, and stays pending while no callback is set.
                super.drawFrame();
                if (pendingFirstFrame && firstFrameCallback != null) {
                    Log.d(logTag, "onFirstFrameRendered");
                    firstFrameCallback.onFirstFrame();
                    pendingFirstFrame = false;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Reset so that a recreated surface starts in the camera-texture path and reports its
        // first frame again.
        textureFrameCount = 0;
        yuvFrameCount = 0;
        pendingFirstFrame = true;

        if (yuvTextureIds != null) {
            // Deleted only if the first id is still a texture in the current context; the ids are
            // dropped either way so the next upload recreates them.
            if (GLES20.glIsTexture(yuvTextureIds[0])) {
                GLES20.glDeleteTextures(yuvTextureIds.length, yuvTextureIds, 0);
            }
            yuvTextureIds = null;
        }

        if (renderer != null) {
            renderer.release();
            renderer = null;
        }

        // After this the handler is null, so no YUV draw may run until onSurfaceCreated makes a
        // new thread.
        workerThread.quit();
        workerThread = null;
        workerHandler = null;
        super.onDestroy();
    }

    public void setYUVCallback(YuvDataCallback callback) {
        this.yuvCallback = callback;
    }

    public interface YuvDataCallback {
        boolean onYUVFrame(byte[] data, int width, int height, int orientation);
    }

    public interface FirstFrameCallback {
        void onFirstFrame();
    }
}
