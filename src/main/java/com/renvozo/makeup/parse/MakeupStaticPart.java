/*
 * Keeps a Java copy of each setting for a static makeup part and forwards every change to a native
 * object whose handle is made in the constructor. Each setter first stores the value in its field,
 * then passes it with the inherited nativeInstance handle to the matching static native method.
 * Getters read only the Java fields and never query native code. So they report 0 or null until
 * the matching setter runs, whatever defaults the native object holds.
 */
package com.renvozo.makeup.parse;

public class MakeupStaticPart extends MakeupPart {

    private int Trigger = 0;

    private int FilterType = 0;

    private String Path = null;

    private String SoundPath = null;

    private String AddPath = null;

    private String AdditionalPath = null;

    private float Opcity = 0;

    private float[] MixColor = null;

    private int[] Rect = null;

    private int LocateMethod = 0;

    private int MUType = 0;

    private int[] AlignedIdList = null;

    private int[] AlignedCenterList = null;

    private int SupportOpenMouth = 0;

    private int NeedMask = 0;

    private int Operation = 0;

    /**
     * nCreate runs as an argument to the superclass constructor, so the native object exists
     * before any setter can use nativeInstance. The part is tagged MPT_STATIC.
     */
    public MakeupStaticPart() {
        super(MakeupPart.EMakeupPartType.MPT_STATIC, nCreate());
    }

    public int getTrigger() {
        return Trigger;
    }

    /**
     * All setters follow this order: store the field, then call native code. No value is checked,
     * so any int, including negatives, reaches the native side unchanged.
     */
    public void setTrigger(int trigger) {
        this.Trigger = trigger;
        nSetTrigger(nativeInstance, this.Trigger);
    }

    public int getFilterType() {
        return FilterType;
    }

    public void setFilterType(int filterType) {
        this.FilterType = filterType;
        nSetFilterType(nativeInstance, this.FilterType);
    }

    public String getSoundPath() {
        return SoundPath;
    }

    public void setSoundPath(String soundPath) {
        this.SoundPath = soundPath;
        nSetSoundPath(nativeInstance, this.SoundPath);
    }

    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        this.Path = path;
        nSetPath(nativeInstance, this.Path);
    }

    public String getAddPath() {
        return AddPath;
    }

    public void setAddPath(String addPath) {
        this.AddPath = addPath;
        nSetAddPath(nativeInstance, this.AddPath);
    }

    public String getAdditionalPath() {
        return AdditionalPath;
    }

    public void setAdditionalPath(String additionalPath) {
        this.AdditionalPath = additionalPath;
        nSetAdditionalPath(nativeInstance, this.AdditionalPath);
    }

    public float getOpcity() {
        return Opcity;
    }

    public void setOpcity(float opcity) {
        this.Opcity = opcity;
        nSetOpcity(nativeInstance, this.Opcity);
    }

    public float[] getMixColor() {
        return MixColor;
    }

    /**
     * The field keeps the caller's array itself, not a copy. Later edits to that array show in
     * getMixColor, but the native side only receives values when this setter is called. The same
     * holds for the rectangle and the two aligned-list setters.
     */
    public void setMixColor(float[] mixColor) {
        this.MixColor = mixColor;
        nSetMixColor(nativeInstance, this.MixColor);
    }

    /**
     * The field is named Rect, but the accessors use the name Rectangle and the native call is
     * nSetRectangle.
     */
    public int[] getRectangle() {
        return Rect;
    }

    public void setRectangle(int[] rectangle) {
        this.Rect = rectangle;
        nSetRectangle(nativeInstance, this.Rect);
    }

    public int getLocateMethod() {
        return LocateMethod;
    }

    public void setLocateMethod(int locateMethod) {
        this.LocateMethod = locateMethod;
        nSetLocateMethod(nativeInstance, this.LocateMethod);
    }

    public int getMUType() {
        return MUType;
    }

    /**
     * The parameter is passed straight to native code rather than the field, but both hold the
     * same value at that point.
     */
    public void setMUType(int muType) {
        this.MUType = muType;
        nSetMUType(nativeInstance, muType);
    }

    public int[] getAlignedIdList() {
        return AlignedIdList;
    }

    public void setAlignedIdList(int[] alignedIdList) {
        this.AlignedIdList = alignedIdList;
        nSetAlignedIdList(nativeInstance, this.AlignedIdList);
    }

    public int[] getAlignedCenterList() {
        return AlignedCenterList;
    }

    public void setAlignedCenterList(int[] alignedCenterList) {
        this.AlignedCenterList = alignedCenterList;
        nSetAlignedCenterList(nativeInstance, this.AlignedCenterList);
    }

    public int getSupportOpenMouth() {
        return SupportOpenMouth;
    }

    /**
     * The Java name says open mouth, but the value goes to nSetSupportMouth.
     */
    public void setSupportOpenMouth(int supportOpenMouth) {
        this.SupportOpenMouth = supportOpenMouth;
        nSetSupportMouth(nativeInstance, this.SupportOpenMouth);
    }

    public int getNeedMask() {
        return NeedMask;
    }

    public void setNeedMask(int needMask) {
        this.NeedMask = needMask;
        nSetNeedMask(nativeInstance, this.NeedMask);
    }

    public int getOperation() {
        return Operation;
    }

    public void setOperation(int operation) {
        this.Operation = operation;
        nSetOperation(nativeInstance, this.Operation);
    }

    /**
     * nCreate returns the native object as a long handle. Because every native method is static,
     * each one takes that handle explicitly as its first argument instead of reading it from the
     * instance.
     */
    private static native long nCreate();

    private static native void nFinalizer(long instance);

    private static native void nSetAddPath(long instance, String addPath);

    private static native void nSetAdditionalPath(long instance, String additionalPath);

    private static native void nSetAlignedCenterList(long instance, int[] alignedCenterList);

    private static native void nSetAlignedIdList(long instance, int[] alignedIdList);

    private static native void nSetFilterType(long instance, int filterType);

    private static native void nSetLocateMethod(long instance, int locateMethod);

    private static native void nSetMUType(long instance, int muType);

    private static native void nSetMixColor(long instance, float[] mixColor);

    private static native void nSetNeedMask(long instance, int needMask);

    private static native void nSetOpcity(long instance, float opcity);

    private static native void nSetOperation(long instance, int operation);

    private static native void nSetPath(long instance, String path);

    private static native void nSetRectangle(long instance, int[] rectangle);

    private static native void nSetSoundPath(long instance, String soundPath);

    private static native void nSetSupportMouth(long instance, int supportOpenMouth);

    private static native void nSetTrigger(long instance, int trigger);
}
