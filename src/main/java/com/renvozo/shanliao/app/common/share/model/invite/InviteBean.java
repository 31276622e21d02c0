/*
 * Holds an invite's type, count and message and moves them through a Parcel. writeToParcel writes
 * the three fields in a fixed order, and the Parcel constructor reads them back in that same
 * order. The InviteBeanCreator instance in CREATOR rebuilds the object on the receiving side.
 */
package com.renvozo.shanliao.app.common.share.model.invite;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.InviteBeanCreator;

public class InviteBean implements Parcelable {
    private int type;

    private int count;

    private String message;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public InviteBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order type, count, message must match the reads in the Parcel constructor;
        // reordering one side without the other puts values in the wrong fields.
        dest.writeInt(type);
        dest.writeInt(count);
        dest.writeString(message);
    }

    public static final Parcelable.Creator<InviteBean> CREATOR = new InviteBeanCreator();

    public InviteBean(Parcel in) {
        type = in.readInt();
        count = in.readInt();
        message = in.readString();
    }
}
