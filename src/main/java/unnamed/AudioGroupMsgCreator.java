/*
 * Creator for group voice messages: its wrap step puts an AudioGroupMsgWrapper around the given
 * group message entity.
 */
package unnamed;

import com.prirara.msg.message.entity.GroupMessageEntity;
import com.renvozo.shanliao.app.chat.base.data.GroupMsgWrapper.AudioGroupMsgWrapper;

public class AudioGroupMsgCreator extends GroupMsgWrapperCreator {

    @Override
    protected GroupMessageEntity wrap(GroupMessageEntity entity) {
        return new AudioGroupMsgWrapper(entity);
    }
}
