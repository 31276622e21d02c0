/*
 * Holds the display settings of one text item as plain mutable fields: fill and stroke colours,
 * speed, y position, text size, delay, text length, bold flag and x translation. Setters store
 * values as given, with no range checks.
 */
package com.selravik.effects.animate.model;

public class Barrage {
    /**
     * Both colours default to fully opaque ARGB values, with alpha byte 0xff; every other field
     * starts at zero or false until set.
     */
    private int mColor = 0xff58c1ff;
    private int mStrokeColor = 0xff8a45ff;
    private int mSpeed;
    private int mY;
    private int mTextSize;
    private int mDelay;
    private int mTextLenth;
    private boolean mIsBold;
    private int mTranslateX;

    public int getColor() {
        return mColor;
    }

    public void setColor(int 色) {
        this.mColor = 色;
    }

    public int getSpeed() {
        return mSpeed;
    }

    public void setSpeed(int 速度) {
        this.mSpeed = 速度;
    }

    public int getY() {
        return mY;
    }

    public void setY(int 弹幕距离文本框边框的距离) {
        this.mY = 弹幕距离文本框边框的距离;
    }

    public int getTextSize() {
        return mTextSize;
    }

    public void setTextSize(int textSize) {
        this.mTextSize = textSize;
    }

    public int getDelay() {
        return mDelay;
    }

    public void setDelay(int 弹幕各间隔时间) {
        this.mDelay = 弹幕各间隔时间;
    }

    public int getTextLenth() {
        return mTextLenth;
    }

    public void setTextLenth(int textLenth) {
        this.mTextLenth = textLenth;
    }

    public boolean isBold() {
        return mIsBold;
    }

    public void setIsBold(boolean isBold) {
        this.mIsBold = isBold;
    }

    public int getTranslateX() {
        return mTranslateX;
    }

    public void setTranslateX(int translateX) {
        this.mTranslateX = translateX;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.mStrokeColor = strokeColor;
    }
}
