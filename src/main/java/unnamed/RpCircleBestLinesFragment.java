package unnamed;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

/**
 * The page listing a circle's best lines; back closes the page.
 */
public class RpCircleBestLinesFragment extends Fragment {

    public static final String TAG = "RpCircleBestLinesFragment";

    RpCircleBestLinesPresenter presenter;

    public static RpCircleBestLinesFragment newInstance() {
        return new RpCircleBestLinesFragment();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && getActivity() != null) {
            getActivity().finish();
            return true;
        }
        return false;
    }
}
