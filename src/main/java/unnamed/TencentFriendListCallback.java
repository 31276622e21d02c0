package unnamed;

import com.renvozo.libmtsns.Tencent.PlatformTencent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Same flow as the user info callback but for the album list.
 */
public class TencentFriendListCallback extends AuthCallback {

	public TencentFriendListCallback(PlatformTencent tencent, PlatformTencent.AlbumListParams data) {
		this.tencent = tencent;
		this.params = data;
	}

	@Override
	public boolean onResult(String url, long data, String response) {
		if (!PlatformTencent.isFriendsActive(tencent)) {
			return false;
		}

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

			// A null list or a failed save is reported as -1006, even though the server returned
			// ret 0.
			if (list == null || !TencentPrefs.saveAlbumInfo(PlatformTencent.getFriendsContext(tencent), response)) {
				PlatformTencent.notifyFriendsError(tencent, params.getRequestCode(),
						PlatformError.fromCode(PlatformTencent.getFriendsErrorContext(tencent), -1006),
						params.listener, new Object[0]);
			} else {
				PlatformTencent.notifyFriendsSuccess(tencent, params.getRequestCode(),
						PlatformError.fromCode(PlatformTencent.getFriendsActivityContext(tencent), 0),
						params.listener, new Object[]{list});
				result = true;
			}
		} else {
			PlatformTencent.notifyFriendsCodeError(tencent, params.getRequestCode(),
					tencent.getErrorResult(code), params.listener, new Object[0]);
		}

		return result;
	}

	@Override
	public void onFailure(String url, long data, int code, Exception error) {
		if (!PlatformTencent.isFriendsErrorActive(tencent)) {
			return;
		}

		// Network failure maps to -1005.
		PlatformTencent.notifyFriendsFailure(tencent, params.getRequestCode(),
				PlatformError.fromCode(PlatformTencent.getFriendsFailureContext(tencent), -1005),
				params.listener, new Object[0]);
	}

	final PlatformTencent tencent;
	final PlatformTencent.AlbumListParams params;
}
