/*
 * Extends the user model with a contact alias and an int of contact flags, and appends both after
 * the superclass fields when parcelling.
 */
package com.prirara.msg.db.entity;

import com.prirara.msg.relation.entity.UserEntity;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import unnamed.ContactEntityCreator;

/**
 * 联系人实体
 */
public class ContactEntity extends UserEntity implements Parcelable, Serializable, Cloneable {

    private static final long serialVersionUID = -1924707098392423572L;

    private String alias = "";

    private int contactFlags;

    /**
     * clone and copy both go through copySelf, which calls UserEntity.copy directly, so neither
     * override loops back into itself; the cast assumes copy keeps the runtime class.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copySelf();
    }

    @Override
    public UserEntity copy() {
        return copySelf();
    }

    public ContactEntity() {
    }

    public ContactEntity(Parcel in) {
        super(in);
        alias = in.readString();
        contactFlags = in.readInt();
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * The contact flags are returned unchanged; no bit is tested here.
     */
    @Override
    public Integer getIsFriend() {
        return contactFlags;
    }

    public void setContactFlags(int contactFlags) {
        this.contactFlags = contactFlags;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields go first, then alias and contactFlags, matching the read order in the
        // Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(this.alias);
        dest.writeInt(this.contactFlags);
    }

    public static final Creator<ContactEntity> CREATOR = new ContactEntityCreator();

    public ContactEntity copySelf() {
        return (ContactEntity) super.copy();
    }


}
