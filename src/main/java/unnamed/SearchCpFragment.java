package unnamed;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

/**
 * The pairing search page. Back closes the page.
 */
public class SearchCpFragment extends Fragment {

    SearchCpPresenter presenter;

    public static SearchCpFragment newInstance() {
        return new SearchCpFragment();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && getActivity() != null) {
            getActivity().finish();
            return true;
        }
        return false;
    }
}
