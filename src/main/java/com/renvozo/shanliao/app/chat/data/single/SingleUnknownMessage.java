/*
 * Adds nothing to the shared base, so only the common message fields and view type are available.
 */
package com.renvozo.shanliao.app.chat.data.single;

import com.prirara.msg.message.entity.MessageEntity;

public class SingleUnknownMessage extends AbsSingleChatMessage {
    public SingleUnknownMessage(MessageEntity entity, int viewType) {
        super(entity, viewType);
    }
}
