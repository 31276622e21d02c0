package unnamed;

import android.support.v4.app.Fragment;

/**
 * The page of the like rules; LikeRuleActivity hosts it.
 */
public class LikeRuleFragment extends Fragment {

    public static LikeRuleFragment newInstance() {
        return new LikeRuleFragment();
    }
}
