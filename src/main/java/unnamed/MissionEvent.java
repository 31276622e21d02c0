/*
 * A bus event whose kind is fixed when it is built, with the peer uid and day set afterwards. Both
 * stay 0 until their setters run.
 */
package unnamed;

/**
 * Posted on the event bus when a chat mission changes; the type tells what happened (3: the
 * mission of that peer and day has expired).
 */
public class MissionEvent {

    private final int type;
    private long uid;
    private long dateline;

    public MissionEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getDateline() {
        return dateline;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }
}
