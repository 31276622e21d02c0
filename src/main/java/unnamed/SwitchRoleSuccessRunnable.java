/*
 * Runs after the server confirms the activation. It closes loading, stores 0 as the current user's
 * friends-request time and posts a RoleEvent with index 2 that carries the role. The fragment
 * receives it and the presenter then updates the ranks.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

class SwitchRoleSuccessRunnable implements Runnable {
    final SwitchRoleCallbackImpl callback;

    SwitchRoleSuccessRunnable(SwitchRoleCallbackImpl callback) {
        this.callback = callback;
    }

    public void run() {
        callback.presenter.view.hideLoading();
        UserPreferences.setFriendsLastRequestCpTime(UserManager.getInstance().getUserId(), 0L);
        RoleEvent event = RoleEvent.create(2);
        event.setSwitchedRole(callback.entity);
        EventBus.getDefault().post(event);
    }
}
