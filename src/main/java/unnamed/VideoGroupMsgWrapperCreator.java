/*
 * Subclass hook of GroupMsgWrapperCreator: wrap puts a group message entity inside a
 * VideoGroupMsgWrapper and returns it as the entity type.
 */
package unnamed;

import com.prirara.msg.message.entity.GroupMessageEntity;
import com.renvozo.shanliao.app.chat.base.data.GroupMsgWrapper.VideoGroupMsgWrapper;

public class VideoGroupMsgWrapperCreator extends GroupMsgWrapperCreator {

    @Override
    protected GroupMessageEntity wrap(GroupMessageEntity entity) {
        return new VideoGroupMsgWrapper(entity);
    }
}
