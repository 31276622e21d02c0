/*
 * A user peer for the messaging relation layer: it keeps a profile (names, contact data, counters,
 * flags, the role it speaks as) on top of the peer fields it inherits. The same object moves
 * between components in four ways: as a Parcel, through Java serialization, through clone, and as
 * a compact JSON string stored in session and message rows. writeToParcel and the Parcel
 * constructor share one fixed field order, so any field added to one must be added to the other at
 * the same place. Contact lists group and sort users with getSectionTag and getSortKey, which use
 * a section override, the pinyin spelling or the first letter of the initial. Several accessor
 * pairs are aliases over one backing field, such as id, user id and uid over peerId, or extras 1
 * to 3 over ip, app version and model.
 */
package com.prirara.msg.relation.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

import unnamed.Pinyin;
import unnamed.SessionType;
import unnamed.UserEntityCreator;

/**
 * Implements Parcelable and Serializable side by side, so a field may need handling in
 * writeToParcel, in the Parcel constructor and in the transient markers.
 */
public class UserEntity extends PeerEntity implements Parcelable,
        Serializable, Cloneable {

    /**
     * Java serialization checks this id when reading a stored instance, so changing it makes
     * instances written earlier unreadable.
     */
    private static final long serialVersionUID = 2048356776652356568L;
    protected String initial;
    protected int gender;
    protected String nickName;
    private String signature;
    private String phone;
    private String email;
    protected String birthday;
    /**
     * The boxed counters and flags can be null when the long constructor is given nulls;
     * writeValue and readValue carry a null across a Parcel unchanged.
     */
    private Integer unreadCount;
    private Integer single;
    protected Integer backgroundColor;
    private String country;
    private Integer acctLevel;
    private Integer visitCount;
    private Integer voteCount;
    private String locationCodes;
    private String locationDes;
    private String profileUrl;
    private String tags;
    private Integer isVip;
    private String photoUrl;
    protected String remark;
    private Integer age;
    private Integer reportTimes;


    /**
     * Delegates to copy, which catches CloneNotSupportedException, so this never actually throws
     * it and instead returns null when super.clone fails.
     */
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Android finds the Parcelable factory through this public static field named CREATOR, so the
     * field must keep that name and type.
     */
    public static final Creator<UserEntity> CREATOR = new UserEntityCreator();

    /**
     * Strings start empty and counters start at zero. 0xffffffff is opaque white as an ARGB colour
     * int. gender stays 0, which Gender.fromValue maps to Unkown, and sortOrder keeps its -1
     * initializer.
     */
    private transient String sectionOverride;

    public UserEntity() {
        initial = "";
        nickName = "";
        signature = "";
        birthday = "";
        unreadCount = 0;
        phone = "";
        email = "";
        remark = "";
        single = 0;
        backgroundColor = 0xffffffff;
        acctLevel = 0;
        visitCount = 0;
        voteCount = 0;
        locationCodes = "";
        locationDes = "";
        profileUrl = "";
        tags = "";
        country = "";
        isVip = 0;
        photoUrl = "";
        age = 0;
        reportTimes = 0;
        updateStatus = 0;
        isFriend = 0;
        pinyinSpelling = "";
        pinyinElement = new Pinyin.PinyinElement();
    }

    /**
     * Must read in exactly the order writeToParcel writes: super(in) first consumes whatever
     * PeerEntity.writeToParcel wrote, then the user fields, then the second copy of the peer
     * fields. A single skipped or reordered read shifts every later value onto the wrong field.
     */
    public UserEntity(Parcel in) {
        super(in);
        gender = in.readInt();
        initial = in.readString();
        phone = in.readString();
        email = in.readString();
        nickName = in.readString();
        birthday = in.readString();
        signature = in.readString();
        // readValue returns a boxed Integer or null, matching what writeValue stored.
        unreadCount = (Integer) in.readValue(Integer.class.getClassLoader());
        single = (Integer) in.readValue(Integer.class.getClassLoader());
        backgroundColor = (Integer) in.readValue(Integer.class.getClassLoader());
        country = in.readString();
        acctLevel = (Integer) in.readValue(Integer.class.getClassLoader());
        visitCount = (Integer) in.readValue(Integer.class.getClassLoader());
        voteCount = (Integer) in.readValue(Integer.class.getClassLoader());
        locationCodes = in.readString();
        locationDes = in.readString();
        profileUrl = in.readString();
        tags = in.readString();
        isVip = (Integer) in.readValue(Integer.class.getClassLoader());
        photoUrl = in.readString();
        remark = in.readString();
        age = (Integer) in.readValue(Integer.class.getClassLoader());
        reportTimes = (Integer) in.readValue(Integer.class.getClassLoader());
        updateStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        isFriend = (Integer) in.readValue(Integer.class.getClassLoader());
        sortOrder = in.readInt();
        pinyinSpelling = in.readString();
        // Reads back the object written with writeSerializable; the cast expects that same
        // PinyinElement type.
        pinyinElement = (Pinyin.PinyinElement) in.readSerializable();
        // the peer fields follow the user fields a second time
        peerId = in.readLong();
        mainName = in.readString();
        subName = in.readString();
        avatar = in.readString();
        flag = in.readInt();
        blockStatus = in.readInt();
        luckyColor = (Integer) in.readValue(Integer.class.getClassLoader());
        liked = (Integer) in.readValue(Integer.class.getClassLoader());
        ip = in.readString();
        appVersion = in.readString();
        model = in.readString();
        // readParcelable returns null when a null role was written.
        role = in.readParcelable(RoleEntity.class.getClassLoader());
        extRelation = in.readParcelable(ExtRelationEntity.class.getClassLoader());
    }


    /**
     * Runs the no-argument constructor first so every default is in place, and only then sets the
     * id.
     */
    public UserEntity(Long id) {
        this();
        this.peerId = id;
    }

    /** A circle message's sender: the user and the role it spoke as. */
    public UserEntity(long userId, int roleId, String roleName, String roleAvatar) {
        this(Long.valueOf(userId));
        role = new RoleEntity();
        role.setId(roleId);
        role.setName(roleName);
        role.setAvatar(roleAvatar);
    }

    /**
     * Does not call this(), so fields outside this list keep only their declared initializers:
     * sortOrder is -1, luckyColor and liked are 0, ip, appVersion, model and pinyinSpelling are
     * empty, and role is null. The parameter signiture fills signature and photoPath fills
     * photoUrl.
     */
    public UserEntity(Long peerId, String mainName, String subName, String avatar, int
            gender, String initial, String phone, String email, String
                              nickName, String birthday, String signiture, Integer unreadCount, Integer single, Integer backgroundColor, String country, Integer acctLevel, Integer visitCount, Integer voteCount, String locationCodes, String locationDes, String profileUrl, String tags, Integer isVip, String photoPath, Integer age, String remark, Integer reportTimes, Integer updateStatus, Integer isFriend) {
        this.peerId = peerId;
        this.mainName = mainName;
        this.subName = subName;
        this.avatar = avatar;
        this.gender = gender;
        this.initial = initial;
        this.phone = phone;
        this.email = email;
        this.nickName = nickName;
        this.birthday = birthday;
        this.signature = signiture;
        this.unreadCount = unreadCount;
        this.single = single;
        this.backgroundColor = backgroundColor;
        this.country = country;
        this.acctLevel = acctLevel;
        this.visitCount = visitCount;
        this.voteCount = voteCount;
        this.locationCodes = locationCodes;
        this.locationDes = locationDes;
        this.profileUrl = profileUrl;
        this.tags = tags;
        this.isVip = isVip;
        this.photoUrl = photoPath;
        this.age = age;
        this.reportTimes = reportTimes;
        this.remark = remark;
        this.updateStatus = updateStatus;
        this.isFriend = isFriend;
    }

    @Override
    public int getSessionType() {
        // Every user is a one-to-one peer, so the session type is always the single type.
        return SessionType.SESSION_TYPE_SINGLE.getValue();
    }

    public int getGender() {
        return this.gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }


    public void setEmail(String email) {
        this.email = email;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public Integer getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(Integer unreadCount) {
        this.unreadCount = unreadCount;
    }

    public Integer getSingle() {
        return single;
    }

    public void setSingle(Integer single) {
        this.single = single;
    }

    public Integer getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(Integer backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setAcctLevel(Integer acctLevel) {
        this.acctLevel = acctLevel;
    }

    public Integer getAcctLevel() {
        return this.acctLevel;
    }

    public Integer getVisitCount() {
        return this.visitCount;
    }

    public void setVoteCount(Integer voteCount) {
        this.voteCount = voteCount;
    }

    public Integer getVoteCount() {
        return this.voteCount;
    }

    public void setLocationCodes(String locationCodes) {
        this.locationCodes = locationCodes;
    }

    public String getLocationCodes() {
        return this.locationCodes;
    }

    public void setLocationDes(String locationDes) {
        this.locationDes = locationDes;
    }

    public String getLocationDes() {
        return this.locationDes;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public String getProfileUrl() {
        return this.profileUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getPhotoUrl() {
        return this.photoUrl;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getTags() {
        return this.tags;
    }

    public void setIsVip(Integer isVip) {
        this.isVip = isVip;
    }

    public Integer getIsVip() {
        return this.isVip;
    }


    public void setAge(Integer age) {
        this.age = age;
    }

    public Integer getAge() {
        return this.age;
    }

    public void setReportTimes(Integer reportTimes) {
        this.reportTimes = reportTimes;
    }

    public Integer getReportTimes() {
        return this.reportTimes;
    }


    private Integer updateStatus;

    public Integer getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(Integer updateStatus) {
        this.updateStatus = updateStatus;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    @Override
    public String toString() {
        // A debug string; it leaves out subName, country, role, flag and the other fields listed
        // after isFriend.
        return "UserEntity{" +
                "peerId=" + peerId +
                ", gender=" + gender +
                ", mainName='" + mainName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", phone='" + phone + '\'' +
                ", email='" + email + '\'' +
                ", unreadCount=" + unreadCount +
                ", initial=" + initial +
                ", signiture=" + signature +
                ", birthday=" + birthday +
                ", single=" + single +
                ", backgroundColor=" + backgroundColor +
                ", acctLevel=" + acctLevel +
                ", visitCount=" + visitCount +
                ", voteCount=" + voteCount +
                ", locationCodes=" + locationCodes +
                ", locationDes=" + locationDes +
                ", profileUrl=" + profileUrl +
                ", tags=" + tags +
                ", isVip=" + isVip +
                ", photoUrl=" + photoUrl +
                ", age=" + age +
                ", reportTimes=" + reportTimes +
                ", remark=" + remark +
                ", pinyinElement=" + pinyinElement +
                ", updateStatus=" + updateStatus +
                ", isFriend=" + isFriend +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof UserEntity)) {
            return false;
        }

        UserEntity other = (UserEntity) o;
        // Identity is the pair of peer id and main name, so two entries with the same id but
        // different main names are not equal.
        return peerId == other.getPeerId() && mainName.equals(other.getMainName());
    }

    @Override
    public int hashCode() {
        // Uses the fields equals compares, peerId and mainName, with the long folded into an int.
        int result = 31 + (int) (peerId ^ (peerId >>> 32));

        // A null mainName adds 0. For peerId 5 and mainName "a": (31 + 5) * 31 + 97 = 1213.
        result = 31 * result + (mainName != null ? mainName.hashCode() : 0);
        return result;
    }

    /**
     * Pairs a one-letter code with the int value that the gender field holds.
     */
    public enum Gender {
        Male("m", 1),
        Female("f", 2),
        Unkown("n", 0);

        String code;
        int value;

        private Gender(String code, int value) {
            this.code = code;
            this.value = value;
        }

        /**
         * Expects a non-null code; any code that matches no constant gives Unkown.
         */
        public static Gender fromCode(String code) {
            for (Gender token : values()) {
                if (code.equals(token.code)) {
                    return token;
                }
            }
            return Unkown;
        }

        /**
         * Maps the stored int back to a constant, for example 2 gives Female and 7 gives Unkown.
         */
        public static Gender fromValue(int value) {
            for (Gender token : values()) {
                if (value == token.value) {
                    return token;
                }
            }
            return Unkown;
        }


        public int getValue() {
            return value;
        }

        public String getCode() {
            return code;
        }


    }


    private Integer isFriend;

    public Integer getIsFriend() {
        return this.isFriend;
    }

    public void setIsFriend(Integer isFriend) {
        this.isFriend = isFriend;
    }

    /**
     * -1 stands for no order set yet; the value travels through the Parcel.
     */
    private int sortOrder = -1;

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }


    /**
     * pinyinSpelling takes precedence over the initial in getSortKey; pinyinElement is written
     * into the Parcel with writeSerializable.
     */
    private Pinyin.PinyinElement pinyinElement = new Pinyin.PinyinElement();
    private String pinyinSpelling = "";

    public void setPinyinSpelling(String pinyinSpelling) {
        this.pinyinSpelling = pinyinSpelling;
    }

    /** Lists the user under the given section (such as recent contacts) instead of his name's letter. */
    public void setSectionOverride(String section) {
        // Because the field is transient and not parcelled, the override is lost after
        // serialization or a Parcel round trip; passing null restores the parent's tag.
        this.sectionOverride = section;
    }

    @Override
    public String getSectionTag() {
        // A non-null override always wins over the tag PeerEntity computes.
        return sectionOverride != null ? sectionOverride : super.getSectionTag();
    }

    @Override
    public String getSortKey() {
        // A non-empty pinyin spelling is returned whole, not reduced to one letter.
        if (!TextUtils.isEmpty(pinyinSpelling)) {
            return pinyinSpelling;
        }
        // Expects initial to be non-null. For example "Zoe" gives "Z", "3x" gives "#", and an
        // empty initial gives "".
        String name = getInitial();
        String key = "";
        if (name.length() > 0) {
            key = name.substring(0, 1);
            char first = key.charAt(0);
            // anything but a latin letter is grouped under "#"
            if ((first < 'A' || first > 'Z') && (first < 'a' || first > 'z')) {
                key = "#";
            }
        }
        return key;
    }

    public UserEntity copy() {
        UserEntity obj = null;
        try {
            // Relies on PeerEntity.clone; the catch means the method returns null instead of
            // throwing.
            obj = (UserEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The parent's fields go first, so the Parcel constructor's super(in) can read them before
        // the user fields.
        super.writeToParcel(out, flags);
        out.writeInt(gender);
        out.writeString(initial);
        out.writeString(phone);
        out.writeString(email);
        out.writeString(nickName);
        out.writeString(birthday);
        out.writeString(signature);
        // writeValue is used for the boxed fields so that null survives; writeInt would need a
        // non-null value.
        out.writeValue(unreadCount);
        out.writeValue(single);
        out.writeValue(backgroundColor);
        out.writeString(country);
        out.writeValue(acctLevel);
        out.writeValue(visitCount);
        out.writeValue(voteCount);
        out.writeString(locationCodes);
        out.writeString(locationDes);
        out.writeString(profileUrl);
        out.writeString(tags);
        out.writeValue(isVip);
        out.writeString(photoUrl);
        out.writeString(remark);
        out.writeValue(age);
        out.writeValue(reportTimes);
        out.writeValue(updateStatus);
        out.writeValue(isFriend);
        out.writeInt(sortOrder);
        out.writeString(pinyinSpelling);
        // The Parcel carries pinyinElement as Java serialization, so its class must stay
        // serializable.
        out.writeSerializable(pinyinElement);
        // the peer fields are written a second time after the user fields
        out.writeLong(peerId);
        out.writeString(mainName);
        out.writeString(subName);
        out.writeString(avatar);
        out.writeInt(flag);
        out.writeInt(blockStatus);
        out.writeValue(luckyColor);
        out.writeValue(liked);
        out.writeString(ip);
        out.writeString(appVersion);
        out.writeString(model);
        // A null role or extRelation is written as a null marker and read back as null.
        out.writeParcelable(role, flags);
        out.writeParcelable(extRelation, flags);
    }

    /**
     * Although declared below the methods, these initializers run before every constructor body,
     * so luckyColor, liked, ip, appVersion and model start non-null.
     */
    private int flag;
    private int blockStatus;
    private Integer luckyColor = 0;
    private Integer liked = 0;
    private String ip = "";
    private String appVersion = "";
    private String model = "";
    private RoleEntity role;
    /**
     * Java serialization skips extRelation, but it is still written into the Parcel.
     */
    private transient ExtRelationEntity extRelation;

    /** A user's id is its peer id. */
    public long getId() {
        return peerId;
    }

    /**
     * setId, setUserId and setUid all write peerId, so a change through any of them shows in the
     * others.
     */
    public void setId(long id) {
        this.peerId = id;
    }

    public long getUserId() {
        return peerId;
    }

    public void setUserId(long userId) {
        this.peerId = userId;
    }

    public long getUid() {
        return peerId;
    }

    public void setUid(long uid) {
        this.peerId = uid;
    }

    /** A user's user name is its main name. */
    public String getUserName() {
        return mainName;
    }

    public void setUserName(String userName) {
        this.mainName = userName;
    }

    public String getNickname() {
        return nickName;
    }

    public String getAvatarUrl() {
        return avatar;
    }

    /** The name this user gave the peer; stored as the remark. */
    public String getRemarkName() {
        return remark;
    }

    public void setRemarkName(String remarkName) {
        this.remark = remarkName;
    }

    /** The profile text, stored as the signature. */
    public String getDescription() {
        return signature;
    }

    public void setDescription(String description) {
        this.signature = description;
    }

    public Integer getLuckyColor() {
        return luckyColor;
    }

    public void setLuckyColor(Integer luckyColor) {
        this.luckyColor = luckyColor;
    }

    /**
     * Writes the same field that getAcctLevel reads.
     */
    public void setLevel(Integer level) {
        this.acctLevel = level;
    }

    public Integer getLiked() {
        return liked;
    }

    public void setLiked(Integer liked) {
        this.liked = liked;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * Writes the same field as setIsVip.
     */
    public void setVipFlag(int vipFlag) {
        this.isVip = vipFlag;
    }

    /** 1 when this user is blocked (muted). */
    public int getBlockStatus() {
        return blockStatus;
    }

    public void setBlockStatus(int blockStatus) {
        this.blockStatus = blockStatus;
    }

    public boolean isBlocked() {
        // Only the value 1 counts as blocked; any other value reads as not blocked.
        return blockStatus == 1;
    }

    public void setBlocked(boolean blocked) {
        this.blockStatus = blocked ? 1 : 0;
    }

    public boolean isFriend() {
        // Null-safe: a null flag reads as not a friend. setFriendFlag can store any int, but only
        // 1 is true, so a flag of 2 gives false.
        return isFriend != null && isFriend == 1;
    }

    public void setFriend(boolean friend) {
        this.isFriend = friend ? 1 : 0;
    }

    public void setFriendFlag(int friendFlag) {
        this.isFriend = friendFlag;
    }

    /** The IM frames carry ip, app version and model as the user's extras 1 to 3. */
    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * Same field as getIp and setIp, under the extra-1 name.
     */
    public String getExtra1() {
        return ip;
    }

    public void setExtra1(String extra1) {
        this.ip = extra1;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Same field as getAppVersion and setAppVersion.
     */
    public String getExtra2() {
        return appVersion;
    }

    public void setExtra2(String extra2) {
        this.appVersion = extra2;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * Same field as getModel and setModel.
     */
    public String getExtra3() {
        return model;
    }

    public void setExtra3(String extra3) {
        this.model = extra3;
    }

    public RoleEntity getRole() {
        return role;
    }

    public void setRole(RoleEntity role) {
        this.role = role;
    }

    public ExtRelationEntity getExtRelation() {
        return extRelation;
    }

    public void setExtRelation(ExtRelationEntity extRelation) {
        this.extRelation = extRelation;
    }

    /**
     * Same as setPinyinSpelling, so the key becomes the sort key returned by getSortKey.
     */
    public void setPinyinKey(String pinyinKey) {
        setPinyinSpelling(pinyinKey);
    }

    /**
     * The user as the JSON that a session or message row stores; fromJson reads it back. Null for
     * no user or when writing fails.
     */
    public static String toJson(UserEntity user) {
        // Writes only the id, names, avatar, gender, description, lucky colour, remark, birthday,
        // flag and role; the other fields go back to the no-argument defaults after fromJson.
        if (user == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("id", user.getId());
            // Android's JSONObject.put removes the key when the value is null, so a null mainName
            // leaves no "username" key and fromJson reads it back as "".
            json.put("username", user.mainName);
            json.put("nickname", user.nickName);
            json.put("avatar", user.avatar);
            json.put("gender", user.gender);
            json.put("description", user.getDescription());
            // A null luckyColor leaves no key, and fromJson's optInt then gives 0.
            json.put("lucky_color", user.luckyColor);
            json.put("remark_name", user.remark);
            json.put("birthday", user.birthday);
            json.put("flag", user.flag);
            // The key appears only when there is a role; fromJson passes the absent key on as
            // null.
            if (user.role != null) {
                json.put("role_info", RoleEntity.toJson(user.role));
            }
            return json.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public static UserEntity fromJson(String text) {
        // Null or empty text gives null without any parsing; malformed JSON gives null through the
        // catch.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            // Starts from the no-argument defaults, so the fields the JSON does not carry keep
            // those values.
            UserEntity user = new UserEntity();
            // A missing id reads as 0, and a missing gender or flag also reads as 0, which
            // Gender.fromValue maps to Unkown.
            user.setId(json.optLong("id"));
            user.mainName = json.optString("username", "");
            user.nickName = json.optString("nickname", "");
            user.avatar = json.optString("avatar", "");
            user.gender = json.optInt("gender");
            user.setDescription(json.optString("description", ""));
            user.luckyColor = json.optInt("lucky_color");
            user.remark = json.optString("remark_name", "");
            user.birthday = json.optString("birthday", "");
            user.flag = json.optInt("flag");
            // optJSONObject gives null when role_info is absent or not an object, and
            // RoleEntity.fromJson decides what that produces.
            user.role = RoleEntity.fromJson(json.optJSONObject("role_info"));
            return user;
        } catch (JSONException e) {
            return null;
        }
    }

    /** A single session keeps its peer as JSON in the name column. */
    public static String displayNameOf(UserEntity user) {
        // The session name column holds the whole JSON from toJson, not a readable name; queryPeer
        // turns it back into a user.
        return toJson(user);
    }

    public static UserEntity queryPeer(String json) {
        // Same as fromJson, so empty or malformed text gives null.
        return fromJson(json);
    }
}
