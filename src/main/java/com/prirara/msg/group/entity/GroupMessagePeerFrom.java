/*
 * Holds a group message sender's id, user name, nickname, lucky colour and avatar, and carries
 * them between Android components as a Parcelable. The parcel constructor reads the five fields in
 * the same order writeToParcel writes them. Many getters and setters are aliases: each group of
 * names reads or writes one shared field, so a value set through one name is seen through all the
 * others.
 */
package com.prirara.msg.group.entity;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.GroupMessagePeerFromCreator;

/**
 * The sender of a group message as the message stores it: id, user name, nickname, lucky colour
 * and avatar. Callers name the same fields in two ways (userId/peerId/uid, userName/mainName,
 * luckyColor/backgroundColor, avatar/avatarUrl).
 */
public class GroupMessagePeerFrom implements Parcelable {
    /**
     * Android looks up this static field by name when rebuilding instances from a parcel;
     * GroupMessagePeerFromCreator supplies that logic.
     */
    public static final Creator<GroupMessagePeerFrom> CREATOR = new GroupMessagePeerFromCreator();

    private long userId;
    private String userName;
    private String nickName;
    private int luckyColor;
    private String avatar;

    public GroupMessagePeerFrom() {
    }

    public GroupMessagePeerFrom(long userId, String userName, String nickName, int luckyColor, String avatar) {
        this.userId = userId;
        this.userName = userName;
        this.nickName = nickName;
        this.luckyColor = luckyColor;
        this.avatar = avatar;
    }

    /**
     * Reads long, string, string, int, string to match writeToParcel, and reordering only one side
     * misaligns every later read.
     */
    public GroupMessagePeerFrom(Parcel in) {
        userId = in.readLong();
        userName = in.readString();
        nickName = in.readString();
        luckyColor = in.readInt();
        avatar = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(userId);
        out.writeString(userName);
        out.writeString(nickName);
        out.writeInt(luckyColor);
        out.writeString(avatar);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * Returns the same field as getUserId.
     */
    public long getUid() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Writes userId, so getUserId and getUid both return this peer id.
     */
    public void setPeerId(long peerId) {
        this.userId = peerId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Writes userName, which getUserName returns.
     */
    public void setMainName(String mainName) {
        this.userName = mainName;
    }

    public String getUserNickname() {
        return nickName;
    }

    public String getNickname() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getUserLuckyColor() {
        return luckyColor;
    }

    /**
     * Writes luckyColor, so getUserLuckyColor returns the colour given here.
     */
    public void setBackgroundColor(int color) {
        this.luckyColor = color;
    }

    public String getUserAvatar() {
        return avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarUrl() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Writes the same field as setAvatar, which getAvatar, getUserAvatar and getAvatarUrl all
     * return.
     */
    public void setAvatarUrl(String avatarUrl) {
        this.avatar = avatarUrl;
    }
}
