/*
 * Holds the settings of a makeup part tagged MPT_ANNIMATED and mirrors each of them into a native
 * object that nCreate allocates while the part is built. Each setter stores its value in a Java
 * field and then passes it, together with the inherited nativeInstance handle, to a matching
 * static native method. Getters return the stored field without consulting native code. Unset
 * fields read as 0 or null, whatever defaults the native side may hold.
 */
package com.renvozo.makeup.parse;

public class MakeupAnnimatedPart extends MakeupPart {
	private int LoopMode=0;
	private float LastKeepDuration=0;
	private String CirclePath=null;
	private String OncePath=null;
	private int VideoType=0;
	private int[] CircleInfo=null;
	private int[] OnceInfo=null;
	private int Trigger=0;
	private int FilterType=0;
	private String Path=null;
	private String SoundPath=null;
	private String AddPath=null;
	private String AdditionalPath=null;
	private float Opcity=0;
	private float[] MixColor=null;
	/**
	 * Rect is read and written through getRectangle and setRectangle rather than accessors named
	 * after the field.
	 */
	private int[] Rect=null;
	private int LocateMethod=0;
	private int MUType=0;
	private int[] AlignedIdList=null;
	private int SupportOpenMouth=0;
	private int NeedMask=0;
	private int Operation=0;
	
	public MakeupAnnimatedPart() {
		// nCreate is evaluated as the super argument, so the native object exists before any
		// setter passes nativeInstance on.
		super(EMakeupPartType.MPT_ANNIMATED, nCreate());
	}
	
	public int getLoopMode() {
		return LoopMode;
	}
	public void setLoopMode(int loopMode) {
		LoopMode = loopMode;
		// Every setter in this class assigns its field first, so if the native call throws, the
		// getter still reflects the new value.
		nSetLoopMode(nativeInstance, loopMode);
	}

	public float getLastKeepDuration() {
		return LastKeepDuration;
	}
	public void setLastKeepDuration(float lastKeepDuration) {
		LastKeepDuration = lastKeepDuration;
		// Forwards to nSetLastKeepDruation, spelled as that native method is declared.
		nSetLastKeepDruation(nativeInstance, lastKeepDuration);
	}

	public String getCirclePath() {
		return CirclePath;
	}
	public void setCirclePath(String circlePath) {
		CirclePath = circlePath;
		nSetCirclePath(nativeInstance, circlePath);
	}
	
	public String getOncePath() {
		return OncePath;
	}
	public void setOncePath(String oncePath) {
		OncePath = oncePath;
		nSetOncePath(nativeInstance, oncePath);
	}
	
	public int getVideoType() {
		return VideoType;
	}
	public void setVideoType(int videoType) {
		VideoType = videoType;
		nSetVideoType(nativeInstance, videoType);
	}
	
	public int[] getCircleInfo() {
		return CircleInfo;
	}
	/**
	 * Keeps the caller's array reference, so later edits change what getCircleInfo returns without
	 * any native call. Call the setter again to forward the new contents.
	 */
	public void setCircleInfo(int[] circleInfo) {
		CircleInfo = circleInfo;
		nSetCircleInfo(nativeInstance, circleInfo);
	}
	
	public int[] getOnceInfo() {
		return OnceInfo;
	}
	public void setOnceInfo(int[] onceInfo) {
		OnceInfo = onceInfo;
		nSetOnceInfo(nativeInstance, onceInfo);
	}
	
	public int getTrigger() {
		return Trigger;
	}
	public void setTrigger(int trigger) {
		Trigger = trigger;
		nSetTrigger(nativeInstance, trigger);
	}
	
	public int getFilterType() {
		return FilterType;
	}
	public void setFilterType(int filterType) {
		FilterType = filterType;
		nSetFilterType(nativeInstance, filterType);
	}
	
	public String getSoundPath() {
		return SoundPath;
	}
	public void setSoundPath(String soundPath) {
		SoundPath = soundPath;
		nSetSoundPath(nativeInstance, soundPath);
	}
	
	public String getPath() {
		return Path;
	}
	public void setPath(String path) {
		Path = path;
		nSetPath(nativeInstance, path);
	}
	
