/*
 * Error variant of ResultMessageBody that keeps a code and content in the JSON body.
 */
package unnamed;

import org.json.JSONObject;

public class ErrorMessageBody extends ResultMessageBody {

    public ErrorMessageBody() {
        super();
    }
    
    public ErrorMessageBody(int code, String content) {
        super(code, content);
    }

    public ErrorMessageBody(JSONObject json) {
        super(json);
    }
}
