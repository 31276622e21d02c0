/*
 * Posts avatar upload results to the main thread: success runs SuccessMessageRunnable with the
 * local path, and failure runs ErrorMessageRunnable with the parsed message. The JSON body is not
 * passed on.
 */
package unnamed;

import org.json.JSONObject;

class RoleSettingsCallback implements SignatureService.SignatureCallback {
	final RoleSettingsPresenter presenter;

	RoleSettingsCallback(RoleSettingsPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onSuccess(String path, JSONObject msg) {
		Runnable task = new SuccessMessageRunnable(this, path);
		ThreadHelper.getInstance().postToMain(task);
	}

	@Override
	public void onError(String message) {
		Runnable task = new ErrorMessageRunnable(this, message);
		ThreadHelper.getInstance().postToMain(task);
	}
}
