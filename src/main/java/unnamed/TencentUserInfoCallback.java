/*
 * Handles the HTTP reply to a user info request. Once the activity is confirmed valid, the body's
 * ret field decides the outcome. A ret of 0 leads to parsing a TencentResult and storing the raw
 * body through TencentPrefs. Every path after that check ends in one sendResultTo to the params
 * listener. The returned boolean is true only when the parsed result was delivered.
 */
package unnamed;

import com.renvozo.libmtsns.Tencent.PlatformTencent;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentUserInfoCallback extends AuthCallback {

	public TencentUserInfoCallback(PlatformTencent tencent, PlatformTencent.WeiboUserInfoParams data) {
		this.tencent = tencent;
		this.params = data;
	}

	@Override
	public boolean onResult(String url, long data, String response) {
		if (!tencent.isActivityValid()) {
			return false;
		}

		// Starts at -1006, so a null body, unparsable JSON or a missing ret all reach the error
		// branch; for example a body without ret reports getErrorResult(-1006).
		int code = -1006;
		boolean result = false;

		if (response != null) {
			JSONObject object = null;

			try {
				object = new JSONObject(response);
			} catch (JSONException e) {
				e.printStackTrace();
				object = null;
			}

			if (object != null) {
				code = object.optInt("ret", -1006);
			}
		}

		if (code == 0) {
			TencentResult tResult = TencentPrefs.parseWeiboUserInfo(response);

			// Both a parsed result and a committed save are required; if either fails the listener
			// gets the -1006 error with an empty payload.
			if (tResult == null || !TencentPrefs.saveWeiboUserInfo(tencent.getActivity(), response)) {
				tencent.sendResultTo(params.getType(),
						PlatformError.fromCode(tencent.getActivity(), -1006),
						params.listener, new Object[0]);
			} else {
				tencent.sendResultTo(params.getType(),
						PlatformError.fromCode(tencent.getActivity(), 0),
						params.listener, new Object[]{tResult});
				// True only here, after the parsed TencentResult was delivered as the single
				// payload.
				result = true;
			}
		} else {
			tencent.sendResultTo(params.getType(),
					tencent.getErrorResult(code), params.listener, new Object[0]);
		}

		return result;
	}

	@Override
	public void onFailure(String url, long data, int code, Exception error) {
		if (!tencent.isActivityValid()) {
			return;
		}

		// Any transport failure is reported as code -1005, whatever code and exception arrived.
		tencent.sendResultTo(params.getType(),
				PlatformError.fromCode(tencent.getActivity(), -1005),
				params.listener, new Object[0]);
	}

	final PlatformTencent tencent;
	final PlatformTencent.WeiboUserInfoParams params;
}
