/*
 * Holds the settings of a makeup part tagged MPT_3D and forwards each one to a native object that
 * nCreate allocates during construction. Each setter assigns its Java field and then calls the
 * matching static native method with the inherited nativeInstance handle. Getters return only
 * those fields, so every value reads 0 or null until it is set, and nothing is read back from
 * native code. The settings are the same as Makeup3DAPart's, except that this class has no video
 * type and no sharp configuration.
 */
package com.renvozo.makeup.parse;

public class Makeup3DPart extends MakeupPart {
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
	
	public Makeup3DPart() {
		// nCreate runs as a super argument, so the handle exists before any setter uses
		// nativeInstance.
		super(EMakeupPartType.MPT_3D, nCreate());
	}

	public int getTrigger() {
		return Trigger;
	}

	public void setTrigger(int trigger) {
		Trigger = trigger;
		// The Java field is written before the native call, so if the call throws, the getter
		// still returns the new value.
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
	 * The value is read back through getBasicPath and sent to nSetBasicMeshPath.
	 */
	public void setBasicMeshPath(String basicPath) {
		BasicPath = basicPath;
		
		nSetBasicMeshPath(nativeInstance, basicPath);
	}

	public float[] getDirectLight() {
		return DirectLight;
	}

	/**
	 * Stores the caller's array reference. Editing the array afterwards changes what
	 * getDirectLight returns without a native call, so call the setter again to forward new
	 * contents.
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
	 * The stored array is shared with the caller, as it is for every array setter here.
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

	/**
	 * The index array and the factor array are set by separate calls. Nothing in this class checks
	 * that their lengths match.
	 */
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
	 * Forwards to nSetMultiTriggerCircle, whose name differs from the setter's.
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
	 * Each native setter takes the handle from nCreate as its first argument. No value is returned
	 * to update the fields.
	 */
	private static native long nCreate();
	private static native void nFinalizer(long nativeInstance);	
	private static native void nSetDirectLight(long instance, float[] lightDirection);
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
