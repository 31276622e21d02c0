/*
 * Parcelable doodle message holding a color id, a texture id that defaults to -1, and a list of
 * DoodleFragment strokes. writeToParcel writes the color id, the texture id, then the list, and
 * the Parcel constructor reads them back in that exact order, so both must change together.
 */
package com.renvozo.shanliao.app.input.doodle.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 涂鸦消息
 */
public class DoodleMessage implements Parcelable {

    private int texture_id = -1;
    private String color_id;
    private ArrayList<DoodleFragment> doodles = new ArrayList<>();

    public DoodleMessage() {
    }

    protected DoodleMessage(Parcel in) {
        color_id = in.readString();
        texture_id = in.readInt();
        // The doodles list already exists from its field initializer when readList fills it.
        in.readList(doodles, DoodleFragment.class.getClassLoader());
    }

    public static final Creator<DoodleMessage> CREATOR = new Creator<DoodleMessage>() {
        @Override
        public DoodleMessage createFromParcel(Parcel in) {
            return new DoodleMessage(in);
        }

        @Override
        public DoodleMessage[] newArray(int size) {
            return new DoodleMessage[size];
        }
    };

    public String getColorID() {
        return color_id;
    }

    public void setColorID(String colorID) {
        this.color_id = colorID;
    }

    public int getTextureID() {
        return texture_id;
    }

    public void setTextureID(int textureID) {
        this.texture_id = textureID;
    }

    public ArrayList<DoodleFragment> getDoodles() {
        return doodles;
    }

    public void setDoodles(ArrayList<DoodleFragment> doodles) {
        this.doodles = doodles;
    }

    /**
     * Resets to the same defaults as a new instance but keeps the list object, now empty.
     */
    public void clear(){
        this.color_id = null;
        this.texture_id = -1;
        if(doodles != null) {
            doodles.clear();
        }

    }

    /**
     * Creates the list if setDoodles left it null.
     */
    public void add(DoodleFragment fragment) {
        if(doodles == null) {
            doodles = new ArrayList<>();
        }
        doodles.add(fragment);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(color_id);
        dest.writeInt(texture_id);
        dest.writeList(doodles);
    }

}
