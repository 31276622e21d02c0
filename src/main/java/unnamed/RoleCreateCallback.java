/*
 * Moves the role request outcome to the main thread through ThreadHelper. Success runs
 * RoleCreateSuccessRunnable; failure runs ClearNameTask with the reason. It keeps the context for
 * string lookups.
 */
package unnamed;

import android.content.Context;

class RoleCreateCallback implements RoleCreateRequest.Callback {
    final CreateRolePresenter presenter;

    final Context context;

    RoleCreateCallback(CreateRolePresenter createRolePresenter, Context context) {
        this.presenter = createRolePresenter;
        this.context = context;
    }

    @Override
    public void onSuccess() {
        ThreadHelper.getInstance().postToMain(new RoleCreateSuccessRunnable(this));
    }

    @Override
    public void onFailure(String reason) {
        ThreadHelper.getInstance().postToMain(new ClearNameTask(this, reason));
    }
}
