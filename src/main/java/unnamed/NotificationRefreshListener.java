/*
 * Load listener for the notification list. Pull refresh is ignored, while load-more asks for the
 * next 20 older messages after the last id, unless the fragment's loading flag shows a request is
 * already running.
 */
package unnamed;

import com.renvozo.shanliao.widget.XListView;

class NotificationRefreshListener implements XListView.XListViewListener {
    final RpCircleNotificationFragment owner;

    NotificationRefreshListener(RpCircleNotificationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        if (!owner.loading) {
            owner.loading = true;
            long id = owner.adapter.getLastId();
            owner.notificationPresenter.loadOlderMessages(id, 20);
        }
    }
}
