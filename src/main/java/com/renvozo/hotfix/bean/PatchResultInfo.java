/*
 * Carries one patch decision: whether a patch is offered, its md5 and file location, a usage
 * ratio, a rollback flag and a minor version. It is Parcelable, and its getters are read-only.
 * writeToParcel writes a fixed sequence of byte, string, string, int, byte, int. The Parcel
 * constructor reads that same sequence back. CREATOR delegates to PatchResultInfoCreator.
 */
package com.renvozo.hotfix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.PatchResultInfoCreator;

public class PatchResultInfo implements Parcelable {
	boolean has_patch;//是否返回补丁文件
	String md5;//补丁文件md5
	String file;//补丁文件下载地址
	int ratio;//补丁文件的使用概率
	boolean rollback;//是否回滚此次热修复
	int minor_version;


	public PatchResultInfo(boolean has_patch, String md5, String file, int ratio, boolean rollback, int minor_version) {
		this.has_patch = has_patch;
		this.md5 = md5;
		this.file = file;
		this.ratio = ratio;
		this.rollback = rollback;
		this.minor_version = minor_version;
	}

	public boolean getHasPatch() {
		return has_patch;
	}

	public String getMd5() {
		return md5;
	}

	public String getFile() {
		return file;
	}

	public int getRatio() {
		return ratio;
	}

	public boolean getRollback() {
		return rollback;
	}

	public int getMinorVersion() {
		return minor_version;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Booleans travel as one byte, 1 for true and 0 for false.
		dest.writeByte(this.has_patch ? (byte) 1 : (byte) 0);
		dest.writeString(this.md5);
		dest.writeString(this.file);
		dest.writeInt(this.ratio);
		dest.writeByte(this.rollback ? (byte) 1 : (byte) 0);
		dest.writeInt(this.minor_version);
	}

	/**
	 * Reading mirrors writeToParcel step for step. Because each flag is read with != 0, any
	 * non-zero byte becomes true.
	 */
	public PatchResultInfo(Parcel in) {
		this.has_patch = in.readByte() != 0;
		this.md5 = in.readString();
		this.file = in.readString();
		this.ratio = in.readInt();
		this.rollback = in.readByte() != 0;
		this.minor_version = in.readInt();
	}

	/**
	 * CREATOR is the static field Android looks up when it rebuilds this type from a Parcel.
	 */
	public static final Parcelable.Creator<PatchResultInfo> CREATOR = new PatchResultInfoCreator();

	@Override
	public String toString() {
		return "PatchResultInfo{" +
				"has_patch=" + has_patch +
				", md5='" + md5 + '\'' +
				", file='" + file + '\'' +
				", ratio=" + ratio +
				", rollback=" + rollback +
				", minor_version=" + minor_version +
				'}';
	}
}
