/*
 * Delayed task that ends the current session, then re-enables the tracker and sends the expiry
 * notification to its observers.
 */
package unnamed;

class SessionStopTask extends TaskExecutor.Task {

    final SessionTracker owner;

    SessionStopTask(SessionTracker owner) {
        this.owner = owner;
    }

    @Override
    protected void runTask() {
        owner.stopSession();
        owner.enable();
        owner.notifySessionExpired();
    }
}
