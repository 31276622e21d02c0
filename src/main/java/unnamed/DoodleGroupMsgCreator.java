/*
 * wrap hands a group message entity back inside a DoodleGroupMsgWrapper, typed as the entity so
 * callers use it unchanged.
 */
package unnamed;

import com.prirara.msg.message.entity.GroupMessageEntity;
import com.renvozo.shanliao.app.chat.base.data.GroupMsgWrapper.DoodleGroupMsgWrapper;

public class DoodleGroupMsgCreator extends GroupMsgWrapperCreator {

    @Override
    protected GroupMessageEntity wrap(GroupMessageEntity entity) {
        return new DoodleGroupMsgWrapper(entity);
    }
}
