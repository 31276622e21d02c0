/*
 * Builds a sticker chat item. The emoticon is decoded from the content JSON of a
 * ContentMessageBody, and the sticker style comes from the message extras for every body type.
 */
package com.renvozo.shanliao.app.chat.data.group;

import com.prirara.msg.message.entity.GroupMessageEntity;
import com.renvozo.shanliao.app.input.emoticon.model.EmoticonMessage;

import unnamed.ContentMessageBody;
import unnamed.EmoticonChatMessage;
import unnamed.EmoticonMessageCodec;
import unnamed.JsonMessageBody;

public class GroupEmotionMessage extends AbsGroupChatMessage implements EmoticonChatMessage {
    private int stickerStyle;
    /**
     * Stays null for any other body type; otherwise it holds whatever the codec returns.
     */
    private EmoticonMessage emoticon = null;

    public GroupEmotionMessage(GroupMessageEntity entity, int type2, long updateTime) {
        super(entity, type2, updateTime);
        JsonMessageBody body = entity.getMessageBody();

        if (body instanceof ContentMessageBody) {
            ContentMessageBody jsonBody = (ContentMessageBody) body;
            emoticon = EmoticonMessageCodec.fromJson(jsonBody.getContent());
        }

        // Read outside the body check, so a message with another body type still reports a style,
        // defaulting to 0.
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
