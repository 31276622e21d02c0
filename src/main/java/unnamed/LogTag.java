/*
 * Holds one string value and a TAG constant built from the class name.
 */
package unnamed;

public class LogTag {

    public static final String TAG = LogTag.class.getName();

    private String value;

    public LogTag(String value) {
        this.value = value;
    }
}
