/*
 * Wraps a native makeup renderer, held as a long handle made in the constructor and passed first
 * to every native call. Most setters, loads and saves do not touch the native side at once: each
 * queues a Runnable in mRunOnDraw, and the queue runs in order only when update() or
 * onSurfaceCreated drains it on the calling thread. Queued tasks report completion through the
 * optional OnGLRunListener. Other methods, such as selectFace, setHairMask and the getters, call
 * native code right away, so they run before any work still waiting in the queue. finalize
 * releases the native handle.
 */
package com.renvozo.makeup.render;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.renvozo.core.types.FaceData;
import com.renvozo.makeup.image.MtImageControl;
import com.renvozo.makeup.parse.MakeupData;
import com.renvozo.makeup.parse.MakeupEffectColor;
import com.renvozo.makeup.tool.BitmapData;
import com.renvozo.makeup.tool.BitmapType;

import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@TargetApi(3)
public class MakeupAdvanceRender implements GLSurfaceView.Renderer {

    private static final String TAG = "MakeupAdvanceRender";
    /**
     * Native renderer address from nativeCreate. It is final and set once in the constructor, and
     * every wrapper passes it unchanged as the first native argument.
     */
    protected final long mNativeMakeupRender;

    public MakeupAdvanceRender() {
        // The handle is not checked for zero here, so a failed native create still yields a
        // usable-looking Java object.
        mNativeMakeupRender = nativeCreate();
        Log.d(TAG, "MakeupRender create address=" + mNativeMakeupRender);
    }

    /**
     * Callbacks are invoked from inside queued tasks, so they run on whichever thread drains the
     * queue through update() or onSurfaceCreated.
     */
    public interface OnGLRunListener {

        public static final int ERROR_CODE_SUCAI = 1;

        public void onSaveBitmap(boolean isSuccess, int type, BitmapData bitmapData);

        public void onMuEffectRenderCompleted();

        public void onSetHairMaskEnd();

        public void onSaveWithWaterEnd();

        public void onLoadImageEnd();
    }

    /**
     * A null listener means completions and save results are dropped; every task checks for null
     * before calling it.
     */
    OnGLRunListener mGLRunListener = null;

    public void setOnGLRunListener(OnGLRunListener onGLRunListener) {
        mGLRunListener = onGLRunListener;
    }

    /**
     * FIFO queue of pending native work, guarded by its own monitor. runOnDraw adds under the
     * lock, and update and onSurfaceCreated drain under the same lock.
     */
    private final Queue<Runnable> mRunOnDraw = new LinkedList<Runnable>();

    /**
     * Because Java monitors are reentrant, a task that calls runOnDraw while the queue is draining
     * adds to this same queue, and this loop runs it before returning.
     */
    public void update() {
        // 依次执行排队的任务
        synchronized (mRunOnDraw) {
            while (!mRunOnDraw.isEmpty()) {
                // If a task throws, the loop exits with the exception and the tasks behind it stay
                // queued until the next drain.
                mRunOnDraw.poll().run();
            }
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig unused) {
        // Drains the queue just as update does, so work queued before the surface existed runs
        // once it is created.
        synchronized (mRunOnDraw) {
            while (!mRunOnDraw.isEmpty()) {
                mRunOnDraw.poll().run();
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

    }

    @Override
    public void onDrawFrame(GL10 gl) {

    }

    protected void runOnDraw(final Runnable runnable) {
        synchronized (mRunOnDraw) {
            mRunOnDraw.add(runnable);
        }
    }

    /**
     * Runs at once on the calling thread instead of being queued, unlike the setters below.
     */
    public void createEGLContext(int width, int height) {
        nativeCreateEGLContext(mNativeMakeupRender, width, height);
    }

    public void terminateEGL() {
        nativeTerminateEGL(mNativeMakeupRender);
    }

    public void glPoolClear() {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                nativeGLPoolClear(mNativeMakeupRender);
            }
        });
    }

