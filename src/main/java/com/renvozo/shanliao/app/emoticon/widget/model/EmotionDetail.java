/*
 * Bundles one emoticon group with two lists of its items, the key emoticons and the images needed
 * when sharing, and parcels all three as one object. The Emotion goes through writeParcelable,
 * which records its class, and each list goes through writeTypedList. The Parcel constructor must
 * read them back in the same order, using Emotion's class loader and EmotionItem.CREATOR.
 */
package com.renvozo.shanliao.app.emoticon.widget.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 表情详情，每个表情组对应的关键表情列表和分享图片列表
 */
public class EmotionDetail implements Parcelable {

    /**
     * emotion 表情信息数据
     */
    private Emotion emotion;

    /**
     * 表情组的关键表情列表 emoticons
     */
    private ArrayList<EmotionItem> emoticons;

    /**
     * 分享表情动作，需要带图片信息的图片列表 shareInfoImgList
     */
    private ArrayList<EmotionItem> shareInfoImgList;

    public Emotion getEmotion(){
        return emotion;
    }

    public void setEmotion(Emotion emotion){
        this.emotion = emotion;
    }

    public ArrayList<EmotionItem> getEmoticons() {
        return emoticons;
    }

    public void setEmoticons(ArrayList<EmotionItem> emoticons) {
        this.emoticons = emoticons;
    }

    public ArrayList<EmotionItem> getShareInfoImgList() {
        return shareInfoImgList;
    }

    public void setShareInfoImgList(ArrayList<EmotionItem> shareInfoImgList) {
        this.shareInfoImgList = shareInfoImgList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null values are allowed here: writeParcelable and writeTypedList mark a null, and the
        // matching reads return null rather than an empty object or list.
        dest.writeParcelable(emotion, 0);
        dest.writeTypedList(emoticons);
        dest.writeTypedList(shareInfoImgList);
    }

    public EmotionDetail() {
    }

    /**
     * Reads emotion first, then emoticons, then shareInfoImgList; swapping the two list reads
     * would silently exchange their contents.
     */
    protected EmotionDetail(Parcel in) {
        this.emotion = in.readParcelable(Emotion.class.getClassLoader());
        this.emoticons = in.createTypedArrayList(EmotionItem.CREATOR);
        this.shareInfoImgList = in.createTypedArrayList(EmotionItem.CREATOR);
    }

    public static final Parcelable.Creator<EmotionDetail> CREATOR =
            new Parcelable.Creator<EmotionDetail>() {
                @Override
                public EmotionDetail createFromParcel(Parcel source) {
                    return new EmotionDetail(source);
                }

                @Override
                public EmotionDetail[] newArray(int size) {
                    return new EmotionDetail[size];
                }
            };
}
