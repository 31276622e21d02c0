/*
 * Background job that DetailPageChangeListener queues when the last page is selected. onRun sets
 * the activity's next moment id to one below its last moment id, so a last id of 500 gives 499.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.details.DetailActivity;

class LoadMoreTask extends BaseTask {

    final DetailPageChangeListener pageListener;

    LoadMoreTask(final DetailPageChangeListener pageListener, final TaskBuilder builder) {
        super(builder);
        this.pageListener = pageListener;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        long lastId = pageListener.activity.getLastMomentId();
        DetailActivity.setNextMomentId(pageListener.activity, lastId - 1L);
    }

    @Override
    protected void onCancel() {
    }
}
