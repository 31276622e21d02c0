/*
 * Shows NV21 camera frames by drawing either the camera's external texture or two 2D textures
 * filled from the frame bytes. Producers call pushYUVData, which copies each frame into a back
 * buffer under frameLock. renderFrame then latches the camera image, swaps the back buffer into
 * readFrame and picks a path by textureMode. configure posts a resize task to the render thread,
 * resizeYuvBuffers reallocates buffers for a new size, and renderFrame only clears the screen
 * while no size exists. For YUV drawing, a worker thread created in onGlSurfaceCreated runs
 * RenderTask10 while the render thread waits for rendered.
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

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import unnamed.FrameSize;
import unnamed.GlUtils;
import unnamed.RenderPass;
import unnamed.RenderTask10;
import unnamed.ResizeYuvTask10;

public class STYUVView10 extends SurfaceTexturePlayView10 {
    /*yuv数据容器*/
    private volatile byte[] writeFrame;
    /*待渲染的yuv数据*/
    private volatile byte[] readFrame;
    /**
     * Raised by pushYUVData after a full copy and lowered by the swap or a resize, each time under
     * frameLock.
     */
    private volatile boolean hasNewFrame;

    /**
     * Null until the first resizeYuvBuffers call; renderFrame only clears the screen while it is
     * null.
     */
    private FrameSize yuvSize;
    private YuvDataCallback yuvCallback;

    /*首帧渲染回调*/
    private FirstFrameCallback firstFrameCallback;

    /*脸部检测线程*/
    HandlerThread workerThread;
    /*脸部检测线程handler*/
    Handler workerHandler;
    /*渲染通道2*/
    RenderPass renderer2;
    /*yuv-->RGBA*/
    private int[] textureIds;
    /**
     * Set by resizeYuvBuffers: width*height luminance bytes, and half that for the interleaved
     * chroma that follows them.
     */
    private int yPlaneSize;
    private int uvPlaneSize;
    /*UV平面数据*/
    public byte[] uvBytes;
    /*工作线程任务是否完成*/
    public volatile boolean rendered;
    public volatile boolean drawBypass;
    String logTag = "FLY_STYUVView";
    /*渲染首帧*/
    private boolean pendingFirstFrame = false;
    /*上锁*/
    private Object frameLock = new Object();
    /**
     * The monitor for waitForRenderTask; whatever sets rendered has to notify on it for the render
     * thread to wake.
     */
    public Object renderLock = new Object();
    /*工作线程任务*/
    Runnable renderTask = new RenderTask10(this);
    /*收到纹理的帧数*/
    private volatile int textureFrameCount = 0;
    private int frameIndex = 0;
    /*收到YUV数据的帧数*/
    private volatile int yuvFrameCount = 0;
    // 0: 使用OES纹理
    // 1: 使用YUV双纹理
    // 2: 根据drawBypass选择YUV双纹理或OES纹理
    private int textureMode = 2;

    public STYUVView10(Context context) {
        super(context);
        applyOrientation();
    }

    public STYUVView10(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyOrientation();
    }

    public void setFirstFrameRenderCallback(FirstFrameCallback callback) {
        this.firstFrameCallback = callback;
    }

    public void setYUVDataCallback(YuvDataCallback callback) {
        this.yuvCallback = callback;
    }

    private void applyOrientation() {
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

        // Zeroed counters route the next draws through the camera-texture path, and
        // pendingFirstFrame re-arms the callback.
        yuvFrameCount = 0;
        textureFrameCount = 0;
        pendingFirstFrame = true;
        // Sizing happens later on the render thread; frames pushed before then are measured
        // against the old buffers.
        runOnRenderThread(new ResizeYuvTask10(this, width, height, format));
    }

    /**
     * Runs on the render thread. Reallocates only when the size changes; old textures are freed
     * so they are made again at the new size.
     */
    public void resizeYuvBuffers(int width, int height, int format) {
        // The same size leaves buffers, textures and any pending frame untouched; a first call or
        // a new width or height reallocates everything.
        if (yuvSize == null || yuvSize.width != width || yuvSize.height != height) {
            yuvSize = new FrameSize(width, height);
            yPlaneSize = width * height;
            uvPlaneSize = yPlaneSize / 2;
            // NV21 has 12 bits per pixel, so 1280x720 gives yPlaneSize 921600, uvPlaneSize 460800
            // and size 921600*12/8 = 1382400, the two planes together.
            int size = yPlaneSize * ImageFormat.getBitsPerPixel(format) / 8;
            // Both buffers are replaced under the lock that pushYUVData copies under, and the flag
            // is cleared, so no old-size frame is swapped in after the resize.
            synchronized (frameLock) {
                writeFrame = new byte[size];
                readFrame = new byte[size];
                hasNewFrame = false;
            }
            uvBytes = new byte[uvPlaneSize];
            // Dropping the ids makes the next uploadYuvTextures allocate afresh, because
            // glTexSubImage2D cannot change a texture's size.
            if (textureIds != null) {
                if (GLES20.glIsTexture(textureIds[0])) {
                    GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
                }
                textureIds = null;
            }
        }
    }

    /**
     * Worker-thread step: hands the current frame to the YUV callback; its answer is the
     * drawBypass choice.
     */
    public boolean dispatchYuvFrame() {
        // Returns false when no callback is set. readFrame holds still during this step, because
        // the swap in updateFrames comes only after the render thread has waited for it.
        return yuvCallback != null
                && yuvCallback.onYUVFrame(readFrame, yuvSize.width, yuvSize.height, drawOrientation);
    }

    /**
     * 推入NV21数据, 大小与缓存帧不一致时丢弃
     *
     * @param data
     */
    public void pushYUVData(byte[] data) {
        // Null frames are logged and skipped without a render request.
        if (data == null) {
            Log.w(logTag, "yuv data is null!!!");
            return;
        }

        if (writeFrame == null) {
            Log.w(logTag, "mWriteFrame not yet inited");
            return;
        }

        // The copy is made into the back buffer under the lock that also guards the swap in
        // updateFrames.
        synchronized (frameLock) {
            // The length check also sits inside the lock, because resizeYuvBuffers replaces
            // writeFrame under it; checked outside, the array could change before the copy.
            if (data.length != writeFrame.length) {
                Log.w(logTag, "camera yuv preview data size does not equal to cached frame:"
                        + data.length + ":" + writeFrame.length);
                return;
            }
            System.arraycopy(data, 0, writeFrame, 0, writeFrame.length);
            hasNewFrame = true;
        }

        if (yuvFrameCount < 10) {
            ++yuvFrameCount;
        }

        // Byte frames trigger a render only in modes 1 and 2; mode 0 draws from the camera texture
        // alone.
        if (textureMode != 0) {
            requestRenderFrame();
        }
    }

    /**
     * Counts texture frames, capped at 10 because draws only tell 0, 1 and more apart, and
     * requests a render except in mode 1.
     */
    public void initBuffers() {
        if (textureFrameCount < 10) {
            ++textureFrameCount;
        }
        if (textureMode != 1) {
            requestRenderFrame();
        }
    }

    private void updateFrames() {
        frameIndex = textureFrameCount;
        // updateTexImage must run on the thread that owns the GL context; it latches the newest
        // camera image before the image's transform is read into transformMatrix.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(transformMatrix);
        synchronized (frameLock) {
            // Apart from a resize, readFrame changes only here; with no new frame, the previous
            // one is drawn and uploaded again.
            if (hasNewFrame) {
                byte[] temp = writeFrame;
                writeFrame = readFrame;
                readFrame = temp;
                hasNewFrame = false;
            }
        }
    }


    private void uploadYuvTextures() {
        // Null textureIds means a first upload or a resize, so the textures are allocated with
        // glTexImage2D; otherwise they are overwritten in place at the same yuvSize.
        if (textureIds == null) {
            textureIds = new int[2];
            GlUtils.create2DTextures(textureIds);

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE,
                    yuvSize.width, yuvSize.height,
                    0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(readFrame, 0, yPlaneSize));

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[1]);
            // The chroma pairs are copied out so that a buffer starting at them can be uploaded;
            // at 1280x720, the 640x360 luminance-alpha texture reads 460800 bytes, all of uvBytes.
            System.arraycopy(readFrame, yPlaneSize, uvBytes, 0, uvPlaneSize);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE_ALPHA,
                    yuvSize.width / 2, yuvSize.height / 2,
                    0, GLES20.GL_LUMINANCE_ALPHA, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(uvBytes));
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, yuvSize.width, yuvSize.height, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(readFrame, 0, yPlaneSize));

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[1]);
            System.arraycopy(readFrame, yPlaneSize, uvBytes, 0, uvPlaneSize);
            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, yuvSize.width / 2, yuvSize.height / 2, GLES20.GL_LUMINANCE_ALPHA, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(uvBytes));
        }

        if (renderer2 == null) {
            renderer2 = new RenderPass(3);
        }
    }

    private void startRenderTask() {
        // rendered goes false before posting, or a true left over from the last frame would end
        // the wait early.
        rendered = false;
        workerHandler.post(renderTask);
    }

    private void waitForRenderTask() {
        synchronized (renderLock) {
            // Loops because wait may return without the flag set; interrupts are printed and
            // ignored, so only rendered becoming true ends the wait.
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
            // With 0 or 1 texture frames, the draw goes to the camera-texture path, which clears
            // the screen at 0.
            draw = drawExternalTexture();
        } else {
            // The task is posted first so the callback overlaps the upload and the draw, and
            // awaited last so readFrame stays fixed meanwhile.
            startRenderTask();
            uploadYuvTextures();
            GLES20.glViewport(0, 0, textureWidth, textureHeight);
            renderer2.draw(vertexBuffer,
                    textureBuffer,
                    textureIds,
                    GLES20.GL_TEXTURE_2D,
                    framebuffer[0],
                    currentTexMatrix, transformMatrix);
            waitForRenderTask();
            draw = true;
        }

        return draw;
    }

    /*手动回掉返回数据*/
    private boolean drawExternalTexture() {
        boolean draw = false;
        if (lastTextureHeight == 0 || lastTextureWidth == 0) {
            Log.w(logTag, "invalid texture size");
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        } else {
            if (frameIndex < 1) {
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            } else {
                // Called on the render thread with its answer discarded, so this path never
                // changes drawBypass.
                if (yuvCallback != null) {
                    yuvCallback.onYUVFrame(readFrame, yuvSize.width, yuvSize.height, drawOrientation);
                }

                GLES20.glViewport(0, 0, textureWidth, textureHeight);
                offscreenDrawer.draw(vertexBuffer,
                        textureBuffer,
                        surfaceTextureId,
                        GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                        framebuffer[0],
                        currentTexMatrix, transformMatrix);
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
            // The choice comes from the previous frame's task, because this frame's task is posted
            // inside either branch.
            if (drawBypass) {
                startRenderTask();
                uploadYuvTextures();
                // Awaited before drawing, so the callback has finished with readFrame first.
                waitForRenderTask();
                GLES20.glViewport(0, 0, textureWidth, textureHeight);
                renderer2.draw(vertexBuffer,
                        textureBuffer,
                        textureIds,
                        GLES20.GL_TEXTURE_2D,
                        framebuffer[0],
                        currentTexMatrix, transformMatrix);

                draw = true;
            } else {
                // The upload and the task still run, so the textures stay current and the callback
                // is still reached, though the camera texture is drawn.
                startRenderTask();
                uploadYuvTextures();
                waitForRenderTask();
                if (lastTextureHeight == 0 || lastTextureWidth == 0) {
                    Log.w(logTag, "invalid texture size");
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                } else {
                    if (frameIndex < 1) {
                        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    } else {
                        GLES20.glViewport(0, 0, textureWidth, textureHeight);
                        offscreenDrawer.draw(vertexBuffer,
                                textureBuffer,
                                surfaceTextureId,
                                GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                                framebuffer[0],
                                currentTexMatrix, transformMatrix);
                        draw = true;
                    }
                }
            }
        }

        return draw;
    }

    @Override
    protected void onGlSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onGlSurfaceCreated(gl, config);
        // A worker thread is made for each GL surface creation; releaseResources quits it, and the
        // YUV paths post to its handler.
        workerThread = new HandlerThread("FaceDetectionThread");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    @Override
    public void renderFrame() {
        updateFramebuffer();
        // Until resizeYuvBuffers has run, the screen is only cleared.
        if (yuvSize == null) {
            Log.d(logTag, "yuv data not yet init");
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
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
            // The base renderFrame runs only when a path drew. The first-frame callback fires once
            // per configure or release, and stays armed while no callback is set.
            if (draw) {
                super.renderFrame();
                if (pendingFirstFrame && firstFrameCallback != null) {
                    Log.d(logTag, "onFirstFrameRendered");
                    firstFrameCallback.onFirstFrame();
                    pendingFirstFrame = false;
                }
            }
        }
    }

    @Override
    public void releaseResources() {
        // Reset so that a later surface starts over in the camera-texture path and reports its
        // first frame again.
        textureFrameCount = 0;
        yuvFrameCount = 0;
        pendingFirstFrame = true;

        if (textureIds != null) {
            // Deleted only while the first id is still a texture in this context; nulled
            // regardless so a later upload recreates them.
            if (GLES20.glIsTexture(textureIds[0])) {
                GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
            }
            textureIds = null;
        }

        if (renderer2 != null) {
            renderer2.release();
            renderer2 = null;
        }

        // The handler is null afterwards, so no YUV draw may run until onGlSurfaceCreated makes a
        // new worker.
        workerThread.quit();
        workerThread = null;
        workerHandler = null;
        super.releaseResources();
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
