/*
 * Chat message that carries an emoticon and a sticker style number.
 */
package unnamed;

import com.renvozo.shanliao.app.input.emoticon.model.EmoticonMessage;

/**
 * @ClassName: EmoticonChatMessage
 * @Description: 消息表情
 */
public interface EmoticonChatMessage extends ChatMessage {

    EmoticonMessage getEmoticon();

    int getStickerStyle();

}
