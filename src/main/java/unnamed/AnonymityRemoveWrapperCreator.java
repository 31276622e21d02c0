/*
 * Overrides the wrap step of MsgWrapperCreator so each given message entity comes back inside a
 * new AnonymityRemoveWrapper.
 */
package unnamed;

import com.prirara.msg.message.entity.MessageEntity;
import com.renvozo.shanliao.app.chat.base.data.MsgWrapper.AnonymityRemoveWrapper;

public class AnonymityRemoveWrapperCreator extends MsgWrapperCreator {

    @Override
    protected MessageEntity wrap(MessageEntity entity) {
        return new AnonymityRemoveWrapper(entity);
    }
}
