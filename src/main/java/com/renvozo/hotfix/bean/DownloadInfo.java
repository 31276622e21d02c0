/*
 * An immutable value: the three strings are fixed at construction and only read back afterwards.
 */
package com.renvozo.hotfix.bean;

/**
 * A patch file to fetch: where from, where to write it, and the MD5 it must have.
 */
public class DownloadInfo {
	private final String url;
	private final String path;
	private final String md5;

	public DownloadInfo(String url, String path, String md5) {
		this.url = url;
		this.path = path;
		this.md5 = md5;
	}

	public String getUrl() {
		return url;
	}

	public String getPath() {
		return path;
	}

	public String getMd5() {
		return md5;
	}

	@Override
	public String toString() {
		// Joins all three fields into one readable line; a null field appears as the text null.
		return "DownloadInfo{url='" + url + "', path='" + path + "', md5='" + md5 + "'}";
	}
}
