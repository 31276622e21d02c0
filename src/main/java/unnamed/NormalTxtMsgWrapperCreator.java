/*
 * Overrides MsgWrapperCreator's wrap so that each message entity it receives comes back inside a
 * new NormalTxtMsgWrapper.
 */
package unnamed;

import com.prirara.msg.message.entity.MessageEntity;
import com.renvozo.shanliao.app.chat.base.data.MsgWrapper.NormalTxtMsgWrapper;

public class NormalTxtMsgWrapperCreator extends MsgWrapperCreator {

    @Override
    protected MessageEntity wrap(MessageEntity entity) {
        return new NormalTxtMsgWrapper(entity);
    }
}
