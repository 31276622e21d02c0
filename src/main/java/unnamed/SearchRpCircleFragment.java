/*
 * Shows a list of circle names filtered by what the user types. Each edit goes to the presenter,
 * which calls showCircles with the matches. circles holds the entities in the same order as the
 * adapter's names, so a tapped row's position picks its entity for the circle home screen. If no
 * presenter was assigned before the view is built, one is made with RpCircleModel(null), and its
 * constructor fills the presenter field.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prirara.msg.rpcircle.entity.RpCircleEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.rpcircle.home.activity.RpCircleHomeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The circle search page: the circles whose name holds the typed key; a circle opens its home
 * page. Back closes the page. Without a presenter bound by its activity (the "my circles"
 * search), it searches the user's own circles.
 */
public class SearchRpCircleFragment extends Fragment {

    /**
     * Set by the SearchRpCirclePresenter constructor, not by this fragment. It must be non-null
     * before the text watcher or the first search runs.
     */
    SearchRpCirclePresenter presenter;

    /**
     * Runs parallel to adapter: index i here is row i of the list. Only showCircles keeps the two
     * in step.
     */
    private final List<RpCircleEntity> circles = new ArrayList<RpCircleEntity>();
    private ArrayAdapter<String> adapter;
    private TextView emptyView;

    public static SearchRpCircleFragment newInstance() {
        return new SearchRpCircleFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_search_rp_circle, container, false);
        if (presenter == null) {
            // The new object is not stored here, because the presenter's constructor writes itself
            // into the presenter field.
            new SearchRpCirclePresenter(this, new RpCircleModel(null));
        }
        ListView list = (ListView) root.findViewById(R.id.search_rp_circle_list_lv);
        emptyView = (TextView) root.findViewById(R.id.search_rp_circle_empty_tv);
        adapter = new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Depends on circles and adapter being filled together, so position is also the
                // entity's index.
                RpCircleEntity entity = circles.get(position);
                Intent intent = new Intent(getActivity(), RpCircleHomeActivity.class);
                intent.putExtra("rp_circle_id", entity.getCircleId());
                intent.putExtra("rp_uid", AccountManager2.getInstance().getUserId());
                // The whole entity is passed under rp_role_entity as a Parcelable, next to its id
                // and the user id.
                intent.putExtra("rp_role_entity", (Parcelable) entity);
                startActivity(intent);
            }
        });
        ((EditText) root.findViewById(R.id.search_rp_circle_key_et)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, deletions included, runs a full search, with no delay between
                // keystrokes.
                presenter.search(s.toString());
            }
        });
        // An empty key makes the presenter list every circle, so the page opens with the full
        // list.
        presenter.search("");
        return root;
    }

    public void showCircles(List<RpCircleEntity> found) {
        // Replaced, not appended, so each search shows only its own matches.
        circles.clear();
        circles.addAll(found);
        adapter.clear();
        for (RpCircleEntity circle : found) {
            adapter.add(circle.getName());
        }
        // The empty text shows only when there are no matches, including the first blank search by
        // a user with no circles.
        emptyView.setVisibility(found.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Not a Fragment callback, so it runs only when the activity passes its key events here. Back
     * finishes the whole activity and reports the key as handled, and any other key returns false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && getActivity() != null) {
            getActivity().finish();
            return true;
        }
        return false;
    }
}
