/*
 * Plain holder filled through setters; every number starts at 0 and both arrays at null.
 */
package com.renvozo.makeup.parse;

/**
 * The face of a makeup model picture: its size, face count and the face and eye points.
 */
public class MakeupModelData {
    /**
     * Not checked against the length of facePoints; the two are set separately.
     */
    private int faceCount;
    private int imageWidth;
    private int imageHeight;
    private float[] facePoints;
    private float[] eyeInfo;

    public int getFaceCount() {
        return faceCount;
    }

    public void setFaceCount(int faceCount) {
        this.faceCount = faceCount;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public float[] getFacePoints() {
        return facePoints;
    }

    public void setFacePoints(float[] facePoints) {
        // Stores the caller's array itself, so later changes to it show through.
        this.facePoints = facePoints;
    }

    public float[] getEyeInfo() {
        return eyeInfo;
    }

    public void setEyeInfo(float[] eyeInfo) {
        this.eyeInfo = eyeInfo;
    }
}
