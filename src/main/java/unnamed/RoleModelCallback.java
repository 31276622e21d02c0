/*
 * Maps each model outcome to a task posted to the main thread: success to AddRoleTask, an
 * exception to EmptyRoleTask, a server error to RoleErrorTask and an error code to RoleSwitchTask.
 */
package unnamed;

import com.prirara.msg.relation.entity.RoleEntity;

class RoleModelCallback implements RoleModel.RoleModelListener {
	final RoleCreatePresenter presenter;
	RoleModelCallback(RoleCreatePresenter presenter) {
		this.presenter = presenter;
	}
	
	@Override
	public void onSuccess(RoleEntity role) {
		ThreadHelper.getInstance().postToMain(new AddRoleTask(this, role));
	}

	@Override
	public void onException(String message) {
		// The exception message is not passed on.
		ThreadHelper.getInstance().postToMain(new EmptyRoleTask(this));
	}

	@Override
	public void onServerError(String message) {
		ThreadHelper.getInstance().postToMain(new RoleErrorTask(this, message));
	}

	@Override
	public void onErrorCode(int errCode, String message) {
		// The error code is dropped; only the message reaches the view.
		ThreadHelper.getInstance().postToMain(new RoleSwitchTask(this, message));
	}
}