    /**
     * Queued task: loads the image, renders the effect, then calls onLoadImageEnd, in that order.
     * Null imageControl, faceData or setting are passed to native code as handle 0.
     */
    public void loadImage(final MtImageControl imageControl, final FaceData faceData,
            final MakeupSetting setting, final int index) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                nativeLoadImage(mNativeMakeupRender, (imageControl != null ? imageControl.mNativeInstance
                        : 0), (faceData != null ? faceData.nativeInstance() : 0), (setting != null ? setting.mNativeInstance
                                : 0), index);
                nativeRenderMuEffect(mNativeMakeupRender);
                if (mGLRunListener != null) {
                    mGLRunListener.onLoadImageEnd();
                }
            }
        });
    }

    /**
     * Queued. A null faceData becomes handle 0 for the given face index.
     */
    public void setFacePoint(final FaceData faceData, final int index) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                nativeSetFacePoint(mNativeMakeupRender, (faceData != null ? faceData.nativeInstance() : 0), index);
            }
        });
    }

    /**
     * Queued. Sets makeupData for one face index and makeup position; null becomes handle 0.
     */
    public void setMakingUpPart(final MakeupData makeupData, final int index, final int make_up_position) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                nativeSetMakingUpPart(mNativeMakeupRender,
                        (makeupData != null ? makeupData.nativeInstance() : 0), index, make_up_position);
            }
        });
    }

    /**
     * Queued. Clears the part at the same index and position pair used by setMakingUpPart.
     */
    public void clearMakingUpPart(final int index, final int make_up_position) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                nativeClearMakingUpPart(mNativeMakeupRender, index, make_up_position);
            }
        });
    }

    /**
     * Not queued, so it can take effect before earlier queued setters have run.
     */
    public void selectFace(int index, boolean isForce) {
        nativeSelectFace(mNativeMakeupRender, index, isForce);
    }

    /**
     * Queued. A null effectColor becomes handle 0.
     */
    public void setMakingUpPartColor(final MakeupEffectColor effectColor, final int index,
            final int make_up_position) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                nativeSetMakingUpPartColor(mNativeMakeupRender, (effectColor != null ? effectColor.nativeInstance
                        : 0), index, make_up_position);
            }
        });
    }

    /**
     * Queued. The alpha is passed through without any range check here.
     */
    public void setMakingUpPartColorAlpha(final int index, final int make_up_position, final int effectAlpha) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                nativeSetMakingUpPositionAlpha(mNativeMakeupRender, index, make_up_position, effectAlpha);
            }
        });
    }

    /**
     * Queued task that saves two JPEGs. saved ends up as the result of the last save that ran: if
     * the foundation save succeeds and the result save fails, it reports false. If the result
     * bitmap is null, the foundation outcome stands.
     */
    public void saveAdjustRubberBitmap(final String path, final String pathResault) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                Bitmap ret = nativeGetFoundationBitmap(mNativeMakeupRender);
                if (ret != null && !ret.isRecycled()) {
                    saved = BitmapData.saveBitmap2SD(ret, path, Bitmap.CompressFormat.JPEG);
                    // Each native bitmap is recycled right after saving, so it cannot be used
                    // again.
                    ret.recycle();
                }
                ret = nativeGetResultBitmap(mNativeMakeupRender);
                if (ret != null && !ret.isRecycled()) {
                    saved = BitmapData.saveBitmap2SD(ret, pathResault, Bitmap.CompressFormat.JPEG);
                    ret.recycle();
                }
                if (mGLRunListener != null) {
                    mGLRunListener.onSaveBitmap(saved, BitmapType.BITMAP_FUONDATION, null);
                }
            }
        });
    }

    /**
     * Queued. Reports BITMAP_RESULT with saved false if the native bitmap is null or already
     * recycled.
     */
    public void saveResultBitmap(final String path) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                Bitmap ret = nativeGetResultBitmap(mNativeMakeupRender);
                if (ret != null && !ret.isRecycled()) {
                    saved = BitmapData.saveBitmap2SD(ret, path, Bitmap.CompressFormat.JPEG);
                    ret.recycle();
                }
                if (mGLRunListener != null) {
                    mGLRunListener.onSaveBitmap(saved, BitmapType.BITMAP_RESULT, null);
                }
            }
        });
    }

    /**
     * Queued. Inside one task it calls getHairMaskWithFile(path2) before reading getHairMaskPoint.
     * The points go into bitmapData whether or not the JPEG save succeeds.
     */
    public void saveMakeUpBitmap(final String path, final String path2) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                Bitmap ret = nativeGetMakeUpBitmap(mNativeMakeupRender);
                getHairMaskWithFile(path2);
                BitmapData bitmapData = new BitmapData();
                bitmapData.setPointMask(getHairMaskPoint());
                if (ret != null && !ret.isRecycled()) {
                    saved = BitmapData.saveBitmap2SD(ret, path, Bitmap.CompressFormat.JPEG);
                    ret.recycle();
                }
                if (mGLRunListener != null) {
                    mGLRunListener.onSaveBitmap(saved, BitmapType.BITMAP_MAKEUP, bitmapData);
                }
            }
        });
    }

    /**
     * Synchronous: wraps the native info handle straight into a new MakeupData without queuing.
     */
    public MakeupData getMakeupInfo(int index, int make_up_postion) {
        long info = nativeGetMakeupInfo(mNativeMakeupRender, index, make_up_postion);
        MakeupData data = new MakeupData(info);
        return data;
    }

    /**
     * Queued. maskMix goes to native code first and is then saved only when path is not empty. A
     * null path throws inside the task when the queue drains. The bitmap is not recycled here.
     */
    public void setEraserMaskMix(final Bitmap maskMix, final String path) {
        runOnDraw(new Runnable() {

            @Override
            public void run() {
                nativeSetEraserMaskMix(mNativeMakeupRender, maskMix);
                if (!path.equals("")) {
                    BitmapData.saveBitmap2SD(maskMix, path, Bitmap.CompressFormat.JPEG);
                }
            }
        });
    }

    /**
     * Direct call, unlike setHairMaskWithFile, which is queued and calls onSetHairMaskEnd.
     */
    public void setHairMask(Bitmap bitmap) {
        nativeSetHairMask(mNativeMakeupRender, bitmap);
    }

    public void setHairMaskWithFile(final String path) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                nativeSetHairMaskWithFile(mNativeMakeupRender, path);
                if (mGLRunListener != null) {
                    mGLRunListener.onSetHairMaskEnd();
                }
            }
        });
    }

    /**
     * Direct call that returns the native float array as is.
     */
    public float[] getHairMaskPoint() {
        return nativeGetHairMaskPoint(mNativeMakeupRender);
    }

    /**
     * Queued. Applies one alpha through nativeSetMakingUpBeautyAlpha.
     */
    public void setBeautyAlpha(final int effectAlpha) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                nativeSetMakingUpBeautyAlpha(mNativeMakeupRender, effectAlpha);
            }
        });
    }

    static native void nativeSetMakingUpBeautyAlpha(long nativeMakeupRender, int effectAlpha);

    /**
     * Queued, while isHaveDeEyeBrow is direct, so a check made right after this call may not yet
     * see the change.
     */
    public void setDeEyebrow(final boolean isSetDeEyebrow, final int faceId) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                nativeSetDeEyebrow(mNativeMakeupRender, isSetDeEyebrow, faceId);
            }
        });
    }

    static native void nativeSetDeEyebrow(long nativeMakeupRender, boolean isSetDeEyebrow, int faceId);

    public boolean isHaveDeEyeBrow() {
        return nativeIsHaveDeEyeBrow(mNativeMakeupRender);
    }

    private static native boolean nativeIsHaveDeEyeBrow(long nativeMakeupRender);

    /**
     * Direct call, also used from within saveMakeUpBitmap's queued task.
     */
    public void getHairMaskWithFile(String path) {
        nativeGetHairMaskWithFile(mNativeMakeupRender, path);
    }

    /**
     * This and the following wrappers up to getSuggestMouthLevel call native code at once on the
     * caller's thread.
     */
    public void setAreaParameter(int area) {
        nativeSetAreaParameter(mNativeMakeupRender, area);
    }

    public void setEyePupilCenterRadio(int eye_pupil_center_index, float centerX, float centerY) {
        nativeSetEyePupilCenterRadio(mNativeMakeupRender, eye_pupil_center_index, centerX, centerY);
    }

    public void setWaterWithLanguage(boolean isEn, int imageWidth) {
        nativeSetWaterWithLanguage(mNativeMakeupRender, isEn, imageWidth);
    }

    public float[] getEyePupilCenterRadio(int eye_pupil_center_index) {
        return nativeGetEyePupilCenterRadio(mNativeMakeupRender, eye_pupil_center_index);
    }

    public int getBeautyLevel() {
        return nativeGetBeautyLevel(mNativeMakeupRender);
    }

    public int getSuggestMouthLevel(int index) {
        return nativeGetSuggestMouthLevel(mNativeMakeupRender, index);
    }

    /**
     * Queued render that ends with onMuEffectRenderCompleted.
     */
    public void renderMuEffect() {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                nativeRenderMuEffect(mNativeMakeupRender);
                if (mGLRunListener != null) {
                    mGLRunListener.onMuEffectRenderCompleted();
                }
            }
        });
    }

    /**
     * Same native render as renderMuEffect; only the callback differs: onSaveWithWaterEnd.
     */
    public void renderMuEffectWithWater() {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                nativeRenderMuEffect(mNativeMakeupRender);
                if (mGLRunListener != null) {
                    mGLRunListener.onSaveWithWaterEnd();
                }
            }
        });
    }

    /**
     * Frees the native renderer; called only from finalize with the constructor's handle.
     */
    private static native void finalizer(long address);

    private static native long nativeGetMakeupInfo(long nativeMakeupRender, int index, int make_up_postion);

    static native void nativeLoadImage(long nativeMakeupRender, long nativeImageCtrl, long nativeFaceData,
            long nativeSetting,
            int index);

    static native void nativeSetFacePoint(long nativeMakeupRender, long nativeFaceData, int index);

    static native void nativeSetMakingUpPart(long nativeMakeupRender, long nativeMakeupData, int index,
            int make_up_position);

    static native void nativeClearMakingUpPart(long nativeMakeupRender, int index, int make_up_position);

    private static native boolean nativeCheckCurrentHavePart(long mNativeRender, int[] needCheckPositions,
            int[] checkResult);

    private static native void nativeSetTrialAssemblyModel(long mNativeRender, boolean isInTrialAssemblyModel);

    private static native int nativeSetWaterWithLanguage(long nativeRender, boolean isEn, int imageWidth);

    private static native void nativeSetAreaParameter(long mNativeRender, int area);

    static native void nativeSetMakingUpPartColor(long nativeMakeupRender, long nativeMakingUpPartColor, int index,
            int make_up_position);

    private static native void nativeSelectFace(long nativeMakeupRender, int index, boolean isForce);

    static native void nativeSetMakingUpPositionAlpha(long nativeMakeupRender, int index, int make_up_position,
            int effectAlpha);

    private static native void nativeCreateEGLContext(long nativeMakeupRender, int width, int height);

    private static native void nativeTerminateEGL(long nativeMakeupRender);

    private static native long nativeCreate();

    private static native float[] nativeGetEyePupilCenterRadio(long mNativeRender, int eye_pupil_center_index);

    static native Bitmap nativeGetFoundationBitmap(long nativeMakeupRender);

    static native Bitmap nativeGetResultBitmap(long nativeMakeupRender);

    static native Bitmap nativeGetMakeUpBitmap(long nativeMakeupRender);

    static native void nativeGLPoolClear(long mNativeMakeupRender);

    static native void nativeRenderMuEffect(long mNativeMakeupRender);

    private static native int nativeGetBeautyLevel(long mNativeRender);

    private static native int nativeGetSuggestMouthLevel(long mNativeRender, int index);

    private static native void nativeSetHairMask(long mNativeRender, Bitmap maskBitmap);

    static native void nativeSetHairMaskWithFile(long mNativeRender, String path);

    private static native float[] nativeGetHairMaskPoint(long mNativeRender);

    private static native void nativeGetHairMaskWithFile(long mNativeRender, String path);

    static native void nativeSetEraserMaskMix(long mNativeRender, Bitmap Bitmap);

    private static native void nativeSetEyePupilCenterRadio(long mNativeRender, int eye_pupil_center_index,
            float centerX, float centerY);

    /**
     * The native handle is freed when the object is finalized. No explicit release method is
     * shown, so the garbage collector decides when that happens.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            Log.e(TAG, "java finalize render obj address=" + mNativeMakeupRender);
            finalizer(mNativeMakeupRender);
        } finally {
            // Runs in finally so the superclass finalizer still runs if the native release throws.
            super.finalize();
        }
    }
}
