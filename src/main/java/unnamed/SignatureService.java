/*
 * Asynchronous avatar upload from a local path; the shown implementation passes the local path to
 * onSuccess and the parsed message to onError.
 */
package unnamed;

import org.json.JSONObject;

public interface SignatureService {
	void requestSignature(String path, SignatureCallback signatureCallback);

	interface SignatureCallback {
		void onSuccess(String avatarUrl, JSONObject msg);

		void onError(String message);
	}
}
