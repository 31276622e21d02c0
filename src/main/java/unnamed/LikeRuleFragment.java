/*
 * A fragment with no state or arguments whose view is just the inflated fragment_like_rule layout.
 * attachToRoot is false because the fragment manager adds the view itself.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvozo.shanliao.R;

/**
 * The page of the like rules; LikeRuleActivity hosts it.
 */
public class LikeRuleFragment extends Fragment {

    public static LikeRuleFragment newInstance() {
        return new LikeRuleFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_like_rule, container, false);
    }
}
