/*
 * Builds an effect text chat message when the body is a ContentMessageBody. If the entity passes
 * the effect-message check, the content is parsed as an EffectMessage, and a background color is
 * picked from AvatarColor. The color index is the stored "bg_color_idx" from the body's ext, or
 * else the message id reduced modulo the color count. getWidth returns the effect id and getHeight
 * returns the color.
 */
package com.renvozo.shanliao.app.chat.data.circle;

import com.prirara.msg.message.entity.RpCircleMessageEntity;
import com.selravik.effects.animate.model.EffectMessage;

import unnamed.AvatarColor;
import unnamed.ContentMessageBody;
import unnamed.EffectUtils;
import unnamed.MessageTypeChecker;
import unnamed.RichTextChatMessage;

public class CircleEffectTextMessage extends AbsCircleChatMessage implements RichTextChatMessage {
    private CharSequence effectText;
    private int effectId;
    private int bgColor;

    public CircleEffectTextMessage(RpCircleMessageEntity entry, int index) {
        super(entry, index);

        if (entry.getMessageBody() instanceof ContentMessageBody) {
            ContentMessageBody body = (ContentMessageBody) entry.getMessageBody();

            String content = body.getContent();
            // Non-effect or unparsable content leaves effectId 0 and effectText null.
            if (MessageTypeChecker.isEffectMessage(entry) && content != null) {
                EffectMessage effectMessage = EffectUtils.fromJson(content);
                if (effectMessage != null) {
                    effectId = effectMessage.getEffectId();
                    effectText = effectMessage.getText();
                }
            }

            // Without a stored color index, derive one from the message id.
            int colorIndex;
            int bgColorIndex = entry.getMessageBody().getExt().optInt("bg_color_idx", -1);
            if (bgColorIndex == -1) {
                // Example: with AvatarColor.count() of 8, msgId 23 gives 23 % 8 = 7.
                colorIndex = toColorIndex(msgId);
            } else {
                colorIndex = bgColorIndex;
            }
            bgColor = AvatarColor.fromId(colorIndex).getColor();
        }
    }

    @Override
    public CharSequence getText() {
        return effectText;
    }

    @Override
    public int getWidth() {
        return effectId;
    }

    @Override
    public int getHeight() {
        return bgColor;
    }

    private int toColorIndex(long number) {
        // For a non-negative number the result lies in 0..count()-1; Java's % keeps the sign of a
        // negative operand.
        return (int) (number % AvatarColor.count());
    }

}
