package com.renvozo.shanliao.app.preview.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import unnamed.FaceEntityCreator;

/**
 * One material suit of a theme: the face points it is placed on and its textures.
 */
public class FaceEntity implements Parcelable {

    public static final Creator<FaceEntity> CREATOR = new FaceEntityCreator();

    private String name;
    private int[] facePoints;
    private int facePointType;
    private int suitWeightingFactor;
    private List<TextureInfo> textures;
    private String id;

    public FaceEntity(String name, int[] facePoints, int facePointType, int suitWeightingFactor,
                      List<TextureInfo> textures, String id) {
        this.name = name;
        this.facePoints = facePoints;
        this.facePointType = facePointType;
        this.suitWeightingFactor = suitWeightingFactor;
        this.textures = textures;
        this.id = id;
    }

    public FaceEntity(Parcel in) {
        name = in.readString();
        facePoints = in.createIntArray();
        facePointType = in.readInt();
        suitWeightingFactor = in.readInt();
        textures = in.createTypedArrayList(TextureInfo.CREATOR);
        id = in.readString();
    }

    public String getName() {
        return name;
    }

    /** The indices of the face points the suit is placed on. */
    public int[] getLandmarkIndices() {
        return facePoints;
    }

    public int[] getFaceRect() {
        return facePoints;
    }

    public int getSuitWeightingFactor() {
        return suitWeightingFactor;
    }

    public List<TextureInfo> getTextures() {
        return textures;
    }

    public String getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Same order as the Parcel constructor. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeIntArray(facePoints);
        dest.writeInt(facePointType);
        dest.writeInt(suitWeightingFactor);
        dest.writeTypedList(textures);
        dest.writeString(id);
    }

    @Override
    public String toString() {
        return "FaceEntity{name='" + name + "', facePointType=" + facePointType + ", suitWeightingFactor="
                + suitWeightingFactor + ", textures=" + textures + ", id='" + id + "'}";
    }
}
