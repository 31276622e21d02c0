/*
 * Guards a SessionManager refresh so it applies only to the signed-in account.
 */
package unnamed;

/** Brings the signed-in user's conversation list up to date after the anonymous matching changed it. */
public class ConversationUtils {

    /** fromServer asks the server for the recent sessions; otherwise the stored ones are reloaded. */
    public static void updateConversation(String userId, boolean fromServer) {
        SessionManager manager = SessionManager.getInstance();
        // The current user id is turned into a string to compare, so an update meant for another
        // account, or a null userId, returns without doing anything.
        if (!String.valueOf(manager.getUserId()).equals(userId)) {
            return;
        }
        if (fromServer) {
            manager.requestSessions();
        } else {
            manager.initLocalSessions();
        }
    }
}
