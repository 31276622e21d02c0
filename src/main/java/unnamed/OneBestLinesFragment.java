/*
 * Fragment half of a view–presenter pair. onCreateView inflates the layout, binds a one-line
 * string adapter to the list and then asks the presenter to load, and the presenter calls back
 * into showLikeCount and showBestLines. The presenter field must be set before the view is
 * created; OneBestLinesPresenter's constructor sets it. onKeyDown is not a Fragment override, so
 * it acts only when a host forwards key events to it.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.bestlines.data.OneBestLineEntityWrapper;

import java.util.List;

/**
 * The page listing one user's best lines (role, line and its likes) under the user's like count;
 * back closes the page.
 */
public class OneBestLinesFragment extends Fragment {

    public static final String TAG = "OneBestLinesFragment";

    OneBestLinesPresenter presenter;

    private ArrayAdapter<String> adapter;
    private TextView likeCountView;
    private TextView emptyView;

    public static OneBestLinesFragment newInstance() {
        return new OneBestLinesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_one_best_lines, container, false);
        likeCountView = (TextView) root.findViewById(R.id.one_best_lines_like_count_tv);
        emptyView = (TextView) root.findViewById(R.id.one_best_lines_empty_tv);
        adapter = new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1);
        ((ListView) root.findViewById(R.id.one_best_lines_list_lv)).setAdapter(adapter);
        // This must run after the adapter and text views exist, because the presenter calls
        // straight back into showLikeCount and showBestLines.
        presenter.loadBestLines();
        return root;
    }

    public void showLikeCount(int count) {
        likeCountView.setText(getString(R.string.profile_center_like, String.valueOf(count)));
    }

    public void showBestLines(List<OneBestLineEntityWrapper> lines) {
        adapter.clear();
        for (OneBestLineEntityWrapper line : lines) {
            // Each row comes from the best_line_row string, filled with role name, content and
            // like count in that order.
            adapter.add(getString(R.string.best_line_row, line.getRoleName(), line.getContent(), line.getLikeCount()));
        }
        // An empty list shows the empty label in place of rows.
        emptyView.setVisibility(lines.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && getActivity() != null) {
            getActivity().finish();
            return true;
        }
        return false;
    }
}
