/*
 * Carries the settings for one sticker: the image file path, a list of location points, edit and
 * visibility flags, a mask state, rotation and scale limits and the current scale. It is passed
 * between components through Parcel, where writeToParcel and the Parcel constructor share one
 * fixed field order. The getters expose only the path, the location, the scale and the
 * multiple-visibility flag.
 */
package com.renvozo.shanliao.app.preview.bean;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import unnamed.TextureInfoCreator;

/**
 * 贴纸信息
 */
public class TextureInfo implements Parcelable {

    private String textureFilePath;                 // 贴纸文件路径
    private List<PointF> location;
    private boolean editable;                       // 是否可编辑
    private int maskState;                          // 背景遮罩
    private int maxRotation;
    private float maxScale;
    /**
     * Both constructors assign this field, so the initial value of 1 is always replaced.
     */
    private float scale = 1;
    private boolean multipleVisibility;           //设置部件的可见性

    public TextureInfo(Parcel in) {
        this.textureFilePath = in.readString();
        // The points are rebuilt through PointF.CREATOR, pairing with writeTypedList in
        // writeToParcel.
        this.location = in.createTypedArrayList(PointF.CREATOR);
        // Booleans travel as a single byte, 1 for true and 0 for false.
        this.editable = in.readByte() != 0;
        this.maskState = in.readInt();
        this.maxRotation = in.readInt();
        this.maxScale = in.readFloat();
        this.scale = in.readFloat();
        this.multipleVisibility = in.readByte() != 0;
    }

    public TextureInfo(String textureFilePath, List<PointF> location, boolean editable, int maskState, int maxRotation, float maxScale, float scale, boolean multipleVisibility) {
        this.textureFilePath = textureFilePath;
        this.location = location;
        this.editable = editable;
        this.maskState = maskState;
        this.maxRotation = maxRotation;
        this.maxScale = maxScale;
        this.scale = scale;
        this.multipleVisibility = multipleVisibility;
    }

    public String getTextureFilePath() {
        return textureFilePath;
    }

    public List<PointF> getLocation() {
        return location;
    }

    public float getScale() {
        return scale;
    }

    public boolean getMultipleVisibility() {
        return multipleVisibility;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must mirror the Parcel constructor: string, point list, byte, two ints, two
        // floats, byte.
        dest.writeString(this.textureFilePath);
        dest.writeTypedList(this.location);
        dest.writeByte(this.editable ? (byte) 1 : (byte) 0);
        dest.writeInt(this.maskState);
        dest.writeInt(this.maxRotation);
        dest.writeFloat(this.maxScale);
        dest.writeFloat(this.scale);
        dest.writeByte(this.multipleVisibility ? (byte) 1 : (byte) 0);
    }

    public static final Creator<TextureInfo> CREATOR = new TextureInfoCreator();


    @Override
    public String toString() {
        return "TextureInfo{" +
                "textureFilePath='" + textureFilePath + '\'' +
                ", location=" + location +
                ", editable=" + editable +
                ", maskState=" + maskState +
                ", maxRotation=" + maxRotation +
                ", maxScale=" + maxScale +
                ", scale=" + scale +
                ", multipleVisibility=" + multipleVisibility +
                '}';
    }
}
