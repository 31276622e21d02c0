/*
 * Holds one suit's settings and an ordered list of its parts. Every setter stores the value as
 * given, and numbers start at 0 and strings at null until the parser sets them.
 */
package com.renvozo.makeup.parse;

import java.util.ArrayList;

/**
 * One makeup suit as its config file gives it: its settings and its parts. nativeInstance is
 * the renderer's copy of the suit, 0 for a suit read on the Java side.
 */
public class MakeupData {
    private int id;
    private int position;
    private int action;
    private int sound;
    private int makeupAlpha;
    private String pathName;
    private String bgmPath;
    private float[] eyeBrowPoints;
    private boolean haveEyeBrowPoint;
    private int minBeautyAlphaRange;
    private int midBeautyAlphaRange;
    private int maxBeautyAlphaRange;
    /**
     * Final, and 0 when the no-argument constructor is used, so it tells a natively backed suit
     * from one built in Java.
     */
    private final long nativeInstance;
    /**
     * Final, but the list is handed out by getMakeupParts, so callers that add or remove parts
     * change this suit. Part order is the order addMakeupPart was called.
     */
    private final ArrayList<MakeupPart> parts = new ArrayList<>();

    public MakeupData() {
        this(0);
    }

    public MakeupData(long nativeInstance) {
        this.nativeInstance = nativeInstance;
    }

    public long nativeInstance() {
        return nativeInstance;
    }

    public void addMakeupPart(MakeupPart part) {
        parts.add(part);
    }

    /**
     * Empties the part list but keeps every setting and the native handle.
     */
    public void clearData() { parts.clear(); }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<MakeupPart> getMakeupParts() {
        return parts;
    }

    public int getID() {
        return id;
    }

    public void setID(int id) {
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getSound() {
        return sound;
    }

    public void setSound(int sound) {
        this.sound = sound;
    }

    public int getMakeupAlpha() {
        return makeupAlpha;
    }

    public void setMakeupAlpha(int makeupAlpha) {
        this.makeupAlpha = makeupAlpha;
    }

    public String getPathName() {
        return pathName;
    }

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

    public String getBGMPath() {
        return bgmPath;
    }

    public void setBGMPath(String bgmPath) {
        this.bgmPath = bgmPath;
    }

    public float[] getEyeBrowPoints() {
        return eyeBrowPoints;
    }

    public void setEyeBrowPoints(float[] eyeBrowPoints) {
        // Stores the caller's array itself, so later changes to that array show through here.
        this.eyeBrowPoints = eyeBrowPoints;
    }

    /**
     * Set on its own and never derived from eyeBrowPoints; a suit can hold points with this flag
     * false.
     */
    public boolean getHaveEyeBrowPoint() {
        return haveEyeBrowPoint;
    }

    public void setHaveEyeBrowPoint(boolean haveEyeBrowPoint) {
        this.haveEyeBrowPoint = haveEyeBrowPoint;
    }

    /**
     * The three beauty alpha bounds are separate values that nothing here keeps in order.
     */
    public int getMinBeautyAlphaRange() {
        return minBeautyAlphaRange;
    }

    public void setMinBeautyAlphaRange(int minBeautyAlphaRange) {
        this.minBeautyAlphaRange = minBeautyAlphaRange;
    }

    public int getMidBeautyAlphaRange() {
        return midBeautyAlphaRange;
    }

    public void setMidBeautyAlphaRange(int midBeautyAlphaRange) {
        this.midBeautyAlphaRange = midBeautyAlphaRange;
    }

    public int getMaxBeautyAlphaRange() {
        return maxBeautyAlphaRange;
    }

    public void setMaxBeautyAlphaRange(int maxBeautyAlphaRange) {
        this.maxBeautyAlphaRange = maxBeautyAlphaRange;
    }
}
