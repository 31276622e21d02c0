/*
 * Message info that says whether it is an emoticon and gives its emoticon message.
 */
package unnamed;

import com.renvozo.shanliao.app.input.emoticon.model.EmoticonMessage;

public interface EmoticonMsgInfo extends MsgInfo {

    EmoticonMessage getEmoticonMessage();

    boolean isEmoticon();
}
