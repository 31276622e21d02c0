/*
 * Four callbacks a browser screen implements for page commands: title, broadcast, share mode,
 * unread count.
 */
package unnamed;

/**
 * What a browser screen does for the app's script commands.
 */
public interface BrowserInterface {

    void setTitle(String title);

    void broadcast(String content, String type, String ext, String idList);

    void switchShareMode(int type);

    void clearBottleUnreadCount();
}
