/*
 * Holds one doodle message, made of a color id, a texture id and a list of fragments, and moves it
 * through an Android Parcel. writeToParcel and the Parcel constructor must keep the same order:
 * color id, then texture id, then the list. If one side changes alone, every field after the first
 * mismatch reads wrong. clear resets the message to an empty state that add can fill again.
 */
package com.renvozo.effects.doodle.model;

import com.renvozo.shanliao.app.input.doodle.model.DoodleFragment;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DoodleMessage implements Parcelable {
    /**
     * -1 marks that no texture is set, and clear restores it.
     */
    private int texture_id = -1;
    private String color_id;
    private ArrayList<DoodleFragment> doodles = new ArrayList<>();

    public DoodleMessage() {

    }

    protected DoodleMessage(Parcel in) {
        color_id = in.readString();
        texture_id = in.readInt();
        doodles = new ArrayList();
        // Entries are rebuilt with DoodleFragment's class loader, so entries written as subclasses
        // can be found and recreated through their own CREATOR.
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
        // Returns the live list, so changes made by the caller change this message.
        return doodles;
    }

    public void setDoodles(ArrayList<DoodleFragment> doodles) {
        this.doodles = doodles;
    }

    public void clear() {
        color_id = null;
        texture_id = -1;
        if (doodles != null)
            doodles.clear();
    }

    public void add(DoodleFragment item) {
        if (doodles == null)
            doodles = new ArrayList();
        doodles.add(item);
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
