/*
 * Role data that can be built from JSON text with parseJson or passed between Android components
 * as a Parcel.
 */
package com.renvozo.shanliao.app.game.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The role a game player or scene author plays, as the server sends it under "role_info".
 */
public class RoleInfo implements Parcelable {
    private int roleId;
    private String name;
    private String avatar;
    private String description;

    public RoleInfo(int roleId, String name, String avatar, String description) {
        this.roleId = roleId;
        this.name = name;
        this.avatar = avatar;
        this.description = description;
    }

    /** Returns null when the text is not a JSON object. */
    public static RoleInfo parseJson(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            // optInt and optString never throw for a missing key: a missing role_id becomes 0 and
            // missing strings get a default value. Only text that is not a JSON object returns
            // null.
            return new RoleInfo(jo.optInt("role_id"), jo.optString("name"), jo.optString("avatar"),
                    jo.optString("description"));
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(roleId);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(description);
    }

    /**
     * Delegates to the main constructor, reading an int and then three strings in the order
     * writeToParcel writes them; the two must change together.
     */
    protected RoleInfo(Parcel in) {
        this(in.readInt(), in.readString(), in.readString(), in.readString());
    }

    /**
     * Android looks this up by name when rebuilding RoleInfo from a Parcel.
     */
    public static final Creator<RoleInfo> CREATOR = new Creator<RoleInfo>() {
        @Override
        public RoleInfo createFromParcel(Parcel source) {
            return new RoleInfo(source);
        }

        @Override
        public RoleInfo[] newArray(int size) {
            return new RoleInfo[size];
        }
    };
}
