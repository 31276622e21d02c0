/*
 * Holds one banner's image and link URLs, position, start and end times, update time and show and
 * click type codes, and carries them across Android Parcels. Equality covers every field except
 * hashCache. hashCode stores its result in hashCache, and equals compares hashes first as a quick
 * reject before checking each field. writeToParcel and the Parcel constructor must list the fields
 * in the same order, because a Parcel carries no field names.
 */
package com.renvozo.shanliao.app.browser.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

@SuppressWarnings("all")
public class BannerBean implements Parcelable{
    private String imageUrl;
    private String linkUrl;
    private int position;
    private int startTime;
    private int endTime;
    private long updateTime;
    private int showType;
    private int clickType;
    /**
     * Stored result of hashCode, where 0 means not yet computed. It is not written to the Parcel,
     * so a rebuilt bean computes it again.
     */
    private int hashCache;

    public BannerBean(){}

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null){
            return false;
        }
        if (obj == this){
            return true;
        }
        if (obj.getClass() != getClass()){
            return false;
        }
        // Unequal hashes mean some field differs, so the field-by-field comparison below is
        // skipped.
        if (obj.hashCode() != hashCode()){
            return false;
        }
        BannerBean e = (BannerBean) obj;
        // TextUtils.equals treats two null URLs as equal, which matches hashCode mapping null to
        // 0.
        return  (e.position == position
                && e.startTime == startTime
                && e.endTime == endTime
                && e.updateTime == updateTime
                && e.showType == showType
                && e.clickType == clickType
                && TextUtils.equals(e.imageUrl , imageUrl)
                && TextUtils.equals(e.linkUrl , linkUrl));
    }

    @Override
    public int hashCode() {
        int hashcode = hashCache;
        // A hash that works out to 0 is never stored, so such a bean recomputes it on each call.
        // Example with only clickType 1 and null URLs: the steps give 0, 0, 0, 0, then 1, 31, 961,
        // 29791.
        if(hashcode == 0){
            hashcode = hashcode * 31 + position;
            hashcode = hashcode*31 + startTime;
            hashcode = hashcode*31 + endTime;
            hashcode = hashcode*31 + showType;
            hashcode = hashcode*31 + clickType;
            // The cast keeps only the low 32 bits of updateTime, so 0x100000005 and 5 hash the
            // same, while equals still compares the full long.
            hashcode = hashcode*31 + (int)updateTime;
            hashcode = hashcode*31 + (imageUrl == null ? 0 : imageUrl.hashCode());
            hashcode = hashcode*31 + (linkUrl == null ? 0 : linkUrl.hashCode());
            hashCache = hashcode;
        }
        return hashcode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly: five ints, then updateTime,
        // then linkUrl before imageUrl.
        dest.writeInt(this.position);
        dest.writeInt(this.startTime);
        dest.writeInt(this.endTime);
        dest.writeInt(this.showType);
        dest.writeInt(this.clickType);
        dest.writeLong(this.updateTime);
        dest.writeString(this.linkUrl);
        dest.writeString(this.imageUrl);
    }

    /**
     * Android uses this to rebuild beans from a Parcel; newArray only allocates null slots.
     */
    public static final Creator<BannerBean> CREATOR = new Creator<BannerBean>() {
        @Override
        public BannerBean createFromParcel(Parcel source) {
            return new BannerBean(source);
        }

        @Override
        public BannerBean[] newArray(int size) {
            return new BannerBean[size];
        }
    };

    /**
     * Reads fields in the order writeToParcel wrote them; changing one side alone shifts every
     * later field.
     */
    protected BannerBean(Parcel in) {
        this.position = in.readInt();
        this.startTime = in.readInt();
        this.endTime = in.readInt();
        this.showType = in.readInt();
        this.clickType = in.readInt();
        this.updateTime = in.readLong();
        this.linkUrl = in.readString();
        this.imageUrl = in.readString();
    }
}
