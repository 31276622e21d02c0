/*
 * Extends a doodle fragment with a color id, a palette tag, a texture id, a scale and a
 * translation, and carries them through a Parcel. The parent writes and reads its own fields
 * first, and this class then appends its five fields in a fixed order. For that reason
 * writeToParcel and the Parcel constructor must change together. The class's own CREATOR lets a
 * parcel rebuild this subclass instead of the parent.
 */
package com.renvozo.effects.doodle.model;

import com.renvozo.shanliao.app.input.doodle.model.DoodleFragment;
import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MagicDoodleFragment extends DoodleFragment {

    private String colorId;

    private int colorTag;

    /**
     * -1 means no texture. The point-list constructor leaves it at -1, with colorTag and scale at
     * 0 and translate null.
     */
    private int textureId = -1;

    private float scale;

    private PointF translate;

    public MagicDoodleFragment() {
    }

    protected MagicDoodleFragment(Parcel in) {
        // This must run first, because the parent's fields come before these in the parcel.
        super(in);
        colorId = in.readString();
        colorTag = in.readInt();
        textureId = in.readInt();
        scale = in.readFloat();
        translate = in.readParcelable(PointF.class.getClassLoader());
    }

    public MagicDoodleFragment(List<PointF> pointFs) {
        super(pointFs);
    }

    public int getTextureId() {
        return textureId;
    }

    public void setTextureId(int mTextureId) {
        textureId = mTextureId;
    }

    public String getColorId() {
        return colorId;
    }

    public void setColorId(String mColorId) {
        this.colorId = mColorId;
    }

    public int getColorTag() {
        return colorTag;
    }

    public void setColorTag(int mColorTag) {
        this.colorTag = mColorTag;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(colorId);
        dest.writeInt(colorTag);
        dest.writeInt(textureId);
        dest.writeFloat(scale);
        // translate may be null here, since only setTranslate and the parcel constructor assign
        // it.
        dest.writeParcelable(translate, flags);
    }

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
}
