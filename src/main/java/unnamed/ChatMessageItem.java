/*
 * Indexed list item that pairs a message entity with a separate message id; both setters are
 * independent and neither checks the other.
 */
package unnamed;

import com.prirara.msg.message.entity.MessageEntity;

public class ChatMessageItem extends BaseIndexedItem {
    private long msgId;

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public long getMsgId() {
        return msgId;
    }

    private MessageEntity message;

    public ChatMessageItem(int index) {
        super(index);
    }

    public void setMessage(MessageEntity message) {
        this.message = message;
    }

    public MessageEntity getMessage() {
        return message;
    }
}
