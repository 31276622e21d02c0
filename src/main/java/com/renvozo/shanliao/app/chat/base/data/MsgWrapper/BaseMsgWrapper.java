/*
 * Copies the fields of a message entity, read through its getters, into a new entity through the
 * superclass constructor. It also adds a cached state and a formatted creation time that all
 * subclasses share.
 */
package com.renvozo.shanliao.app.chat.base.data.MsgWrapper;

import com.prirara.msg.message.entity.MessageEntity;

import unnamed.ConstellationUtil;
import unnamed.MessageUtil;
import unnamed.MsgInfo;

public abstract class BaseMsgWrapper extends MessageEntity implements MsgInfo {

    protected int state;
    protected String displayText;

    public BaseMsgWrapper(MessageEntity msg) {
        super(msg.getDbId(), msg.getMsgId(), (int) msg.getFromId(), (int) msg.getToId(), msg.getSessionKey(), msg.getMessageBody(), msg.getMsgType(),
                msg.getStatus(), msg.getCreated(), msg.getDelivered(), msg.getAcked(), msg.getParticipant(), msg.getListened(), msg.getGroupName(),
                msg.getDisplayed(), msg.getBulkId(), msg.getLocalMsgId(), msg.getServerTime(), msg.getTextContent(), msg.getResendState().getValue(),
                msg.getCached(), msg.getStatisticsType(), msg.getDeleteFlag(), msg.getExt(), msg.getExtraA(),
                msg.getExtraB(), msg.isRoleOn(), msg.getExtraText(), msg.getFromUser(), msg.getFlags());

        // state is taken once from the source message and is protected, so subclasses can read or
        // change it.
        state = MessageUtil.getState(msg);
        displayText = ConstellationUtil.formatCreatedTime(msg.getCreated());
    }

    @Override
    public String getDisplayText() {
        return displayText;
    }

    /**
     * displayText is fixed at construction, so callers use this method to format the creation time
     * again when the shown text must be renewed.
     */
    public void refreshDisplayText() {
        displayText = ConstellationUtil.formatCreatedTime(getCreated());
    }

}
