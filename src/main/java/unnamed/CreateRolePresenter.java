/*
 * Connects the create-role view to a RoleCreateRequest. The constructor registers itself on the
 * view, and submitRole shows loading and hands the inputs over with a RoleCreateCallback that
 * later reports back to that view.
 */
package unnamed;

import android.content.Context;

public class CreateRolePresenter implements CreateRoleContract.Presenter {

    CreateRoleContract.View view;
    private RoleCreateRequest requester;

    public CreateRolePresenter(CreateRoleContract.View view, RoleCreateRequest requester){
        this.view = view;
        this.requester = requester;
        this.view.setPresenter(this);
    }

    @Override
    public void submitRole(Context context, String accessToken, String name, String avatarPath, String description) {
        view.showLoading();
        requester.createRole(accessToken, name, avatarPath, description, new RoleCreateCallback(this, context));
    }

    @Override
    public void hideLoading() {

    }
}
