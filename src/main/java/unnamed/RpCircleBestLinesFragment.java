/*
 * Shows a circle's best lines as plain text rows. The presenter assigns itself to the presenter
 * field in its constructor and is asked to load as soon as the view is built. It pushes the result
 * back through showBestLines, which rebuilds the adapter and toggles the empty text.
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
import com.renvozo.shanliao.app.bestlines.data.RpCircleBestLineEntityWrapper;

import java.util.List;

/**
 * The page listing a circle's best lines (role, line and its likes); back closes the page.
 */
public class RpCircleBestLinesFragment extends Fragment {

    public static final String TAG = "RpCircleBestLinesFragment";

    /**
     * Assigned by RpCircleBestLinesPresenter's constructor. It must be set before onCreateView
     * runs, because the load call there uses it without a null check.
     */
    RpCircleBestLinesPresenter presenter;

    private ArrayAdapter<String> adapter;
    private TextView emptyView;

    public static RpCircleBestLinesFragment newInstance() {
        return new RpCircleBestLinesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_rp_circle_best_lines, container, false);
        emptyView = (TextView) root.findViewById(R.id.rp_circle_best_lines_empty_tv);
        adapter = new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1);
        ((ListView) root.findViewById(R.id.rp_circle_best_lines_list_lv)).setAdapter(adapter);
        presenter.loadBestLines();
        return root;
    }

    public void showBestLines(List<RpCircleBestLineEntityWrapper> lines) {
        // Clearing first keeps a repeated load from adding duplicate rows.
        adapter.clear();
        for (RpCircleBestLineEntityWrapper line : lines) {
            // Each row comes from one string resource filled with the role name, the line text and
            // the like count.
            adapter.add(getString(R.string.best_line_row, line.getRoleName(), line.getContent(), line.getLikeCount()));
        }
        emptyView.setVisibility(lines.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Fragment has no key callback of its own, so this runs only if the host activity forwards its
     * keys. True means back was consumed and the activity finished.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && getActivity() != null) {
            getActivity().finish();
            return true;
        }
        return false;
    }
}
