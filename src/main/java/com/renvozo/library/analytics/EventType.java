/*
 * Event categories that can be sent inside parcels; toString yields the code string "1", "2" or
 * "3" rather than the constant name.
 */
package com.renvozo.library.analytics;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.EventTypeCreator;

public enum EventType implements Parcelable {
    ACTION ("1"), DEBUG("2"), AUTO("3");

    private String value;

    EventType(String type) {
        this.value = type;
    }

    @Override
    public String toString() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the ordinal is written, so sender and receiver must share the same constant order
        // for EventTypeCreator to rebuild the right value.
        dest.writeInt(ordinal());
    }

    public static final Parcelable.Creator<EventType> CREATOR = new EventTypeCreator();
}
