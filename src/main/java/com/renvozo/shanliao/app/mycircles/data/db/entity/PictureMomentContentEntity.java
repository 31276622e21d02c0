/*
 * Picture moment payload: caption text plus a list of MediaInfo entries, each holding a URL, a
 * reference size, text and a filter number. The parcel holds the base ext string, then content,
 * then the list via writeList, and the Parcel constructor reads them back in that order. The
 * url-based constructors wrap a single image into a one-element list.
 */
package com.renvozo.shanliao.app.mycircles.data.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PictureMomentContentEntity extends BaseMomentContentEntity {

    /**
     * No constructor sets this; it comes only from setContent or the parcel.
     */
    private String content;//	String
    /**
     * Null after the no-arg constructor until setMedia_info is called.
     */
    private List<MediaInfo> media_info; //	array<MediaInfo>

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public PictureMomentContentEntity() {
    }

    public PictureMomentContentEntity(List<MediaInfo> mediaInfo) {
        this.media_info = mediaInfo;
    }

    /**
     * w and h stay 0 through the three-argument MediaInfo constructor.
     */
    public PictureMomentContentEntity(String url, String text, int effect) {
        media_info = new ArrayList<>();
        media_info.add(new MediaInfo(url, text, effect));
    }

    public PictureMomentContentEntity(String url, String text, int effect, int w, int h) {
        media_info = new ArrayList<>();
        media_info.add(new MediaInfo(url, text, effect, w, h));
    }

    public List<MediaInfo> getMediaInfo() {
        return media_info;
    }

    public void setMedia_info(List<MediaInfo> media_info) {
        this.media_info = media_info;
    }

    public static final Parcelable.Creator<PictureMomentContentEntity> CREATOR = new Parcelable.Creator<PictureMomentContentEntity>() {
        @Override
        public PictureMomentContentEntity createFromParcel(Parcel in) {
            return new PictureMomentContentEntity(in);
        }

        @Override
        public PictureMomentContentEntity[] newArray(int size) {
            return new PictureMomentContentEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(content);
        // writeList stores each MediaInfo as a Parcelable, so MediaInfo.CREATOR rebuilds them on
        // read.
        dest.writeList(media_info);
    }

    protected PictureMomentContentEntity(Parcel in) {
        super(in);
        this.content = in.readString();
        // A fresh list is created before readList fills it, so media_info is never null after
        // unparcelling.
        this.media_info = new ArrayList<>();
        // MediaInfo's class loader lets readList find the CREATOR of the nested class.
        in.readList(media_info, MediaInfo.class.getClassLoader());
    }


    /**
     * One image entry in a picture moment; parcels its five fields in a fixed order.
     */
    public static class MediaInfo implements Parcelable {
        /**
         * resource cdn uri
         */
        private String url;//	String	必填

        /**
         * reference width, the final width should display on phone is w/WIDTH * SCREEN_WIDTH
         */
        private int w;//	uint32	必填	参考宽度，最终显示宽度 = w/ WIDTH * 屏幕宽度

        /**
         * reference height, the final height should display on phone is h/HEIGHT * SCREEN_HEIGHT
         */
        private int h;//	uint32	必填	参考高度，最终显示高度 = h/ HEIGHT * 屏幕高度

        /**
         * 图片文字
         */
        private String text;//	String	可选	图片文字

        /**
         * 滤镜编号
         */
        private int effect;//	uint32	必填	滤镜编号

        public MediaInfo(String url, String text, int effect, int w, int h) {
            this.w = w;
            this.url = url;
            this.h = h;
            this.text = text;
            this.effect = effect;
        }

        /**
         * w and h are left at 0 here, so any display size based on them is 0 unless setW and setH
         * are called.
         */
        public MediaInfo(String url, String text, int effect) {
            this.url = url;
            this.text = text;
            this.effect = effect;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setW(int w) {
            this.w = w;
        }

        public void setH(int h) {
            this.h = h;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setEffect(int effect) {
            this.effect = effect;
        }

        public String getUrl() {
            return url;
        }

        public int getW() {
            return w;
        }

        public String getText() {
            return text;
        }

        public int getH() {
            return h;
        }

        public int getEffect() {
            return effect;
        }

        public static final Parcelable.Creator<MediaInfo> CREATOR = new Parcelable.Creator<MediaInfo>() {
            @Override
            public MediaInfo createFromParcel(Parcel in) {
                return new MediaInfo(in);
            }

            @Override
            public MediaInfo[] newArray(int size) {
                return new MediaInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order is url, w, h, text, effect; the Parcel constructor below must read in exactly
            // this sequence.
            dest.writeString(url);
            dest.writeInt(w);
            dest.writeInt(h);
            dest.writeString(text);
            dest.writeInt(effect);
        }

        protected MediaInfo(Parcel in) {
            url = in.readString();
            w = in.readInt();
            h = in.readInt();
            text = in.readString();
            effect = in.readInt();
        }
    }
}
