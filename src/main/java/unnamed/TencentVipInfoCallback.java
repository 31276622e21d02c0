/*
 * Handles the reply to a VIP info request. On ret 0 it reads three VIP values from the body, saves
 * them through TencentPrefs and reports success; any other code reports getErrorResult. The params
 * object, held in the field named listener, may be null. When it is, the values are still saved
 * and the return value still reflects the outcome, but nothing is reported.
 */
package unnamed;

import com.renvozo.libmtsns.Tencent.PlatformTencent;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentVipInfoCallback extends AuthCallback {

	public TencentVipInfoCallback(PlatformTencent tencent, PlatformTencent.VipInfoParams params) {
		this.tencent = tencent;
		this.listener = params;
	}

	@Override
	public boolean onResult(String url, long data, String response) {
		if (!tencent.isActivityValid()) {
			return false;
		}

		JSONObject object = null;
		// Starts at -1006, so a null body, bad JSON or a missing ret all take the error branch.
		int code = -1006;

		if (response != null) {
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
			// object is non-null here because code can become 0 only from a parsed object; the
			// flags are true for any positive value, so 1 gives true while 0 or a missing key
			// gives false, and a missing level is stored as 0.
			boolean isVip = object.optInt("is_qq_vip") > 0;
			int level = object.optInt("qq_vip_level");
			boolean isYearVip = object.optInt("is_qq_year_vip") > 0;
			TencentPrefs.saveVipInfo(tencent.getActivity(), isVip, level, isYearVip);

			if (listener != null) {
				tencent.sendResultTo(listener.getType(),
						PlatformError.fromCode(tencent.getActivity(), 0),
						listener.listener, new Object[0]);
			}

			// Returns true once the values are saved, whether or not a listener was told.
			return true;
		} else {
			if (listener != null) {
				tencent.sendResultTo(listener.getType(), tencent.getErrorResult(code),
						listener.listener, new Object[0]);
			}

			return false;
		}
	}

	@Override
	public void onFailure(String url, long data, int code, Exception error) {
		if (!tencent.isActivityValid() || listener == null) {
			return;
		}

		tencent.sendResultTo(listener.getType(),
				PlatformError.fromCode(tencent.getActivity(), -1005),
				listener.listener, new Object[0]);
	}

	final PlatformTencent tencent;
	final PlatformTencent.VipInfoParams listener;
}
