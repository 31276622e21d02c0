/*
 * Holds one emoticon group's display and download state on top of the fields inherited from
 * AbsEmotion, and flattens all of them into an Android Parcel. writeToParcel and the Parcel
 * constructor form a pair that must write and read the same values in the same order. CREATOR is
 * the entry point the framework uses to rebuild an instance from that stream. The int constants
 * give the codes for source, downloadState and style, and the string constants are shared key
 * names.
 */
package com.renvozo.shanliao.app.emoticon.widget.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 表情组信息列表
 */
public class Emotion extends AbsEmotion implements Parcelable {

    public static final int DEFAULT_LIST_SIZE = 10;

    /**
     * 来源：0，分享得到 1，用户自己下载
     **/
    public static final int SHARE = 0;
    public static final int ORIGIN = 1;

    /**
     * downloadState 的取值
     **/
    public static final int UNDOWNLOAD = 0;
    public static final int DOWNLOADED = 1;
    public static final int DOWNLOADING = 2;
    public static final int UPDATE = 3;

    public static final String EMOTION_STYLE = "emotion_style";
    public static final String EMOTION_TYPE = "emotion_type";
    public static final String EMOTION_GROUP_ID = "emotion_group_id";
    public static final String EMOTION_ID = "emotion_id";
    public static final String EMOTION_URL = "emotion_url";
    public static final String EMOTION_HEIGHT = "emotion_height";
    public static final String EMOTION_WIDTH = "emotion_width";

    public static final long INVALID_EMOTION_ID = -1;

    public static final int STYLE_NORMAL_EMOTICON = 0;
    public static final int STYLE_CARD_EMOTICON = 1;

    /**
     * 下载状态
     */
    private int downloadState = UNDOWNLOAD;
    private String showUrl;
    private long downloadTs;
    /**
     * Starts at 0 and only changes through setProcess or unparcelling; nothing in this class
     * bounds its range.
     */
    private int process = 0;
    private Long keyId;
    private int mIndex;
    /**
     * Kept apart from downloadState's UPDATE code: the two are set and parcelled independently, so
     * nothing here keeps them in agreement.
     */
    private boolean isUpdate = false;
    private boolean isShowShareTxt = false;//是否显示分享文案

    public Emotion(){
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public String getShowUrl() {
        return showUrl;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    public long getDownloadTs() {
        return downloadTs;
    }

    public void setDownloadTs(long downloadTs) {
        this.downloadTs = downloadTs;
    }

    public int getProcess() {
        return process;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public Long getKeyId() {
        return keyId;
    }

    public void setKeyId(Long keyId) {
        this.keyId = keyId;
    }

    public boolean isShowShareTxt() {
        return isShowShareTxt;
    }

    public void setShowShareTxt(boolean showShareTxt) {
        isShowShareTxt = showShareTxt;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int mIndex) {
        this.mIndex = mIndex;
    }

    /**
     * Rebuilds an instance in exactly the order writeToParcel wrote it. Each read consumes the
     * next slot, so adding, removing or reordering one line here without the matching change in
     * writeToParcel shifts every later value into the wrong field.
     */
    protected Emotion(Parcel in) {
        keyId = (Long) in.readValue(Long.class.getClassLoader());
        // The id travels in a long slot and is narrowed back with an int cast, so writer and
        // reader must both keep using writeLong/readLong for it.
        setId((int) in.readLong());
        setUid(in.readLong());
        setName(in.readString());
        setCoverUrl(in.readString());
        setZipUrl(in.readString());
        setShortDesc(in.readString());
        setStatus(in.readInt());
        setIsHot(in.readInt());
        setIsSlide(in.readInt());
        setDescription(in.readString());
        // Read with Author's own class loader, which pairs with the writeParcelable call that
        // records the class name ahead of the author's data.
        setAuthor((Author) in.readParcelable(Author.class.getClassLoader()));
        setEmoCount(in.readInt());
        setZipSize(in.readInt());
        setSource(in.readString());
        setCreateAt(in.readLong());
        downloadState = in.readInt();
        showUrl = in.readString();
        downloadTs = in.readLong();
        process = in.readInt();
        setUserId(in.readLong());
        setVer(in.readInt());
        // Booleans travel as ints: 1 means true, and any other value reads back as false.
        setIsUpdate(in.readInt() == 1);
        setShowShareTxt(in.readInt() == 1);
        mIndex = in.readInt();
        setStyle(in.readInt());
    }

    @Override
    public int describeContents() {
        // 0 because nothing in the parcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // keyId is a boxed Long and is written through writeValue so that null is kept.
        dest.writeValue(keyId);
        dest.writeLong(getId());
        dest.writeLong(getUid());
        dest.writeString(getName());
        dest.writeString(getCoverUrl());
        dest.writeString(getZipUrl());
        dest.writeString(getShortDesc());
        dest.writeInt(getStatus());
        dest.writeInt(isHot());
        dest.writeInt(isSlide());
        dest.writeString(getDescription());
        dest.writeParcelable(getAuthor(), 0);
        dest.writeInt(getEmoCount());
        dest.writeInt(getZipSize());
        dest.writeString(getSource());
        dest.writeLong(getCreateAt());
        dest.writeInt(downloadState);
        dest.writeString(showUrl);
        dest.writeLong(downloadTs);
        dest.writeInt(process);
        dest.writeLong(getUserId());
        dest.writeInt(getVer());
        dest.writeInt(isUpdate() ? 1 : 0);
        dest.writeInt(isShowShareTxt() ? 1 : 0);
        dest.writeInt(mIndex);
        dest.writeInt(getStyle());
    }

    /**
     * Parcel looks this field up by the exact name CREATOR, so it must keep that name and stay
     * public static; EmotionDetail's readParcelable call reaches it through Emotion's class
     * loader.
     */
    public static final Creator<Emotion> CREATOR = new Creator<Emotion>() {
        @Override
        public Emotion createFromParcel(Parcel in) {
            return new Emotion(in);
        }

        @Override
        public Emotion[] newArray(int size) {
            return new Emotion[size];
        }
    };
}
