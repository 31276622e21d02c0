/*
 * Completes a login by taking access_token, expires_in and openid from the JSON response and
 * persisting them with TencentPrefs. It then reports type 65537 through sendResult and finally
 * runs the optional Retry's perform(). Errors and cancels are reported on the same type.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.libmtsns.Tencent.PlatformTencent;

import org.json.JSONObject;

public class TencentLoginListener extends TencentBaseCallback {


	public TencentLoginListener(PlatformTencent tencent, BasePlatform.Retry listener) {
		this.tencent = tencent;
		this.listener = listener;
	}

	@Override
	public void onJsonResult(JSONObject response) {
		if (!tencent.isActivityValid() || response == null) {
			return;
		}

		String token = response.optString("access_token");
		long expires = response.optLong("expires_in");
		String openId = response.optString("openid");

		// A response lacking a token or an openid returns silently: nothing is stored and neither
		// a result nor a cancel is sent.
		if (TextUtils.isEmpty(token) || TextUtils.isEmpty(openId)) {
			return;
		}

		TencentPrefs.saveAccessToken(tencent.getActivity(), token, expires, openId, true);
		PlatformError error = new PlatformError(0, tencent.getActivity().getResources().getString(TencentResources.StringIds.login_success));
		tencent.sendResult(65537, error, new Object[0]);
		// perform() runs only after the save and the success report, and only when a Retry was
		// supplied.
		if (listener != null) {
			listener.perform();
		}
	}

	@Override
	public void onError(ErrorInfo error) {
		if (!tencent.isActivityValid()) {
			return;
		}

		PlatformError err = new PlatformError(error.code, error.message);
		tencent.sendResult(65537, err, new Object[0]);
	}

	@Override
	public void onCancel() {
		if (!tencent.isActivityValid()) {
			return;
		}

		tencent.sendCancel(65537);
	}

	final PlatformTencent tencent;
	final BasePlatform.Retry listener;
}
