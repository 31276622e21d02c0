/*
 * Sticker-pack author that can be passed between Android components as a Parcel. The parcel
 * constructor and writeToParcel must handle the same fields in the same order.
 */
package com.renvozo.shanliao.app.emoticon.widget.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 表情组作者, stored by AuthorDAO and carried inside an Emotion.
 */
public class Author implements Parcelable {

    private long id;
    private String username;
    private String nickname;
    private String avatar;

    public Author() {
    }

    /**
     * Reads a long, then three strings, in the exact order writeToParcel writes them; adding a
     * field means changing both places, or later fields come back shifted.
     */
    protected Author(Parcel in) {
        id = in.readLong();
        username = in.readString();
        nickname = in.readString();
        avatar = in.readString();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(username);
        dest.writeString(nickname);
        dest.writeString(avatar);
    }

    /**
     * Android looks this field up by name to rebuild Author objects, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<Author> CREATOR = new Creator<Author>() {
        @Override
        public Author createFromParcel(Parcel in) {
            return new Author(in);
        }

        @Override
        public Author[] newArray(int size) {
            return new Author[size];
        }
    };
}
