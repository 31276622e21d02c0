/*
 * Presenter for saving role text: onSubmit shows loading and sends the text through
 * RoleNameService, and RoleNameResultCallback posts the answer back to the view.
 */
package unnamed;

public class RoleNamePresenter implements RoleEditContract.Presenter {
	private static final String TAG = RoleNamePresenter.class.getName();

	private RoleNameService service;

	RoleEditContract.View2 view;

	public RoleNamePresenter(RoleNameService service, RoleEditContract.View2 view) {
		this.service = service;
		this.view = view;
		// The view gets its presenter here, so the view must exist before this constructor runs.
		view.setPresenter(this);
	}

	@Override
	public void hideLoading() {

	}


	/**
	 * The submitted input is sent as the role name.
	 */
	@Override
	public void onSubmit(String roleName) {
		this.view.showLoading();
		this.service.requestRoleName(roleName, new RoleNameResultCallback(this, roleName));
	}
}
