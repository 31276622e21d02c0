/*
 * Adapts a stored MessageEntity into a one-to-one ChatMessage. The constructor passes each of the
 * entity's fields into the superclass constructor and keeps the view type. It also builds a sender
 * description from fromUser when that is set. Subclasses call this constructor first, then read
 * their type-specific data from the entity's body and extras. The view type is fixed after
 * construction, while the sender and the read flag can be replaced through setSender and setSelf.
 */
package com.renvozo.shanliao.app.chat.data.single;

import com.prirara.msg.message.entity.MessageEntity;

import unnamed.ChatMessage;
import unnamed.LoginManager2;
import unnamed.SpeakerInfo;

public abstract class AbsSingleChatMessage extends MessageEntity implements ChatMessage {
    private int index;
    private SpeakerInfo extraInfo;
    private boolean read;


    /**
     * Message type and resend state are passed as their int values. After super returns, the view
     * type is stored in index and the sender is built, so both steps rely on the fields super has
     * just filled.
     */
    public AbsSingleChatMessage(MessageEntity entity, int viewType) {
        super(entity.getDbId(),
                entity.getMsgId(),
                entity.getFromId(),
                entity.getToId(),
                entity.getSessionKey(),
                entity.getMessageBody(),
                entity.getMessageType().getValue(),
                entity.getStatus(),
                entity.getCreated(),
                entity.getDelivered(),
                entity.getAcked(),
                entity.getParticipant(),
                entity.getListened(),
                entity.getGroupName(),
                entity.getDisplayed(),
                entity.getBulkId(),
                entity.getLocalMsgId(),
                entity.getServerTime(),
                entity.getTextContent(),
                entity.getResendState().getValue(),
                entity.getCached(),
                entity.getStatisticsType(),
                entity.getDeleteFlag(),
                entity.getExt(),
                entity.getExtraA(),
                entity.getExtraB(),
                entity.isRoleOn(),
                entity.getExtraText(),
                entity.getFromUser(),
                entity.getFlags());

        this.index = viewType;

        // fromUser here is the inherited field that super has just set, not the entity's getter.
        // When it is null, the sender stays null until setSender is called.
        if (fromUser != null) {
            extraInfo = new SpeakerInfo(fromUser);
        }
    }

    @Override
    public int getViewType() {
        return index;
    }

    @Override
    public ChatMode getChatMode() {
        return ChatMode.SINGLE_CHAT;
    }

    @Override
    public boolean isSelf() {
        // True when the message's fromId differs from the user id that LoginManager2 reports.
        // SingleAudioMessage uses this result to choose its play path.
        return fromId != LoginManager2.getInstance().getUserId();
    }

    @Override
    public SpeakerInfo getSender() {
        return extraInfo;
    }

    @Override
    public void setSender(SpeakerInfo sender) {
        this.extraInfo = sender;
    }

    /**
     * 消息创建时间
     */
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
        // Returns the flag that setSelf writes; it starts false.
        return read;
    }

    @Override
    public void setSelf(boolean self) {
        this.read = self;
    }

    @Override
    public long getLocalTime() {
        // A null dbId yields 0 instead of throwing on unboxing.
        return dbId == null ? 0 : dbId;
    }

    @Override
    public boolean isRecalled() {
        // Returns the inherited roleOn value that was passed in from the entity.
        return roleOn;
    }
}
