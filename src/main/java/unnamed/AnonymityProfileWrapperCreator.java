/*
 * Wraps each message entity in a new AnonymityProfileWrapper when the MsgWrapperCreator base asks
 * for the wrapped form.
 */
package unnamed;

import com.prirara.msg.message.entity.MessageEntity;
import com.renvozo.shanliao.app.chat.base.data.MsgWrapper.AnonymityProfileWrapper;

public class AnonymityProfileWrapperCreator extends MsgWrapperCreator {

    @Override
    protected MessageEntity wrap(MessageEntity entity) {
        return new AnonymityProfileWrapper(entity);
    }
}
