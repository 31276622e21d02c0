/*
 * Groups a list of Emoticon objects with the set's own id, Chinese and English names and a PNG
 * string, and makes the whole set Parcelable. The list is parceled through each Emoticon's
 * writeToParcel and rebuilt through Emoticon.CREATOR, so any change to Emoticon's parcel layout
 * carries into this one.
 */
package com.renvozo.shanliao.app.input.emoticon.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class EmoticonSet implements Parcelable{
    private ArrayList<Emoticon> emoticons;
    private String png;
    private String id;
    private String name_cn;
    private String name_en;

    public EmoticonSet() {
    }

    /**
     * Keeps the caller's list reference rather than copying it, and getEmoticons hands back that
     * same reference, so edits made on either side show up here.
     */
    public EmoticonSet(ArrayList<Emoticon> emoticons, String id, String name_cn, String name_en, String png) {
        this.emoticons = emoticons;
        this.id = id;
        this.name_cn = name_cn;
        this.name_en = name_en;
        this.png = png;
    }

    public void setEmoticons(ArrayList<Emoticon> emoticons) {
        this.emoticons = emoticons;
    }

    public void setPng(String png) {
        this.png = png;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNameCn(String name_cn) {
        this.name_cn = name_cn;
    }

    public void setNameEn(String name_en) {
        this.name_en = name_en;
    }

    public ArrayList<Emoticon> getEmoticons() {
        return emoticons;
    }

    public String getPng() {
        return png;
    }

    public String getId() {
        return id;
    }

    public String getNameCn() {
        return name_cn;
    }

    public String getNameEn() {
        return name_en;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list goes first, then png, id, name_cn and name_en, and the Parcel constructor reads
        // in that same order. A null list is written as a marker and read back as null, not as an
        // empty list.
        dest.writeTypedList(this.emoticons);
        dest.writeString(this.png);
        dest.writeString(this.id);
        dest.writeString(this.name_cn);
        dest.writeString(this.name_en);
    }

    protected EmoticonSet(Parcel in) {
        this.emoticons = in.createTypedArrayList(Emoticon.CREATOR);
        this.png = in.readString();
        this.id = in.readString();
        this.name_cn = in.readString();
        this.name_en = in.readString();
    }

    public static final Parcelable.Creator<EmoticonSet> CREATOR = new Parcelable.Creator<EmoticonSet>() {
        @Override
        public EmoticonSet createFromParcel(Parcel source) {
            return new EmoticonSet(source);
        }

        @Override
        public EmoticonSet[] newArray(int size) {
            return new EmoticonSet[size];
        }
    };
}
