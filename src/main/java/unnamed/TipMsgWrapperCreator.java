/*
 * Overrides the wrap step of MsgWrapperCreator so each given message entity comes back inside a
 * new TipMsgWrapper.
 */
package unnamed;

import com.prirara.msg.message.entity.MessageEntity;
import com.renvozo.shanliao.app.chat.base.data.MsgWrapper.TipMsgWrapper;

public class TipMsgWrapperCreator extends MsgWrapperCreator {

    @Override
    protected MessageEntity wrap(MessageEntity entity) {
        return new TipMsgWrapper(entity);
    }
}
