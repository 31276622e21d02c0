/*
 * Wraps a plain text message. The caption is the text of an effect parsed from a
 * ContentMessageBody's content; it is null for other bodies or when parsing returns nothing.
 * isPinned returns the text_contains_url extra.
 */
package com.renvozo.shanliao.app.chat.data.single;

import com.prirara.msg.message.entity.MessageEntity;
import com.selravik.effects.animate.model.EffectMessage;

import unnamed.BadgeChatMessage;
import unnamed.ContentMessageBody;
import unnamed.EffectUtils;
import unnamed.JsonMessageBody;

public class SinglePlainTextMessage extends AbsSingleChatMessage implements BadgeChatMessage {

    private CharSequence plainText;
    /**
     * Not read from the entity. It starts at 0 and changes only through setBadgeCount, and
     * getBadgeCount returns it.
     */
    private int textColorIndex;
    private boolean containsUrl;

    public SinglePlainTextMessage(MessageEntity entity, int viewType) {
        super(entity, viewType);
        final JsonMessageBody body = entity.getMessageBody();

        // Read before the body check, so it is set for any body; false when absent.
        containsUrl = entity.getExtraBoolean("text_contains_url", false);
        if (body instanceof ContentMessageBody) {
            final String ext = ((ContentMessageBody) body).getContent();
            final EffectMessage textEffect = EffectUtils.fromJson(ext);
            if (textEffect != null) {
                plainText = textEffect.getText();
            }
        }
    }

    @Override
    public int getBadgeCount() {
        return textColorIndex;
    }

    @Override
    public void setBadgeCount(int badgeCount) {
        this.textColorIndex = badgeCount;
    }

    @Override
    public CharSequence getCaption() {
        return plainText;
    }

    @Override
    public boolean isPinned() {
        return containsUrl;
    }
}
