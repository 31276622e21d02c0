/*
 * Builds a text chat message. The text comes from an EffectMessage parsed out of the body content,
 * and a URL flag comes from the entity extras. A separate int is settable through setBadgeCount,
 * is held only in memory and starts at 0.
 */
package com.renvozo.shanliao.app.chat.data.circle;

import com.prirara.msg.message.entity.RpCircleMessageEntity;
import com.selravik.effects.animate.model.EffectMessage;

import unnamed.BadgeChatMessage;
import unnamed.ContentMessageBody;
import unnamed.EffectUtils;
import unnamed.JsonMessageBody;

public class CirclePlainTextMessage extends AbsCircleChatMessage implements BadgeChatMessage {
    private boolean containsUrl;
    private CharSequence text;
    private int textColor;

    public CirclePlainTextMessage(RpCircleMessageEntity entry, int index) {
        super(entry, index);

        JsonMessageBody body = entry.getMessageBody();
        // Read before the body check, so it is set for every body type; isPinned returns it.
        containsUrl = entry.getExtraBoolean("text_contains_url", false);
        if (body instanceof ContentMessageBody) {
            EffectMessage effectMessage = EffectUtils.fromJson(((ContentMessageBody) body).getContent());
            // Content that does not parse leaves the text null.
            if (effectMessage != null) {
                this.text = effectMessage.getText();
            }
        }
    }

    @Override
    public void setBadgeCount(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public int getBadgeCount() {
        return textColor;
    }

    @Override
    public CharSequence getCaption() {
        return text;
    }

    @Override
    public boolean isPinned() {
        return containsUrl;
    }
}
