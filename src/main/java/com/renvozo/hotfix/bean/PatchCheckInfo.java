/*
 * Holds the reply to a patch check: a status code, a message, a request id and a nested
 * PatchResultInfo describing the patch itself. It is Parcelable so it can be passed through a
 * Parcel. writeToParcel and the Parcel constructor must keep the same field order. Only the nested
 * info is exposed through a getter.
 */
package com.renvozo.hotfix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.PatchCheckInfoCreator;

public class PatchCheckInfo implements Parcelable {
	private int code;
	private String msg;
	private String requestId;
	PatchResultInfo info;


	public PatchCheckInfo(int code, String msg, String requestId, PatchResultInfo info) {
		this.code = code;
		this.msg = msg;
		this.requestId = requestId;
		this.info = info;
	}

	public PatchResultInfo getInfo() {
		return info;
	}

	@Override
	public String toString() {
		return "PatchCheckInfo{" +
				"code=" + code +
				", msg='" + msg + '\'' +
				", request_id='" + requestId + '\'' +
				", info=" + info +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.code);
		dest.writeString(this.msg);
		dest.writeString(this.requestId);
		// The nested object is written as a whole Parcelable, so the reader must know its class;
		// see the class loader passed when reading.
		dest.writeParcelable(this.info, flags);
	}

	/**
	 * Reads int, string, string, then the parcelable, exactly the order writeToParcel wrote them;
	 * any mismatch shifts every later field.
	 */
	public PatchCheckInfo(Parcel in) {
		this.code = in.readInt();
		this.msg = in.readString();
		this.requestId = in.readString();
		this.info = in.readParcelable(PatchResultInfo.class.getClassLoader());
	}

	public static final Parcelable.Creator<PatchCheckInfo> CREATOR = new PatchCheckInfoCreator();
}
