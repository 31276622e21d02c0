/*
 * Abstract Parcelable root for circle entities; it reads and writes nothing, so each subclass owns
 * its whole parcel layout.
 */
package com.renvozo.shanliao.app.mycircles.data.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class CircleBaseEntity implements Parcelable {

    public CircleBaseEntity() {
    }

    /**
     * 反序列化
     */
    protected CircleBaseEntity(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
