/*
 * Hands out one shared SdkLogger per shortened tag, creating it on the first request; getLoggerFor
 * uses the class's simple name as the tag. The map is a ConcurrentHashMap filled with putIfAbsent,
 * so threads racing on a new tag all end up with the logger stored first.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

@SuppressWarnings("javadoc")
public class SdkLoggerFactory {
    /** Thread-safe map for storing "tag" to {@link SdkLogger} mappings. */
    private static final ConcurrentMap<String, SdkLogger> loggers = new ConcurrentHashMap<String, SdkLogger>();

    public static SdkLogger getLoggerFor(Class<?> clazz) {
        return getLogger(clazz.getSimpleName());
    }

    public static SdkLogger getLogger(String logTag) {
        logTag = shortenTag(logTag);
        SdkLogger logger = loggers.get(logTag);

        if (logger == null) {
            final SdkLogger newLogger = new SdkLogger(logTag);
            // A non-null result is the logger another thread stored first, and the one just built
            // is dropped.
            logger = loggers.putIfAbsent(logTag, newLogger);
            if (logger == null) {
                logger = newLogger;
            }
        }

        return logger;
    }

    /**
     * Tags longer than 23 characters are cut down. Each dotted package segment becomes its first
     * letter, plus "*" if the segment was longer, plus ".". For example "com.prirara.Foo" becomes
     * "c*.m*.Foo".
     */
    private static String shortenTag(String logTag) {
        if (logTag == null) {
            logTag = "null";
        } else {

            final int tagLength = logTag.length();

            if (tagLength > 23) {
                final StringBuilder tag = new StringBuilder(26);

                boolean lastPeriodPosition = true;
                int segmentStartIndex = 0;
                do {
                    int dot = logTag.indexOf('.', segmentStartIndex);
                    if (dot == -1) {
                        // Reached at the last segment. The abbreviation is abandoned for tailTag
                        // when the name had no dots, or when the abbreviated prefix plus the last
                        // segment would still pass 23 characters.
                        lastPeriodPosition = (tag.length() == 0)
                                || ((tag.length() + (tagLength - segmentStartIndex)) > 23);
                        break;
                    }

                    tag.append(logTag.charAt(segmentStartIndex));
                    if ((dot - segmentStartIndex) > 1) {
                        tag.append('*');
                    }
                    tag.append('.');
                    segmentStartIndex = dot + 1;

                } while (tag.length() <= 23);

                // This stays true when the loop ended because the prefix passed 23 characters, so
                // that case also goes to tailTag.
                if (lastPeriodPosition) {
                    logTag = tailTag(logTag);
                } else {
                    tag.append(logTag, segmentStartIndex, tagLength);
                    logTag = tag.toString();
                }
            }
        }
        return logTag;
    }

    /**
     * Keeps the text after the last dot. When there is no dot, or that text is over 23 characters,
     * it returns "*" plus the last 22 characters, 23 in all.
     */
    private static String tailTag(String logTag) {
        int tagLength = logTag.length();
        final int lastPeriodPosition = logTag.lastIndexOf('.');
        if (lastPeriodPosition == -1 || ((tagLength - (lastPeriodPosition + 1) > 23))) {
            logTag = '*' + logTag.substring(tagLength - 23 + 1);
        } else {
            logTag = logTag.substring(lastPeriodPosition + 1);
        }
        return logTag;
    }
}
