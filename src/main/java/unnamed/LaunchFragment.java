/*
 * A fragment whose buttons hand match requests to its AnonymityActivity, which runs the matching
 * and calls back showMatching and showQuickMatch. The activity can ask canHandleBack before
 * handleBack, so back cancels a running match instead of leaving. View references exist only after
 * onCreateView, so the callbacks check for them and return quietly before that.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.anonymity.AnonymityActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The matching panel of the anonymity screen: match and quick match start a recommendation, the
 * users recommended so far are listed, and back while matching cancels the match.
 */
public class LaunchFragment extends Fragment implements View.OnClickListener {
    private View matchButton;
    private View quickMatchButton;
    private View matchingView;
    private TextView usersView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.anonymity_launch_fragment, container, false);
        matchButton = view.findViewById(R.id.anonymity_match_btn);
        quickMatchButton = view.findViewById(R.id.anonymity_quick_match_btn);
        matchingView = view.findViewById(R.id.anonymity_matching_tv);
        usersView = (TextView) view.findViewById(R.id.anonymity_recommend_users_tv);
        matchButton.setOnClickListener(this);
        quickMatchButton.setOnClickListener(this);
        // Starts idle, which also fills the user list from whatever RecommendManager already
        // holds.
        showMatching(false);
        return view;
    }

    @Override
    public void onClick(View v) {
        ((AnonymityActivity) getActivity()).startRecommend(v == quickMatchButton);
    }

    /** Matching shows its state and blocks a second start; its end lists the recommended users. */
    public void showMatching(boolean matching) {
        // The views are null before onCreateView, so an early call from the activity is ignored.
        if (matchingView == null) {
            return;
        }
        matchingView.setVisibility(matching ? View.VISIBLE : View.GONE);
        // Disabling both buttons keeps a second start from being requested while a match runs.
        matchButton.setEnabled(!matching);
        quickMatchButton.setEnabled(!matching);
        List<String> names = new ArrayList<String>();
        // The list is rebuilt from the singleton on every call, matching or not, so it always
        // shows the manager's current users.
        for (MatchUser user : RecommendManager.getInstance().getUsers()) {
            names.add(user.getName());
        }
        // Names are joined with a comma and a space, e.g. A, B. An empty list clears the text.
        usersView.setText(TextUtils.join(", ", names));
    }

    public void showQuickMatch(boolean visible) {
        if (quickMatchButton != null) {
            // A null button means the view is not created yet, so the call is ignored.
            quickMatchButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Back is this panel's while a match runs: it cancels the match. */
    public boolean canHandleBack() {
        // The visibility of the matching view is the only record here of whether a match is
        // running.
        return matchingView != null && matchingView.getVisibility() == View.VISIBLE;
    }

    public void handleBack() {
        // Cancelling is left to the activity. This panel's own state changes only when the
        // activity calls showMatching again.
        AnonymityActivity.notifyMatchCancelled((AnonymityActivity) getActivity());
    }
}
