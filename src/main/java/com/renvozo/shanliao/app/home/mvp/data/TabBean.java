/*
 * Describes one tab by id and title, plus a position that is filled in later, and passes it
 * between components as a Parcelable.
 */
package com.renvozo.shanliao.app.home.mvp.data;

import android.os.Parcel;
import android.os.Parcelable;

public class TabBean implements Parcelable {
    /**
     * Not set by the constructor, so it stays 0 until setPosition is called.
     */
    private int position;
    /** tabId */
    private int tabId;
    /** tab标题 */
    private String title;

    public TabBean(int tabId, String title) {
        this.tabId = tabId;
        this.title = title;
    }

    public int getTabId() {
        return tabId;
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.position);
        dest.writeInt(this.tabId);
        dest.writeString(this.title);
    }

    private TabBean(Parcel in) {
        this.position = in.readInt();
        this.tabId = in.readInt();
        this.title = in.readString();
    }

    public static final Parcelable.Creator<TabBean> CREATOR = new Parcelable.Creator<TabBean>() {
        public TabBean createFromParcel(Parcel source) {
            return new TabBean(source);
        }

        public TabBean[] newArray(int size) {
            return new TabBean[size];
        }
    };
}
