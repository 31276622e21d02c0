package unnamed;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

/**
 * The circle search page. Back closes the page.
 */
public class SearchRpCircleFragment extends Fragment {

    SearchRpCirclePresenter presenter;

    public static SearchRpCircleFragment newInstance() {
        return new SearchRpCircleFragment();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && getActivity() != null) {
            getActivity().finish();
            return true;
        }
        return false;
    }
}
