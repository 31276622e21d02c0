/*
 * Describes an outgoing request as a url, a method and two string maps, body and header, and lets
 * it cross a Parcel. Fields are set through setters, except header, which has no accessor. Header
 * is therefore either the empty map it starts with or whatever a Parcel supplied. Both maps are
 * flattened to a count followed by key/value pairs, and the Parcel constructor rebuilds them in
 * the same order.
 */
package com.renvozo.hotfix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.RequestCreator;

public class Request implements Parcelable {
	private String url;
	private String method;
	private Map<String, String> body;
	private Map<String, String> header = new HashMap<String, String>();


	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public Map<String, String> getBody() {
		return body;
	}

	public void setBody(Map<String, String> body) {
		this.body = body;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.url);
		dest.writeString(this.method);
		// Each map is written as a count followed by that many key/value string pairs; body must
		// be non-null here, or size() throws, while header starts as an empty map.
		dest.writeInt(this.body.size());
		// Pairs are written in the map's iteration order. For body {a=1, b=2} the Parcel gets 2,
		// then a, 1, b, 2 in whichever order the map yields them.
		Iterator iter = this.body.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next();
			dest.writeString(entry.getKey());
			dest.writeString(entry.getValue());
		}
		dest.writeInt(this.header.size());
		Iterator headerIter = this.header.entrySet().iterator();
		while (headerIter.hasNext()) {
			Map.Entry<String, String> entry = (Map.Entry<String, String>) headerIter.next();
			dest.writeString(entry.getKey());
			dest.writeString(entry.getValue());
		}
	}

	public Request() {

	}

	/**
	 * Must consume exactly what writeToParcel produced: url, method, body count and pairs, then
	 * header count and pairs.
	 */
	public Request(Parcel in) {
		this.url = in.readString();
		this.method = in.readString();
		int bodySize = in.readInt();
		// The map is presized with the stored count. A count of 0 gives an empty map, so after
		// unparceling body is never null even if it was empty.
		this.body = new HashMap<String, String>(bodySize);
		for (int i = 0; i < bodySize; i++) {
			String key = in.readString();
			String value = in.readString();
			// Should a key repeat in the stream, the later value replaces the earlier one.
			this.body.put(key, value);
		}
		int headerSize = in.readInt();
		// Header is replaced rather than merged, dropping the empty map from the field
		// initializer.
		this.header = new HashMap<String, String>(headerSize);
		for (int i = 0; i < headerSize; i++) {
			String key = in.readString();
			String value = in.readString();
			this.header.put(key, value);
		}
	}

	public static final Parcelable.Creator<Request> CREATOR = new RequestCreator();

	@Override
	public String toString() {
		return "Request{" +
				"mUrl='" + url + '\'' +
				", mMethod='" + method + '\'' +
				", mBody=" + body +
				", mHeader=" + header +
				'}';
	}
}
