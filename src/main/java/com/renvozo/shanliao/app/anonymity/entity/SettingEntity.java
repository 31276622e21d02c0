/*
 * Keeps one user's anonymity settings: expected gender and age range, a location switch, a master
 * anonymity switch, avatars, a tag and a message count. The whole object is stored as one JSON
 * string through IdentityPrefs. Every static save helper except saveSettings loads that string,
 * decodes it with JsonMapper, changes one field and writes the full object back, so fields set by
 * other helpers survive. When nothing is stored, those helpers start from a fresh instance. The
 * static getters decode the same string and return a fixed fallback when it is empty. Instances
 * also travel in a Parcel, where the read and write order must match field for field.
 */
package com.renvozo.shanliao.app.anonymity.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import unnamed.AnonymitySwitchType;
import unnamed.IdentityPrefs;
import unnamed.JsonMapper;
import unnamed.Logger;
import unnamed.SettingEntityCreator;

/**
 * 匿名实体类
 *
 */
public class SettingEntity implements Parcelable,Cloneable{

    /**
     * 匿名消息默认条数
     */
    public static final int DEFAULT_ANONYMITY_COUNT = 7;

    /**
     * Values for the location field; getLocationSwitch returns LOCATION_CLOSE when no settings are
     * stored.
     */
    public static final int LOCATION_CLOSE = 0;
    public static final int LOCATION_OPEN = 1;

    /**
     * Values for gender_expected; the field initializer "n" equals TARGET_NO_LIMIT.
     */
    public static final String TARGET_MALE = "m";
    public static final String TARGET_FEMALE = "f";
    public static final String TARGET_NO_LIMIT = "n";

    /**
     * Starts at 0 in a new instance; only saveDefaultAvatar and the Parcel and clone paths set it.
     */
    private int default_avatar;

    // 期望的性别
    private String gender_expected = "n";
    // 期望的最小年龄
    private int min_age_expected = 0;
    // 期望的最大年龄
    private int max_age_expected = 50;

    /**
     * On a plainly constructed instance the master switch is AnonymitySwitchType.DEFAULT, but the
     * static helpers that create a fresh instance set AnonymitySwitchType.OPEN.
     */
    private int location = LOCATION_CLOSE;
    private int open_anonymous = AnonymitySwitchType.DEFAULT;

    private String avatar;

    /**
     * The tag's allowed age bounds below start at 0, unlike the expected range, which starts at 0
     * to 50.
     */
    private String tag_name;
    //tag 最小的年龄
    private int min_age_expected_allowed;

    //tag 最大的年龄
    private int max_age_expected_allowed;

    // 磁盘中的头像名字
    private String diskAvatar;

    //匿名条数
    private int anonymityCount;

    /**
     * Leaves the field initializers in place: gender "n", age 0 to 50, location closed, switch
     * DEFAULT, count 0.
     */
    public SettingEntity() {

    }

    public int getDefaultAvatar() {
        return default_avatar;
    }

    public void setDefaultAvatar(int defaultAvatar) {
        this.default_avatar = defaultAvatar;
    }

    public String getGenderExpected() {
        return gender_expected;
    }

    public void setGenderExpected(String genderExpected) {
        this.gender_expected = genderExpected;
    }

    public int getMinAgeExpected() {
        return min_age_expected;
    }

    public void setMinAgeExpected(int minAgeExpected) {
        this.min_age_expected = minAgeExpected;
    }

    public int getMaxAgeExpected() {
        return max_age_expected;
    }

