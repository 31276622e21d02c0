// Stand-in for the Sina Weibo SDK's access token (com.sina.weibo.sdk.auth.Oauth2AccessToken, not served),
// under the name and with the members the first commit uses. The expiry is kept as an absolute time in
// milliseconds; a token is valid while it is set and that time has not passed.
package unnamed;

import android.text.TextUtils;

public class AccessToken {
    private String token = "";
    private String refreshToken = "";
    private long expiresTime;

    public AccessToken() {
    }

    /** expiresIn: seconds from now, as a string; null or not a number leaves the token expired. */
    public AccessToken(String token, String expiresIn) {
        this.token = token;
        try {
            expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
        } catch (NumberFormatException e) {
            expiresTime = 0L;
        }
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && expiresTime != 0L && System.currentTimeMillis() < expiresTime;
    }

    public boolean isValid() {
        return isSessionValid();
    }

    public String getToken() {
        return token;
    }

    public String getAccessToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public long getExpiresIn() {
        return expiresTime;
    }

    public void setExpiresIn(long expiresTime) {
        this.expiresTime = expiresTime;
    }
}
