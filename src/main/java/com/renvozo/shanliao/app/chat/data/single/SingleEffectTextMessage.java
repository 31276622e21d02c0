/*
 * Wraps a text message drawn with an animated effect, for a ContentMessageBody only. It parses the
 * effect id and text from the content JSON when MessageTypeChecker reports an effect message. It
 * also resolves a background colour from the bg_color_idx ext value, or from the message id when
 * that value is missing. getWidth returns the effect id and getHeight the resolved colour.
 */
package com.renvozo.shanliao.app.chat.data.single;

import com.prirara.msg.message.entity.MessageEntity;
import com.selravik.effects.animate.model.EffectMessage;

import unnamed.AvatarColor;
import unnamed.ContentMessageBody;
import unnamed.EffectUtils;
import unnamed.MessageTypeChecker;
import unnamed.RichTextChatMessage;

public class SingleEffectTextMessage extends AbsSingleChatMessage implements RichTextChatMessage {

    private CharSequence effectText;
    private int effectId;
    private int colorValue;

    public SingleEffectTextMessage(MessageEntity entity, int viewType) {
        super(entity, viewType);
        if (entity.getMessageBody() instanceof ContentMessageBody) {
            final String ext = ((ContentMessageBody) entity.getMessageBody()).getContent();
            // A null content or a non-effect message skips parsing, so effectId stays 0 and
            // effectText stays null.
            if (MessageTypeChecker.isEffectMessage(entity) && ext != null) {
                final EffectMessage effectMessage = EffectUtils.fromJson(ext);
                if (effectMessage != null) {
                    effectId = effectMessage.getEffectId();
                    effectText = effectMessage.getText();
                }
            }

            // -1 marks an absent key.
            int bgColorIndex = entity.getMessageBody().getExt().optInt("bg_color_idx", -1);
            // no stored index: derive one from the message id
            if (bgColorIndex == -1) {
                bgColorIndex = toColorIndex(msgId);
            }
            colorValue = AvatarColor.fromId(bgColorIndex).getColor();

        }
    }

    @Override
    public int getWidth() {
        return effectId;
    }

    @Override
    public CharSequence getText() {
        return effectText;
    }

    @Override
    public int getHeight() {
        return colorValue;
    }

    /**
     * Maps the id onto the colour list by remainder, so the same id always gets the same colour.
     * For example, msgId 17 with 8 colours gives index 1.
     */
    private int toColorIndex(long msgId) {
        return (int) (msgId % AvatarColor.count());
    }
}
