/*
 * Wraps a stored group message entity as a chat item: the constructor passes the given entity's
 * fields, read through its getters, to the superclass constructor. It then keeps an integer view
 * type and builds a sender record from the peer data when that data is present. Subclasses call
 * this constructor first and read their own body and extras afterwards, so the view type and
 * sender are already set when they run; GroupNoticeMessage, for one, reads getViewType during
 * construction. The other methods return inherited fields through the ChatMessage interface, with
 * the chat mode fixed to group chat.
 */
package com.renvozo.shanliao.app.chat.data.group;

import com.prirara.msg.message.entity.GroupMessageEntity;

import unnamed.AccountManager;
import unnamed.ChatMessage;
import unnamed.SpeakerInfo;

public abstract class AbsGroupChatMessage extends GroupMessageEntity implements ChatMessage {
    private int seqNo;
    /**
     * Null when the entity had no peer data, until setSender supplies a value.
     */
    private SpeakerInfo memberInfo;
    /**
     * Backs both isDeleted and setSelf; it starts false and changes only through setSelf.
     */
    private boolean read;

    public AbsGroupChatMessage(GroupMessageEntity entity, int type2, long updateTime) {
        // The resend state is passed as its integer value through getValue, so construction throws
        // if the entity's getResendState returns null.
        super(
                entity.getDbId(),
                entity.getMsgId(),
                entity.getGroupId(),
                entity.getFromId(),
                entity.getSessionKey(),
                entity.getMessageBody(),
                entity.getMsgType(),
                entity.getStatus(),
                entity.getCreated(),
                entity.getDisplayed(),
                entity.getServerTime(),
                entity.getTextContent(),
                entity.getAtIdList(),
                entity.getAtAll(),
                entity.getLocalMsgId(),
                entity.getBulkId(),
                entity.getResendState().getValue(),
                entity.getPeerFrom(),
                entity.getCached(),
                entity.getDeleteFlag(),
                entity.getExt(),
                entity.getExtraA()
        );
        // The type2 argument is kept here and returned by getViewType; updateTime is accepted
        // but not stored.
        this.seqNo = type2;
        // Reads the peer data from the superclass after super has stored it, so it sees the value
        // copied from the entity.
        if (getPeerFrom() != null) {
            this.memberInfo = new SpeakerInfo(getPeerFrom());
        }
    }

    @Override
    public int getViewType() {
        return seqNo;
    }

    @Override
    public ChatMode getChatMode() {
        return ChatMode.GROUP_CHAT;
    }

    // True when the sender is not the current user.
    @Override
    public boolean isSelf() {
        // The account manager singleton is queried on every call, so the result follows the id it
        // reports now, not the one at construction.
        return fromId != AccountManager.getInstance().getUserId();
    }

    @Override
    public SpeakerInfo getSender() {
        return memberInfo;
    }

    @Override
    public void setSender(SpeakerInfo sender) {
        this.memberInfo = sender;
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
        return read;
    }

    @Override
    public void setSelf(boolean self) {
        this.read = self;
    }

    @Override
    public long getLocalTime() {
        // A null dbId yields 0; otherwise the boxed id is unboxed and returned.
        return this.dbId == null ? 0 : this.dbId;
    }

    @Override
    public boolean isRecalled() {
        // Returns the inherited roleOn field directly; nothing in this class sets it.
        return this.roleOn;
    }
}
