/*
 * Empty fragment whose presenter field is filled in by CoinNotificationPresenter's constructor,
 * not by the fragment itself.
 */
package unnamed;

import android.support.v4.app.Fragment;

/**
 * The coin notification page; its presenter is bound when the activity creates it.
 */
public class CoinNotificationFragment extends Fragment {

    CoinNotificationPresenter presenter;

    public static CoinNotificationFragment newInstance() {
        return new CoinNotificationFragment();
    }
}
