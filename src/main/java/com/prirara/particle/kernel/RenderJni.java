/*
 * Wrapper over a native renderer that is driven by surface callbacks. The constructor obtains a
 * native handle. Until surfaceCreated or surfaceChanged sets initialized, the drawing, animation
 * and touch methods return false without reaching native code. Each frame the host calls
 * onDrawFrame, which hands the registered listener to native code together with the handle.
 * release passes the listener one last time and then drops both listener and handle. All natives
 * are static, and most take the handle as an explicit first argument.
 */
package com.prirara.particle.kernel;

import android.content.Context;
import android.graphics.Bitmap;

import unnamed.Logger3;

public class RenderJni {
    /**
     * Set once in the constructor and zeroed by release.
     */
    private int nativeHandle = 0;

    /**
     * Only ever set to true, by the two surface callbacks.
     */
    private boolean initialized = false;

    private RenderJniListener listener = null;

    /**
     * Callback set that is handed to nOnDrawFrame and nRelease; no Java code shown here calls its
     * methods.
     */
    public interface RenderJniListener {
        public int displayFinishCallBack();

        public int disappearFinishCallBack();

        public int releaseAllFinishCallBack();
    }

    static {
        // No catch here: a missing library makes the UnsatisfiedLinkError propagate out of class
        // initialization. The first two libraries are the same as MagicPenJni's.
        System.loadLibrary("mttypes");
        System.loadLibrary("mtimageloader");
        System.loadLibrary("magicdoodle");
    }

    // default constructor
    public RenderJni() {
        nativeHandle = nCreateRenderer();
    }

    public void setListener(RenderJniListener listener) {
        this.listener = listener;
    }

    public boolean initParticle(float[] cords, String cfgFileName, String textureFileName, int vertexCount, int capType) {
        // Gate shared by the drawing, animation and touch methods: until a surface callback runs,
        // each returns false.
        return initialized ? nInitParticle(nativeHandle, cords, cfgFileName, textureFileName, vertexCount, capType) : false;
    }

    public boolean onFingerMove(float x, float y) {
        return initialized ? nOnFingerMove(nativeHandle, x, y) : false;
    }

    public boolean onFingerDown(float x, float y) {
        return initialized ? nOnFingerDown(nativeHandle, x, y) : false;
    }

    public boolean displayAnimation(float[][][] cords, long duration) {
        return initialized ? nDisplayAnimation(nativeHandle, cords, duration) : false;
    }

    public boolean changeDisplayAnimationTime(long duration) {
        // The native call receives no handle, so the duration is not tied to this instance.
        return initialized ? nChangeDisplayAnimationTime(duration) : false;
    }

    public boolean drawParticlesArray(float[][][] particleCords) {
        return initialized ? nDrawParticlesArray(nativeHandle, particleCords) : false;
    }

    public boolean onDrawFrame() {
        // Fixed step of 1/35 s (about 0.0286) per frame, whatever time has really passed; listener
        // is null if setListener was never called.
        return initialized ? nOnDrawFrame(listener, nativeHandle, 1f / 35f) : false;
    }

    public boolean surfaceChanged(int width, int height) {
        // The flag is set before the native call, so the gate opens even if native setup returns
        // false. The int width and height widen to float for the native signature.
        this.initialized = true;
        return nOnSurfaceChanged(nativeHandle, width, height);
    }

    public boolean surfaceCreated() {
        this.initialized = true;
        return nOnSurfaceCreated(nativeHandle);
    }

    public boolean setDensity(float density) {
        // Not gated, so density, APK path and particle size can be set before the surface exists.
        return nSetDensity(nativeHandle, density);
    }

    public boolean setAPKPath(String APKPath) {
        return nSetAPKPath(nativeHandle, APKPath);
    }

    public boolean setParticleSize(float particleSize) {
        return nSetParticleSize(nativeHandle, particleSize);
    }

    public boolean release() {
        Logger3.error("RenderJni", "release");
        boolean result = true;
        // Native release runs only when both a listener and a handle are present; otherwise
        // nothing is released and true is returned. Clearing both fields makes a second call
        // return true with no native work.
        if (null != listener && 0 != nativeHandle) {
            result = nRelease(listener, nativeHandle);
            this.listener = null;
            nativeHandle = 0;

        }
        return result;
    }

    public boolean clearViewAndFboToBackColor() {
        return initialized ? nClearViewAndFboToBackColor(nativeHandle) : false;
    }

    private static native int nCreateRenderer();

    private static native boolean nInitParticle(int handle, float[] cords, String cfgFileName, String textureFileName, int vertexCount,
            int capType);

    private static native boolean nDisplayAnimation(int handle, float[][][] particlesArray, long duration);

    private static native boolean nChangeDisplayAnimationTime(long duration);

    private static native boolean nDrawParticlesArray(int handle, float[][][] particleCords);

    /**
     * Public, static and handle-free, so it can be called without a RenderJni instance or a
     * surface callback.
     */
    public static native Bitmap nOffScreenDrawDoodle(float[] cords, String cfgFileName, String textureFileName, int vertexCount,
            float[][][] particleCords, int width, int height, float density, float particleSize);

    private static native boolean nOnDrawFrame(RenderJniListener listener, int handle, float deltaTime);

    private static native boolean nOnSurfaceChanged(int handle, float width, float height);

    private static native boolean nOnSurfaceCreated(int handle);

    private static native boolean nSetDensity(int handle, float density);

    private static native boolean nSetAPKPath(int handle, String APKPath);

    private static native boolean nSetParticleSize(int handle, float particleSize);

    private static native boolean nRelease(RenderJniListener listener, int handle);

    private static native boolean nOnFingerMove(int handle, float x, float y);

    private static native boolean nOnFingerDown(int handle, float x, float y);

    private static native boolean nClearViewAndFboToBackColor(int handle);

    public static native void nsetImageLoadSoPath(Context context);

    
}
