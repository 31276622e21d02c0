/*
 * Shake message body that adds nothing to the shared "body"/"ext" JSON layout.
 */
package unnamed;

import org.json.JSONObject;

public class ShakeMessageBody extends JsonMessageBody{
    public ShakeMessageBody() {
        super();
    }
    ShakeMessageBody(JSONObject json) {
        super(json);
    }
}
