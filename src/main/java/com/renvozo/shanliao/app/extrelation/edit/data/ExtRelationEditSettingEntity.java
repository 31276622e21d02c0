/*
 * Parcelable value holder for one set of relation-extension settings: peer gender, extend type,
 * title, status, description, city, and a voice intro with its time. Fields with JsonKey are
 * mapped to the JSON names shown, while the title, status and description fields have no such
 * mapping. The Parcel constructor and writeToParcel move the eight fields in the same fixed order.
 * copyFrom overwrites this instance from another, while copy and clone return a new instance with
 * every field assigned. String fields are shared by reference, not duplicated.
 */
package com.renvozo.shanliao.app.extrelation.edit.data;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.JsonKey;

public class ExtRelationEditSettingEntity implements Parcelable, Cloneable {
    /**
     * The no-argument constructor leaves peerGender at 3 and extendStatus at 1. The Parcel
     * constructor and copyFrom overwrite both.
     */
    @JsonKey("peer_gender")
    private int peerGender = 3;
    @JsonKey("extend_type")
    private int extendType;
    private String extendTitle;
    private int extendStatus = 1;
    private String extendDesc;
    @JsonKey("city_name")
    private String cityName;
    @JsonKey("voice_intro")
    private String voiceIntro;
    @JsonKey("voice_intro_time")
    private int voiceIntroTime;

    public ExtRelationEditSettingEntity() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them (int, int, String, int, String,
     * String, String, int). Reordering or adding a field on only one side shifts every value after
     * it.
     */
    protected ExtRelationEditSettingEntity(Parcel in) {
        peerGender = in.readInt();
        extendType = in.readInt();
        extendTitle = in.readString();
        extendStatus = in.readInt();
        extendDesc = in.readString();
        cityName = in.readString();
        voiceIntro = in.readString();
        voiceIntroTime = in.readInt();
    }

    /**
     * The Parcelable mechanism requires this static CREATOR to rebuild instances and arrays from a
     * Parcel, for example when the entity is passed through an Intent or Bundle.
     */
    public static final Creator<ExtRelationEditSettingEntity> CREATOR = new Creator<ExtRelationEditSettingEntity>() {
        @Override
        public ExtRelationEditSettingEntity createFromParcel(Parcel in) {
            return new ExtRelationEditSettingEntity(in);
        }

        @Override
        public ExtRelationEditSettingEntity[] newArray(int size) {
            return new ExtRelationEditSettingEntity[size];
        }
    };

    public int getPeerGender() {
        return peerGender;
    }

    public void setPeerGender(int peerGender) {
        this.peerGender = peerGender;
    }

    public int getExtendType() {
        return extendType;
    }

    public void setExtendType(int extendType) {
        this.extendType = extendType;
    }

    public String getExtendTitle() {
        return extendTitle;
    }

    public void setExtendTitle(String extendTitle) {
        this.extendTitle = extendTitle;
    }

    public int getExtendStatus() {
        return extendStatus;
    }

    public void setExtendStatus(int extendStatus) {
        this.extendStatus = extendStatus;
    }

    public String getExtendDesc() {
        return extendDesc;
    }

    public void setExtendDesc(String extendDesc) {
        this.extendDesc = extendDesc;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getVoiceIntro() {
        return voiceIntro;
    }

    public void setVoiceIntro(String voiceIntro) {
        this.voiceIntro = voiceIntro;
    }

    public int getVoiceIntroTime() {
        return voiceIntroTime;
    }

    public void setVoiceIntroTime(int voiceIntroTime) {
        this.voiceIntroTime = voiceIntroTime;
    }

    /**
     * Overwrites all eight fields of this instance in place, so references held elsewhere see the
     * new values. A null argument throws NullPointerException.
     */
    public void copyFrom(ExtRelationEditSettingEntity entity) {
        peerGender = entity.peerGender;
        extendType = entity.extendType;
        extendTitle = entity.extendTitle;
        extendStatus = entity.extendStatus;
        extendDesc = entity.extendDesc;
        cityName = entity.cityName;
        voiceIntro = entity.voiceIntro;
        voiceIntroTime = entity.voiceIntroTime;
    }

    /**
     * super.clone already copies every field shallowly. If it throws, the code falls back to a new
     * default instance, and the explicit assignments after that make both paths give the same
     * field values.
     */
    public ExtRelationEditSettingEntity copy() {
        ExtRelationEditSettingEntity entity = null;
        try {
            entity = (ExtRelationEditSettingEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        if (entity == null) entity = new ExtRelationEditSettingEntity();
        entity.peerGender = peerGender;
        entity.extendType = extendType;
        entity.extendTitle = extendTitle;
        entity.extendStatus = extendStatus;
        entity.extendDesc = extendDesc;
        entity.cityName = cityName;
        entity.voiceIntro = voiceIntro;
        entity.voiceIntroTime = voiceIntroTime;
        return entity;
    }

    /**
     * Delegates to copy, which catches CloneNotSupportedException itself, so this override does
     * not throw in practice.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(peerGender);
        parcel.writeInt(extendType);
        parcel.writeString(extendTitle);
        parcel.writeInt(extendStatus);
        parcel.writeString(extendDesc);
        parcel.writeString(cityName);
        parcel.writeString(voiceIntro);
        parcel.writeInt(voiceIntroTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
