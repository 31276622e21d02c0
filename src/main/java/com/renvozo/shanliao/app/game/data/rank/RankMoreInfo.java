/*
 * Describes a "more" row in a rank list for a given game and honor, carrying the game id, honor id
 * and honor name. It reports item type 2 to RankListItem, which sets it apart from RankTypeInfo
 * (0) and RankUserInfo (1). It can be passed through a Parcel as three fields: two ints and then a
 * string.
 */
package com.renvozo.shanliao.app.game.data.rank;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.RankListItem;

public class RankMoreInfo implements Parcelable, RankListItem {
    private int gameId;
    private int honorId;
    private String honorName;

    /**
     * Holds only values. Nothing is checked, so a null honorName is kept as it is and is written
     * to the parcel as null.
     */
    public RankMoreInfo(int gameId, int honorId, String honorName) {
        this.gameId = gameId;
        this.honorId = honorId;
        this.honorName = honorName;
    }

    public int getGameId() {
        return gameId;
    }

    public int getHonorId() {
        return honorId;
    }

    public String getHonorName() {
        return honorName;
    }

    /**
     * The constant 2 is this class's row-type code. It must stay distinct from the codes of the
     * other RankListItem classes, or a list could not tell the rows apart.
     */
    @Override
    public int getItemType() {
        return 2;
    }

    @Override
    public String toString() {
        return "RankMoreInfo{" +
                "gameId=" + gameId +
                ", honorId=" + honorId +
                ", honorName='" + honorName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.gameId);
        dest.writeInt(this.honorId);
        dest.writeString(this.honorName);
    }

    /**
     * Mirrors writeToParcel's order exactly.
     */
    protected RankMoreInfo(Parcel in) {
        this.gameId = in.readInt();
        this.honorId = in.readInt();
        this.honorName = in.readString();
    }

    public static final Parcelable.Creator<RankMoreInfo> CREATOR = new Parcelable.Creator<RankMoreInfo>() {
        @Override
        public RankMoreInfo createFromParcel(Parcel source) {
            return new RankMoreInfo(source);
        }

        @Override
        public RankMoreInfo[] newArray(int size) {
            return new RankMoreInfo[size];
        }
    };
}
