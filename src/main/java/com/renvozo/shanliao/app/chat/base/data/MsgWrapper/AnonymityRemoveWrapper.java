/*
 * Adds no fields or parsing to the base wrapper; it only gives this message kind its own class and
 * Parcelable creator.
 */
package com.renvozo.shanliao.app.chat.base.data.MsgWrapper;

import android.os.Parcelable;

import com.prirara.msg.message.entity.MessageEntity;

import unnamed.AnonymityRemoveWrapperCreator;

public class AnonymityRemoveWrapper extends BaseMsgWrapper {

    public static final Parcelable.Creator<MessageEntity> CREATOR = new AnonymityRemoveWrapperCreator();

    public AnonymityRemoveWrapper(MessageEntity message) {
        super(message);
    }
}
