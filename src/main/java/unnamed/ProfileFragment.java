/*
 * Support-library fragment whose presenter is set from outside by ProfilePresenter's constructor.
 * onKeyDown is not a fragment callback, so the host activity has to forward key events to it.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

/**
 * The profile page of the fragment-based profile screen; back closes the page.
 */
public class ProfileFragment extends Fragment {

    ProfilePresenter presenter;

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true only when it finished the activity; any other key, or back with no attached
        // activity, returns false so the host keeps handling it.
        if (keyCode == KeyEvent.KEYCODE_BACK && getActivity() != null) {
            getActivity().finish();
            return true;
        }
        return false;
    }
}
