/*
 * One pass of the queue's timeout check; clearing scheduled before scheduleCheck lets the next
 * pass be posted, unless the queue has stopped.
 */
package unnamed;

class TimeoutCheckTask implements Runnable {
    final GroupListenerQueue queue;

    TimeoutCheckTask(GroupListenerQueue queue) {
        this.queue = queue;
    }

    @Override
    public void run() {
        queue.checkTimeouts();
        queue.scheduled = false;
        queue.scheduleCheck();
    }
}
