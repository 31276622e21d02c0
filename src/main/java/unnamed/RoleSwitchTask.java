/*
 * Posted for an error code: hides loading and shows the message. In register mode, if the user has
 * a role, it also refreshes their friend entry and requests recommendations.
 */
package unnamed;

import com.prirara.msg.relation.entity.UserEntity;

class RoleSwitchTask implements Runnable {
	final RoleModelCallback callback;
	final String message;

	RoleSwitchTask(RoleModelCallback callback, String message) {
		this.callback = callback;
		this.message = message;
	}

	@Override
	public void run() {
		callback.presenter.view.hideLoading();
		callback.presenter.view.showMessage(message, true);
		if (callback.presenter.registerMode) {
			// 注册流程中切换角色，通知推荐
			if (UserManager.getInstance().hasRole()) {
				UserEntity me = UserManager.getInstance().toUserEntity();
				// Only a user already known to FriendManager is notified as updated.
				if (FriendManager.getInstance().getUser(me.getPeerId()) != null) {
					FriendManager.getInstance().notifyUserUpdated(me);
				}
				SessionManager.getInstance().requestRecommend(UserManager.getInstance().toUserEntity());
				UserPreferences.setSessionLastRequestRecommendTime(UserManager.getInstance().getUserId(),
						System.currentTimeMillis());
			}
		}
	}
}
