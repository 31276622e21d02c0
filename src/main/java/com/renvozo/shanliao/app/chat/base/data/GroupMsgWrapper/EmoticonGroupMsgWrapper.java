/*
 * Wraps a group emoticon message. At construction the wrapper records whether MessageTypeChecker
 * marks the entity as an emoticon message, and parses the JSON content only when the flag is set
 * and the body is a TextMessageBody.
 */
package com.renvozo.shanliao.app.chat.base.data.GroupMsgWrapper;

import android.os.Parcelable;

import com.prirara.msg.message.entity.GroupMessageEntity;
import com.renvozo.shanliao.app.input.emoticon.model.EmoticonMessage;

import unnamed.EmoticonGroupMsg;
import unnamed.EmoticonGroupMsgCreator;
import unnamed.EmoticonMessageCodec;
import unnamed.JsonMessageBody;
import unnamed.TextMessageBody;
import unnamed.MessageTypeChecker;

public class EmoticonGroupMsgWrapper extends BaseGroupMsgWrapper implements EmoticonGroupMsg {

    public static final Parcelable.Creator<GroupMessageEntity> CREATOR = new EmoticonGroupMsgCreator();
    private EmoticonMessage emoticonMessage = null;
    /**
     * hasEmoticon returns this flag. It can be true while getEmoticon returns null, when the body
     * is not a TextMessageBody.
     */
    private boolean emoticonFlag = false;

    public EmoticonGroupMsgWrapper(GroupMessageEntity messageEntity) {
        super(messageEntity);
        emoticonFlag = MessageTypeChecker.isEmoticonMessage(messageEntity);
        JsonMessageBody body = messageEntity.getMessageBody();
        if ( body instanceof TextMessageBody && emoticonFlag )
        {
            emoticonMessage = EmoticonMessageCodec.fromJson( ((TextMessageBody) body).getContent() );
        }
    }

    @Override
    public EmoticonMessage getEmoticon() {
        return emoticonMessage;
    }

    @Override
    public boolean hasEmoticon() {
        return emoticonFlag;
    }
}
