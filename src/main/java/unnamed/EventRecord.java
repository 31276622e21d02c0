/*
 * A plain record of one logged event. Its params are kept as name/value pairs in the pages list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One logged event: its id, session, times, duration in seconds, type label and its parameters as
 * name/value pairs; index is its row id.
 */
public class EventRecord {
    public long index;
    public String eventId;
    public String sessionId;
    public long startTime;
    public long endTime;
    public double duration;
    public String label;
    /**
     * Starts as an empty list, so params can be added without a null check.
     */
    public List<StringPair> pages = new ArrayList<>();

    @Override
    public String toString() {
        // The text leaves out index and endTime.
        return "Event{id=" + eventId + ", session=" + sessionId + ", start=" + startTime + ", duration=" + duration
                + ", type=" + label + ", params=" + pages + "}";
    }
}
