package unnamed;

import com.renvozo.libmtsns.Tencent.PlatformTencent;

/**
 * Forwards request outcomes to the params listener while login is active.
 */
public class TencentRequestListener extends TencentBaseCallback {

	public TencentRequestListener(PlatformTencent tencent, PlatformTencent.ImageUriParams data) {
		this.tencent = tencent;
		this.params = data;
	}

	@Override
	public void onResult(Object response) {
		// A null login request also suppresses the success callback.
		if (!PlatformTencent.isLoginActive(tencent) || PlatformTencent.getLoginRequest(tencent) == null) {
			return;
		}

		PlatformError error = new PlatformError(0, "");
		PlatformTencent.notifyLoginSuccess(tencent, params.getRequestCode(), error, params.listener, new Object[0]);
	}

	@Override
	public void onError(ErrorInfo errorInfo) {
		if (!PlatformTencent.isLoginErrorActive(tencent)) {
			return;
		}

		PlatformError error = new PlatformError(errorInfo.code, errorInfo.message);
		PlatformTencent.notifyLoginError(tencent, params.getRequestCode(), error, params.listener, new Object[0]);
	}

	@Override
	public void onCancel() {
		if (!PlatformTencent.isLoginCancelActive(tencent)) {
			return;
		}

		// Cancel uses the fixed code 1001 instead of the params request code.
		PlatformTencent.notifyRequestCancel(tencent, 1001, params.listener);
	}

	final PlatformTencent tencent;
	final PlatformTencent.ImageUriParams params;
}
