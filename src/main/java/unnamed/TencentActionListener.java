/*
 * Turns each SDK callback into exactly one report to PlatformTencent, using the request type and
 * listener held in the WebPageParams; success and error pass through sendResultTo, while cancel
 * passes through sendCancelTo.
 */
package unnamed;

import com.renvozo.libmtsns.Tencent.PlatformTencent;

/**
 * Reports outcomes to the page params listener, passing params.shareType back as the extra argument.
 */
public class TencentActionListener extends TencentBaseCallback {

	public TencentActionListener(PlatformTencent tencent, PlatformTencent.WebPageParams data) {
		this.tencent = tencent;
		this.params = data;
	}

	@Override
	public void onResult(Object response) {
		if (!tencent.isActivityValid()) {
			return;
		}

		// The success error object is built from code 0 with the current activity, which the
		// validity check above has just confirmed.
		PlatformError error = PlatformError.fromCode(tencent.getActivity(), 0);
		tencent.sendResultTo(params.getType(), error, params.listener, new Object[]{params.shareType});
	}

	@Override
	public void onError(ErrorInfo errorInfo) {
		// A null ErrorInfo produces no report at all, so the listener then hears nothing for this
		// request.
		if (errorInfo == null) {
			return;
		}

		PlatformError error = new PlatformError(errorInfo.code, errorInfo.message);
		tencent.sendResultTo(params.getType(), error, params.listener, new Object[]{params.shareType});
	}

	@Override
	public void onCancel() {
		tencent.sendCancelTo(params.getType(), params.listener);
	}

	final PlatformTencent tencent;
	final PlatformTencent.WebPageParams params;
}
