/*
 * Plain record of one session's id, start and end times, state and two extra strings, with public
 * fields that are read and written directly.
 */
package unnamed;

/**
 * One app session as the analytics database keeps it. index is the session's state: 0 while it
 * runs, 1 once it is closed and ready to upload.
 */
public class SessionRecord {
    public String sessionId;
    public long startTime;
    public long endTime;
    public int index;
    /** App version the session ran on. */
    public String extra;
    /** Network type at the session's start. */
    public String extra2;

    @Override
    public String toString() {
        // index is printed as state, and extra and extra2 are left out.
        return "Session{id=" + sessionId + ", start=" + startTime + ", end=" + endTime + ", state=" + index + "}";
    }
}
