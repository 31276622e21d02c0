/*
 * A face-beautify part that exists only in Java: it passes MPT_FACEBEAUTIFY and a native handle of
 * 0 to MakeupPart.
 */
package com.renvozo.makeup.parse;

/**
 * Smooths the skin of the face by a degree. Its settings are kept on the Java side.
 */
public class MakeupFaceBeautifyPart extends MakeupPart {
    private int trigger;
    /**
     * Stays 0 until set; no range is checked.
     */
    private int degree;

    public MakeupFaceBeautifyPart() {
        super(EMakeupPartType.MPT_FACEBEAUTIFY, 0);
    }

    public int getTrigger() {
        return trigger;
    }

    public void setTrigger(int trigger) {
        this.trigger = trigger;
    }

    public int getDegree() {
        return degree;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }
}
