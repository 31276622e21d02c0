/*
 * Describes a rank list section header: a type name together with the honor id it belongs to. It
 * reports item type 0 to RankListItem. It is parcelled as a string followed by an int, and the
 * Parcel constructor reads them back in that order.
 */
package com.renvozo.shanliao.app.game.data.rank;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.RankListItem;

public class RankTypeInfo implements Parcelable, RankListItem {
    private String typeName;
    private int honorId;

    public RankTypeInfo(String typeName, int honorId) {
        this.typeName = typeName;
        this.honorId = honorId;
    }

    /**
     * Type code 0 marks this as the header row. It sits alongside 1 for user rows and 2 for "more"
     * rows.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    public String getTypeName() {
        return typeName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.typeName);
        dest.writeInt(this.honorId);
    }

    protected RankTypeInfo(Parcel in) {
        this.typeName = in.readString();
        this.honorId = in.readInt();
    }

    @Override
    public String toString() {
        return "RankTypeInfo{" +
                "typeName='" + typeName + '\'' +
                ", honorId=" + honorId +
                '}';
    }

    /**
     * Android uses this creator to rebuild headers, and single ones or arrays of them, from a
     * Parcel.
     */
    public static final Parcelable.Creator<RankTypeInfo> CREATOR = new Parcelable.Creator<RankTypeInfo>() {
        @Override
        public RankTypeInfo createFromParcel(Parcel source) {
            return new RankTypeInfo(source);
        }

        @Override
        public RankTypeInfo[] newArray(int size) {
            return new RankTypeInfo[size];
        }
    };
}
