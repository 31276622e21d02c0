/*
 * Holds a message's read timestamp, label and status. timestamp and label have setters, while
 * status is set only through the constructor and defaults to 0.
 */
package unnamed;

public class MsgReadInfo {

    private long timestamp;
    private String label;
    private int status;

    public MsgReadInfo() {
    }

    public MsgReadInfo(int status) {
        this.status = status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getStatus() {
        return status;
    }

}
