/*
 * Keeps one basic mesh path for a part tagged MPT_3DPaint, storing it in a Java field and
 * forwarding it to the native object that nCreate allocates during construction.
 */
package com.renvozo.makeup.parse;

public class Makeup3DPaintPart extends MakeupPart {
	private String BasicPath=null;
	
	public Makeup3DPaintPart() {
		super(EMakeupPartType.MPT_3DPaint, nCreate());
	}

	public String getBasicPath() {
		return BasicPath;
	}

	public void setBasicMeshPath(String basicPath) {
		BasicPath = basicPath;
		
		nSetBasicMeshPath(nativeInstance, basicPath);
	}
	

	private static native long nCreate();
	private static native void nFinalizer(long nativeInstance);
	private static native void nSetBasicMeshPath(long instance, String path);
}
