/*
 * Base for the group message wrappers. The constructor copies every field of an existing
 * GroupMessageEntity into the superclass, then computes a state and a formatted creation time.
 * readFromParcel rebuilds a plain GroupMessageEntity from a Parcel, which a subclass can pass to
 * its own constructor.
 */
package com.renvozo.shanliao.app.chat.base.data.GroupMsgWrapper;

import android.os.Parcel;

import com.prirara.msg.message.entity.GroupMessageEntity;
import com.prirara.msg.group.entity.GroupMessagePeerFrom;

import unnamed.ConstellationUtil;
import unnamed.MessageUtil;
import unnamed.MsgInfo;
import unnamed.SendMode;

public abstract class BaseGroupMsgWrapper extends GroupMessageEntity implements MsgInfo {

    /**
     * Computed once from the source entity by MessageUtil.getState and not updated afterwards by
     * this class.
     */
    protected int state; // 当前消息的状态
    protected String displayText; // 显示的文字

    public BaseGroupMsgWrapper(GroupMessageEntity groupMessageEntity) {
        // The resend state is passed as its int value, so getResendState on the source must not
        // return null.
        super(groupMessageEntity.getDbId(), groupMessageEntity.getMsgId(), groupMessageEntity.getToId(),
                groupMessageEntity.getFromId(), groupMessageEntity.getSessionKey(),
                groupMessageEntity.getMessageBody(), groupMessageEntity.getMsgType(),
                groupMessageEntity.getStatus(), groupMessageEntity.getCreated(),
                groupMessageEntity.getDisplayed(), groupMessageEntity.getServerTime(),
                groupMessageEntity.getTextContent(), groupMessageEntity.getAtIdList(),
                groupMessageEntity.getAtAll(), groupMessageEntity.getLocalMsgId(),
                groupMessageEntity.getBulkId(), groupMessageEntity.getResendState().getValue(),
                groupMessageEntity.getPeerFrom(), groupMessageEntity.getCached(),
                groupMessageEntity.getDeleteFlag(), groupMessageEntity.getExt(),
                groupMessageEntity.getExtraA());
        state = MessageUtil.getState( groupMessageEntity );
        // Formatted from the source entity's creation time at construction. refreshDisplayText
        // recomputes it later.
        displayText = ConstellationUtil.formatTime( groupMessageEntity.getCreated() );
    }

    @Override
    public String getDisplayText() {
        return displayText;
    }

    public void refreshDisplayText() {
        // Reformats from the entity's current creation time. Call this after that time changes, or
        // whenever the formatted text must be produced again.
        displayText = ConstellationUtil.formatTime( getCreated() );

    }

    /**
     * Fields are read in a fixed order, which must match the order in which they were written;
     * reading out of order shifts every later value.
     */
    public static GroupMessageEntity readFromParcel(Parcel in){
        GroupMessageEntity messageEntity = new GroupMessageEntity();

        // The database id is read with readValue so that a null id survives the round trip.
        messageEntity.setDbId( (Long)in.readValue(Long.class.getClassLoader()));

        messageEntity.setMsgId(in.readLong());

        messageEntity.setToId(in.readLong());

        messageEntity.setFromId(in.readLong());

        messageEntity.setSessionKey(in.readString());

        messageEntity.setMsgType(in.readInt());

        // The body is parsed by the message type, so setMsgType must run before this line.
        messageEntity.setMessageBody(messageEntity.getMessageType().parseBody(in.readString()));

        messageEntity.setStatus(in.readInt());

        messageEntity.setCreated(in.readLong());

        messageEntity.setDisplayed(in.readInt());

        messageEntity.setServerTime(in.readLong());

        messageEntity.setLocalMsgId(in.readLong());

        messageEntity.setTextContent(in.readString());

        messageEntity.setBulkId(in.readLong());

        messageEntity.setResendState(SendMode.fromValue(in.readInt()));

        messageEntity.setAtIdList(in.readString());

        messageEntity.setAtAll(in.readInt());

        messageEntity.setPeerFrom((GroupMessagePeerFrom)in.readParcelable(GroupMessagePeerFrom.class.getClassLoader()));

        messageEntity.setCached(in.readInt());

        return messageEntity;
    }
}
