/*
 * Contract for the role text edit screen: View2 adds loading, result and save callbacks to the
 * register view.
 */
package unnamed;

public interface RoleEditContract {
	interface View2 extends RegisterContract.RegisterView {
		void onSaved(String data);

		void hideLoading();

		void showSuccess();

		void showFailure();

		void showLoading();
	}

	interface Presenter extends RegisterContract.CaptchaCallback {
	}
}
