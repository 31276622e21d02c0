package com.renvozo.shanliao.app.mycircles.data.db.entity;

import unnamed.MyCirclesDaoSession;

/**
 * A comment on a moment. commentId is the server's id (negative while the comment is only
 * local), localId the id the offline queue knows it by; createTime is in seconds. status 1 marks
 * a deleted comment.
 */
public class CommentEntity {
    private Long id;
    private Long commentId;
    private Long localId;
    private Long momentId;
    private Long userId;
    private Long replyCommentId;
    private Long replyCommentUserId;
    private String commentContent;
    private Long createTime;
    private Integer status = 0;

    private transient MyCirclesDaoSession daoSession;

    public CommentEntity() {
    }

    public CommentEntity(Long id) {
        this.id = id;
    }

    public CommentEntity(Long id, Long commentId, Long localId, Long momentId, Long userId,
                         Long replyCommentId, Long replyCommentUserId, String commentContent,
                         Long createTime, Integer status) {
        this.id = id;
        this.commentId = commentId;
        this.localId = localId;
        this.momentId = momentId;
        this.userId = userId;
        this.replyCommentId = replyCommentId;
        this.replyCommentUserId = replyCommentUserId;
        this.commentContent = commentContent;
        this.createTime = createTime;
        this.status = status;
    }

    public void __setDaoSession(MyCirclesDaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCommentId() {
        return commentId;
    }

    public void setCommentId(Long commentId) {
        this.commentId = commentId;
    }

    public Long getLocalId() {
        return localId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public Long getMomentId() {
        return momentId;
    }

    public void setMomentId(Long momentId) {
        this.momentId = momentId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getReplyCommentId() {
        return replyCommentId;
    }

    public void setReplyCommentId(Long replyCommentId) {
        this.replyCommentId = replyCommentId;
    }

    public Long getReplyCommentUserId() {
        return replyCommentUserId;
    }

    public void setReplyCommentUserId(Long replyCommentUserId) {
        this.replyCommentUserId = replyCommentUserId;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
