/*
 * Made only through create, with a type fixed at construction and a message that stays null until
 * set; the type is stored without checking its value.
 */
package unnamed;

/**
 * Posted when the server refuses the user's token: type 1 the token is invalid, type 2 the
 * account is logged out with the server's message.
 */
public class LogoutEvent {

    private final int type;
    private String message;

    private LogoutEvent(int type) {
        this.type = type;
    }

    public static LogoutEvent create(int type) {
        return new LogoutEvent(type);
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
