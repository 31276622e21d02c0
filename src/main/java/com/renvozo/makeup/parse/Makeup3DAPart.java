/*
 * Holds the settings of one makeup part tagged MPT_3DA and mirrors each of them into a native
 * object that nCreate allocates while the part is being constructed. Each setter first writes its
 * Java field and then passes the same value, together with the inherited nativeInstance handle, to
 * a matching static native method, so the native side receives the settings in the order they are
 * set. Getters read only the Java fields and never query native code, so a value reads as 0 or
 * null until its setter or addSharpConfig has run. The two addSharpConfig overloads supply the
 * sharp-index settings either as four paths or as four int arrays.
 */
package com.renvozo.makeup.parse;

public class Makeup3DAPart extends MakeupPart {
	private int VideoType=0;
	private int SharpIdx=0;
	/**
	 * The four path fields and the four Info arrays are written only by addSharpConfig, which is
	 * also the only way to set SharpIdx, since none of them has a setter.
	 */
	private String BeforeOncePath=null;
	private String BeforeCirclePath=null;
	private String AfterOncePath=null;
	private String AfterCirclePath=null;
	private int[] BeforeCircleInfo=null;
	private int[] AfterCircleInfo=null;
	private int[] BeforeOnceInfo=null;
	private int[] AfterOnceInfo=null;
	private int Trigger=0;
	private int AfterTrigger=0;
	private String SoundPath=null;
	private String Path=null;
	private String BasicPath=null;
	private float[] DirectLight=null;
	private int EnableBumping=0;
	private int EnableLighting=0;
	private int EnableSkinning=0;
	private int MeshTriggerAni=0;
	private int[] BlendFunc=null;
	private int DepthIndex=0;
	private String EMPath=null;
	private int[] ReflectionMeshIndex=null;
	private float[] ReflectionMeshFactor=null;
	private float CircleDuration=0;
	private float OnceDuration=0;
	private float[] MultiTriggerCircleTime=null;
	private int EnableReflection=0;
	
	public Makeup3DAPart() {
		// nCreate is evaluated as an argument to super, so the native object exists before the
		// superclass constructor runs and before any setter can pass nativeInstance on.
		super(EMakeupPartType.MPT_3DA, nCreate());
	}

	public int getVideoType() {
		return VideoType;
	}

	public void setVideoType(int videoType) {
		VideoType = videoType;
		// The field is assigned before the native call, so if that call throws, getVideoType still
		// reports the new value. The same order is used by every setter in this class.
		nSetVideoType(nativeInstance, videoType);
	}

	public int getSharpIdx() {
		return SharpIdx;
	}

	public String getBeforeOncePath() {
		return BeforeOncePath;
	}

	public String getBeforeCirclePath() {
		return BeforeCirclePath;
	}

	public String getAfterOncePath() {
		return AfterOncePath;
	}

	public String getAfterCirclePath() {
		return AfterCirclePath;
	}

	public int[] getBeforeCircleInfo() {
		return BeforeCircleInfo;
	}

	public int[] getBeforeOnceInfo() {
		return BeforeOnceInfo;
	}

	public int[] getAfterCircleInfo() {
		return AfterCircleInfo;
	}

	public int[] getAfterOnceInfo() {
		return AfterOnceInfo;
	}


	/**
	 * Overwrites SharpIdx and the four path fields but leaves the four Info arrays untouched.
	 * After both overloads have been used, the getters can show paths from one call and arrays
	 * from another. Every call still reaches native code, while the Java fields keep only the
	 * values from the latest call.
	 */
	public void addSharpConfig(int sharpIdx, String beforeOncePath,
			String beforeCirclePath, String afterOncePath, String afterCirclePath) {
		SharpIdx=sharpIdx;
		BeforeOncePath=beforeOncePath;
		BeforeCirclePath=beforeCirclePath;
		AfterOncePath=afterOncePath;
		AfterCirclePath=afterCirclePath;
		
		nAddSharpConfig(nativeInstance, sharpIdx, beforeOncePath, beforeCirclePath, afterOncePath, afterCirclePath);
	}
	
