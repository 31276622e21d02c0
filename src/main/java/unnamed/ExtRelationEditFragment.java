/*
 * The extended relation edit page. Its presenter is set by the presenter's constructor, and the
 * back key finishes the host activity.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

/**
 * The page editing the extended relation settings; back closes the page.
 */
public class ExtRelationEditFragment extends Fragment {

    ExtRelationEditPresenter presenter;

    public static ExtRelationEditFragment newInstance() {
        return new ExtRelationEditFragment();
    }

    /**
     * Returns true only when it handled back by finishing the activity. Any other key, or no
     * attached activity, returns false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && getActivity() != null) {
            getActivity().finish();
            return true;
        }
        return false;
    }
}
