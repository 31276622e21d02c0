/*
 * Holds one circle's fields in a plain data object with a getter and setter for each field and no
 * logic of its own. Callers read and write each field independently; nothing here checks or links
 * the values.
 */
package com.renvozo.shanliao.app.rpcircle.onerpcircles.data.db.entity;

import com.prirara.msg.relation.entity.RoleEntity;

import java.util.List;

/**
 * A role-play circle as OneRpCircleDao stores it in table ONE_RP_CIRCLE.
 */
public class OneRpCircleEntity {

    /**
     * A boxed Long, so it can be null, unlike circleId, which defaults to 0.
     */
    private Long id;
    private long extraValue;
    private long circleId;
    /**
     * ownerId is also boxed and stays null until it is set.
     */
    private Long ownerId;
    private String name;
    private String nameFirstLetter;
    private String description;
    private String rule;
    private String coverUrl;
    /**
     * The list holds RoleEntity objects and is null until setRoleIdList is called.
     */
    private List<RoleEntity> roleIdList;
    private List<String> avatarUrlList;
    /**
     * The int and long fields that follow default to 0 until they are set.
     */
    private int couldNotify;
    private int userCount;
    private long flagCircleInfoVersion;
    private long flagMemberInfoVersion;
    private int status;
    /**
     * Admins are held as a single String, not as a list.
     */
    private String admins;
    private int VIPLevel;
    private int isSticky;
    private int color;
    private int maxUserCount;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getExtraValue() {
        return extraValue;
    }

    public void setExtraValue(long extraValue) {
        this.extraValue = extraValue;
    }

    public long getCircleId() {
        return circleId;
    }

    public void setCircleId(long circleId) {
        this.circleId = circleId;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameFirstLetter() {
        return nameFirstLetter;
    }

    public void setNameFirstLetter(String nameFirstLetter) {
        this.nameFirstLetter = nameFirstLetter;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public List<RoleEntity> getRoleIdList() {
        return roleIdList;
    }

    public void setRoleIdList(List<RoleEntity> roleIdList) {
        // The caller's list is kept as is, not copied, so later changes to that list show through
        // getRoleIdList.
        this.roleIdList = roleIdList;
    }

    public List<String> getAvatarUrlList() {
        return avatarUrlList;
    }

    public void setAvatarUrlList(List<String> avatarUrlList) {
        // The list reference is stored directly, so the caller and this entity share one list.
        this.avatarUrlList = avatarUrlList;
    }

    public int getCouldNotify() {
        return couldNotify;
    }

    public void setCouldNotify(int couldNotify) {
        this.couldNotify = couldNotify;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public long getFlagCircleInfoVersion() {
        return flagCircleInfoVersion;
    }

    public void setFlagCircleInfoVersion(long flagCircleInfoVersion) {
        this.flagCircleInfoVersion = flagCircleInfoVersion;
    }

    public long getFlagMemberInfoVersion() {
        return flagMemberInfoVersion;
    }

    public void setFlagMemberInfoVersion(long flagMemberInfoVersion) {
        this.flagMemberInfoVersion = flagMemberInfoVersion;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAdmins() {
        return admins;
    }

    public void setAdmins(String admins) {
        this.admins = admins;
    }

    public int getVIPLevel() {
        return VIPLevel;
    }

    public void setVIPLevel(int VIPLevel) {
        this.VIPLevel = VIPLevel;
    }

    public int getIsSticky() {
        return isSticky;
    }

    public void setIsSticky(int isSticky) {
        this.isSticky = isSticky;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getMaxUserCount() {
        return maxUserCount;
    }

    public void setMaxUserCount(int maxUserCount) {
        this.maxUserCount = maxUserCount;
    }
}
