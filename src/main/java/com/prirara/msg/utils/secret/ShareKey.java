/*
 * Pairs the AES share key, a SHA-256 of the ECDH secret, with the key packet that carries this
 * side's EC public key; the codec's key exchange builds both together. Instances travel as a
 * Parcel or through Java serialization, and toString shows both arrays Base64-encoded.
 */
package com.prirara.msg.utils.secret;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.io.Serializable;

import unnamed.ShareKeyCreator;

public class ShareKey implements Parcelable, Serializable {

	/**
	 * Pins the serialized form's version, so stored instances stay readable while the fields are
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	public static final Creator<ShareKey> CREATOR = new ShareKeyCreator();
	public byte[] shareKey;
	public byte[] pkeyPacket;

	public ShareKey(byte[] shareKey, byte[] pkeyPacket) {
		this.shareKey = shareKey;
		this.pkeyPacket = pkeyPacket;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		byte[] bShareKey = Base64.encode(shareKey, Base64.DEFAULT);
		byte[] bPkeyPacket = Base64.encode(pkeyPacket, Base64.DEFAULT);
		String sShareKey = new String(bShareKey);
		String sckeyPacket = new String(bPkeyPacket);
		return "ShareKey [shareKey=" + sShareKey + ", pkeyPacket=" + sckeyPacket + "]";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByteArray(this.shareKey);
		dest.writeByteArray(this.pkeyPacket);
	}

	/**
	 * Reads the two arrays in the order writeToParcel writes them, share key first; swapping them
	 * would silently exchange the fields.
	 */
	public ShareKey(Parcel in) {
		this.shareKey = in.createByteArray();
		this.pkeyPacket = in.createByteArray();
	}

}
