/*
 * Java front for a native pen renderer. The constructor gets an integer handle from nCreate and
 * keeps it in nativeHandle, and each instance method passes that handle with its arguments to a
 * matching private native method, mostly returning the native result unchanged. Setup calls (temp
 * path, background bitmap, doodle config, render size, density), input calls (finger down and
 * move, translate, scale) and render all act on the one native object that this handle names.
 * nFinalize receives the handle when the collector finalizes the instance, while release is a
 * separate native call that leaves the field as it is.
 */
package com.prirara.particle.kernel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

public class MagicPenJni {
    static {
        try {
            System.loadLibrary("mttypes");
            System.loadLibrary("mtimageloader");
            System.loadLibrary("magicpen");
        } catch (UnsatisfiedLinkError e) {
            // failures to load the native libraries are ignored
        }
    }

    /**
     * This method and the one below are static and take no handle, so they can be called before
     * any instance exists.
     */
    public static native boolean SetAPKPath(String APKPath);

    public static native boolean nsetImageLoadSoPath(Context context);

    /**
     * Zero before nCreate returns and again after finalize; each wrapper passes whatever value is
     * current.
     */
    private int nativeHandle = 0; // handle of the native pen object

    // default constructor
    public MagicPenJni() {
        // The native object is created eagerly, so each instance owns exactly one handle from
        // construction on.
        nativeHandle = nCreate();
    }

    @Override
    protected void finalize() throws Throwable {
        // Runs on the finalizer thread when the instance is collected; zeroing afterwards stops
        // this field from naming the finalized object.
        nFinalize(nativeHandle);
        nativeHandle = 0;

        super.finalize();
    }

    private native int nCreate();

    private native boolean nFinalize(int handle);

    public boolean setTempPath(String TempPath) {
        return nSetTempPath(nativeHandle, TempPath);
    }

    private native boolean nSetTempPath(int handle, String TempPath);

    public boolean initBackground(Bitmap srcImg) {
        return nBackGroundInit2(nativeHandle, srcImg);
    }

    private native boolean nBackGroundInit2(int handle, Bitmap srcImg);

    public boolean initDoodle(float[] cords, String cfgFileName, String textureFileName, int vertexCount, boolean closed, int capType) {
        return nDoodleInit(nativeHandle, cords, cfgFileName, textureFileName, vertexCount, closed, capType);
    }

    private native boolean nDoodleInit(int handle, float[] cords, String cfgFileName, String textureFileName, int vertexCount, boolean closed,
            int capType);

    public boolean setRenderSize(float width, float height) {
        return nSetRenderSize(nativeHandle, width, height);
    }

    private native boolean nSetRenderSize(int handle, float width, float height);

    public boolean drawSrcBackground(Bitmap toLibImage) {
        return nDrawSrcBackground(nativeHandle, toLibImage);
    }

    private native boolean nDrawSrcBackground(int handle, Bitmap toLibImage);

    /**
     * The native boolean is dropped, so callers cannot tell whether the transform was applied.
     */
    public void setTransAndScale(float x, float y, float scale) {
        nSetTransAndScale(nativeHandle, x, y, scale);
    }

    private native boolean nSetTransAndScale(int handle, float x, float y, float scale);

    public boolean drawParticleArray(float[][] particles) {
        // The 2D array goes straight to native code; no null or length checks happen on the Java
        // side.
        return nDrawParticleArray(nativeHandle, particles);
    }

    private native boolean nDrawParticleArray(int handle, float[][] particles);

    public float getScale() {
        return nGetScale(nativeHandle);
    }

    private native float nGetScale(int handle);

    public PointF getTranslate() {
        // Translation is read as two separate native calls, X then Y, and packed into a new PointF
        // on every call.
        return new PointF(nGetTranslateX(nativeHandle), nGetTranslateY(nativeHandle));
    }

    private native float nGetTranslateX(int handle);

    private native float nGetTranslateY(int handle);

    public boolean render(float deltaTime) {
        return nRender(nativeHandle, deltaTime);
    }

    private native boolean nRender(int handle, float deltaTime);

    public Bitmap readPixelsBitmap() {
        // Returns the Bitmap object the native call produces; nothing is copied here.
        return nGetBitmapByReadPixels(nativeHandle);
    }

    private native Bitmap nGetBitmapByReadPixels(int handle);

    public boolean release() {
        // Unlike finalize, this keeps nativeHandle unchanged, so the same handle still reaches
        // nFinalize later.
        return nRelease(nativeHandle);
    }

    private native boolean nRelease(int handle);

    public boolean translate(float x, float y) {
        return nTranslate(nativeHandle, x, y);
    }

    private native boolean nTranslate(int handle, float x, float y);

    public boolean translateInOrigin(float x, float y) {
        return nTranslateInOrigin(nativeHandle, x, y);
    }

    private native boolean nTranslateInOrigin(int handle, float x, float y);

    public boolean scaleWithFocusNoLimit(float scale, float x, float y) {
        return nScaleWithFocusNoLimit(nativeHandle, scale, x, y);
    }

    private native boolean nScaleWithFocusNoLimit(int handle, float scale, float x, float y);

    public boolean setDensity(float density) {
        return nSetDensity(nativeHandle, density);
    }

    private native boolean nSetDensity(int handle, float density);

    public boolean onFingerMove(float x, float y) {
        return nOnFingerMove(nativeHandle, x, y);
    }

    private native boolean nOnFingerMove(int handle, float x, float y);

    public boolean onFingerDown(float x, float y) {
        return nOnFingerDown(nativeHandle, x, y);
    }

    private native boolean nOnFingerDown(int handle, float x, float y);

    public boolean setMosaicParticleSize(float mosaicParticleSize) {
        return nSetMosaicParticleSize(nativeHandle, mosaicParticleSize);
    }

    private native boolean nSetMosaicParticleSize(int handle, float mosaicParticleSize);

    
}
