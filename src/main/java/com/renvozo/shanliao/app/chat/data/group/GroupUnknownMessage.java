/*
 * Adds nothing to the base group message; it only passes the entity, view type and update time to
 * the base constructor.
 */
package com.renvozo.shanliao.app.chat.data.group;

import com.prirara.msg.message.entity.GroupMessageEntity;

public class GroupUnknownMessage extends AbsGroupChatMessage {
    public GroupUnknownMessage(GroupMessageEntity entity, int type2, long updateTime) {
        super(entity, type2, updateTime);
    }
}
