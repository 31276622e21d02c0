/*
 * Single-chat creator whose wrap step returns the entity inside a new TextMsgWrapper.
 */
package unnamed;

import com.prirara.msg.message.entity.MessageEntity;
import com.renvozo.shanliao.app.chat.base.data.MsgWrapper.TextMsgWrapper;

public class TextMsgWrapperCreator extends MsgWrapperCreator {

    @Override
    protected MessageEntity wrap(MessageEntity entity) {
        return new TextMsgWrapper(entity);
    }
}
