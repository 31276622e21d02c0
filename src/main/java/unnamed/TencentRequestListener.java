/*
 * Relays an SDK callback for an image-URI request to PlatformTencent, reporting success, errors
 * with their received code and message, and cancels to the listener held in ImageUriParams, each
 * only while the activity is valid.
 */
package unnamed;

import com.renvozo.libmtsns.Tencent.PlatformTencent;

public class TencentRequestListener extends TencentBaseCallback {

	public TencentRequestListener(PlatformTencent tencent, PlatformTencent.ImageUriParams data) {
		this.tencent = tencent;
		this.params = data;
	}

	@Override
	public void onResult(Object response) {
		if (!tencent.isActivityValid()) {
			return;
		}

		// Success builds its PlatformError directly with code 0 and an empty message rather than
		// through fromCode, so no activity resources are read.
		PlatformError error = new PlatformError(0, "");
		tencent.sendResultTo(params.getType(), error, params.listener, new Object[0]);
	}

	@Override
	public void onError(ErrorInfo errorInfo) {
		if (!tencent.isActivityValid()) {
			return;
		}

		PlatformError error = new PlatformError(errorInfo.code, errorInfo.message);
		tencent.sendResultTo(params.getType(), error, params.listener, new Object[0]);
	}

	@Override
	public void onCancel() {
		if (!tencent.isActivityValid()) {
			return;
		}

		tencent.sendCancelTo(1001, params.listener);
	}

	final PlatformTencent tencent;
	final PlatformTencent.ImageUriParams params;
}
