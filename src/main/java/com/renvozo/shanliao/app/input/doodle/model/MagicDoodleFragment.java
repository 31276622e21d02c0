/*
 * DoodleFragment subtype that adds a color id, a color tag, a texture id (default -1), a scale and
 * a PointF translation, all carried through Parcel. The parent's data is written and read first,
 * then these five fields in a fixed order that the Parcel constructor mirrors. The points
 * constructor leaves the added fields at their defaults: null color id and translation, 0 tag and
 * scale, and -1 texture.
 */
package com.renvozo.shanliao.app.input.doodle.model;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 涂鸦碎片
 */
public class MagicDoodleFragment extends DoodleFragment {

    private String colorId;
    private int colorTag;
    private int textureId = -1;

    private float scale;
    private PointF translate;

    public MagicDoodleFragment() {
    }

    protected MagicDoodleFragment(Parcel in) {
        // super(in) must run first so the read position matches where super.writeToParcel stopped.
        super(in);
        colorId = in.readString();
        colorTag = in.readInt();
        textureId = in.readInt();
        scale = in.readFloat();
        translate = in.readParcelable(PointF.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(colorId);
        dest.writeInt(colorTag);
        dest.writeInt(textureId);
        dest.writeFloat(scale);
        // translate is written as a nested Parcelable and read back with PointF's class loader.
        dest.writeParcelable(translate, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel uses this CREATOR to rebuild instances of this subclass from written data.
     */
    public static final Parcelable.Creator<MagicDoodleFragment> CREATOR = new Parcelable.Creator<MagicDoodleFragment>() {
        @Override
        public MagicDoodleFragment createFromParcel(Parcel in) {
            return new MagicDoodleFragment(in);
        }

        @Override
        public MagicDoodleFragment[] newArray(int size) {
            return new MagicDoodleFragment[size];
        }
    };

    public MagicDoodleFragment(List<PointF> points) {
         super(points);
    }

    public int getTextureId() {
        return textureId;
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    public String getColorId() {
        return colorId;
    }

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    public int getColorTag() {
        return colorTag;
    }

    public void setColorTag(int colorTag) {
        this.colorTag = colorTag;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }

    public void setTranslate(PointF translate) {
        this.translate = translate;
    }

    public PointF getTranslate() {
        return translate;
    }
}
