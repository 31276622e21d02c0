/*
 * One tick of FileListenerQueue's timeout loop: it sweeps, clears the scheduled flag, then asks
 * for the next tick. The flag must be cleared first, or scheduleTimer would refuse to post again.
 */
package unnamed;

class ListenerQueueTimer implements Runnable {

    final FileListenerQueue queue;

    ListenerQueueTimer(FileListenerQueue queue) {
        super();
        this.queue = queue;

    }

    @Override
    public void run() {
        queue.checkTimeouts();
        queue.scheduled = false;
        queue.scheduleTimer();
    }

}
