/*
 * Single-chat counterpart of the group creator: wrap puts a MessageEntity inside a
 * VideoMsgWrapper.
 */
package unnamed;

import com.prirara.msg.message.entity.MessageEntity;
import com.renvozo.shanliao.app.chat.base.data.MsgWrapper.VideoMsgWrapper;

public class VideoMsgWrapperCreator extends MsgWrapperCreator {

    @Override
    protected MessageEntity wrap(MessageEntity entity) {
        return new VideoMsgWrapper(entity);
    }
}
