/*
 * Holds one share-panel entry as plain fields and carries it between Android components as a
 * Parcel. The Parcel constructor reads the fields in exactly the order writeToParcel writes them,
 * so the two must change together. getType and getPlatform each fall back to the other field, so
 * an entry that sets only one of them still answers both.
 */
package com.renvozo.shanliao.app.share.model.share;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ShareBeanCreator;

/**
 * One entry of a share panel: what it does (type, e.g. "refresh", "copy_link" or a platform's
 * name), the platform it shares to, how it shares (mode, contentType) and whether it shows
 * (visible, status) and in which order (level).
 */
public class ShareBean implements Parcelable {
    /**
     * The Parcelable contract has Android look up this public static field by name when it
     * rebuilds a ShareBean from a Parcel.
     */
    public static final Creator CREATOR = new ShareBeanCreator();

    private String type;
    private String platform;
    private int visible;
    private int mode;
    private int contentType;
    private int status;
    private int level;
    private String defaultTopic;

    /**
     * An empty entry has every int at 0 and both strings null, so getType and getPlatform return
     * null until one of the two is set.
     */
    public ShareBean() {
    }

    /**
     * Reads type, platform, the five ints and then defaultTopic, the same order writeToParcel
     * uses; moving one read shifts every field after it.
     */
    public ShareBean(Parcel in) {
        type = in.readString();
        platform = in.readString();
        visible = in.readInt();
        mode = in.readInt();
        contentType = in.readInt();
        status = in.readInt();
        level = in.readInt();
        defaultTopic = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Parcel.writeString records null, and readString returns it as null, so an entry with
        // only type or only platform keeps its fallback after parcelling.
        out.writeString(type);
        out.writeString(platform);
        out.writeInt(visible);
        out.writeInt(mode);
        out.writeInt(contentType);
        out.writeInt(status);
        out.writeInt(level);
        out.writeString(defaultTopic);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags to report.
        return 0;
    }

    /** A platform entry of the browser's list (ShareListProvider sets only the platform) is of its platform's type. */
    public String getType() {
        // Returns null only when neither field is set.
        return type != null ? type : platform;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** An entry that sets only the type (the browser's refresh and copy_link, the share config's) is its type's platform. */
    public String getPlatform() {
        return platform != null ? platform : type;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getDefaultTopic() {
        return defaultTopic;
    }

    public void setDefaultTopic(String defaultTopic) {
        this.defaultTopic = defaultTopic;
    }
}
