/*
 * Holds beauty-filter switches and two integer parameters for a native settings instance created
 * in the constructor. Each setter stores its value in the Java field first and then pushes it to
 * the matching native function, so each getter reports the last value set from Java. The
 * constructor sends none of the field defaults to native code. Until a setter runs, the getters
 * show the Java defaults while the native instance keeps whatever nativeCreate set up.
 */
package com.renvozo.makeup.render;

import android.util.Log;

public class MakeupSetting {
    // 自动美白
    private boolean bAutoContrast = true;
    // 自动色彩
    private boolean bAdjustTune = true;
    // 祛斑斑点
    private boolean bCleanFleck = true;
    // 保护中央眉毛
    private boolean bProtectMidEyebrow = false;
    // 亮眼
    private boolean bBrightEye = true;
    // 消除黑眼圈
    private boolean bDarkCircles = true;
    // 皮肤磨皮
    private boolean bCulateBeautify = true;
    // 瘦脸
    private boolean bThinFace = true;
    // 大眼
    private boolean bBigEye = true;
    // 整体色彩
    private boolean bTune = true;
    // 牙齿美白
    private boolean bTeethWhiten = true;

    /**
     * Starts at 0 and is forwarded by setBlocation with no range check here.
     */
    private int blocation = 0;
    /**
     * Starts at -1 and is sent unchanged by setnBeautyAlpha. No range is enforced on the Java
     * side.
     */
    private int nBeautyAlpha = -1;

    /**
     * Field initializers run before the constructor body, so all the flags above already hold
     * their defaults when the native instance is created.
     */
    public MakeupSetting() {
        mNativeInstance = nativeCreate();
    }

    /**
     * Public and final, so other code can read the handle and pass this setting to native calls.
     * finalize is the only place it is freed.
     */
    public final long mNativeInstance;

    public boolean isbAutoContrast() {
        return bAutoContrast;
    }

    public void setbAutoContrast(boolean bAutoContrast) {
        this.bAutoContrast = bAutoContrast;
        // The field is written before the native call, so if that call throws, the getter already
        // reports the new value. Every boolean setter below follows this order.
        nativeAutoContrast(mNativeInstance, this.bAutoContrast);
    }

    public boolean isbAdjustTune() {
        return bAdjustTune;
    }

    public void setbAdjustTune(boolean bAdjustTune) {
        this.bAdjustTune = bAdjustTune;
        nativeAdjustTune(mNativeInstance, this.bAdjustTune);
    }

    public boolean isbCleanFleck() {
        return bCleanFleck;
    }

    public void setbCleanFleck(boolean bCleanFleck) {
        this.bCleanFleck = bCleanFleck;
        nativeCleanFleck(mNativeInstance, this.bCleanFleck);
    }

    public boolean isbProtectMidEyebrow() {
        return bProtectMidEyebrow;
    }

    /**
     * This is the only switch that starts false, so eyebrow protection stays off on the Java side
     * until set here.
     */
    public void setbProtectMidEyebrow(boolean bProtectMidEyebrow) {
        this.bProtectMidEyebrow = bProtectMidEyebrow;
        nativeProtectMidEyebrow(mNativeInstance, this.bProtectMidEyebrow);
    }

    public boolean isbBrightEye() {
        return bBrightEye;
    }

    public void setbBrightEye(boolean bBrightEye) {
        this.bBrightEye = bBrightEye;
        nativeBrightEye(mNativeInstance, this.bBrightEye);
    }

    public boolean isbDarkCircles() {
        return bDarkCircles;
    }

    public void setbDarkCircles(boolean bDarkCircles) {
        this.bDarkCircles = bDarkCircles;
        nativeDarkCircles(mNativeInstance, this.bDarkCircles);
    }

    public boolean isbCulateBeautify() {
        return bCulateBeautify;
    }

    public void setbCulateBeautify(boolean bCulateBeautify) {
        this.bCulateBeautify = bCulateBeautify;
        nativeCulateBeautify(mNativeInstance, this.bCulateBeautify);
    }

    public boolean isbThinFace() {
        return bThinFace;
    }

    public void setbThinFace(boolean bThinFace) {
        this.bThinFace = bThinFace;
        nativeThinFace(mNativeInstance, this.bThinFace);
    }

    public boolean isbBigEye() {
        return bBigEye;
    }

    public void setbBigEye(boolean bBigEye) {
        this.bBigEye = bBigEye;
        nativeBigEye(mNativeInstance, this.bBigEye);
    }

    public boolean isbTune() {
        return bTune;
    }

    public void setbTune(boolean bTune) {
        this.bTune = bTune;
        nativeTune(mNativeInstance, this.bTune);
    }

    public boolean isbTeethWhiten() {
        return bTeethWhiten;
    }

    public void setbTeethWhiten(boolean bTeethWhiten) {
        this.bTeethWhiten = bTeethWhiten;
        nativeTeethWhiten(mNativeInstance, this.bTeethWhiten);
    }

    
    public int getBlocation() {
		return blocation;
	}
    
    public void setBlocation(int location) {
    	blocation = location;
    	// Any int, including a negative one, is stored and forwarded as is.
    	nativeSetLocation(mNativeInstance, blocation);
    }
    
    public int getnBeautyAlpha() {
        return nBeautyAlpha;
    }

    public void setnBeautyAlpha(int nBeautyAlpha) {
        this.nBeautyAlpha = nBeautyAlpha;
        // The default -1 reaches native code only if a caller passes it here explicitly.
        nativeSetBeautyAlpha(mNativeInstance, this.nBeautyAlpha);
    }
    

    private static native void nativeAutoContrast(long mNativeInstance, boolean bEnable);

    private static native void nativeAdjustTune(long mNativeInstance, boolean bEnable);

    private static native void nativeCleanFleck(long mNativeInstance, boolean bEnable);

    private static native void nativeProtectMidEyebrow(long mNativeInstance, boolean bEnable);

    private static native void nativeBrightEye(long mNativeInstance, boolean bEnable);

    private static native void nativeDarkCircles(long mNativeInstance, boolean bEnable);

    private static native void nativeCulateBeautify(long mNativeInstance, boolean bEnable);

    private static native void nativeThinFace(long mNativeInstance, boolean bEnable);

    private static native void nativeBigEye(long mNativeInstance, boolean bEnable);

    private static native void nativeTune(long mNativeInstance, boolean bEnable);

    private static native void nativeTeethWhiten(long mNativeInstance, boolean bEnable);
    
    private static native void nativeSetBeautyAlpha(long mNativeInstance, int beautyAlpha);
    
    private static native long nativeCreate();
    
    private static native void nativeSetLocation(long mNativeInstance, int location);
    
    /**
     * 释放本地实例
     * 
     * @param mNativeInstance
     */
    private static native void finalizer(long mNativeInstance);
    
    @Override
    protected void finalize() throws Throwable {
        try {
            // Logs the handle before it is freed. super.finalize runs in the finally block even if
            // the native release throws.
            Log.e("lier", "java finalize render obj address=" + mNativeInstance);
            finalizer(mNativeInstance);
        } finally {
            super.finalize();
        }
    }
}
