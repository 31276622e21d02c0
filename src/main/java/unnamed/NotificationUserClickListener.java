/*
 * Accept callback of the notification adapter: offline it only shows the network-error toast;
 * online it forwards the message id and the user to acceptJoinRequest on the fragment's presenter.
 */
package unnamed;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;

class NotificationUserClickListener implements RpCircleNotificationAdapter.OnAcceptListener {
    final RpCircleNotificationFragment owner;

    NotificationUserClickListener(RpCircleNotificationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void accept(long messageId, UserEntity user) {
        final boolean networkStatus = NetworkUtils.isNetworkAvailable(owner.context);
        if (!networkStatus) {
            ToastUtils.showGrayToastRes(owner.context, R.string.common_network_disable);
        } else {
            owner.notificationPresenter.acceptJoinRequest(messageId, user);
        }
    }
}
