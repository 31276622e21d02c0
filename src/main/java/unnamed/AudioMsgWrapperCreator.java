/*
 * Creator for voice messages: its wrap step returns an AudioMsgWrapper around the given
 * MessageEntity.
 */
package unnamed;

import com.prirara.msg.message.entity.MessageEntity;
import com.renvozo.shanliao.app.chat.base.data.MsgWrapper.AudioMsgWrapper;

public class AudioMsgWrapperCreator extends MsgWrapperCreator {

    @Override
    protected MessageEntity wrap(MessageEntity entity) {
        return new AudioMsgWrapper(entity);
    }
}
