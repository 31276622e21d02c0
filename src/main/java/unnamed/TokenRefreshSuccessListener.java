/*
 * Handles a token refresh response. When "errcode" is 0 it always reports 50 with the parsed
 * object, whether or not new tokens were found. If "data" carries both tokens and both expiry
 * times, it first stores them on the UserManager singleton and saves the name, id and access token
 * through saveUserToken. A non-zero code reports 51 with the raw body, and a null body calls
 * nothing.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

class TokenRefreshSuccessListener implements VolleyListeners.ResponseListener<String> {
    final UserManager manager;
    final ResultCallback callback;

    TokenRefreshSuccessListener(UserManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResponse(String ret) {
        if (ret != null) {
            try {
                JSONObject object = new JSONObject(ret);
                int code = object.getInt("errcode");
                if (code == 0) {

                    // optJSONObject returns null instead of throwing when "data" is missing, so a
                    // success without data still reaches the 50 report.
                    JSONObject data = object.optJSONObject("data");
                    if (data != null) {
                        String access_token = data.optString("access_token");
                        long expiresAt = JsonUtils.getLong(data, "expires_at");
                        String refreshToken = data.optString("refresh_token");
                        long refreshExpiresAt = JsonUtils.getLong(data, "refresh_expires_at");

                        // All four values are required. An empty token or an expiry of 0 skips the
                        // whole update, so a partial set of tokens is never stored.
                        if (!TextUtils.isEmpty(access_token) &&
                                !TextUtils.isEmpty(refreshToken)
                                && expiresAt != 0 && refreshExpiresAt != 0) {
                            Logger3.infoWithFile("UserManager", "refresh token and refresh refreshToken.", true);

                            UserManager instance = UserManager.getInstance();
                            instance.setAccessToken(access_token);
                            instance.setAccessExpiry(expiresAt);

                            instance.setRefreshToken(refreshToken);
                            instance.setRefreshExpiry(refreshExpiresAt);

                            // Name, id and access token are read back from the singleton after the
                            // setters run, so the token that is saved is the one just set.
                            manager.saveUserToken(instance.getUserName(), instance.getUserId(), instance.getAccessToken());
                        }
                    }

                    callback.onResult(50, object);
                } else {
                    callback.onResult(51, ret);
                }
            } catch (Exception e) {
                // A parse failure reports 51 with the raw body.
                e.printStackTrace();
                callback.onResult(51, ret);
            }
        }
    }
}
