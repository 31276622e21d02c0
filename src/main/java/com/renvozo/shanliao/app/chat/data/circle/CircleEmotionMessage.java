/*
 * Builds a sticker chat message: the emoticon is decoded from the JSON content of a
 * ContentMessageBody, and the sticker style comes from the entity extras.
 */
package com.renvozo.shanliao.app.chat.data.circle;

import com.prirara.msg.message.entity.RpCircleMessageEntity;
import com.renvozo.shanliao.app.input.emoticon.model.EmoticonMessage;

import unnamed.ContentMessageBody;
import unnamed.EmoticonChatMessage;
import unnamed.EmoticonMessageCodec;
import unnamed.JsonMessageBody;

public class CircleEmotionMessage extends AbsCircleChatMessage implements EmoticonChatMessage {
    /**
     * Stays null for any other body type.
     */
    private EmoticonMessage emoticon = null;
    private int stickerStyle;

    public CircleEmotionMessage(RpCircleMessageEntity entry, int index) {
        super(entry, index);

        JsonMessageBody body = entry.getMessageBody();
        if (body instanceof ContentMessageBody) {
            final ContentMessageBody contentBody = (ContentMessageBody) body;
            emoticon = EmoticonMessageCodec.fromJson(contentBody.getContent());
        }
        // Read for every body type; 0 when the extra is missing.
        stickerStyle = entry.getExtraInt("sticker_style", 0);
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
