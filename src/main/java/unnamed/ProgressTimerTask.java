/*
 * Runs on the Timer's own thread, so each tick posts a ProgressTickRunnable to the main thread for
 * the view update.
 */
package unnamed;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
    final ProgressTimerStarter task;

    ProgressTimerTask(ProgressTimerStarter task) {
        this.task = task;
    }

    @Override
    public void run() {
        ThreadHelper.getInstance().postToMain(new ProgressTickRunnable(this));
    }
}
