/*
 * Lets the granted permissions travel inside a Bundle or Intent as Parcelables.
 */
package com.renvozo.library.analytics;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.PermissionCreator;

/** What the analytics SDK is allowed to do; granted by the app. */
public enum Permission implements Parcelable {
    LOCATION, NETWORK;

    public static final Parcelable.Creator<Permission> CREATOR = new PermissionCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the ordinal, so reading it back depends on the constant order. Inserting a
        // constant before NETWORK would change NETWORK's written value from 1 to 2.
        dest.writeInt(ordinal());
    }
}
