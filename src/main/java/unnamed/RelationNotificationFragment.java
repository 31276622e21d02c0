package unnamed;

import android.support.v4.app.Fragment;

/**
 * The relation notification page; its presenter is bound when the activity creates it.
 */
public class RelationNotificationFragment extends Fragment {

    RelationNotificationPresenter presenter;

    public static RelationNotificationFragment newInstance() {
        return new RelationNotificationFragment();
    }
}
