/*
 * Holds an int code and a byte array as a Parcelable; writeToParcel and the Parcel constructor are
 * a pair and must keep one field order.
 */
package com.prirara.msg.boot;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.SoPackageCreator;

/**
 * One IM packet handed between the app and the core service process: a packet type code (0 for a
 * decoded packet, other values for parse failures) and its bytes.
 */
public class SoPackage implements Parcelable {

    public static final Parcelable.Creator CREATOR = new SoPackageCreator();

    private final int code;
    private final byte[] data;

    public SoPackage(byte[] data) {
        // Bytes alone give code 0.
        this(0, data);
    }

    public SoPackage(int code, byte[] data) {
        this.code = code;
        this.data = data;
    }

    public SoPackage(Parcel in) {
        // Reads in writeToParcel's order, int then array; a null array written there comes back
        // null.
        code = in.readInt();
        data = in.createByteArray();
    }

    public int getCode() {
        return code;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(code);
        out.writeByteArray(data);
    }
}
