/*
 * Holds one emoticon's id, Chinese and English names, PNG and GIF strings and a duration, and lets
 * Android pass it between components as a Parcelable. writeToParcel and the Parcel constructor
 * work as a pair: the constructor reads the values back in exactly the order writeToParcel wrote
 * them. CREATOR is the entry point Android calls to rebuild instances from a parcel.
 */
package com.renvozo.shanliao.app.input.emoticon.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Emoticon implements Parcelable{
    private int duration;
    private String gif;
    private String id;
    private String name_cn;
    private String name_en;
    private String png;

    public Emoticon() {
    }

    /**
     * Arguments run duration, gif, id, name_cn, name_en, png, which is not the parcel order; since
     * every argument but duration is a String, swapping two of them still compiles.
     */
    public Emoticon(int duration, String gif, String id, String name_cn, String name_en, String png) {
        this.duration = duration;
        this.gif = gif;
        this.id = id;
        this.name_cn = name_cn;
        this.name_en = name_en;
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

    public void setPng(String png) {
        this.png = png;
    }

    public void setGif(String gif) {
        this.gif = gif;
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

    public String getPng() {
        return png;
    }

    public String getGif() {
        return gif;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is id, name_cn, name_en, png, gif, duration, and the Parcel constructor must read
        // in this same order or values land in the wrong fields; swapping png and gif here alone
        // would hand the GIF string back as png.
        dest.writeString(this.id);
        dest.writeString(this.name_cn);
        dest.writeString(this.name_en);
        dest.writeString(this.png);
        dest.writeString(this.gif);
        dest.writeInt(this.duration);
    }

    protected Emoticon(Parcel in) {
        this.id = in.readString();
        this.name_cn = in.readString();
        this.name_en = in.readString();
        this.png = in.readString();
        this.gif = in.readString();
        this.duration = in.readInt();
    }

    public static final Parcelable.Creator<Emoticon> CREATOR = new Parcelable.Creator<Emoticon>() {
        @Override
        public Emoticon createFromParcel(Parcel source) {
            return new Emoticon(source);
        }

        @Override
        public Emoticon[] newArray(int size) {
            return new Emoticon[size];
        }
    };
}
