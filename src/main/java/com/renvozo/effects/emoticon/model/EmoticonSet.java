/*
 * A Parcelable group of Emoticon objects with the group's own png, id and Chinese and English
 * names. writeToParcel writes the list first with writeTypedList, then the four strings. The
 * protected Parcel constructor rebuilds the list with createTypedArrayList and Emoticon.CREATOR,
 * so each element goes through Emoticon's own write and read. It then reads the strings in the
 * same order.
 */
package com.renvozo.effects.emoticon.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 表情组
 */

public class EmoticonSet implements Parcelable {


    /**
     * The constructor and setter store the caller's list reference and the getter returns it, so
     * changes made through either side are seen by the other.
     */
    private ArrayList<Emoticon> emoticons;
    private String png;
    private String id;
    private String name_cn;
    private String name_en;

    public EmoticonSet() {
    }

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
        // writeTypedList writes a count followed by each element; a null list is written as a
        // count of -1, which createTypedArrayList reads back as null.
        dest.writeTypedList(this.emoticons);
        // The string order png, id, name_cn, name_en differs from the constructor's parameter
        // order; only the write and read orders must agree.
        dest.writeString(this.png);
        dest.writeString(this.id);
        dest.writeString(this.name_cn);
        dest.writeString(this.name_en);
    }

    protected EmoticonSet(Parcel in) {
        // Must be the first read, since the list was the first value written.
        this.emoticons = in.createTypedArrayList(Emoticon.CREATOR);
        this.png = in.readString();
        this.id = in.readString();
        this.name_cn = in.readString();
        this.name_en = in.readString();
    }

    public static final Creator<EmoticonSet> CREATOR = new Creator<EmoticonSet>() {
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
