package unnamed;

import com.renvozo.libmtsns.Tencent.PlatformTencent;

/**
 * Reports outcomes to the page params listener, passing params.code back as the extra argument.
 */
public class TencentActionListener extends TencentBaseCallback {

	public TencentActionListener(PlatformTencent tencent, PlatformTencent.WebPageParams data) {
		this.tencent = tencent;
		this.params = data;
	}

	@Override
	public void onResult(Object response) {
		if (!PlatformTencent.isAuthActive(tencent)) {
			return;
		}

		PlatformError error = PlatformError.fromCode(PlatformTencent.getAuthContext(tencent), 0);
		PlatformTencent.notifySuccess(tencent, params.getRequestCode(), error, params.listener, new Object[]{params.code});
	}

	@Override
	public void onError(ErrorInfo errorInfo) {
		// A null error is dropped without notifying anyone.
		if (errorInfo == null) {
			return;
		}

		PlatformError error = new PlatformError(errorInfo.code, errorInfo.message);
		PlatformTencent.notifyFailure(tencent, params.getRequestCode(), error, params.listener, new Object[]{params.code});
	}

	@Override
	public void onCancel() {
		// Cancel is forwarded unconditionally, with no active-state check.
		PlatformTencent.notifyCancelTo(tencent, params.getRequestCode(), params.listener);
	}

	final PlatformTencent tencent;
	final PlatformTencent.WebPageParams params;
}
