/*
 * wrap returns the given message entity inside a DoodleMsgWrapper, still typed as a MessageEntity.
 */
package unnamed;

import com.prirara.msg.message.entity.MessageEntity;
import com.renvozo.shanliao.app.chat.base.data.MsgWrapper.DoodleMsgWrapper;

public class DoodleMsgWrapperCreator extends MsgWrapperCreator {

    @Override
    protected MessageEntity wrap(MessageEntity entity) {
        return new DoodleMsgWrapper(entity);
    }
}