	public String getAddPath() {
		return AddPath;
	}
	public void setAddPath(String addPath) {
		AddPath = addPath;
		nSetAddPath(nativeInstance, addPath);
	}
	
	public String getAdditionalPath() {
		return AdditionalPath;
	}
	public void setAdditionalPath(String additionalPath) {
		AdditionalPath = additionalPath;
		nSetAdditionalPath(nativeInstance, additionalPath);
	}
	
	public float getOpcity() {
		return Opcity;
	}
	public void setOpcity(float opcity) {
		Opcity = opcity;
		nSetOpcity(nativeInstance, opcity);
	}
	
	public float[] getMixColor() {
		return MixColor;
	}
	public void setMixColor(float[] mixColor) {
		MixColor = mixColor;
		// The color array is stored by reference, like every other array setter here.
		nSetMixColor(nativeInstance, mixColor);
	}
	
	public int[] getRectangle() {
		return Rect;
	}
	public void setRectangle(int[] rectangle) {
		Rect = rectangle;
		// The rectangle array is stored as Rect and forwarded through nSetRectangle.
		nSetRectangle(nativeInstance, rectangle);
	}
	
	public int getLocateMethod() {
		return LocateMethod;
	}
	public void setLocateMethod(int locateMethod) {
		LocateMethod= locateMethod;
		nSetLocateMethod(nativeInstance,locateMethod);
	}
	
	public int getMUType() {
		return MUType;
	}
	public void setMUType(int muType) {
		MUType = muType;
		nSetMUType(nativeInstance,muType);
	}
	
	public int[] getAlignedIdList() {
		return AlignedIdList;
	}
	public void setAlignedIdList(int[] alignedIdList) {
		AlignedIdList = alignedIdList;
		// Stores the caller's list reference. Later edits to it are not forwarded until this
		// setter is called again.
		nSetAlignedIdList(nativeInstance,alignedIdList);
	}	
	
	public int getSupportOpenMouth() {
		return SupportOpenMouth;
	}
	public void setSupportOpenMouth(int supportOpenMouth) {
		SupportOpenMouth = supportOpenMouth;
		// Forwards to nSetSupportMouth, whose name differs from the setter's.
		nSetSupportMouth(nativeInstance, supportOpenMouth);
	}
	
	public int getNeedMask() {
		return NeedMask;
	}
	public void setNeedMask(int needMask) {
		NeedMask = needMask;
		nSetNeedMask(nativeInstance, needMask);
	}
	
	public int getOperation() {
		return Operation;
	}
	public void setOperation(int operation) {
		Operation = operation;
		nSetOperation(nativeInstance, operation);
	}
	
	/**
	 * Each native setter takes the handle from nCreate first. Nothing returned from native code
	 * updates the Java fields.
	 */
	private static native long nCreate();
	private static native void nFinalizer(long nativeInstance);	
	private static native void nSetVideoType(long instance, int videoType);
	private static native void nSetCircleInfo(long instance, int[] circleInfo);
	private static native void nSetOnceInfo(long instance, int[] onceInfo);
	private static native void nSetLoopMode(long instance, int loopMode);
	private static native void nSetLastKeepDruation(long instance, float keepDuration);
	private static native void nSetCirclePath(long instance, String circlePath);
	private static native void nSetOncePath(long instance, String oncePath);
	private static native void nSetTrigger(long instance, int trigger);
	private static native void nSetFilterType(long instance, int filterType);
	private static native void nSetSoundPath(long instance, String path);
	private static native void nSetPath(long instance, String path);
	private static native void nSetAddPath(long instance, String addPath);
	private static native void nSetAdditionalPath(long instance, String additionalPath);
	private static native void nSetOpcity(long instance, float opacity);
	private static native void nSetMixColor(long instance, float[] mixColor);
	private static native void nSetRectangle(long instance, int[] rect);
	private static native void nSetLocateMethod(long instance, int locateMethod);
	private static native void nSetMUType(long instance, int muType);
	private static native void nSetAlignedIdList(long instance, int[] alignedIdList);
	private static native void nSetSupportMouth(long instance, int supportMouth);
	private static native void nSetNeedMask(long instance, int needMask);
	private static native void nSetOperation(long instance, int operation);
}
