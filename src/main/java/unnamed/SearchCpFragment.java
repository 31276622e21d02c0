/*
 * Shows the cps that match a typed key. Every edit of the key field calls the presenter's search,
 * which answers through showCpList. One empty search runs when the view is built, so the full
 * cached list appears first. Tapping a row builds a small user entity from the cp and opens that
 * profile.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.home.friends.cp.FindCpEntity;
import com.renvozo.shanliao.app.profile.ProfileActivity;

import java.util.List;

/**
 * The pairing search page: the cps whose name holds the typed key; a cp opens its profile, as on
 * the cp tab. Back closes the page.
 */
public class SearchCpFragment extends Fragment {

    /**
     * Filled in by SearchCpPresenter's constructor. It is needed before onCreateView, which
     * searches at once.
     */
    SearchCpPresenter presenter;

    private FindCpAdapter adapter;
    private TextView emptyView;

    public static SearchCpFragment newInstance() {
        return new SearchCpFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_search_cp, container, false);
        ListView list = (ListView) root.findViewById(R.id.search_cp_list_lv);
        emptyView = (TextView) root.findViewById(R.id.search_cp_empty_tv);
        adapter = new FindCpAdapter(inflater.getContext());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's data is replaced on each search, so the position is read against
                // the list shown when the row is tapped.
                FindCpEntity entity = adapter.getEntity(position);
                UserEntity user = new UserEntity();
                // Only the uid and the role are copied from the cp.
                user.setUid(entity.getUid());
                user.setRole(entity.getRole());
                Intent intent = new Intent(getActivity(), ProfileActivity.class);
                // The cast selects the Parcelable overload of putExtra.
                intent.putExtra("intent_userentity", (Parcelable) user);
                // A cp status of 2 adds the from code 17. Other statuses open the profile without
                // a from extra.
                if (entity.getCpStatus() == 2) {
                    intent.putExtra("from", 17);
                }
                startActivity(intent);
            }
        });
        ((EditText) root.findViewById(R.id.search_cp_key_et)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This fires on every edit, typing or deleting, so the list follows the key one
                // character at a time.
                presenter.search(s.toString());
            }
        });
        presenter.search("");
        return root;
    }

    public void showCpList(List<FindCpEntity> found) {
        adapter.setData(found);
        emptyView.setVisibility(found.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * This runs only if the host activity forwards its key events. True means back was consumed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && getActivity() != null) {
            getActivity().finish();
            return true;
        }
        return false;
    }
}
