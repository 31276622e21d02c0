/*
 * Lists the user's friends and returns the tapped one to the calling activity. The presenter feeds
 * showFriends, which keeps the entities in friends in the same order as the names in the adapter,
 * so a row's position maps straight to its entity. The presenter must be assigned by its
 * constructor before onCreateView runs.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The page where a friend is picked to receive coins: the user's friends by remark or nickname;
 * the friend picked is the page's result (intent_userentity).
 */
public class SelectFriendFragment extends Fragment {

    public static final String TAG = SelectFriendFragment.class.getSimpleName();

    /**
     * Set only by the SelectFriendPresenter constructor. onCreateView calls start on it without a
     * null check.
     */
    SelectFriendPresenter presenter;

    /**
     * Runs parallel to the adapter's names, index for index, and only showFriends refills both.
     */
    private final List<UserEntity> friends = new ArrayList<UserEntity>();
    private ArrayAdapter<String> adapter;
    private TextView emptyView;

    public static SelectFriendFragment newInstance() {
        return new SelectFriendFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_select_friend, container, false);
        ListView list = (ListView) root.findViewById(R.id.select_friend_list_lv);
        emptyView = (TextView) root.findViewById(R.id.select_friend_empty_tv);
        adapter = new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped friend goes back as a Parcelable under intent_userentity, and the
                // activity closes with RESULT_OK.
                Intent result = new Intent();
                result.putExtra("intent_userentity", (Parcelable) friends.get(position));
                getActivity().setResult(Activity.RESULT_OK, result);
                getActivity().finish();
            }
        });
        // Runs after the adapter exists, because start calls showFriends at once.
        presenter.start();
        return root;
    }

    public void showFriends(List<UserEntity> list) {
        // Replaced, not appended, so a second start does not list friends twice.
        friends.clear();
        friends.addAll(list);
        adapter.clear();
        for (UserEntity friend : list) {
            // The remark is shown when set, and a null or empty remark falls back to the nickname.
            adapter.add(TextUtils.isEmpty(friend.getRemark()) ? friend.getNickName() : friend.getRemark());
        }
        // The empty text shows only when the friend list is empty.
        emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
