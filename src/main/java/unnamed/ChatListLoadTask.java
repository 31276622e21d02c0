/*
 * Runnable posted from onActivityCreated that asks SessionManager to load the locally stored
 * sessions.
 */
package unnamed;

class ChatListLoadTask implements Runnable {

    final ChatListFragment owner;

    ChatListLoadTask(ChatListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SessionManager.getInstance().initLocalSessions();
    }

}
