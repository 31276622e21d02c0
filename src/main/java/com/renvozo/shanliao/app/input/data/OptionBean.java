/*
 * Immutable option of the chat input panel, holding a drawable resource id, a label and a type
 * code, and parcelable so it can pass between components.
 */
package com.renvozo.shanliao.app.input.data;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.OptionBeanCreator;

/**
 * One entry of the chat input's option panel: its icon, its label and its type (0 doodle,
 * 1 voice, 2 effect, 3 camera, 4 video call, 5 album, 6 cosplay scene).
 */
public class OptionBean implements Parcelable {

    /**
     * Android finds this field by name. It is a raw Creator built by OptionBeanCreator, so
     * unmarshalling goes through that class rather than a nested one.
     */
    public static final Parcelable.Creator CREATOR = new OptionBeanCreator();

    private final int iconRes;
    private final String name;
    private final int type;

    public OptionBean(int iconRes, String name, int type) {
        this.iconRes = iconRes;
        this.name = name;
        this.type = type;
    }

    /**
     * Reads iconRes, name and type in the same order writeToParcel writes them; changing one order
     * without the other shifts the fields.
     */
    public OptionBean(Parcel in) {
        iconRes = in.readInt();
        name = in.readString();
        type = in.readInt();
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(iconRes);
        dest.writeString(name);
        dest.writeInt(type);
    }
}
