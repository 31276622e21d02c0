/*
 * Reject callback of the notification adapter: offline it only shows the network-error toast;
 * online it passes the message id, invite type, rp id and name unchanged to the presenter's
 * rejectJoinRequest.
 */
package unnamed;

import com.renvozo.shanliao.R;

class NotificationReplyClickListener implements RpCircleNotificationAdapter.OnRejectListener {
    final RpCircleNotificationFragment owner;

    NotificationReplyClickListener(RpCircleNotificationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void reject(long messageId, int inviteType, long rpId, String name) {
        final boolean networkStatus = NetworkUtils.isNetworkAvailable(owner.context);
        if (!networkStatus) {
            ToastUtils.showGrayToastRes(owner.context, R.string.common_network_disable);
        } else {
            owner.notificationPresenter.rejectJoinRequest(messageId, inviteType, rpId, name);
        }
    }
}
