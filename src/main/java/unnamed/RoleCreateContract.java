package unnamed;

/**
 * Contract between the role-creation screen and its presenter, built on the register view and
 * callback types.
 */
public interface RoleCreateContract {
    interface RoleCreateView extends RegisterContract.RegisterView {

        /**
         * Shows the "creating role" popup while the role is saved.
         */
        void showLoading();

        void hideLoading();

        void showLoginRequired();

        void navigateToLogin();

        /**
         * The recommend list for the new role has arrived: the main screen opens.
         */
        void navigateToMain();

        /**
         * A further role was added: the sign-up screens close.
         */
        void finishView();

        void showMessage(String message, boolean isRedToast);

        void showEmptyRoleState();

        /**
         * True when a picked avatar must be uploaded before the role is saved.
         */
        boolean isAvatarUploadPending();

        int getRoleId();

        String getRoleName();

        String getRoleDefaultAvatar();

        String getSignature();
    }

    /**
     * Adds nothing to CaptchaCallback and serves only as a named type for this screen.
     */
    interface Presenter extends RegisterContract.CaptchaCallback {
    }
}
