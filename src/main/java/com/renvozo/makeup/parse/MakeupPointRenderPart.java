/*
 * A point-render part that exists only in Java, holding just a mix colour, which stays null until
 * set.
 */
package com.renvozo.makeup.parse;

/**
 * Draws at the face points in a mixed colour. Its settings are kept on the Java side.
 */
public class MakeupPointRenderPart extends MakeupPart {
    private float[] mixColor;

    public MakeupPointRenderPart() {
        super(EMakeupPartType.MPT_POINTRENDER, 0);
    }

    public float[] getMixColor() {
        return mixColor;
    }

    public void setMixColor(float[] mixColor) {
        this.mixColor = mixColor;
    }
}
