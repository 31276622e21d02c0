/*
 * Timer task whose each run asks its StatsReporter2 owner to upload collected samples.
 */
package unnamed;

import java.util.TimerTask;

//定时上报流统计数据
class StatsReportTask extends TimerTask {

    final StatsReporter2 owner;

    StatsReportTask(StatsReporter2 owner) {
        this.owner=owner;
    }

    @Override
    public void run() {
        owner.uploadEntities();
    }
}
