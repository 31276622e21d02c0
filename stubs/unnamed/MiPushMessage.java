// Stand-in for Xiaomi push's message (MiPush SDK, not served), under the name the first commit
// imports it by. No MiPush service runs here, so none arrives.
package unnamed;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }
}
