/*
 * Pairs the register view interface, which binds to a CaptchaCallback, with that callback's
 * captcha submit contract.
 */
package unnamed;

public interface RegisterContract {
    interface RegisterView extends PresenterBindableView<CaptchaCallback> {

        void showError(String errorMessage, boolean isRedToast);

        void onReset();
    }

    interface CaptchaCallback extends LoadingView {

        void onSubmit(String input);
    }
}
