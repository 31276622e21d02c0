/*
 * Abstract base for a chat peer: it holds a numeric id, a main name, a sub name and an avatar
 * string, and lets subclasses supply the session type, initial and sort key. getSessionKey
 * combines the id with the subclass's session type through EntityChangeEngine. Parcelling writes
 * the four fields in a fixed order, and the protected Parcel constructor reads them back in that
 * order.
 */
package com.prirara.msg.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.protobuf.helper.EntityChangeEngine;

import java.io.Serializable;

public abstract class PeerEntity implements Parcelable, Serializable {
    private static final long serialVersionUID = -3476921652730957753L;
    protected long peerId;
    protected String mainName = "";
    protected String subName = "";
    protected String avatar = "";

    public PeerEntity() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them; a subclass calls this first and
     * then reads its own fields from the same Parcel. The "" defaults are replaced by whatever
     * readString returns.
     */
    protected PeerEntity(Parcel in) {
        peerId = in.readLong();
        mainName = in.readString();
        subName = in.readString();
        avatar = in.readString();
    }

    public long getPeerId() {
        return peerId;
    }

    public void setPeerId(long peerId) {
        this.peerId = peerId;
    }

    public String getMainName() {
        return mainName;
    }

    public void setMainName(String mainName) {
        this.mainName = mainName;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * The key depends on getSessionType, so two subclasses with the same peerId but different
     * session types get different keys.
     */
    public String getSessionKey() {
        return EntityChangeEngine.getSessionKey(peerId, getSessionType());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(peerId);
        out.writeString(mainName);
        out.writeString(subName);
        out.writeString(avatar);
    }

    public abstract int getSessionType();

    public abstract String getInitial();

    public abstract String getSortKey();
}
