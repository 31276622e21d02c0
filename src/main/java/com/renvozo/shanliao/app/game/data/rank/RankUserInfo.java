/*
 * Holds one player's entry in a game ranking: profile strings, time spent, rank position, whether
 * the player made the list, optional role info, and a flag marking the row as the viewer's own.
 * parseJson builds it from a server object whose profile sits under "user". isCurrentUser always
 * starts false there, and a caller sets it later through setCurrentUser. It reports item type 1 to
 * RankListItem and parcels all nine fields, with the booleans written as single bytes.
 */
package com.renvozo.shanliao.app.game.data.rank;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvozo.shanliao.app.game.data.RoleInfo;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RankListItem;

public class RankUserInfo implements Parcelable, RankListItem {

    /**
     * The avatar, username and id fields come from required JSON keys in parseJson. nickName comes
     * from an optional key.
     */
    private String avatar;
    private String nickName;
    private String username;
    private long timeCost;
    private int rank;
    private long id;
    /**
     * Not part of the server payload. parseJson always sets it to false.
     */
    private boolean isCurrentUser; //是否是自己
    private boolean inRank; //是否进入榜单
    private RoleInfo roleInfo;

    /**
     * The two booleans are split by the roleInfo argument (isCurrentUser, then roleInfo, then
     * inRank), so positional calls must keep that order.
     */
    public RankUserInfo(String avatar, String nickName, String username, long timeCost, int rank, long id, boolean isCurrentUser, RoleInfo roleInfo, boolean inRank) {
        this.avatar = avatar;
        this.nickName = nickName;
        this.username = username;
        this.timeCost = timeCost;
        this.rank = rank;
        this.id = id;
        this.isCurrentUser = isCurrentUser;
        this.roleInfo = roleInfo;
        this.inRank = inRank;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public long getTimeCost() {
        return timeCost;
    }

    public int getRank() {
        return rank;
    }

    public long getId() {
        return id;
    }

    public boolean isCurrentUser() {
        return isCurrentUser;
    }

    /**
     * The only mutator in the class. It lets the list owner mark the viewer's own row after
     * parsing.
     */
    public void setCurrentUser(boolean isCurrentUser) {
        this.isCurrentUser = isCurrentUser;
    }

    public boolean isInRank() {
        return inRank;
    }

    /**
     * Type code 1 marks a user row, next to 0 for headers and 2 for "more" rows.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    /**
     * Returns null when data is null, when it is not valid JSON, when there is no "user" object,
     * or when "user" lacks id, avatar or username. For those three keys the strict get* calls
     * throw, and the catch below swallows the exception.
     */
    public static RankUserInfo parseJson(String data) {
        if (data == null) {
            return null;
        }

        RankUserInfo entity = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            // spend_time is read with optInt and then widened to long. A missing value gives 0, as
            // do missing rank and in_rank (false).
            long timeCost = jsonObject.optInt("spend_time");
            int rank = jsonObject.optInt("rank");
            boolean inRank = jsonObject.optBoolean("in_rank");

            JSONObject userJSONObject = jsonObject.optJSONObject("user");
            if (userJSONObject != null) {
                // getLong, getString and getString throw JSONException when their key is absent. A
                // single missing one of them discards the whole entry.
                long id = userJSONObject.getLong("id");
                String nickName = userJSONObject.optString("nickname");
                String avatar = userJSONObject.getString("avatar");
                String username = userJSONObject.getString("username");
                RoleInfo roleInfo = null;
                JSONObject roleInfoJSONObject = userJSONObject.optJSONObject("role_info");
                if (roleInfoJSONObject != null) {
                    // The nested object is turned back into text so that RoleInfo's string parser
                    // can be used on it.
                    roleInfo = RoleInfo.parseJson(roleInfoJSONObject.toString());
                }

                // isCurrentUser is hard-coded to false here, whatever the payload holds.
                entity = new RankUserInfo(avatar, nickName, username, timeCost, rank, id, false, roleInfo, inRank);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return entity;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    @Override
    public String toString() {
        return "RankUserInfo{" +
                "avatar='" + avatar + '\'' +
                ", nickName='" + nickName + '\'' +
                ", username='" + username + '\'' +
                ", timeCost=" + timeCost +
                ", rank=" + rank +
                ", id=" + id +
                ", isCurrentUser=" + isCurrentUser +
                ", roleInfo=" + roleInfo +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.avatar);
        dest.writeString(this.nickName);
        dest.writeString(this.username);
        dest.writeLong(this.timeCost);
        dest.writeInt(this.rank);
        dest.writeLong(this.id);
        // Parcel has no boolean writer in this form, so each flag takes one byte: 1 for true and 0
        // for false.
        dest.writeByte(this.isCurrentUser ? (byte) 1 : (byte) 0);
        dest.writeByte(this.inRank ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.roleInfo, flags);
    }

    protected RankUserInfo(Parcel in) {
        this.avatar = in.readString();
        this.nickName = in.readString();
        this.username = in.readString();
        this.timeCost = in.readLong();
        this.rank = in.readInt();
        this.id = in.readLong();
        // Any non-zero byte reads back as true, matching the 1 and 0 that were written.
        this.isCurrentUser = in.readByte() != 0;
        this.inRank = in.readByte() != 0;
        // RoleInfo's class loader lets the nested Parcelable be rebuilt. A null written earlier
        // comes back as null.
        this.roleInfo = in.readParcelable(RoleInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<RankUserInfo> CREATOR = new Parcelable.Creator<RankUserInfo>() {
        @Override
        public RankUserInfo createFromParcel(Parcel source) {
            return new RankUserInfo(source);
        }

        @Override
        public RankUserInfo[] newArray(int size) {
            return new RankUserInfo[size];
        }
    };
}
