/*
 * Posted for a server error: hides loading, then shows the server's message with the flag set to
 * true.
 */
package unnamed;

class RoleErrorTask implements Runnable {
	final RoleModelCallback callback;
	final String message;
	
	RoleErrorTask(RoleModelCallback callback, String message) {
		this.callback = callback;
		this.message = message;
	}

	@Override
	public void run() {
		callback.presenter.view.hideLoading();
		callback.presenter.view.showMessage(message, true);
	}
}
