/*
 * Base of every suit part: the type is fixed at construction, and each subclass passes its own.
 */
package com.renvozo.makeup.parse;

/**
 * One part of a makeup suit, of one type. nativeInstance is the renderer's object for the part,
 * 0 for parts that live only on the Java side.
 */
public abstract class MakeupPart {

    /**
     * MakeupDataHelper treats MPT_3D, MPT_3DA and MPT_3DPaint as 3D, so a new 3D type must be
     * added there too.
     */
    public enum EMakeupPartType {
        MPT_STATIC, MPT_ANNIMATED, MPT_FILTER, MPT_3D, MPT_3DA, MPT_FACELIFT, MPT_FACEBEAUTIFY,
        MPT_POINTRENDER, MPT_3DPaint
    }

    protected final EMakeupPartType partType;
    /**
     * Protected and not final, so code in this package or in subclasses may change it after
     * construction.
     */
    protected long nativeInstance;

    protected MakeupPart(EMakeupPartType partType, long nativeInstance) {
        this.partType = partType;
        this.nativeInstance = nativeInstance;
    }

    public EMakeupPartType getPartType() {
        return partType;
    }

    public long getNativeInstance() {
        return nativeInstance;
    }
}
