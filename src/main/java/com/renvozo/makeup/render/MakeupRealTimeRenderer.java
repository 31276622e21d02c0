/*
 * Java handle to a native real-time makeup renderer. The constructor creates the native instance,
 * and every method forwards to a native function with that handle. Callers set the scene up with
 * init and onSurfaceChanged, feed face data and draw each frame, and add, load or clear makeup
 * suits. release frees native state on request, and finalize calls nativeFinalizer when the object
 * is collected. updateFaceData turns rotation and mirror into an orientation code from 1 to 8.
 */
package com.renvozo.makeup.render;

import com.renvozo.core.types.FaceData;
import com.renvozo.makeup.parse.MakeupData;
import com.renvozo.makeup.parse.MakeupDataHelper;

public class MakeupRealTimeRenderer {

	private final long nativeInstance;

	public MakeupRealTimeRenderer() {
		nativeInstance = nativeCreate();
	}

	/** 初始化场景 **/
	public void init() {
		nativeInit(nativeInstance);
	}

	/** 释放实例 **/
	public void release() {
		nativeRelease(nativeInstance);
	}

	/** 屏幕发生了变化 **/
	public void onSurfaceChanged(int mRealScreenWidth, int mRealScreenHeight) {
		nativeOnSurfaceChanged(nativeInstance, mRealScreenWidth, mRealScreenHeight);
	}

	/**
	 * 更新人脸数据
	 * @param fdData
	 * @param facedata
	 * @param previewWidth
	 * @param previewHeight
	 * @param rotation
	 * @param mirror
	 */
	public void updateFaceData(byte[] fdData, FaceData facedata, int previewWidth, int previewHeight, int rotation, boolean mirror) {
		// 方向类型，取值1~8，未匹配的角度使用7
		int orientationType = 7;
		// Mirrored: 0 gives 1, 90 gives 6, 180 gives 3 and 270 gives 8. Not mirrored: 0 gives 2,
		// 180 gives 4 and 270 gives 5. Any other angle, including 90 without mirror, keeps 7. For
		// example, rotation 270 without mirror sends 5.
		if(mirror) {
			switch(rotation) {
			case 0:
				orientationType = 1;
				break;

			case 90:
				orientationType = 6;
				break;

			case 180:
				orientationType = 3;
				break;

			case 270:
				orientationType = 8;
				break;
			}
		} else {
			switch(rotation) {
			case 0:
				orientationType = 2;
				break;

			case 180:
				orientationType = 4;
				break;

			case 270:
				orientationType = 5;
				break;		
			}
		}
		// A null FaceData is sent as handle 0 instead of being dereferenced.
		nativeUpdateFaceData(nativeInstance, fdData, facedata == null? 0 : facedata.nativeInstance(), previewWidth, previewHeight, orientationType);
	}

	/** 渲染一帧图像 **/
	public boolean onDrawFrame(int scrX, int scrY, int scrWidth, int scrHeight) {
		// Returns the native result unchanged.
		return nativeOnDrawFrame(nativeInstance, scrX, scrY, scrWidth, scrHeight);
	}

	/**
	 * 添加彩妆效果
	 * @param makeupData 彩妆数据
	 * */
	public void addMakeupSuit(MakeupData makeupData) {
		// A null suit is sent as handle 0, and getGLProgramType receives the same possibly null
		// value.
		nativeAddMakeupSuit(nativeInstance, makeupData == null ? 0 : makeupData.nativeInstance(), MakeupDataHelper.getGLProgramType(makeupData));
	}
	
	public void loadMakeupSuit(){
		nativeLoadMakeupSuit(nativeInstance);
	}
	
	/** 清理彩妆 **/
	public void clearMakeupSuit() {
		nativeClearMakeupSuit(nativeInstance);
	}

	/**
	 * 设置是否显示面部跟踪点
	 * @param isPointsVisible true-显示 false-不显示
	 */
	public void setTrackPointsVisible(boolean isPointsVisible) {
		nativeSetTrackPointsVisible(nativeInstance, isPointsVisible);
	}
	
	/** 设置美妆磨皮透明度 **/
	public void setBeautifyAlpha(float alpha) {
		nativeSetBeautifyAlpha(nativeInstance, alpha);
	}
	
	/** 设置变形参数 **/
	public void setFaceLiftParam(int parameter, float value) {
		nativeSetFaceLiftParam(nativeInstance, parameter, value);
	}
	
	private static native void nativeSetTrackPointsVisible(long nativeInstance, boolean isVisible);
	private static native long nativeCreate() ;
	private static native void nativeInit(long nativeInstance);
	private static native void nativeRelease(long nativeInstance);
	private static native void nativeOnSurfaceChanged(long nativeInstance, int w, int h);
	private static native void nativeUpdateFaceData(long nativeInstance, byte[] fd, long ptrFacedata, int reviewW, int previewH, int rotation);
	private static native void nativeAddMakeupSuit(long nativeInstance, long ptrMakeupData, int glType);
	
	private static native boolean nativeOnDrawFrame(long nativeInstance, int scrX, int scrY, int scrWidth, int scrHeight);
	private static native void nativeLoadMakeupSuit(long nativeInstance);
	private static native void nativeClearMakeupSuit(long nativeInstance);
	
	private static native void nativeSetBeautifyAlpha(long nativeInstance, float alpha);
	private static native void nativeSetFaceLiftParam(long nativeInstance, int parameter, float value);
	/**
	 * 释放本地实例
	 *
	 * @param mNativeInstance
	 */
	private static native void nativeFinalizer(long mNativeInstance);
	
	@Override
	protected void finalize() throws Throwable {
		try {
			// This runs apart from release(). super.finalize still runs in the finally block if
			// nativeFinalizer throws.
			nativeFinalizer(nativeInstance);
		} finally {
			super.finalize();
		}
	}
}
