package unnamed;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

/**
 * The page listing one user's role-play circles; back closes the page.
 */
public class OneRpCirclesFragment extends Fragment {

    public static final String TAG = "OneRpCirclesFragment";

    OneRpCirclesPresenter presenter;

    public static OneRpCirclesFragment newInstance() {
        return new OneRpCirclesFragment();
    }

    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && getActivity() != null) {
            getActivity().finish();
            return true;
        }
        return false;
    }
}
