/*
 * Wraps a message entity and overrides getGroupName to return the class's own tipText field
 * instead of the group name copied by the base constructor.
 */
package com.renvozo.shanliao.app.chat.base.data.MsgWrapper;

import android.os.Parcelable;

import com.prirara.msg.message.entity.MessageEntity;

import unnamed.TipMsgWrapperCreator;

public class TipMsgWrapper extends BaseMsgWrapper {

    public static final Parcelable.Creator<MessageEntity> CREATOR = new TipMsgWrapperCreator();
    private String tipText;

    @Override
    public String getGroupName() {
        return tipText;
    }

    public TipMsgWrapper(MessageEntity message) {
        super(message);
    }
}
