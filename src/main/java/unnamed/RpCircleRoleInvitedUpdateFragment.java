/*
 * The page fragment for updating a circle's invited roles. newInstance attaches the given
 * arguments bundle, and RpCircleRoleInvitedUpdatePresenter's constructor fills in the presenter
 * field.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * The page updating the roles invited to a circle; its presenter is bound when the activity
 * creates it.
 */
public class RpCircleRoleInvitedUpdateFragment extends Fragment {

    RpCircleRoleInvitedUpdatePresenter presenter;

    public static RpCircleRoleInvitedUpdateFragment newInstance(Bundle args) {
        RpCircleRoleInvitedUpdateFragment fragment = new RpCircleRoleInvitedUpdateFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
