/*
 * Closes the notification screen by finishing the activity that hosts the notification fragment.
 */
package unnamed;

import android.view.View;

class NotificationBackListener implements View.OnClickListener {
    final RpCircleNotificationFragment owner;

    NotificationBackListener(RpCircleNotificationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.getActivity().finish();
    }
}
