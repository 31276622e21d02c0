/*
 * Avatar presenter: uploadAvatar hands the file path to SignatureService, and RoleSettingsCallback
 * delivers the answer to the view.
 */
package unnamed;

public class RoleSettingsPresenter implements AvatarPickContract.Presenter {
	private static final String TAG = RoleSettingsPresenter.class.getName();
	private SignatureService service;

	AvatarPickContract.View2 view;

	public RoleSettingsPresenter(AvatarPickContract.View2 view, SignatureService service) {
		this.view = view;
		// The view receives this presenter before the service field is set; the detail fragment
		// only stores the reference at this point.
		view.setPresenter(this);
		this.service = service;
	}

	@Override
	public void uploadAvatar(String path) {
		this.service.requestSignature(path, new RoleSettingsCallback(this));
	}

	@Override
	public void hideLoading() {

	}

}
