/*
 * Holds one colour option, and every setter stores its value as given, with all values 0 until
 * set.
 */
package com.renvozo.makeup.parse;

/**
 * One colour choice of a makeup suit: its id, default alpha and the O,R,G,B,A values that
 * replace a part's own ORGBA. nativeInstance is the renderer's copy, 0 when read on the Java side.
 */
public class MakeupEffectColor {
    private int id;
    private int defaultAlpha;
    /**
     * The O, R, G, B and A values are five separate ints with no range check here.
     */
    private int orgbaO;
    private int orgbaR;
    private int orgbaG;
    private int orgbaB;
    private int orgbaA;
    /**
     * Public and non-final, unlike MakeupData's handle, so any code can replace it.
     */
    public long nativeInstance;

    public int getID() {
        return id;
    }

    public void setID(int id) {
        this.id = id;
    }

    public int getDefaultAlpha() {
        return defaultAlpha;
    }

    public void setDefaultAlpha(int defaultAlpha) {
        this.defaultAlpha = defaultAlpha;
    }

    public int getORGBA_O() {
        return orgbaO;
    }

    public void setORGBA_O(int orgbaO) {
        this.orgbaO = orgbaO;
    }

    public int getORGBA_R() {
        return orgbaR;
    }

    public void setORGBA_R(int orgbaR) {
        this.orgbaR = orgbaR;
    }

    public int getORGBA_G() {
        return orgbaG;
    }

    public void setORGBA_G(int orgbaG) {
        this.orgbaG = orgbaG;
    }

    public int getORGBA_B() {
        return orgbaB;
    }

    public void setORGBA_B(int orgbaB) {
        this.orgbaB = orgbaB;
    }

    public int getORGBA_A() {
        return orgbaA;
    }

    public void setORGBA_A(int orgbaA) {
        this.orgbaA = orgbaA;
    }
}
