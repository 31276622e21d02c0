/*
 * Posted on a model exception: hides loading and shows the empty-role state, without the exception
 * message.
 */
package unnamed;

class EmptyRoleTask implements Runnable {
	final RoleModelCallback callback;
	
	EmptyRoleTask(RoleModelCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.presenter.view.hideLoading();
		callback.presenter.view.showEmptyRoleState();
	}
}
