/*
 * Describes a single emoticon within a group: its ids, remote thumbnail, zip and image URLs, pixel
 * size, an audio time span, local paths, and its type, format, origin and style codes. It is a
 * plain bean whose Parcelable pair copies every field, and EmotionDetail carries lists of it. type
 * starts as one of the two type constants, and style starts as Emotion's normal-emoticon code.
 */
package com.renvozo.shanliao.app.emoticon.widget.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 关键表情列表信息项
 */
public class EmotionItem implements Parcelable {

    public static final String TYPE_EMOTICON = "emoticon";
    public static final String TYPE_EMOJI = "emoji";

    /**
     * id is an int while gid is a long; writeToParcel and the Parcel constructor match these
     * widths with writeInt/readInt and writeLong/readLong, so changing either type means updating
     * both methods.
     */
    private int id;
    private long gid;
    /**
     * Fields keep snake_case names while their accessors use camelCase, for example thumb_url is
     * reached through getThumbUrl and setThumbUrl.
     */
    private String thumb_url;
    private String zip_url;
    private String img_url;
    private int width;
    private int height;
    /**
     * audio_start and audio_end are plain longs with no check that the start comes before the end.
     */
    private long audio_start;
    private long audio_end;
    private int source;
    private String localUrl;
    private String localAudioUrl;

    /**
     * This default holds only for items made with the no-arg constructor; the Parcel constructor
     * overwrites it with whatever was written, null included.
     */
    private String type = TYPE_EMOTICON;


    public static final String EMOTICON_GIF =  "gif";
    public static final String EMOTICON_AUDIO = "audio";
    public static final String EMOTICON_PNG = "png";
    public static final String EMOTICON_JPG = "jpg";
    public static final String EMOTICON_JPEG = "jpeg";
    public static final String EMOTICON_BMP = "bmp";

    private String format;
    private String localThumbUrl;
    /**
     * Written last in the parcel, after localAudioUrl, and read last as well.
     */
    private int origin;
    //表情样式 0：常规表情，1：展示卡片
    private int style = Emotion.STYLE_NORMAL_EMOTICON;

    public EmotionItem() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getThumbUrl() {
        return thumb_url;
    }

    public void setThumbUrl(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public String getZipUrl() {
        return zip_url;
    }

    public void setZipUrl(String zip_url) {
        this.zip_url = zip_url;
    }

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public String getImgUrl() {
        return img_url;
    }

    public void setImgUrl(String img_url) {
        this.img_url = img_url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getAudioStart() {
        return audio_start;
    }

    public void setAudioStart(long audio_start) {
        this.audio_start = audio_start;
    }

    public long getAudioEnd() {
        return audio_end;
    }

    public void setAudioEnd(long audio_end) {
        this.audio_end = audio_end;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getLocalAudioUrl() {
        return localAudioUrl;
    }

    public void setLocalAudioUrl(String localAudioUrl) {
        this.localAudioUrl = localAudioUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public int getOrigin() {
        return origin;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getLocalThumbUrl() {
        return localThumbUrl;
    }

    public void setLocalThumbUrl(String localThumbUrl) {
        this.localThumbUrl = localThumbUrl;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out in a fixed order that the Parcel constructor mirrors. localAudioUrl is
        // written near the end rather than next to localUrl, so both methods must keep it in that
        // position.
        dest.writeInt(this.id);
        dest.writeLong(this.gid);
        dest.writeString(this.thumb_url);
        dest.writeString(this.zip_url);
        dest.writeString(this.img_url);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeLong(this.audio_start);
        dest.writeLong(this.audio_end);
        dest.writeInt(this.source);
        dest.writeString(this.localUrl);
        dest.writeString(this.type);
        dest.writeString(this.format);
        dest.writeString(this.localThumbUrl);
        // New fields go after style, in the same order in both this method and the
        // constructor.
        dest.writeInt(this.style);
        dest.writeString(this.localAudioUrl);
        dest.writeInt(this.origin);
    }

    /**
     * Each read takes the next slot in the stream, so one reordered read would, for instance, put
     * the type string into format. Every int and long read must also match the writeInt or
     * writeLong used for that field.
     */
    protected EmotionItem(Parcel in) {
        this.id = in.readInt();
        this.gid = in.readLong();
        this.thumb_url = in.readString();
        this.zip_url = in.readString();
        this.img_url = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.audio_start = in.readLong();
        this.audio_end = in.readLong();
        this.source = in.readInt();
        this.localUrl = in.readString();
        this.type = in.readString();
        this.format = in.readString();
        this.localThumbUrl = in.readString();
        this.style = in.readInt();
        this.localAudioUrl = in.readString();
        this.origin = in.readInt();
    }

    /**
     * createTypedArrayList in EmotionDetail calls this to rebuild each list element; Parcel finds
     * it by the exact name CREATOR.
     */
    public static final Parcelable.Creator<EmotionItem> CREATOR =
            new Parcelable.Creator<EmotionItem>() {
                @Override
                public EmotionItem createFromParcel(Parcel source) {
                    return new EmotionItem(source);
                }

                @Override
                public EmotionItem[] newArray(int size) {
                    return new EmotionItem[size];
                }
            };

}
