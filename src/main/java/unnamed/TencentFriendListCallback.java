/*
 * Handles the HTTP reply to an album list request. Once the activity is confirmed valid, the
 * body's ret field decides the outcome. A ret of 0 leads to parsing the album list and storing the
 * raw body through TencentPrefs. Every path after that check ends in one sendResultTo to the
 * params listener. The boolean result tells the caller whether the list was delivered.
 */
package unnamed;

import com.renvozo.libmtsns.Tencent.PlatformTencent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentFriendListCallback extends AuthCallback {

	public TencentFriendListCallback(PlatformTencent tencent, PlatformTencent.AlbumListParams data) {
		this.tencent = tencent;
		this.params = data;
	}

	@Override
	public boolean onResult(String url, long data, String response) {
		if (!tencent.isActivityValid()) {
			return false;
		}

		// Starts at -1006, so a null body, unparsable JSON or a missing ret all reach the error
		// branch with that code; for example the body "[]" fails JSONObject parsing and reports
		// getErrorResult(-1006).
		int code = -1006;
		JSONObject object = null;
		boolean result = false;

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
			List<AlbumInfo> list = TencentPrefs.parseAlbumInfo(response);

			// Success needs both a parsed list and a committed save; if either fails the listener
			// gets the -1006 error with no payload instead.
			if (list == null || !TencentPrefs.saveAlbumInfo(tencent.getActivity(), response)) {
				tencent.sendResultTo(params.getType(),
						PlatformError.fromCode(tencent.getActivity(), -1006),
						params.listener, new Object[0]);
			} else {
				tencent.sendResultTo(params.getType(),
						PlatformError.fromCode(tencent.getActivity(), 0),
						params.listener, new Object[]{list});
				// True only on this path, after the list was sent as the single payload.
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

		// Transport failures map to code -1005 regardless of the code and exception that arrived.
		tencent.sendResultTo(params.getType(),
				PlatformError.fromCode(tencent.getActivity(), -1005),
				params.listener, new Object[0]);
	}

	final PlatformTencent tencent;
	final PlatformTencent.AlbumListParams params;
}
