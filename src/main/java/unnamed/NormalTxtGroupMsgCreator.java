/*
 * Overrides GroupMsgWrapperCreator's wrap so that each group message entity it receives comes back
 * inside a new NormalTxtGroupMsgWrapper.
 */
package unnamed;

import com.prirara.msg.message.entity.GroupMessageEntity;
import com.renvozo.shanliao.app.chat.base.data.GroupMsgWrapper.NormalTxtGroupMsgWrapper;

public class NormalTxtGroupMsgCreator extends GroupMsgWrapperCreator {

    @Override
    protected GroupMessageEntity wrap(GroupMessageEntity entity) {
        return new NormalTxtGroupMsgWrapper(entity);
    }
}
