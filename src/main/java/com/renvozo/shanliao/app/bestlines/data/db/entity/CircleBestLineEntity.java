/*
 * Data holder whose only code is a constructor that fills all the inherited fields of a circle
 * best line in one call.
 */
package com.renvozo.shanliao.app.bestlines.data.db.entity;

/**
 * A best line of a role-play circle; the shared fields stand in BaseBestLineEntity, and the
 * constructor takes them in CircleBestLineEntityDao's column order.
 */
public class CircleBestLineEntity extends BaseBestLineEntity {

    public CircleBestLineEntity() {
    }

    /**
     * fromUserFlag is a primitive int, so it never arrives null, while every other argument,
     * likeCount included, may be null and is stored as given. Swapping two arguments of the same
     * type still compiles.
     */
    public CircleBestLineEntity(Long createdTime, String roleName, String nickName, String content, String roleAvatar, Integer likeCount, Long messageId, Long circleId, Long fromId, Integer roleId, Integer sessionType, Integer msgType, int fromUserFlag) {
        this.createdTime = createdTime;
        this.roleName = roleName;
        this.nickName = nickName;
        this.content = content;
        this.roleAvatar = roleAvatar;
        this.likeCount = likeCount;
        this.messageId = messageId;
        this.circleId = circleId;
        this.fromId = fromId;
        this.roleId = roleId;
        this.sessionType = sessionType;
        this.msgType = msgType;
        this.fromUserFlag = fromUserFlag;
    }
}
