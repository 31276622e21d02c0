/*
 * An immutable value set only by the constructor; level is stored as given, with no range check.
 */
package unnamed;

/**
 * One log line for the appender: level (0 verbose to 5 fatal), tag and text.
 */
public class LogItem {
    public final int level;
    public final String tag;
    public final String message;

    public LogItem(int level, String tag, String message) {
        this.level = level;
        this.tag = tag;
        this.message = message;
    }
}
