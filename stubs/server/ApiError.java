// Part of the stand-in for the app's HTTP API server (which can't be had here): an error answer, sent as the app
// reads errors: {"errcode": code, "msg": message}.
package server;

public class ApiError extends Exception {
    public static final int MISSING_FIELD = 10002;
    public static final int BAD_SIGNATURE = 10004;
    public static final int NOT_FOUND = 10005;
    public static final int NOT_FOUND_USER = 10006;
    public static final int BAD_TOKEN = 10110;

    public final int errcode;

    public ApiError(int errcode, String msg) {
        super(msg);
        this.errcode = errcode;
    }
}
