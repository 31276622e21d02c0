/*
 * Receives the outcome of uploadAvatar: a download URL, or a failure message that may be null.
 */
package unnamed;

public interface AvatarUploadListener {

    void onSuccess(String avatarUrl);
    void onFailure(String error);
}
