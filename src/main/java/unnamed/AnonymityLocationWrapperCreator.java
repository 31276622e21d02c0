/*
 * Wraps each message entity in a new AnonymityLocationWrapper when the MsgWrapperCreator base asks
 * for the wrapped form.
 */
package unnamed;

import com.prirara.msg.message.entity.MessageEntity;
import com.renvozo.shanliao.app.chat.base.data.MsgWrapper.AnonymityLocationWrapper;

public class AnonymityLocationWrapperCreator extends MsgWrapperCreator {

    @Override
    protected MessageEntity wrap(MessageEntity entity) {
        return new AnonymityLocationWrapper(entity);
    }
}
