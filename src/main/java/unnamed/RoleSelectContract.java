package unnamed;

import com.prirara.msg.relation.entity.RoleEntity;

import java.util.List;

public interface RoleSelectContract {

    /**
     * Presenter for role selection: it loads categories and roles and passes them on to the bound
     * view.
     */
    interface RoleSelectPresenter extends PresenterBindableView<Object> {

        void requestCategories();
        void showCategories(List<CosplayGroup> categories);

        void requestRoles();
        void showRoles(List<RoleEntity> roles);

        /**
         * Cache scope is decided by the implementation.
         */
        void clearCache();
    }

    interface RoleSelectView extends LoadingView {
        void reloadRoles();
    }

    /**
     * The sign-up role screen: the lists above plus its dialogs and navigation.
     */
    interface SignUpView extends RoleSelectPresenter {
        void selectCategory(int categoryId);
        void showWaitingDialog();
        void showLoadError(boolean isRetry);
        void showLoadErrorDialog();
        void onRoleAlreadyExists();
        void onSignatureStateError();
        void navigateToLogin();
        void showList();
        void hideList();
        void closePage();
        void releaseSession();
    }

    /**
     * Presenter of the sign-up role screen; hideLoading starts it and reloadRoles reloads the roles.
     */
    interface Presenter extends RoleSelectView {
        void onStart();
        void loadRoleList();
    }
}
