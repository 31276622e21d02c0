// Stand-in for Xiaomi push's command result (MiPush SDK, not served), under the name the first
// commit imports it by. No MiPush service runs here, so none arrives.
package unnamed;

import java.io.Serializable;
import java.util.List;

public class MiCommandResult implements Serializable {
    private String command;
    private List<String> arguments;
    private long resultCode;
    private String reason;

    public String getCommand() {
        return command;
    }

    public List<String> getArguments() {
        return arguments;
    }

    public long getResultCode() {
        return resultCode;
    }

    public String getReason() {
        return reason;
    }
}