	/**
	 * Mirrors the path overload but replaces only the four Info arrays. The arrays are stored as
	 * the caller's references, so later edits to them change what the getters return without any
	 * further native call.
	 */
	public void addSharpConfig(int sharpIdx, int[] beforeOnceInfo,
			int[] beforeCircleInfo, int[] afterOnceInfo, int[] afterCircleInfo) {
		SharpIdx=sharpIdx;
		BeforeOnceInfo=beforeOnceInfo;
		BeforeCircleInfo=beforeCircleInfo;
		AfterOnceInfo=afterOnceInfo;
		AfterCircleInfo=afterCircleInfo;	
		
		nAddSharpConfig(nativeInstance, sharpIdx, beforeOnceInfo, beforeCircleInfo, afterOnceInfo, afterCircleInfo);
	}

	public int getTrigger() {
		return Trigger;
	}

	public void setTrigger(int trigger) {
		Trigger = trigger;
		nSetTrigger(nativeInstance, trigger);
	}

	public int getAfterTrigger() {
		return AfterTrigger;
	}

	public void setAfterTrigger(int afterTrigger) {
		AfterTrigger = afterTrigger;
		nSetAfterTrigger(nativeInstance, afterTrigger);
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

	public String getBasicPath() {
		return BasicPath;
	}

	/**
	 * The setter is named setBasicMeshPath, but its value is read back through getBasicPath. The
	 * same string is sent to nSetBasicMeshPath.
	 */
	public void setBasicMeshPath(String basicPath) {
		BasicPath = basicPath;
		
		nSetBasicMeshPath(nativeInstance, basicPath);
	}

	public float[] getDirectLight() {
		return DirectLight;
	}

	/**
	 * Keeps the caller's array reference. Editing the array after this call changes what
	 * getDirectLight returns, but no native call is made until the setter is called again.
	 */
	public void setDirectLight(float[] directLight) {
		DirectLight = directLight;
		
		nSetDirectLight(nativeInstance, directLight);
	}

	public int getEnableBumping() {
		return EnableBumping;
	}

	public void setEnableBumping(int enableBumping) {
		EnableBumping = enableBumping;
		
		nSetEnableBumping(nativeInstance, enableBumping);
	}

	public int getEnableLighting() {
		return EnableLighting;
	}

	public void setEnableLighting(int enableLighting) {
		EnableLighting = enableLighting;
		
		nSetEnableLighting(nativeInstance, enableLighting);
	}

	public int getEnableSkinning() {
		return EnableSkinning;
	}

	public void setEnableSkinning(int enableSkinning) {
		EnableSkinning = enableSkinning;
		
		nSetEnableSkinning(nativeInstance, enableSkinning);
	}

	public int getMeshTriggerAni() {
		return MeshTriggerAni;
	}

	public void setMeshTriggerAni(int meshTriggerAni) {
		MeshTriggerAni = meshTriggerAni;
		
		nSetMeshTriggerAni(nativeInstance, meshTriggerAni);
	}

	public int[] getBlendFunc() {
		return BlendFunc;
	}

	/**
	 * As with the other array setters, the stored reference is shared with the caller, so repeat
	 * the call to forward changed contents.
	 */
	public void setBlendFunc(int[] blendFunc) {
		BlendFunc = blendFunc;
		
		nSetBlendFunc(nativeInstance, blendFunc);
	}

	public int getDepthIndex() {
		return DepthIndex;
	}

	public void setDepthIndex(int depthIndex) {
		DepthIndex = depthIndex;
		
		nSetDepthIndex(nativeInstance, depthIndex);
	}

	public String getEMPath() {
		return EMPath;
	}

	public void setEMPath(String emPath) {
		EMPath = emPath;
		
		nSetEMPath(nativeInstance, emPath);
	}

	public int[] getReflectionMeshIndex() {
		return ReflectionMeshIndex;
	}

	public void setReflectionMeshIndex(int[] reflectionMeshIndex) {
		ReflectionMeshIndex = reflectionMeshIndex;
		
		nSetReflectionMeshIndex(nativeInstance, reflectionMeshIndex);
	}

	public float[] getReflectionMeshFactor() {
		return ReflectionMeshFactor;
	}

	public void setReflectionMeshFactor(float[] reflectionMeshFactor) {
		ReflectionMeshFactor = reflectionMeshFactor;
		
		nSetReflectionMeshFactor(nativeInstance, reflectionMeshFactor);
	}

	public float getCircleDuration() {
		return CircleDuration;
	}

	public void setCircleDuration(float circleDuration) {
		CircleDuration = circleDuration;
		
		nSetCircleDuration(nativeInstance, circleDuration);
	}

	public float getOnceDuration() {
		return OnceDuration;
	}

	public void setOnceDuration(float onceDuration) {
		OnceDuration = onceDuration;
		
		nSetOnceDuration(nativeInstance, onceDuration);
	}

	public float[] getMultiTriggerCircleTime() {
		return MultiTriggerCircleTime;
	}

	/**
	 * Forwards to nSetMultiTriggerCircle, whose name differs from the setter's. The stored array
	 * is the same reference the caller passed.
	 */
	public void setMultiTriggerCircleTime(float[] multiTriggerCircleTime) {
		MultiTriggerCircleTime = multiTriggerCircleTime;
		
		nSetMultiTriggerCircle(nativeInstance, multiTriggerCircleTime);
	}

	public int getEnableReflection() {
		return EnableReflection;
	}

	public void setEnableReflection(int enableReflection) {
		EnableReflection = enableReflection;
		
		nSetEnableReflection(nativeInstance, enableReflection);
	}
	
	
	/**
	 * Every setter passes the handle from nCreate as the first argument. Nothing returned from
	 * native code is written back into the Java fields.
	 */
	private static native long nCreate();
	private static native void nFinalizer(long nativeInstance);	
	private static native void nSetDirectLight(long instance, float[] lightDirection);
	private static native void nSetVideoType(long instance, int videoType);
	/**
	 * The two nAddSharpConfig overloads are told apart only by their String versus int[]
	 * parameters, matching the two public addSharpConfig overloads.
	 */
	private static native void nAddSharpConfig(long instance, int sharpIdx, String beforeOncePath,
			String beforeCirclePath, String afterOncePath, String afterCirclePath);
	private static native void nAddSharpConfig(long instance, int sharpIdx, int[] beforeOnceInfo,
			int[] beforeCircleInfo, int[] afterOnceInfo, int[] afterCircleInfo);
	private static native void nSetTrigger(long instance, int trigger);
	private static native void nSetAfterTrigger(long instance, int afterTrigger);
	private static native void nSetSoundPath(long instance, String path);
	private static native void nSetPath(long instance, String path);
	private static native void nSetBasicMeshPath(long instance, String path);
	private static native void nSetEnableBumping(long instance, int enableBumping);
	private static native void nSetEnableLighting(long instance, int enableLighting);
	private static native void nSetEnableSkinning(long instance, int enableSkinning);
	private static native void nSetMeshTriggerAni(long instance, int meshTriggerAni);
	private static native void nSetBlendFunc(long instance, int[] blendFunc);
	private static native void nSetDepthIndex(long instance, int index);
	private static native void nSetEMPath(long instance, String path);
	private static native void nSetReflectionMeshIndex(long instance, int[] reflectionMeshIndex);
	private static native void nSetReflectionMeshFactor(long instance, float[] reflectionMeshFactor);
	private static native void nSetCircleDuration(long instance, float circleDuration);
	private static native void nSetOnceDuration(long instance, float onceDuration);
	private static native void nSetMultiTriggerCircle(long instance, float[] multiTriggerCircle);
	private static native void nSetEnableReflection(long instance, int enableReflection);
	
}
