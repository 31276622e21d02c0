/*
 * Click handler that asks the fragment's presenter to open the notification settings page, using
 * the fragment's stored context.
 */
package unnamed;

import android.view.View;

class NotificationSettingListener implements View.OnClickListener {

    final PermitGuideFragment fragment;

    NotificationSettingListener(PermitGuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.presenter.openNotificationSetting(fragment.context);
    }
}
