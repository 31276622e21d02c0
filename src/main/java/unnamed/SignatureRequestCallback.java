/*
 * Second stage of the avatar upload. Once the file upload returns a URL, a user update is sent
 * with that URL, the current role description and the upload's tag, and AvatarUploadCallback3
 * handles the answer. An upload failure skips the update and goes straight to onError with the
 * parsed message.
 */
package unnamed;

class SignatureRequestCallback implements AvatarUploadListener {
	final SignatureServiceImpl outer;
	final Object token;
	final String path;
	final SignatureService.SignatureCallback callback;

	SignatureRequestCallback(SignatureServiceImpl outer, Object token, String path, SignatureService.SignatureCallback callback) {
		this.outer = outer;
		this.token = token;
		this.path = path;
		this.callback = callback;
	}

	@Override
	public void onSuccess(String avatarUrl) {
		UserManager.getInstance().requestUpdateUser(
				UserManager.getInstance().toUserEntity(),
				avatarUrl,
				UserManager.getInstance().getRoleDescription(),
				token,
				new AvatarUploadCallback3(this));
	}

	@Override
	public void onFailure(String message) {
		callback.onError(outer.parseMessage(message));
	}
}
