/*
 * One object serves two upload routes. As an AvatarUploadListener it gets a url or an error text,
 * and as a Volley listener pair it gets the raw reply or a VolleyError. Every branch forwards to a
 * static method of the settings screen.
 */
package unnamed;

import com.android.volley.VolleyError;

import com.renvozo.shanliao.app.anonymity.AnonymitySettingActivity;

/**
 * Result of the anonymous avatar upload: the uploaded picture's url, or the server's reply to the
 * upload request, which the settings screen reads itself.
 */
public class AnonymityAvatarUploadListener implements AvatarUploadListener,
        VolleyListeners.ResponseListener<String>, VolleyListeners.ErrorListener {
    final AnonymitySettingActivity activity;
    /**
     * Path of the picture being uploaded; it is passed back unchanged with every successful
     * result, and failures do not carry it.
     */
    final String path;

    public AnonymityAvatarUploadListener(AnonymitySettingActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onSuccess(String avatarUrl) {
        AnonymitySettingActivity.onAvatarUploaded(activity, avatarUrl, path);
    }

    @Override
    public void onFailure(String error) {
        AnonymitySettingActivity.onUploadFailed(activity, error);
    }

    @Override
    public void onResponse(String response) {
        AnonymitySettingActivity.onUploadReply(activity, response, path);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A null VolleyError becomes a null message here instead of throwing.
        AnonymitySettingActivity.onUploadFailed(activity, error == null ? null : error.getMessage());
    }
}
