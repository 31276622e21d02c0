/*
 * Overrides MsgWrapperCreator's wrap to return each message entity inside a new PictureMsgWrapper.
 */
package unnamed;

import com.prirara.msg.message.entity.MessageEntity;
import com.renvozo.shanliao.app.chat.base.data.MsgWrapper.PictureMsgWrapper;

public class PictureMsgWrapperCreator extends MsgWrapperCreator {

    @Override
    protected MessageEntity wrap(MessageEntity entity) {
        return new PictureMsgWrapper(entity);
    }
}
