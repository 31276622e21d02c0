/*
 * A filter part that exists only in Java: it passes MPT_FILTER and a native handle of 0 to
 * MakeupPart.
 */
package com.renvozo.makeup.parse;

/**
 * A colour filter over the whole picture. Its settings are kept on the Java side.
 */
public class MakeupFilterPart extends MakeupPart {
    private int trigger;
    private int filterType;
    /**
     * Null until set; a filter without an extra file keeps it null.
     */
    private String additionalPath;
    private float[] mixColor;
    private float opcity;

    public MakeupFilterPart() {
        super(EMakeupPartType.MPT_FILTER, 0);
    }

    public int getTrigger() {
        return trigger;
    }

    public void setTrigger(int trigger) {
        this.trigger = trigger;
    }

    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public String getAdditionalPath() {
        return additionalPath;
    }

    public void setAdditionalPath(String additionalPath) {
        this.additionalPath = additionalPath;
    }

    public float[] getMixColor() {
        return mixColor;
    }

    public void setMixColor(float[] mixColor) {
        // Stores the caller's array itself; its length is not checked.
        this.mixColor = mixColor;
    }

    public float getOpcity() {
        return opcity;
    }

    public void setOpcity(float opcity) {
        this.opcity = opcity;
    }
}
