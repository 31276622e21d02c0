/*
 * Main-thread task queued by ShareSaveListener after a successful save; it keeps its owner, and
 * its run body is empty.
 */
package unnamed;

class SaveDoneTask implements Runnable {
    final ShareSaveListener owner;

    SaveDoneTask(ShareSaveListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}
