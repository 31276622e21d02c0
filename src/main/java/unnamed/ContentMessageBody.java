/*
 * Adds nothing to TextMessageBody: each constructor passes its argument straight through, and the
 * JSON one is package-private, so only code in this package builds a body from JSON.
 */
package unnamed;

import org.json.JSONObject;

/**
 * The body of a message whose content is text: plain or effect text, a doodle or emoticon
 * description, a like. It is the text body under the name the chat screens use, so either name
 * reads the same body.
 */
public class ContentMessageBody extends TextMessageBody {

    public ContentMessageBody() {
        super();
    }

    public ContentMessageBody(String content) {
        super(content);
    }

    ContentMessageBody(JSONObject json) {
        super(json);
    }
}
