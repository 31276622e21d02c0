package com.renvozo.shanliao.app.chat.base.data.GroupMsgWrapper;

import android.os.Parcel;

import com.prirara.msg.message.entity.GroupMessageEntity;
import com.prirara.msg.db.entity.GroupMessagePeerFrom;

import unnamed.BaseGroupMsg;
import unnamed.ConstellationUtil;
import unnamed.MessageUtils;
import unnamed.SendStage;

/**
 * Base for group message wrappers. It copies every entity field into itself, so the wrapper can be
 * used wherever a GroupMessageEntity is expected.
 */
public abstract class BaseGroupMsgWrapper extends GroupMessageEntity implements BaseGroupMsg {

    protected int state; // 当前消息的状态
    protected String displayText; // 显示的文字

    public BaseGroupMsgWrapper(GroupMessageEntity groupMessageEntity) {
        super( groupMessageEntity.getId(),
                groupMessageEntity.getMsgId(),
                groupMessageEntity.getToId(),
                groupMessageEntity.getFromId(),
                groupMessageEntity.getSessionKey(),
                groupMessageEntity.getMessageBody(),
                groupMessageEntity.getMsgType(),
                groupMessageEntity.getStatus(),
                groupMessageEntity.getCreated(),
                groupMessageEntity.getDisplayed(),
                groupMessageEntity.getServerTime(),
                groupMessageEntity.getLocalMsgId(),
                groupMessageEntity.getTextContent(),
                groupMessageEntity.getBulkId(),
                groupMessageEntity.getClientMsgId(),
                groupMessageEntity.getServerMsgId(),
                groupMessageEntity.getSendStage().getValue(),
                groupMessageEntity.getAtIdList(),
                groupMessageEntity.getAtAll()
        );
        state = MessageUtils.getState( groupMessageEntity );
        // This text is a snapshot of the creation time; call refreshDisplayText when relative time
        // labels need recomputing.
        displayText = ConstellationUtil.formatTime( groupMessageEntity.getCreated() );
    }

    @Override
    public String getDisplayText() {
        return displayText;
    }

    public void refreshDisplayText() {
        displayText = ConstellationUtil.formatTime( getCreated() );

    }

    /**
     * Fields must be read in exactly the order they were written to the parcel; reordering any
     * read corrupts every later field.
     */
    public static GroupMessageEntity readFromParcel(Parcel in){
        GroupMessageEntity messageEntity = new GroupMessageEntity();

        messageEntity.setId( (Long)in.readValue(Long.class.getClassLoader()));

        messageEntity.setMsgId(in.readLong());

        messageEntity.setToId(in.readLong());

        messageEntity.setFromId(in.readLong());

        messageEntity.setSessionKey(in.readString());

        messageEntity.setMsgType(in.readInt());

        // The message type must be set before the body, because the body string is parsed using
        // the type's enum.
        messageEntity.setMessageBody(messageEntity.getMsgTypeEnum().parseBody(in.readString()));

        messageEntity.setStatus(in.readInt());

        messageEntity.setCreated(in.readLong());

        messageEntity.setDisplayed(in.readInt());

        messageEntity.setServerTime(in.readLong());

        messageEntity.setLocalMsgId(in.readLong());

        messageEntity.setTextContent(in.readString());

        messageEntity.setBulkId(in.readLong());

        messageEntity.setSendStage(SendStage.fromValue(in.readInt()));

        messageEntity.setAtIdList(in.readString());

        messageEntity.setAtAll(in.readInt());

        messageEntity.setPeerFrom((GroupMessagePeerFrom)in.readParcelable(GroupMessagePeerFrom.class.getClassLoader()));

        messageEntity.setCached(in.readInt());

        return messageEntity;
    }
}
