/*
 * Wraps a stored circle message entity as a chat message. The constructor passes the entity's
 * fields to the superclass constructor, keeps the caller's index and builds a SpeakerInfo from the
 * sender user when there is one. The getters answer the ChatMessage queries from those copied
 * fields and from two mutable fields, the speaker and a boolean flag, which only setSender and
 * setSelf change. Each subclass calls this constructor first and then reads its own type-specific
 * data.
 */
package com.renvozo.shanliao.app.chat.data.circle;

import com.prirara.msg.message.entity.RpCircleMessageEntity;

import unnamed.AccountManager;
import unnamed.ChatMessage;
import unnamed.SpeakerInfo;

public class AbsCircleChatMessage extends RpCircleMessageEntity implements ChatMessage {
    /**
     * Null when the entity had no sender user, until setSender replaces it.
     */
    private SpeakerInfo attachment;
    private int index;
    private boolean read;

    public AbsCircleChatMessage(RpCircleMessageEntity entity, int index) {
        // The message type and resend state are passed as their numeric values, so entity,
        // getMessageType() and getResendState() must be non-null or this throws
        // NullPointerException.
        super(entity.getDbId(), entity.getMsgId(), entity.getCircleId(),
                entity.getFromId(), entity.getSessionKey(), entity.getMessageBody(), Integer.valueOf(entity.getMessageType().getValue()),
                entity.getStatus(), entity.getCreated(), entity.getDisplayed(), entity.getServerTime(),
                entity.getTextContent(), entity.getAtIdList(), entity.getAtAll(), entity.getLocalMsgId(),
                entity.getBulkId(), entity.getResendState().getValue(), entity.getFromUser(), entity.getCached(),
                entity.getDeleteFlag(), entity.getExt(), entity.getExtraA(), entity.getExtraB(), entity.isRoleOn(), entity.getFlags());
        this.index = index;

        // Checks the copied sender user, so a message without one keeps a null speaker.
        if (this.getFromUser() != null) {
            this.attachment = new SpeakerInfo(this.getFromUser());
        }
    }

    @Override
    public int getViewType() {
        return index;
    }

    @Override
    public ChatMode getChatMode() {
        return ChatMode.CIRCLE_CHAT;
    }

    // True when the sender is not the currently logged-in account.
    @Override
    public boolean isSelf() {
        return fromId != AccountManager.getInstance().getUserId();
    }

    @Override
    public SpeakerInfo getSender() {
        return attachment;
    }

    @Override
    public void setSender(SpeakerInfo user) {
        attachment = user;
    }

    @Override
    public long getCreatedTime() {
        return created;
    }

    @Override
    public long getSenderId() {
        return fromId;
    }

    @Override
    public boolean isDeleted() {
        // Returns the flag written by setSelf, which starts false.
        return read;
    }

    @Override
    public void setSelf(boolean isSelf) {
        // Writes the flag that isDeleted reads; what isSelf returns is computed from fromId and
        // does not change.
        read = isSelf;
    }

    @Override
    public long getLocalTime() {
        // The database id can be null before the entity is stored; that case yields 0 instead of
        // an unboxing NullPointerException.
        return this.dbId == null ? 0 : this.dbId;
    }

    @Override
    public boolean isRecalled() {
        // Returns the roleOn flag copied from the entity.
        return roleOn;
    }

}
