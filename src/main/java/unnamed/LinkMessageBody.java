/*
 * Adds no fields or behaviour; both constructors pass straight through to FileMessageBody.
 */
package unnamed;

import org.json.JSONObject;

/**
 * Body of a link message: the link's url, and the path of its preview once saved.
 */
public class LinkMessageBody extends FileMessageBody {

    public LinkMessageBody() {
        super();
    }

    LinkMessageBody(JSONObject json) {
        super(json);
    }
}
