/*
 * Overrides GroupMsgWrapperCreator's wrap so that each group message entity comes back inside a
 * new PictureGroupMsgWrapper.
 */
package unnamed;

import com.prirara.msg.message.entity.GroupMessageEntity;
import com.renvozo.shanliao.app.chat.base.data.GroupMsgWrapper.PictureGroupMsgWrapper;

public class PictureGroupMsgCreator extends GroupMsgWrapperCreator {

    @Override
    protected GroupMessageEntity wrap(GroupMessageEntity entity) {
        return new PictureGroupMsgWrapper(entity);
    }
}
