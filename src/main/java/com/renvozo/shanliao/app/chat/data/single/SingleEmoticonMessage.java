/*
 * Wraps a sticker message. The emoticon is decoded from a ContentMessageBody's content JSON and
 * stays null for other bodies. The sticker_style extra, default 0, is read for every body. Both
 * values are fixed at construction and neither has a setter.
 */
package com.renvozo.shanliao.app.chat.data.single;

import com.prirara.msg.message.entity.MessageEntity;
import com.renvozo.shanliao.app.input.emoticon.model.EmoticonMessage;

import unnamed.ContentMessageBody;
import unnamed.EmoticonChatMessage;
import unnamed.EmoticonMessageCodec;
import unnamed.JsonMessageBody;

public class SingleEmoticonMessage extends AbsSingleChatMessage implements EmoticonChatMessage {
    private EmoticonMessage emoticon = null;
    private int stickerStyle;

    public SingleEmoticonMessage(MessageEntity entity, int viewType) {
        super(entity, viewType);
        final JsonMessageBody body = entity.getMessageBody();
        if (body instanceof ContentMessageBody) {
            final String content = ((ContentMessageBody) body).getContent();
            emoticon = EmoticonMessageCodec.fromJson(content);
        }
        stickerStyle = entity.getExtraInt("sticker_style", 0);
    }

    @Override
    public EmoticonMessage getEmoticon() {
        return emoticon;
    }

    @Override
    public int getStickerStyle() {
        return stickerStyle;
    }
}
