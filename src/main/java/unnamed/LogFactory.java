/*
 * The tag never changes the result, yet getLoggerFor still reads getSimpleName, so a null class
 * throws NullPointerException.
 */
package unnamed;

/**
 * Hands out the Logger for a class or tag. Logger's calls name their tag themselves, so one
 * instance serves all.
 */
public class LogFactory {

    private static final Logger LOGGER = new Logger();

    public static Logger getLoggerFor(Class<?> clazz) {
        return getLogger(clazz.getSimpleName());
    }

    public static Logger getLogger(String tag) {
        return LOGGER;
    }
}
