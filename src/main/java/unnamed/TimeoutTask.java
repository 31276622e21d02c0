/*
 * Runs on the timer thread when LocationHelper2's wait expires. It stops both sources and reports
 * failure to observers unless a location was stored.
 */
package unnamed;

import java.util.TimerTask;

class TimeoutTask extends TimerTask {
    final LocationHelper2 helper;

    TimeoutTask(LocationHelper2 locationHelper) {
        helper = locationHelper;
    }

    @Override
    public void run() {
        helper.stopLocate();
        if (helper.baiduLocation == null && helper.googleLocation == null) {
            helper.notifyObservers((LocationInfo2)null);
        }

    }
}
