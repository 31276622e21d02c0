/*
 * Pairs a view contract for avatar upload outcomes with a presenter contract that uploads an
 * avatar from a file path.
 */
package unnamed;

public interface AvatarPickContract {

    interface View2 extends PresenterBindableView {
        void closeUploadDialog();

        void showError(String msg);

        void showChangeSuccess();

        void showSuccess(String msg);

        void showChangeFailure();
    }

    interface Presenter extends LoadingView {
        void uploadAvatar(String avatarPath);
    }
}
