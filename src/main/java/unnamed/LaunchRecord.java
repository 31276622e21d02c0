/*
 * A plain mutable record whose toString lists all four fields for logs; nothing here derives
 * duration from the two times.
 */
package unnamed;

/** One app launch within a session and how long it took, in seconds. */
public class LaunchRecord {
    public String sessionId;
    public long startTime;
    public long endTime;
    public double duration;

    @Override
    public String toString() {
        return "Launch{session=" + sessionId + ", start=" + startTime + ", end=" + endTime + ", duration=" + duration + "}";
    }
}
