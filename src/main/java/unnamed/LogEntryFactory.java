/*
 * Substitutes placeholders left to right in one pass, so inserted argument text is never
 * rescanned.
 */
package unnamed;

/**
 * Builds a LogEntry from a format with "{}" placeholders: each is replaced by the next argument,
 * and a Throwable left over as the last argument becomes the entry's throwable.
 */
public class LogEntryFactory {

    public static LogEntry create(String format, Object... args) {
        if (format == null || args == null || args.length == 0) {
            return new LogEntry(format);
        }
        StringBuilder message = new StringBuilder();
        int argIndex = 0;
        int from = 0;
        int at;
        // Stops when either runs out: extra "{}" stay literal and extra arguments go unprinted.
        // For example, "a {} b {}" with ("x") gives "a x b {}".
        while (argIndex < args.length && (at = format.indexOf("{}", from)) >= 0) {
            message.append(format, from, at).append(args[argIndex++]);
            from = at + 2;
        }
        message.append(format.substring(from));
        Object last = args[args.length - 1];
        // Only an unconsumed last argument becomes the throwable; with ("x {}", err) the error is
        // printed into the text instead.
        Throwable throwable = argIndex < args.length && last instanceof Throwable ? (Throwable) last : null;
        return new LogEntry(message.toString(), args, throwable);
    }
}
