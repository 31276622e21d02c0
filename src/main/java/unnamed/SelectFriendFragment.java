package unnamed;

import android.support.v4.app.Fragment;

/**
 * The page where a friend is picked to receive coins.
 */
public class SelectFriendFragment extends Fragment {

    public static final String TAG = SelectFriendFragment.class.getSimpleName();

    SelectFriendPresenter presenter;

    public static SelectFriendFragment newInstance() {
        return new SelectFriendFragment();
    }
}
