/*
 * Adds the text under body.content of the JSON that ContentMessageBody builds.
 */
package unnamed;

import org.json.JSONException;

/**
 * A message body that holds a text and may carry a file: circle messages send their text, and
 * their doodles with the file's path, in it.
 */
public class BaseFileMessageBody extends ContentMessageBody {

    public BaseFileMessageBody(String content) {
        super();
        try {
            // Throws if json has no "body" object; the error is then printed and the content is
            // left out.
            json.getJSONObject("body").put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
