package unnamed;

/**
 * Contract between the avatar-pick view and its presenter; the view binds its presenter through
 * setPresenter.
 */
public interface AvatarPickContract {

    interface View2 extends PresenterBindableView {
        void showLoading();

        void showError(String msg);

        void hideLoading();

        void showSuccess(String msg);

        void finishView();
    }

    interface Presenter extends LoadingView {
        void setAvatarPath(String avatarPath);
    }
}
