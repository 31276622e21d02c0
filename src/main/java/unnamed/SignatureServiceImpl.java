/*
 * Starts the avatar upload through HttpRequestHelper against ApiUrls.avatarUploadTokenUrl. The
 * request is tagged with a new Object that the follow-up user update reuses.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class SignatureServiceImpl implements SignatureService {


	/**
	 * Read by AvatarUploadCallback3 when it logs a disk-cache save failure.
	 */
	static final String TAG = SignatureServiceImpl.class.getName();








	@Override
	public void requestSignature(final String path, final SignatureCallback signatureCallback) {
		final Object tag = new Object();
		HttpRequestHelper.uploadAvatar(ApiUrls.avatarUploadTokenUrl, path, tag, new SignatureRequestCallback(this, tag, path, signatureCallback));
	}

	/**
	 * Returns the "msg" field of a JSON body, or null for null input, invalid JSON or a missing
	 * key.
	 */
	final String parseMessage(String source) {
		String errorMessage = null;
		if (null != source) {
			try {
				JSONObject jsonObject = new JSONObject(source);
				errorMessage = jsonObject.getString("msg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return errorMessage;
	}








}
