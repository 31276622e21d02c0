/*
 * Only holds the StatsPayload container, whose public fields are set and read directly with no
 * checks.
 */
package unnamed;

/**
 * Statistics event models sent between processes as JSON.
 */
public class StatsModel {

    /**
     * One analytics event: its name, and an optional value and extra.
     */
    public static class StatsPayload {
        public String name;
        public String value;
        public String extra;
    }
}
