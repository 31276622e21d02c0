/*
 * Extends the role-invite pair: the view side adds showing full role details, and the presenter
 * side adds update success, stop and invite submission.
 */
package unnamed;

public interface RoleInviteExtContract extends RoleInviteContract {

    interface RoleInviteExtView extends RoleInviteView {

        void showFullRoleInfo(String avarUrl, String roleTitle, String roleDetail, String extInfo);

    }

    interface RoleInviteExtPresenter extends RoleInvitePresenter {

        void showUpdateSuccess();

        void onStop();

        void submitInvite(String roleTitle, String roleDetail);

    }
}
