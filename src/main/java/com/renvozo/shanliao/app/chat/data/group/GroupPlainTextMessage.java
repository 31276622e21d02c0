/*
 * Builds a plain-text chat item. The caption is the text of an EffectMessage parsed from the JSON
 * of a ContentMessageBody, and a contains-URL flag comes from the extras. The badge count starts
 * at 0 and changes only through setBadgeCount.
 */
package com.renvozo.shanliao.app.chat.data.group;

import com.prirara.msg.message.entity.GroupMessageEntity;
import com.selravik.effects.animate.model.EffectMessage;

import unnamed.BadgeChatMessage;
import unnamed.ContentMessageBody;
import unnamed.EffectUtils;
import unnamed.JsonMessageBody;

public class GroupPlainTextMessage extends AbsGroupChatMessage implements BadgeChatMessage {
    private CharSequence text;
    private int textStatus;
    private boolean containsUrl;

    public GroupPlainTextMessage(GroupMessageEntity entity, int type2, long updateTime) {
        super(entity, type2, updateTime);
        JsonMessageBody body = entity.getMessageBody();
        // Read before the body check, so the flag is set even when no caption can be parsed.
        containsUrl = entity.getExtraBoolean("text_contains_url", false);
        if (body instanceof ContentMessageBody) {
            ContentMessageBody jsonBody = (ContentMessageBody) body;
            EffectMessage effectMsg = EffectUtils.fromJson(jsonBody.getContent());
            // When the content does not parse, or the body is another type, text stays null and
            // getCaption returns null.
            if (effectMsg != null) {
                text = effectMsg.getText();
            }
        }
    }

    @Override
    public int getBadgeCount() {
        return textStatus;
    }

    @Override
    public void setBadgeCount(int status) {
        this.textStatus = status;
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
