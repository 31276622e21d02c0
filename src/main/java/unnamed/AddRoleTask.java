/*
 * Applies a newly created role on the main thread, putting it first in the user's saved role list
 * and then acting on the list's new size.
 */
package unnamed;

import com.prirara.msg.relation.entity.RoleEntity;

import java.util.ArrayList;
import org.greenrobot.eventbus.EventBus;

class AddRoleTask implements Runnable {
	final RoleModelCallback callback;
	final RoleEntity role;
	AddRoleTask(RoleModelCallback callback, RoleEntity role) {
		this.callback = callback;
		this.role = role;
	}

	@Override
	public void run() {
		ArrayList<RoleEntity> roles = UserManager.getInstance().getRoleList();
		if (roles == null)
			roles = new ArrayList<>();
		for (int i = 0; i < roles.size(); i++) {
			RoleEntity r = roles.get(i);
			// Older roles all drop to rank 0, so only the new role, inserted at index 0, keeps its
			// own rank.
			r.setRank(0);
		}
		roles.add(0, role);
		UserManager.getInstance().saveRoleList(roles, role);

		// Example: no stored roles gives a one-element list and a recommend request, while two
		// stored roles give three and close the screen instead.
		if (roles != null && roles.size() == 1 && UserManager.getInstance().hasRole()) {
			SessionManager.getInstance().requestRecommend(UserManager.getInstance().toUserEntity());
			UserPreferences.setSessionLastRequestRecommendTime(UserManager.getInstance().getUserId(),
					System.currentTimeMillis());
		} else if (roles != null && roles.size() > 1) {
			callback.presenter.view.finishView();
			RoleEvent event = RoleEvent.create(1);
			event.setAddedRole(role);
			EventBus.getDefault().post(event);
			CircleManager.getInstance().requestConfigFromServer();
		}
	}
}
