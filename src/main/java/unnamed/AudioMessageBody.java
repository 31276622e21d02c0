/*
 * Audio message body whose file fields and JSON handling all come from FileMessageBody.
 */
package unnamed;

import org.json.JSONObject;

/*
 * 音频文件
 */
public class AudioMessageBody extends FileMessageBody {

    public AudioMessageBody() {
        super();
    }

    AudioMessageBody(JSONObject json) {
        super(json);
    }

}