    public void setMaxAgeExpected(int maxAgeExpected) {
        this.max_age_expected = maxAgeExpected;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public int getOpenAnonyous() {
        return open_anonymous;
    }

    public void setOpenAnonyous(int openAnonyous) {
        this.open_anonymous = openAnonyous;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTagName() {
        return tag_name;
    }

    public void setTagName(String tagName) {
        this.tag_name = tagName;
    }

    public int getMaxAgeExpectedAllowed() {
        return max_age_expected_allowed;
    }

    public void setMaxAgeExpectedAllowed(int maxAgeExpectedAllowed) {
        this.max_age_expected_allowed = maxAgeExpectedAllowed;
    }

    public int getMinAgeExpectedAllowed() {
        return min_age_expected_allowed;
    }

    public void setMinAgeExpectedAllowed(int min_age_expected_allowed) {
        this.min_age_expected_allowed = min_age_expected_allowed;
    }

    public String getDiskAvatar() {
        return diskAvatar;
    }

    public void setDiskAvatar(String disk_avatar) {
        this.diskAvatar = disk_avatar;
    }

    /**
     * Builds a new instance through the setters instead of calling super.clone(), so it never
     * actually throws CloneNotSupportedException. All twelve fields are copied, and the strings
     * are shared references, which is harmless because String is immutable. A new field must be
     * added here as well as to both Parcel methods.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        SettingEntity o = new SettingEntity();
        o.setDefaultAvatar(default_avatar);
        o.setGenderExpected(gender_expected);
        o.setMinAgeExpected(min_age_expected);
        o.setMaxAgeExpected(max_age_expected);
        o.setLocation(location);
        o.setOpenAnonyous(open_anonymous);
        o.setAvatar(avatar);
        o.setTagName(tag_name);
        o.setMinAgeExpectedAllowed(min_age_expected_allowed);
        o.setMaxAgeExpectedAllowed(max_age_expected_allowed);
        o.setDiskAvatar(diskAvatar);
        o.setAnonymityCount(anonymityCount);
        return o;
    }

    /**
     * Reads in exactly the order writeToParcel writes: int, string, four ints, two strings, two
     * ints, string, int. Any mismatch shifts every later field.
     */
    public SettingEntity(Parcel source) {
        default_avatar = source.readInt();
        gender_expected = source.readString();
        min_age_expected = source.readInt();
        max_age_expected = source.readInt();
        location = source.readInt();
        open_anonymous = source.readInt();
        avatar = source.readString();
        tag_name = source.readString();
        min_age_expected_allowed = source.readInt();
        max_age_expected_allowed = source.readInt();
        diskAvatar = source.readString();
        anonymityCount = source.readInt();
    }

    /**
     * Required by Parcelable; the creator object comes from SettingEntityCreator.
     */
    public static final Creator<SettingEntity> CREATOR = new SettingEntityCreator();

    /**
     * 0 means the parcel carries no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored; the layout is the same for every write.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(default_avatar);
        dest.writeString(gender_expected);
        dest.writeInt(min_age_expected);
        dest.writeInt(max_age_expected);
        dest.writeInt(location);
        dest.writeInt(open_anonymous);
        dest.writeString(avatar);
        dest.writeString(tag_name);
        dest.writeInt(min_age_expected_allowed);
        dest.writeInt(max_age_expected_allowed);
        dest.writeString(diskAvatar);
        dest.writeInt(anonymityCount);
    }

    /**
     * Read-modify-write of the stored JSON; only tag_name changes, and a fresh entity also gets
     * the switch set to OPEN.
     */
    public static void saveTag(String tag_name){
        String settingStr = IdentityPrefs.load();
        JsonMapper g = new JsonMapper();
        SettingEntity settingEntity = null;
        if (!TextUtils.isEmpty(settingStr)) {
            settingEntity = g.fromJson(settingStr, SettingEntity.class);
            settingEntity.setTagName(tag_name);
        }else {
            settingEntity = new SettingEntity();
            settingEntity.setOpenAnonyous(AnonymitySwitchType.OPEN);
            settingEntity.setTagName(tag_name);
        }
        // The whole entity is written back, so count, avatars and the switches stored earlier are
        // kept.
        IdentityPrefs.save(g.toJson(settingEntity));
    }

    /**
     * Returns null when nothing is stored, as well as when the stored tag is absent.
     */
    public static String getTag(){
        String settingStr = IdentityPrefs.load();
        SettingEntity settingEntity = null;
        if (!TextUtils.isEmpty(settingStr)) {
            JsonMapper g = new JsonMapper();
            settingEntity = g.fromJson(settingStr, SettingEntity.class);
        }
        if (settingEntity != null)
            return settingEntity.getTagName();
        return null;
    }

    public static String getAnonymityAvatar() {
        String settingStr = IdentityPrefs.load();
        SettingEntity settingEntity = null;
        if (!TextUtils.isEmpty(settingStr)) {
            JsonMapper g = new JsonMapper();
            settingEntity = g.fromJson(settingStr, SettingEntity.class);

        }
        if (settingEntity != null) {
            return settingEntity.getAvatar();
        }
        return null;
    }

    /**
     * Same pattern as saveTag, but it updates anonymityCount. Storing 0 is allowed, but getCount
     * will then report the default.
     */
    public static void saveCount(int count){
        String settingStr = IdentityPrefs.load();
        SettingEntity settingEntity = null;
        JsonMapper g = new JsonMapper();
        if (!TextUtils.isEmpty(settingStr)) {
            settingEntity = g.fromJson(settingStr, SettingEntity.class);
            settingEntity.setAnonymityCount(count);
        }else {
            settingEntity = new SettingEntity();
            settingEntity.setOpenAnonyous(AnonymitySwitchType.OPEN);
            settingEntity.setAnonymityCount(count);
        }
        IdentityPrefs.save(g.toJson(settingEntity));
    }

    /**
     * 获取匿名条数
     */
    public static int getCount(){
        String settingStr = IdentityPrefs.load();
        SettingEntity settingEntity = null;
        if (!TextUtils.isEmpty(settingStr)) {
            JsonMapper g = new JsonMapper();
            settingEntity = g.fromJson(settingStr, SettingEntity.class);
        }
        // No stored settings, or a count of 0 or below, gives DEFAULT_ANONYMITY_COUNT. For
        // example, a stored 3 returns 3, while a stored 0 returns 7.
        if (settingEntity != null && settingEntity.getAnonymityCount() > 0) {
            return settingEntity.getAnonymityCount();
        }else {
            return DEFAULT_ANONYMITY_COUNT;
        }
    }

    /**
     * Unlike the other save helpers, the fresh-instance branch stores the given value instead of
     * forcing OPEN.
     */
    public static void saveAnonymitySwitch(int swicth){
        String settingStr = IdentityPrefs.load();
        SettingEntity settingEntity = null;
        JsonMapper g = new JsonMapper();
        if (!TextUtils.isEmpty(settingStr)) {
            settingEntity = g.fromJson(settingStr, SettingEntity.class);
            settingEntity.setOpenAnonyous(swicth);
        }else {
            settingEntity = new SettingEntity();
            settingEntity.setOpenAnonyous(swicth);
        }
        IdentityPrefs.save(g.toJson(settingEntity));
    }

    /**
     * 获取匿名总开关
     */
    public static int getAnonymitySwitch() {
        String settingStr = IdentityPrefs.load();
        SettingEntity settingEntity = null;
        // The fallback is OPEN when nothing is stored, not the field initializer DEFAULT.
        int openAnonyous = AnonymitySwitchType.OPEN;
        if (!TextUtils.isEmpty(settingStr)) {
            JsonMapper g = new JsonMapper();
            settingEntity = g.fromJson(settingStr, SettingEntity.class);

        }
        if (settingEntity != null) {

            openAnonyous = settingEntity.getOpenAnonyous();
        }
        return openAnonyous;
    }

    public static void saveAvatar(String avatar){
        String settingStr = IdentityPrefs.load();
        SettingEntity settingEntity = null;
        JsonMapper g = new JsonMapper();
        if (!TextUtils.isEmpty(settingStr)) {
            settingEntity = g.fromJson(settingStr, SettingEntity.class);
            settingEntity.setAvatar(avatar);
        }else {
            settingEntity = new SettingEntity();
            settingEntity.setOpenAnonyous(AnonymitySwitchType.OPEN);
            settingEntity.setAvatar(avatar);
        }
        // Logs the serialized entity before saving; the object is serialized twice.
        Logger.d("gson.toJson(settingEntity):",g.toJson(settingEntity));
        IdentityPrefs.save(g.toJson(settingEntity));
    }

    /**
     * 保存默认头像
     */
    public static void saveDefaultAvatar(int avatar_id){
        String settingStr = IdentityPrefs.load();
        SettingEntity settingEntity = null;
        JsonMapper g = new JsonMapper();
        if (!TextUtils.isEmpty(settingStr)) {
            settingEntity = g.fromJson(settingStr, SettingEntity.class);
            settingEntity.setDefaultAvatar(avatar_id);
        }else {
            settingEntity = new SettingEntity();
            settingEntity.setOpenAnonyous(AnonymitySwitchType.OPEN);
            settingEntity.setDefaultAvatar(avatar_id);
        }
        // Same log-then-save step as saveAvatar.
        Logger.d("gson.toJson(settingEntity):",g.toJson(settingEntity));
        IdentityPrefs.save(g.toJson(settingEntity));
    }

    /**
     * 保存磁盘上的头像
     */
    public static void saveDiskAvatar(String disk_avatar) {
        String settingStr = IdentityPrefs.load();
        SettingEntity settingEntity = null;
        JsonMapper g = new JsonMapper();
        if (!TextUtils.isEmpty(settingStr)) {
            settingEntity = g.fromJson(settingStr, SettingEntity.class);
            settingEntity.setDiskAvatar(disk_avatar);
        }else {
            settingEntity = new SettingEntity();
            settingEntity.setOpenAnonyous(AnonymitySwitchType.OPEN);
            settingEntity.setDiskAvatar(disk_avatar);
        }
        IdentityPrefs.save(g.toJson(settingEntity));
    }

    /**
     * 获取磁盘上的头像
     */
    public static String getDiskAvatarFromPrefence() {
        String settingStr = IdentityPrefs.load();
        SettingEntity settingEntity = null;
        if (!TextUtils.isEmpty(settingStr)) {
            JsonMapper g = new JsonMapper();
            settingEntity = g.fromJson(settingStr, SettingEntity.class);

        }
        if (settingEntity != null) {
            return settingEntity.getDiskAvatar();
        }
        return null;
    }

    /**
     * 一次性保存所有的匿名配置信息
     * @param data
     */
    public static void saveSettings(String data) {
        // Replaces the whole stored string without decoding it. Null or empty input is ignored, so
        // this cannot clear stored settings, and the caller must pass JSON that the getters can
        // decode.
        if (!TextUtils.isEmpty(data)) {
            IdentityPrefs.save(data);
        }
    }

    public int getAnonymityCount() {
        return anonymityCount;
    }

    public void setAnonymityCount(int anonymityCount) {
        this.anonymityCount = anonymityCount;
    }

    /**
     * 获取地理位置相关的最新数据
     */
    public static int getLocationSwitch() {
        String settingStr = IdentityPrefs.load();
        SettingEntity settingEntity = null;
        if (!TextUtils.isEmpty(settingStr)) {
            JsonMapper g = new JsonMapper();
            settingEntity = g.fromJson(settingStr, SettingEntity.class);

        }
        if (settingEntity != null) {

            return settingEntity.getLocation();
        }
        // No stored settings means location is reported as closed.
        return LOCATION_CLOSE;
    }

    /**
     * 设置地理位置的最新数据
     * @param i {@link #LOCATION_CLOSE} 或 {@link #LOCATION_OPEN}
     */
    public static void setLocationSwitch(int i) {
        // The value is stored as given and is not checked against LOCATION_CLOSE or LOCATION_OPEN;
        // a fresh entity also gets the switch set to OPEN.
        String settingStr = IdentityPrefs.load();
        SettingEntity settingEntity = null;
        JsonMapper g = new JsonMapper();
        if (!TextUtils.isEmpty(settingStr)) {
            settingEntity = g.fromJson(settingStr, SettingEntity.class);
            settingEntity.setLocation(i);
        }else {
            settingEntity = new SettingEntity();
            settingEntity.setOpenAnonyous(AnonymitySwitchType.OPEN);
            settingEntity.setLocation(i);
        }
        IdentityPrefs.save(g.toJson(settingEntity));
    }
}
