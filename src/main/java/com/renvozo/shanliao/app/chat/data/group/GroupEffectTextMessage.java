/*
 * Builds an effect-text chat item. When the body is a ContentMessageBody and the type checker
 * accepts the entity as an effect message, the content JSON supplies an effect id and text. A
 * background colour is chosen for every ContentMessageBody, either from the body's bg_color_idx
 * ext value or, when that value is absent, from the message id.
 */
package com.renvozo.shanliao.app.chat.data.group;

import com.prirara.msg.message.entity.GroupMessageEntity;
import com.selravik.effects.animate.model.EffectMessage;

import unnamed.AvatarColor;
import unnamed.ContentMessageBody;
import unnamed.EffectUtils;
import unnamed.MessageTypeChecker;
import unnamed.RichTextChatMessage;

public class GroupEffectTextMessage extends AbsGroupChatMessage implements RichTextChatMessage {
    private CharSequence effectText;
    private int effectId;
    private int bgColor;

    public GroupEffectTextMessage(GroupMessageEntity entity, int type2, long updateTime) {
        super(entity, type2, updateTime);
        if (entity.getMessageBody() instanceof ContentMessageBody) {
            String content = ((ContentMessageBody) entity.getMessageBody()).getContent();
            if (MessageTypeChecker.isEffectMessage(entity) && content != null) {
                EffectMessage effectMsg = EffectUtils.fromJson(content);
                // When fromJson returns null, effectId stays 0 and effectText stays null.
                if(effectMsg != null) {
                    effectId = effectMsg.getEffectId();
                    effectText = effectMsg.getText();
                }
            }
            // -1 marks an absent bg_color_idx in the body's ext.
            int bgColorIdx = entity.getMessageBody().getExt().optInt("bg_color_idx", -1);
            if(bgColorIdx == -1) {
                // Deriving the index from msgId gives the same message the same colour each time
                // it is rebuilt.
                bgColorIdx = toColorIndex(msgId);
            }
            bgColor = AvatarColor.fromId(bgColorIdx).getColor();
        }
    }

    private int toColorIndex(long messageId) {
        // Example: if AvatarColor.count() were 8, msgId 13 would give index 5. A negative msgId
        // gives a negative remainder, because Java's % keeps the sign of the dividend.
        return (int) (messageId % AvatarColor.count());
    }

    @Override
    public int getWidth() {
        return effectId;
    }

    @Override
    public int getHeight() {
        return bgColor;
    }

    @Override
    public CharSequence getText() {
        return effectText;
    }
}
