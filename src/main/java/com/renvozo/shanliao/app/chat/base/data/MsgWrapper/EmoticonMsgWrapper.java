/*
 * Wraps a message entity and decodes its content into an EmoticonMessage once in the constructor,
 * but only when MessageTypeChecker classes it as an emoticon and its body is text.
 */
package com.renvozo.shanliao.app.chat.base.data.MsgWrapper;

import android.os.Parcelable;

import com.prirara.msg.message.entity.MessageEntity;
import com.renvozo.shanliao.app.input.emoticon.model.EmoticonMessage;

import unnamed.EmoticonMsgInfo;
import unnamed.EmoticonMsgWrapperCreator;
import unnamed.EmoticonMessageCodec;
import unnamed.JsonMessageBody;
import unnamed.MessageTypeChecker;
import unnamed.TextMessageBody;

public class EmoticonMsgWrapper extends BaseMsgWrapper implements EmoticonMsgInfo {

    public static final Parcelable.Creator<MessageEntity> CREATOR = new EmoticonMsgWrapperCreator();
    private EmoticonMessage emoticonMessage = null;
    private boolean isEmoticon = false;

    public EmoticonMsgWrapper(MessageEntity message) {
        super(message);

        // 判断emotion的方法
        isEmoticon = MessageTypeChecker.isEmoticonMessage(message);
        JsonMessageBody body = message.getMessageBody();
        // Both conditions must hold: an emoticon with a non-text body, or a text body that is not
        // an emoticon, leaves emoticonMessage null while isEmoticon still reports the checker's
        // result.
        if (body instanceof TextMessageBody) {
            if (isEmoticon) {
                emoticonMessage = EmoticonMessageCodec.fromJson(((TextMessageBody) body).getContent());
            }
        }
    }

    @Override
    public EmoticonMessage getEmoticonMessage() {
        return emoticonMessage;
    }

    @Override
    public boolean isEmoticon() {
        return isEmoticon;
    }

}
