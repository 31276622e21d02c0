package com.renvozo.shanliao.app.preview.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import unnamed.BaseThemeSource;
import unnamed.ThemeEntityCreator;

/**
 * A single-category theme: the faces that take part in the face pick, the forced suits with fixed
 * places, and the frame the theme was made for.
 */
public class ThemeEntity extends BaseThemeSource implements Parcelable {

    public static final Creator<ThemeEntity> CREATOR = new ThemeEntityCreator();

    private String id;
    private List<FaceEntity> faces;
    private List<FaceEntity> extraFaces;
    private int decorateSuits;
    private int baseBitmapIndex;
    private int frameWidth;
    private int frameHeight;
    private boolean supportMultiFace;
    private String name;
    private int themeType;
    private String version;

    public ThemeEntity(String id, List<FaceEntity> faces, List<FaceEntity> extraFaces, int decorateSuits,
                       int baseBitmapIndex, int frameWidth, int frameHeight, boolean supportMultiFace,
                       String name, int themeType, String version) {
        this.id = id;
        this.faces = faces;
        this.extraFaces = extraFaces;
        this.decorateSuits = decorateSuits;
        this.baseBitmapIndex = baseBitmapIndex;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.supportMultiFace = supportMultiFace;
        this.name = name;
        this.themeType = themeType;
        this.version = version;
    }

    public ThemeEntity(Parcel in) {
        id = in.readString();
        faces = in.createTypedArrayList(FaceEntity.CREATOR);
        extraFaces = in.createTypedArrayList(FaceEntity.CREATOR);
        decorateSuits = in.readInt();
        baseBitmapIndex = in.readInt();
        frameWidth = in.readInt();
        frameHeight = in.readInt();
        supportMultiFace = in.readByte() != 0;
        name = in.readString();
        themeType = in.readInt();
        version = in.readString();
    }

    /** A single theme is its own pick. */
    @Override
    public ThemeEntity getTheme() {
        return this;
    }

    public String getId() {
        return id;
    }

    public List<FaceEntity> getFaces() {
        return faces;
    }

    public List<FaceEntity> getFaceList() {
        return faces;
    }

    /** The forced suits (weighting factor above 0), placed at fixed points. */
    public List<FaceEntity> getExtraFaces() {
        return extraFaces;
    }

    public List<FaceEntity> getCommonFaceList() {
        return extraFaces;
    }

    /** Index into ThemeParser.faceRects of the template face the theme was laid out on. */
    public int getTemplateIndex() {
        return baseBitmapIndex;
    }

    public int getFacePointIndex() {
        return baseBitmapIndex;
    }

    public int getWidth() {
        return frameWidth;
    }

    public int getHeight() {
        return frameHeight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Same order as the Parcel constructor. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeTypedList(faces);
        dest.writeTypedList(extraFaces);
        dest.writeInt(decorateSuits);
        dest.writeInt(baseBitmapIndex);
        dest.writeInt(frameWidth);
        dest.writeInt(frameHeight);
        dest.writeByte(supportMultiFace ? (byte) 1 : (byte) 0);
        dest.writeString(name);
        dest.writeInt(themeType);
        dest.writeString(version);
    }

    @Override
    public String toString() {
        return "ThemeEntity{id='" + id + "', faces=" + faces + ", extraFaces=" + extraFaces + ", baseBitmapIndex="
                + baseBitmapIndex + ", frame=" + frameWidth + "x" + frameHeight + ", name='" + name + "'}";
    }
}
