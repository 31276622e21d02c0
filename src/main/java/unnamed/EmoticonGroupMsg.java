/*
 * Group message info that can say whether it carries an emoticon.
 */
package unnamed;

import com.renvozo.shanliao.app.input.emoticon.model.EmoticonMessage;

public interface EmoticonGroupMsg extends MsgInfo {

    EmoticonMessage getEmoticon();

    boolean hasEmoticon();
}
