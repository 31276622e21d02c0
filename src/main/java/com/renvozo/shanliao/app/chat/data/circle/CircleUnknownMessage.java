/*
 * Wraps a circle entity that has no dedicated handling and adds nothing to the base message.
 */
package com.renvozo.shanliao.app.chat.data.circle;

import com.prirara.msg.message.entity.RpCircleMessageEntity;

public class CircleUnknownMessage extends AbsCircleChatMessage {
    public CircleUnknownMessage(RpCircleMessageEntity entry, int index) {
        super(entry, index);
    }
}
