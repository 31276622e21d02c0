/*
 * Pairs the create-role view, which shows loading, messages and a retry prompt and can lock its
 * inputs, with a presenter that submits token, name, avatar path and description.
 */
package unnamed;

import android.content.Context;

public interface CreateRoleContract {

    interface View extends PresenterBindableView<Presenter>{
        void showLoading();

        void showMessage(String message, boolean isError);

        void hideLoading();

        void disableInputs();

        void showRetryMessage();
    }

    interface Presenter extends LoadingView{
        void submitRole(Context context, String token, String name, String avatarPath, String description);
    }
}
