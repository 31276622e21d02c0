/*
 * Lazily created singleton around one native beauty handle that processes preview frames given as
 * byte arrays. init stores the frame size and reinitializes native code only when it changes, and
 * nv21DataBeauty passes that stored size with each frame, so init must run first. release frees
 * the handle and clears the singleton, so the next getInstance builds a fresh object.
 */
package com.renvozo.core;

public class PreviewBeautyJni {
    static {
        System.loadLibrary("mtpreviewbeauty");
    }
    private static PreviewBeautyJni beautyJni = null;
    private long nativeInstance = 0;
    private int bitmapWidth, bitmapHeight;
    private boolean isInited = false;
    private boolean isBeautyRunning = false;
    
    public static PreviewBeautyJni getInstance(){
    	if( beautyJni == null ){
    		beautyJni = new PreviewBeautyJni();
    	}
    	return beautyJni;
    }

    public synchronized boolean init(int bitmapWidth, int bitmapHeight) {
    	boolean flag = true;
    	// Native init reruns only on first use or after a size change; calling with 1280x720 twice
    	// runs it once.
    	if( !isInited || this.bitmapWidth != bitmapWidth || this.bitmapHeight != bitmapHeight ) {
        	isInited = true;
        	this.bitmapWidth = bitmapWidth;
    		this.bitmapHeight = bitmapHeight;
            flag = nativeInit(nativeInstance, bitmapWidth, bitmapHeight);
    	}
    	return flag;
    }
    
    public synchronized boolean nv21DataBeauty(byte[] bytes, int dataFormat) {
    	boolean flag = false;
    	// Returns false without processing if a call is already marked as running.
    	if( !isBeautyRunning ) {
    		isBeautyRunning = true;
    		flag = nativeNV21DataBeauty(nativeInstance, bytes, bitmapWidth, bitmapHeight, dataFormat);
    		isBeautyRunning = false;
    	}
		return flag;
	}

	public synchronized boolean release() {
        boolean flag = true;
        // Zeroing the handle makes a second release a no-op.
        if (nativeInstance != 0) {
            nativeRelease(nativeInstance);
            nativeInstance = 0;
        }
    	if( beautyJni != null ){
    		beautyJni = null;
    	}
        return flag;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // The finalizer receives 0 when release has already run.
        nativeFinalizer(nativeInstance);
    }

    private PreviewBeautyJni() {
        if (nativeInstance == 0) {
            isInited = false;
            nativeInstance = nativeCreate();
        }
    }

    private native boolean nativeInit(long nativeInstance, int bitmapWidth, int bitmapHeight);
    private native long nativeCreate();
    private native boolean nativeFinalizer(long nativeInstance);
    private native boolean nativeRelease(long nativeInstance);
    private native boolean nativeNV21DataBeauty(long nativeInstance, byte[] bytes, int bitmapWidth, int bitmapHeight,int dataFormat);
}
