/*
 * Serializable record of a nearby user with snake_case accessors; buildNearByEntity fills one from
 * a UserEntity and copies only values that are set. equals and hashCode use only the id and
 * username, so two entries that differ only in nickname or distance compare equal. getSessionKey
 * passes the id to EntityChangeEngine as a single-chat session key.
 */
package com.renvozo.shanliao.app.nearby.model;

import com.prirara.msg.relation.entity.UserEntity;
import com.prirara.msg.protobuf.helper.EntityChangeEngine;

import java.io.Serializable;

import unnamed.SessionType;
import unnamed.FriendManager;

public class NearByEntity implements Serializable {

    private static final long serialVersionUID = -5988143120533223440L;

    private long id;

    private String username;

    private String nickname;

    private String remark;

    private String avatar;

    private String gender;

    private String description;

    /**
     * buildNearByEntity fills this from the user's background color.
     */
    private int lucky_color;

    /**
     * 1 when the user is found through FriendManager, 0 otherwise.
     */
    private int is_friend;

    /**
     * Stays 0 for entities made by buildNearByEntity, whichever branch runs.
     */
    private float distance;

    private String birthday;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getLucky_color() {
        return lucky_color;
    }

    public void setLucky_color(int lucky_color) {
        this.lucky_color = lucky_color;
    }

    public int getIs_friend() {
        return is_friend;
    }

    public void setIs_friend(int is_friend) {
        this.is_friend = is_friend;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public String getSessionKey() {
        // Always uses the single-session type, whatever kind of user this is.
        return EntityChangeEngine.getSessionKey(id, getType());
    }

    private int getType() {
        return SessionType.SESSION_TYPE_SINGLE.getValue();
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    @Override
    public boolean equals(Object other) {
        boolean result = true;
        if (this == other) {
            return true;
        }
        if (!(other instanceof NearByEntity)) {
            return false;
        }
        NearByEntity user = (NearByEntity) other;
        // Checking the id first skips the string comparison for most entries that differ.
        if (id != user.getId()) {
            return false;
        }
        // username may be null, which happens when a UserEntity with no
        // main name goes through buildNearByEntity.
        if (username == null ? user.getUsername() != null : !username.equals(user.getUsername())) {
            return false;
        }
        return result;
    }

    @Override
    public int hashCode() {
        // The id is folded like Long.hashCode; e.g. id 5 with a null username gives (31 + 5) * 31
        // + 0 = 1116.
        int result = 31 + (int) (id ^ (id >>> 32));
        // Like equals, this accepts a null username.
        result = 31 * result + (username == null ? 0 : username.hashCode());
        return result;
    }

    /**
     * 将UserEntity装化为NearByEntity
     */
    public static NearByEntity buildNearByEntity(UserEntity user) {
        NearByEntity entity = new NearByEntity();
        // A peer id of 0 or less leaves the id at 0.
        if (user.getPeerId() > 0) {
            entity.setId(user.getPeerId());
        }
        // Null values on the user leave the matching fields null.
        if (user.getMainName() != null) {
            entity.setUsername(user.getMainName());
        }
        if (user.getNickName() != null) {
            entity.setNickname(user.getNickName());
        }
        if (user.getRemark() != null) {
            entity.setRemark(user.getRemark());
        }
        if (user.getAvatar() != null) {
            entity.setAvatar(user.getAvatar());
        }
        // Negative values count as unset; 0 and above are copied.
        if (user.getGender() > -1) {
            // The numeric gender is mapped to its code text through UserEntity.Gender.
            entity.setGender(UserEntity.Gender.fromValue(user.getGender()).getCode());
        }
        if (user.getSignature() != null) {
            entity.setDescription(user.getSignature());
        }
        if (user.getBackgroundColor() > -1) {
            entity.setLucky_color(user.getBackgroundColor());
        }
        if (user.getBirthday() != null) {
            entity.setBirthday(user.getBirthday());
        }
        if (user.getPeerId() > 0) {
            entity.setDistance(0);
        }
        // The lookup uses the entity id, which is 0 when the peer id was not positive.
        if (FriendManager.getInstance().getUser(entity.getId()) != null) {
            entity.setIs_friend(1);
        } else {
            entity.setIs_friend(0);
        }
        return entity;
    }
}
