/*
 * Group-message creator whose wrap step returns the entity inside a new TextGroupMsgWrapper.
 */
package unnamed;

import com.prirara.msg.message.entity.GroupMessageEntity;
import com.renvozo.shanliao.app.chat.base.data.GroupMsgWrapper.TextGroupMsgWrapper;

public class TextGroupMsgCreator extends GroupMsgWrapperCreator {

    @Override
    protected GroupMessageEntity wrap(GroupMessageEntity entity) {
        return new TextGroupMsgWrapper(entity);
    }
}
