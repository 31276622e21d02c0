/*
 * Overrides wrap so that every group message entity comes back inside a new
 * EmoticonGroupMsgWrapper.
 */
package unnamed;

import com.prirara.msg.message.entity.GroupMessageEntity;
import com.renvozo.shanliao.app.chat.base.data.GroupMsgWrapper.EmoticonGroupMsgWrapper;

public class EmoticonGroupMsgCreator extends GroupMsgWrapperCreator {

    @Override
    protected GroupMessageEntity wrap(GroupMessageEntity entity) {
        return new EmoticonGroupMsgWrapper(entity);
    }
}
