/*
 * Holds the profile data shown on one person card and carries it between Android components as a
 * Parcelable. The last five annotated fields carry a JsonKey with a snake_case key name; the other
 * fields carry none. The card's list item id comes from activeTime, and every card reports item
 * type 3. The Parcel constructor and writeToParcel must read and write the same fields in the same
 * order. Otherwise every value after the first mismatch is read into the wrong field.
 */
package com.renvozo.shanliao.app.home.friends.accost.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.BaseEntity;
import unnamed.JsonKey;

/**
 * 对方展示卡片
 */
public class AccostPersonCardEntity extends BaseEntity implements Parcelable{

    private int index;

    private String nickname;

    private String avatar;

    private String cover;

    private String background;

    private String location;

    private int age;

    private String city;

    private int height;

    private String occupation;

    private String school;

    private long lastOnlineTime;

    private boolean online;

    private int state = 0; // 卡片状态

    /**
     * Besides its own value, activeTime is the source of this card's item id through setActiveTime
     * and getItemId.
     */
    private long activeTime;


    /**
     * Each field from here through userName has a JsonKey annotation that gives its key name; the
     * fields above it have none.
     */
    @JsonKey(value = "level")
    private int level;

    @JsonKey(value = "voice_intro")
    private String voiceIntro;

    @JsonKey(value = "voice_intro_time")
    private int voiceIntroTime;

    @JsonKey(value = "extended_times")
    private int extendedTimes;

    @JsonKey(value = "user_name")
    private String userName;

    private int sex;

    private String signature;


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public long getLastOnlineTime() {
        return lastOnlineTime;
    }

    public void setLastOnlineTime(long lastOnlineTime) {
        this.lastOnlineTime = lastOnlineTime;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Derives the id from activeTime by a narrowing cast, which keeps only the low 32 bits: an
     * activeTime of 4294967297 gives 1. So two cards whose times differ by a multiple of 2^32 get
     * the same id.
     */
    @Override
    public int getItemId() {
        return (int) getActiveTime();
    }

    /**
     * Every instance returns the same constant, so all person cards share a single item type.
     */
    @Override
    public int getItemType() {
        return 3;
    }

    public long getActiveTime() {
        return activeTime;
    }

    /**
     * Also pushes the truncated time into the base class's item id, so the stored id matches what
     * getItemId computes from this same time.
     */
    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
        setItemId((int) activeTime);
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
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

    public int getExtendedTimes() {
        return extendedTimes;
    }

    public void setExtendedTimes(int extendedTimes) {
        this.extendedTimes = extendedTimes;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Android calls this to rebuild cards from a Parcel; each card is read through the protected
     * constructor below.
     */
    public static final Creator<AccostPersonCardEntity> CREATOR = new Creator<AccostPersonCardEntity>() {
        @Override
        public AccostPersonCardEntity createFromParcel(Parcel source) {
            return new AccostPersonCardEntity(source);
        }

        @Override
        public AccostPersonCardEntity[] newArray(int size) {
            return new AccostPersonCardEntity[size];
        }
    };

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * Leaves every field at its Java default and state at 0, to be filled through the setters.
     */
    public AccostPersonCardEntity() {
    }

    /**
     * Reads fields in exactly the sequence writeToParcel writes them, including viewType inherited
     * from the base class. Adding, removing or reordering a field here or there without the same
     * change on the other side shifts every later value.
     */
    protected AccostPersonCardEntity(Parcel in) {
        this.activeTime = in.readLong();
        this.online = in.readByte() != 0;
        this.nickname = in.readString();
        this.avatar = in.readString();
        this.cover = in.readString();
        this.background = in.readString();
        this.location = in.readString();
        this.age = in.readInt();
        this.city = in.readString();
        this.height = in.readInt();
        this.occupation = in.readString();
        this.school = in.readString();
        this.lastOnlineTime = in.readLong();
        this.level = in.readInt();
        this.state = in.readInt();
        this.viewType = in.readInt();
        this.voiceIntro = in.readString();
        this.voiceIntroTime = in.readInt();
        this.extendedTimes = in.readInt();
        this.level = in.readInt();
        this.userName = in.readString();
        this.sex = in.readInt();
        this.signature = in.readString();
        this.index = in.readInt();


    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no content flags are reported.
        return 0;
    }

    /**
     * Writes online as one byte, 1 or 0, which the constructor turns back into a boolean by
     * testing for nonzero. Parcel.writeString also accepts null strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.activeTime);
        dest.writeByte(online ? (byte) 1 : (byte) 0);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeString(this.cover);
        dest.writeString(this.background);
        dest.writeString(this.location);
        dest.writeInt(this.age);
        dest.writeString(this.city);
        dest.writeInt(this.height);
        dest.writeString(this.occupation);
        dest.writeString(this.school);
        dest.writeLong(this.lastOnlineTime);
        dest.writeInt(this.level);
        dest.writeInt(this.state);
        dest.writeInt(this.viewType);
        dest.writeString(this.voiceIntro);
        dest.writeInt(this.voiceIntroTime);
        dest.writeInt(this.extendedTimes);
        dest.writeInt(this.level);
        dest.writeString(this.userName);
        dest.writeInt(this.sex);
        dest.writeString(this.signature);
        dest.writeInt(this.index);

    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
