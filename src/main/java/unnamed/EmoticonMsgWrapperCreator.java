/*
 * Overrides wrap so that each message entity comes back inside a new EmoticonMsgWrapper, one per
 * call.
 */
package unnamed;

import com.prirara.msg.message.entity.MessageEntity;
import com.renvozo.shanliao.app.chat.base.data.MsgWrapper.EmoticonMsgWrapper;

public class EmoticonMsgWrapperCreator extends MsgWrapperCreator {

    @Override
    protected MessageEntity wrap(MessageEntity entity) {
        return new EmoticonMsgWrapper(entity);
    }
}
