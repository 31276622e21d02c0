/*
 * Describes one category of a weighted multi-category theme: two face lists, a decorate value, a
 * base bitmap index and a weighting factor. MultThemeEntity.getTheme multiplies the factor by 100
 * to size this category's share of a draw from 0 to 99. It then copies the face lists and the
 * decorate value into the ThemeEntity it builds. Instances move through Parcel with a fixed field
 * order.
 */
package com.renvozo.shanliao.app.preview.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import unnamed.SubThemeEntityCreator;

/**
 * 多分类主题中带权重的单个分类
 */
public class SubThemeEntity implements Parcelable {
    private List<FaceEntity> humanFaceMaterialSuits;
    private List<FaceEntity> forceHumanFaces;
    /**
     * Only stored and parceled here; no getter exposes it.
     */
    private int baseBitmapIndex;
    /**
     * The category's share of the draw as a fraction, so 0.25 gives it 25 of the 100 slots.
     */
    private float themeWeightingFactor;
    private int decorateSuits;

    public SubThemeEntity(List<FaceEntity> humanFaceMaterialSuits, List<FaceEntity> forceHumanFaces,
                          int baseBitmapIndex, float themeWeightingFactor, int decorateSuits) {
        this.humanFaceMaterialSuits = humanFaceMaterialSuits;
        this.forceHumanFaces = forceHumanFaces;
        this.baseBitmapIndex = baseBitmapIndex;
        this.themeWeightingFactor = themeWeightingFactor;
        this.decorateSuits = decorateSuits;
    }

    public List<FaceEntity> getHumanFaceMaterialSuits() {
        return humanFaceMaterialSuits;
    }

    public List<FaceEntity> getForceHumanFaces() {
        return forceHumanFaces;
    }

    public float getThemeWeightingFactor() {
        return themeWeightingFactor;
    }

    public int getDecorateSuits() {
        return decorateSuits;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the two face lists, then the int, float and int. The Parcel constructor reads
        // them back in exactly this order, so both must change together.
        dest.writeTypedList(this.humanFaceMaterialSuits);
        dest.writeTypedList(this.forceHumanFaces);
        dest.writeInt(this.baseBitmapIndex);
        dest.writeFloat(this.themeWeightingFactor);
        dest.writeInt(this.decorateSuits);
    }

    public SubThemeEntity(Parcel in) {
        // Each list is rebuilt through FaceEntity.CREATOR to match writeTypedList.
        this.humanFaceMaterialSuits = in.createTypedArrayList(FaceEntity.CREATOR);
        this.forceHumanFaces = in.createTypedArrayList(FaceEntity.CREATOR);
        this.baseBitmapIndex = in.readInt();
        this.themeWeightingFactor = in.readFloat();
        this.decorateSuits = in.readInt();
    }

    public static final Creator<SubThemeEntity> CREATOR = new SubThemeEntityCreator();

    @Override
    public String toString() {
        return "SubThemeEntity{" +
                "humanFaceMaterialSuitArray=" + humanFaceMaterialSuits +
                ", forceHumanFaceArray=" + forceHumanFaces +
                ", baseBitmapIndex=" + baseBitmapIndex +
                ", themeWeightingFactor=" + themeWeightingFactor +
                ", decorateSuitArray=" + decorateSuits +
                '}';
    }
}
