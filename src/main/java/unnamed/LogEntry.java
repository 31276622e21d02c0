/*
 * Holds a log message, an optional Throwable and the format arguments; when a Throwable is given,
 * the last argument is dropped from the stored arguments.
 */
package unnamed;

@SuppressWarnings("javadoc")
public class LogEntry {
    public static LogEntry EMPTY = new LogEntry(null);

    private String message;
    private Throwable throwable;
    private Object[] arguments;

    public LogEntry(String message) {
        this(message, null, null);
    }

    public LogEntry(String message, Object[] arguments, Throwable throwable) {
        this.message = message;
        this.throwable = throwable;

        if (throwable == null) {
            this.arguments = arguments;
        } else {
            this.arguments = withoutLast(arguments);
        }
    }

    /**
     * Throws on a null or empty array, so a Throwable must come with at least one argument; [a, b,
     * e] becomes [a, b].
     */
    static Object[] withoutLast(Object[] args) {
        if (args == null || args.length == 0) {
            throw new IllegalStateException("non-sensical empty or null argument array");
        }
        final int trimmedLength = args.length - 1;
        Object[] trimmed = new Object[trimmedLength];
        System.arraycopy(args, 0, trimmed, 0, trimmedLength);
        return trimmed;
    }

    public String getMessage() {
        return message;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
