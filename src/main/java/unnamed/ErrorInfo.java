/*
 * An immutable record of an error code, a message and a source string.
 */
package unnamed;

/** A failed platform (share or sign-in) call: its error code, message and detail. */
public class ErrorInfo {
    public final int code;
    public final String message;
    public final String source;

    public ErrorInfo(int code, String message, String source) {
        this.code = code;
        this.message = message;
        this.source = source;
    }
}
