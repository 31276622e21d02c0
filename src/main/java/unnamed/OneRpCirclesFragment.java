/*
 * Fragment half of the circles view–presenter pair. onCreateView sets up the list and its click
 * handling, then calls presenter.loadCircles, which queries the database and passes the result to
 * showCircles. showCircles keeps the entities in circles and their names in the adapter in the
 * same order, so a clicked position indexes both. handleKeyDown is not a framework callback and
 * acts only when the host passes key events to it.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.rpcircle.home.activity.RpCircleHomeActivity;
import com.renvozo.shanliao.app.rpcircle.onerpcircles.data.db.entity.OneRpCircleEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The page listing one user's role-play circles; a circle opens its home page. Back closes the
 * page.
 */
public class OneRpCirclesFragment extends Fragment {

    public static final String TAG = "OneRpCirclesFragment";

    OneRpCirclesPresenter presenter;

    /**
     * This list parallels the adapter: row i of the list is circles.get(i).
     */
    private final List<OneRpCircleEntity> circles = new ArrayList<OneRpCircleEntity>();
    private ArrayAdapter<String> adapter;
    private TextView emptyView;

    public static OneRpCirclesFragment newInstance() {
        return new OneRpCirclesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_one_rp_circles, container, false);
        ListView list = (ListView) root.findViewById(R.id.one_rp_circles_list_lv);
        emptyView = (TextView) root.findViewById(R.id.one_rp_circles_empty_tv);
        adapter = new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OneRpCircleEntity circle = circles.get(position);
                Intent intent = new Intent(getActivity(), RpCircleHomeActivity.class);
                intent.putExtra("rp_circle_id", circle.getCircleId());
                // A null owner id is sent as 0L, so the rp_uid extra is always a long.
                intent.putExtra("rp_uid", circle.getOwnerId() != null ? circle.getOwnerId() : 0L);
                startActivity(intent);
            }
        });
        // The presenter must already be set (OneRpCirclesPresenter's constructor does this), or
        // this call throws a NullPointerException.
        presenter.loadCircles();
        return root;
    }

    public void showCircles(List<OneRpCircleEntity> found) {
        // Both the list and the adapter are cleared before refilling, so repeated loads replace
        // rows rather than appending them.
        circles.clear();
        circles.addAll(found);
        adapter.clear();
        for (OneRpCircleEntity circle : found) {
            adapter.add(circle.getName());
        }
        emptyView.setVisibility(found.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && getActivity() != null) {
            getActivity().finish();
            return true;
        }
        return false;
    }
}
