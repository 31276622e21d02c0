/*
 * Runnable posted on pull-to-refresh: it requests sessions, asks MomentMsgManager for the latest
 * items, and starts WebcamManager.
 */
package unnamed;

class SessionSyncTask implements Runnable {

    final ChatListFragment owner;

    SessionSyncTask(ChatListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SessionManager.getInstance().requestSessions();
        MomentMsgManager.getInstance().fetchLatest();

        WebcamManager.getInstance().start();
    }

}
