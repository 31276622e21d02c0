/*
 * Wraps a numeric outcome code with a localized message looked up from string resources. fromCode
 * maps each known code to its resource and sends any other code to the unknown-error text. The
 * resulting immutable pair is what PlatformListener.onResult receives.
 */
package unnamed;

import android.content.Context;

/**
 * The outcome of a share or sign-in action: a code and the message shown for it. 0 is success,
 * -1001 means the action has started; the other codes are failures.
 */
public class PlatformError {
    private final int code;
    private final String message;

    public PlatformError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The outcome for a code, with the app's message for it. */
    public static PlatformError fromCode(Context context, int code) {
        // Holds a string resource id, not text; each case picks one id, and the single lookup
        // happens after the switch. Example: code -1003 selects login_again, while code 5 or -1006
        // falls to default.
        int text;
        switch (code) {
            case 0:
                text = R.string.share_success;
                break;
            case -1001:
                text = R.string.share_processing;
                break;
            case -1002:
                text = R.string.share_fail;
                break;
            case -1003:
                text = R.string.login_again;
                break;
            case -1004:
                text = R.string.share_error_params;
                break;
            case -1005:
                text = R.string.share_error_connect;
                break;
            default:
                text = R.string.share_error_unknow;
                break;
        }
        // getString needs a usable context, and the text is resolved once here, so a later locale
        // change does not alter an existing object.
        return new PlatformError(code, context.getString(text));
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "PlatformError{code=" + code + ", message=" + message + "}";
    }
}
