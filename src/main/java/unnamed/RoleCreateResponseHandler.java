/*
 * Carries the token, name, description, tag and callback across the avatar upload. On success, the
 * returned avatar string goes to RoleCreateApi.createRole; on failure, the parsed "msg" (possibly
 * null) goes to the callback.
 */
package unnamed;

class RoleCreateResponseHandler implements AvatarUploadListener {
    final RoleCreateRequester requester;

    final String accessToken;

    final String nickName;

    final String description;

    /**
     * The same tag object is given to both the upload and the create call.
     */
    final Object lock;

    final RoleCreateRequest.Callback callback;

    RoleCreateResponseHandler(RoleCreateRequester requester, String accessToken, String nickName, String description, Object obj, RoleCreateRequest.Callback callback) {
        this.requester = requester;
        this.accessToken = accessToken;
        this.nickName = nickName;
        this.description = description;
        this.lock = obj;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String str) {
        RoleCreateApi.createRole(this.accessToken, this.nickName, str, this.description, this.lock, new RoleCreateSuccessListener(this), new RoleCreateErrorListener(this));
    }

    @Override
    public void onFailure(String response) {
        this.callback.onFailure(this.requester.parseMessage(response));
    }
}
