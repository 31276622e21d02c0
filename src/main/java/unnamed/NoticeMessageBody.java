/*
 * Notice variant of ResultMessageBody that keeps a code and content in the JSON body.
 */
package unnamed;

import org.json.JSONObject;

public class NoticeMessageBody extends ResultMessageBody {

    public NoticeMessageBody() {
        super();
    }

    public NoticeMessageBody(int code, String content) {
        super(code, content);
    }

    public NoticeMessageBody(JSONObject json) {
        super(json);
    }

}
