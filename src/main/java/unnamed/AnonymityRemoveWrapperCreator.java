/*
 * Returns the very entity it was passed, so this creator's wrap step creates no new object and
 * changes nothing.
 */
package unnamed;

import com.prirara.msg.message.entity.MessageEntity;

/**
 * The wrapper has no constructor that takes the message, so the message comes back unwrapped.
 */
public class AnonymityRemoveWrapperCreator extends MsgWrapperCreator {

    @Override
    protected MessageEntity wrap(MessageEntity entity) {
        return entity;
    }
}
