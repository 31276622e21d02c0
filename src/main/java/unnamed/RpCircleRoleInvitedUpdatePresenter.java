/*
 * Keeps the context, the model, the circle id and the list of already invited roles for the
 * invited-role update page. On construction it assigns itself to the fragment's presenter field,
 * so the page and presenter point at each other.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * Binds the invited-role update page to its model, the circle and the roles already invited.
 */
public class RpCircleRoleInvitedUpdatePresenter {

    final Context context;
    final RpCircleRoleInvitedUpdateFragment view;
    final RpCircleRoleInvitedUpdateModel model;
    final long circleId;
    final ArrayList invitedRoles;

    public RpCircleRoleInvitedUpdatePresenter(Context context, RpCircleRoleInvitedUpdateFragment view,
                                              RpCircleRoleInvitedUpdateModel model, long circleId, ArrayList invitedRoles) {
        this.context = context;
        this.view = view;
        this.model = model;
        this.circleId = circleId;
        // The list is stored by reference, so later changes the caller makes to it show here.
        this.invitedRoles = invitedRoles;
        view.presenter = this;
    }
}
