/*
 * Wraps a native particle filter and the particle data copied from it, each held as a long handle
 * returned by native code. A DreamFilterJNI is created first and is then driven through
 * initParticle, onSurfaceChanged, onDrawParticle and releaseGL with its own handle. A
 * DreamFilterDataJNI is built from a filter's handle and is passed as a handle to the static
 * render call. Both classes free their native memory from finalize, and the data can also be
 * recycled early, after which isInitialize reports false.
 */
package com.renvozo.core;

import android.content.Context;

/**
 * 梦幻素描 滤镜
 */
public class DreamFilterJNI {

    static {
        // Loaded in the static initializer so every native method below is bound before any
        // instance or static call runs.
        System.loadLibrary("mt-dream-camera");
    }

    public static class DreamFilterDataJNI {


        private final long nativeDataInstance;

        private boolean initialize;

        public DreamFilterDataJNI(DreamFilterJNI filter) {

            // A null filter passes 0 as the handle, so the native side receives no source filter.
            nativeDataInstance = DreamFilterJNI.nativeDataCreate(filter == null ? 0 : filter.getInstance());

            initialize = true;
        }

        /**
         * 回收粒子数据,并使该数据不可再使用
         */
        public void recycleParticleData() {

            // The flag makes recycling run only once; a second call does nothing, and callers
            // check isInitialize before using the handle.
            if (initialize) {
                nativeDataRecycle(nativeDataInstance);
                initialize = false;
            }
        }

        @Override
        protected void finalize() throws Throwable {
            // Runs even after recycleParticleData, so the native finalizer gets the same handle
            // whether or not the data was recycled.
            nativeDataFinalizer(nativeDataInstance);
            super.finalize();
        }

        public boolean isInitialize() {
            return initialize;
        }

        public long nativeInstance() {
            return nativeDataInstance;
        }
    }

    private final long nativeFilterInstance;

    public DreamFilterJNI() {

        nativeFilterInstance = nativeCreate();
    }

    /**
     * native的算法运行库初始化
     * @param context > ApplicationContext
     * @return 初始化算法库是否成功
     */
    public static boolean ndkInit(Context context){

        return nativeInit(context) == 0;
    }

    public long getInstance() {
        return nativeFilterInstance;
    }

    public boolean initParticle (int width, int height, float scale, float[] config, String cacheDirPath) {
        return nativeInitParticle(nativeFilterInstance, width, height, scale, config, cacheDirPath);
    }

    public void onSurfaceChanged (int width, int height, float scale) {
        nativeOnSurfaceChanged(nativeFilterInstance, width, height, scale);
    }

    public void onDrawParticle () {
        nativeOnDrawParticle(nativeFilterInstance);
    }

    public void releaseGL () {
        nativeRelease(nativeFilterInstance);
    }

    @Override
    protected void finalize() throws Throwable {
        nativeFinalizer(nativeFilterInstance);
        super.finalize();
    }

    /**
     * 初始化算法库,返回0表示成功
     */
    private static native int nativeInit(Context context);

    private native long nativeCreate();

    private native boolean nativeInitParticle(long filter, int width, int height, float scale, float[] config, String cacheDirPath);
    private native void nativeOnSurfaceChanged(long filter, int width, int height, float scale);
    private native void nativeOnDrawParticle(long filter);
    private native void nativeRelease(long filter);
    private native void nativeFinalizer(long filter);

    private static native long nativeDataCreate(long filter);
    private static native void nativeDataRecycle(long data);
    private static native void nativeDataFinalizer(long data);

    public static native boolean nativeRenderParticle2Bitmap(long instance, long nativeBitmap, int rotation);
}
