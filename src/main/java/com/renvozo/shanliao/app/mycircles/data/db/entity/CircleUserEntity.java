package com.renvozo.shanliao.app.mycircles.data.db.entity;

import com.prirara.msg.relation.entity.UserEntity;

import unnamed.MyCirclesDaoSession;

/**
 * A user shown in the circles (moments) screens, a row of table CIRCLE_USER. gender holds the
 * numeric gender as text, luckyColorIndex the index of the user's lucky colour.
 */
public class CircleUserEntity {
    private Long id;
    private String userName;
    private String nickName;
    private String avatar;
    private String gender;
    private Integer luckyColorIndex;
    private String birthday;

    private transient MyCirclesDaoSession daoSession;

    public CircleUserEntity() {
    }

    public CircleUserEntity(Long id) {
        this.id = id;
    }

    public CircleUserEntity(Long id, String userName, String nickName, String avatar, String gender,
                            Integer luckyColorIndex, String birthday) {
        this.id = id;
        this.userName = userName;
        this.nickName = nickName;
        this.avatar = avatar;
        this.gender = gender;
        this.luckyColorIndex = luckyColorIndex;
        this.birthday = birthday;
    }

    public void __setDaoSession(MyCirclesDaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /** The same user as a chat peer. */
    public UserEntity toUserEntity() {
        UserEntity user = new UserEntity();
        if (id != null) {
            user.setId(id);
        }
        user.setUserName(userName);
        user.setNickName(nickName);
        user.setMainName(nickName);
        user.setAvatar(avatar);
        user.setBirthday(birthday);
        user.setLuckyColor(luckyColorIndex);
        if (gender != null) {
            try {
                user.setGender(Integer.parseInt(gender));
            } catch (NumberFormatException e) {
                user.setGender(UserEntity.Gender.fromCode(gender).getValue());
            }
        }
        return user;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public Integer getLuckyColorIndex() {
        return luckyColorIndex;
    }

    public void setLuckyColorIndex(Integer luckyColorIndex) {
        this.luckyColorIndex = luckyColorIndex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
