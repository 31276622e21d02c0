package unnamed;

/**
 * Contract between the role-creation screen and its presenter, built on the register view and
 * callback types.
 */
public interface RoleCreateContract {
    interface RoleCreateView extends RegisterContract.RegisterView {

        void initViews();

        void setupTopBar();

        void initListeners();

        void onNextClicked();

        void hideKeyboard();

        boolean checkInput();

        int getMaxLength();

        String getDefaultText();

        String getTitle();

        void onRefresh();
    }

    /**
     * Adds nothing to CaptchaCallback and serves only as a named type for this screen.
     */
    interface Presenter extends RegisterContract.CaptchaCallback {
    }
}
