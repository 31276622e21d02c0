/*
 * Carries a share panel's QR code settings across a Parcel, writing the visible flag, the url and
 * the replacement text in a fixed order.
 */
package com.renvozo.shanliao.app.share.model.qrcode;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.QrcodeBeanCreator;

/**
 * The QR code a share panel can show: whether it shows, the url it encodes and the text shared in
 * its place when it is sent to other apps.
 */
public class QrcodeBean implements Parcelable {
    /**
     * The Parcelable contract requires a static CREATOR; QrcodeBeanCreator supplies it.
     */
    public static final Creator CREATOR = new QrcodeBeanCreator();

    private int visible;
    private String qrcodeUrl;
    private String replaceText;

    public QrcodeBean() {
    }

    /**
     * The fields must be read in the same order writeToParcel writes them, or the values shift
     * into the wrong fields.
     */
    public QrcodeBean(Parcel in) {
        visible = in.readInt();
        qrcodeUrl = in.readString();
        replaceText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(visible);
        out.writeString(qrcodeUrl);
        out.writeString(replaceText);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    /**
     * getUrl and getContent both return qrcodeUrl, so setQrcodeUrl changes both.
     */
    public String getUrl() {
        return qrcodeUrl;
    }

    public void setQrcodeUrl(String qrcodeUrl) {
        this.qrcodeUrl = qrcodeUrl;
    }

    /** What the code encodes: its url. */
    public String getContent() {
        return qrcodeUrl;
    }

    public String getReplaceText() {
        return replaceText;
    }

    public void setReplaceText(String replaceText) {
        this.replaceText = replaceText;
    }
}
