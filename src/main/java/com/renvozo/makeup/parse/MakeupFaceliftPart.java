/*
 * A facelift part that exists only in Java: it passes MPT_FACELIFT and a native handle of 0 to
 * MakeupPart.
 */
package com.renvozo.makeup.parse;

/**
 * Reshapes the face by a face mesh. Its settings are kept on the Java side.
 */
public class MakeupFaceliftPart extends MakeupPart {
    /**
     * trigger, faceLiftType, degree and faceMeshType stay 0 until the parser sets them.
     */
    private int trigger;
    private int faceLiftType;
    private int degree;
    private int faceMeshType;
    private float[] faceMeshParameters;

    public MakeupFaceliftPart() {
        super(EMakeupPartType.MPT_FACELIFT, 0);
    }

    public int getTrigger() {
        return trigger;
    }

    public void setTrigger(int trigger) {
        this.trigger = trigger;
    }

    public int getFaceLiftType() {
        return faceLiftType;
    }

    public void setFaceLiftType(int faceLiftType) {
        this.faceLiftType = faceLiftType;
    }

    public int getDegree() {
        return degree;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public int getFaceMeshType() {
        return faceMeshType;
    }

    public void setFaceMeshType(int faceMeshType) {
        this.faceMeshType = faceMeshType;
    }

    public float[] getFaceMeshParameters() {
        return faceMeshParameters;
    }

    public void setFaceMeshParameters(float[] faceMeshParameters) {
        // Stores the caller's array itself, so later changes to that array show through.
        this.faceMeshParameters = faceMeshParameters;
    }
}
