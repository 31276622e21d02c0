package unnamed;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

/**
 * The page listing one user's best lines; back closes the page.
 */
public class OneBestLinesFragment extends Fragment {

    public static final String TAG = "OneBestLinesFragment";

    OneBestLinesPresenter presenter;

    public static OneBestLinesFragment newInstance() {
        return new OneBestLinesFragment();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && getActivity() != null) {
            getActivity().finish();
            return true;
        }
        return false;
    }
}
