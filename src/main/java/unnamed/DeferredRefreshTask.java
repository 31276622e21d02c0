/*
 * Runnable that calls show on the held PopupShower each time it runs.
 */
package unnamed;

class DeferredRefreshTask implements Runnable {
    final PopupShower task;

    DeferredRefreshTask(PopupShower task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.show();
    }
}
