/*
 * Search overlay that lists the peers passed in as initial peers and narrows them with the
 * adapter's filter as the user types. A tapped peer is reported together with the message to the
 * host activity through OnContactSelectedListener. Hosts add and remove the overlay by tag with
 * the static show and hide methods rather than holding the instance. Arguments are read in
 * onCreate and the views are built and wired in onCreateView, while onAttach throws unless the
 * host activity implements OnContactSelectedListener. Small listener classes reach back into
 * package-visible fields such as searchEditText, resultListView, peersToShow and listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.relation.entity.PeerEntity;
import com.renvozo.shanliao.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchFriendFragment extends Fragment {

	final static String TAG = SearchFriendFragment.class.getSimpleName();

	private RelativeLayout rootLayout;
	private LinearLayout toSendListLayout;
	private RelativeLayout createGroupLayout;
	private TextView okTv;

	private RelativeLayout searchLayout;
	private TextView cancelTv;
	ImageButton clearButton;
	EditText searchEditText;

	ListView resultListView;

	TextView noResultTv;

	private ContactSelectAdapter adapter;
	private int selectedCount;
	Context context;

	/**
	 * Remaining member slots, computed in initViews as ReportSpamManager's maximum minus the
	 * preselected peers and never below 0.
	 */
	private int maxCount;

	OnContactSelectedListener listener;

	/**
	 * This is the same list instance given to the adapter, and SearchItemClickListener indexes it
	 * by row position.
	 */
	List<PeerEntity> peersToShow = new ArrayList<PeerEntity>();

	private List<PeerEntity> selectedPeers = new ArrayList<PeerEntity>();
	private List<PeerEntity> preselectedPeers = new ArrayList<PeerEntity>();

	private List<PeerEntity> initialPeers;
	MessageEntity message;

	public static SearchFriendFragment newInstance(MessageEntity message, List<PeerEntity> initialPeers) {
		SearchFriendFragment addContactFragment = new SearchFriendFragment();
		Bundle args = new Bundle();
		args.putParcelable("message_entity", message);
		// The list is cast to Serializable, so callers must pass a serializable List
		// implementation such as ArrayList.
		args.putSerializable("user_entities", (Serializable) initialPeers);
		addContactFragment.setArguments(args);
		return addContactFragment;
	}

	public static SearchFriendFragment show(FragmentActivity activity, int containerId, MessageEntity message, List<PeerEntity> initialPeers) {

		// A fragment found by TAG is reused and shown again with its original arguments, so the
		// message and peers given here only take effect when a new one is created.
		SearchFriendFragment addContactFragment = (SearchFriendFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG);
		FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();

		if (addContactFragment == null) {
			addContactFragment = SearchFriendFragment.newInstance(message, initialPeers);
			transaction.add(containerId, addContactFragment, TAG);
		} else {
			// Any SearchFriendFragment sitting in the container is removed in the same transaction
			// before the tagged instance is shown.
			Fragment view = activity.getSupportFragmentManager().findFragmentById(containerId);
			if (view != null && view instanceof SearchFriendFragment) {
				transaction.remove(view);
			}
			transaction.show(addContactFragment);
		}
		// commitAllowingStateLoss lets this run even after the activity has saved its state, at
		// the cost that the change may be lost on restore.
		transaction.commitAllowingStateLoss();

		return addContactFragment;

	}

	public static void hide(SearchFriendFragment fragment) {
		Logger3.debug(TAG, "hide");
		// A nested fragment uses its parent's activity, so the TAG lookup runs in the activity's
		// support fragment manager, the one show adds to.
		FragmentActivity fragmentActivity = (fragment.getParentFragment() != null) ? fragment.getParentFragment().getActivity() : fragment.getActivity();

		SearchFriendFragment addContactFragment = (SearchFriendFragment) fragmentActivity.getSupportFragmentManager().findFragmentByTag(TAG);
		// Only an added fragment is removed, and a missing or unadded one leaves nothing to do.
		if (addContactFragment != null && addContactFragment.isAdded()) {
			FragmentTransaction transaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
			transaction.remove(addContactFragment);
			transaction.commitAllowingStateLoss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, message and initialPeers stay null and the list starts empty.
		if (getArguments() != null) {
			message = getArguments().getParcelable("message_entity");
			initialPeers = (List<PeerEntity>) getArguments().getSerializable("user_entities");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_contact_search_friend, container, false);
		initContext();
		initViews();
		setCreateGroupVisible(false);
		bindListeners();
		return rootLayout;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity doubles as the listener, and attaching to any other activity throws
		// IllegalArgumentException.
		if (activity instanceof OnContactSelectedListener) {
			listener = (OnContactSelectedListener) activity;
		} else {
			throw new IllegalArgumentException("u must implement the interfaceAction");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels pending GroupAvatarLoader loads when the fragment is destroyed.
		GroupAvatarLoader.getInstance().cancelAll();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// The listener is cleared on detach, which is why SearchItemClickListener checks it for
		// null.
		listener = null;
	}

	private void initContext() {
		context = getActivity();
	}

	private void initViews() {

		createGroupLayout = (RelativeLayout) rootLayout.findViewById(R.id.create_group_rl);
		resultListView = (ListView) rootLayout.findViewById(R.id.add_contact_lv);

		// peersToShow is filled before the adapter is built around it.
		if (initialPeers != null) {
			peersToShow.addAll(initialPeers);
		}
		adapter = new ContactSelectAdapter(getActivity(), R.layout.row_invite_contact_to_create_group, peersToShow);
		adapter.checkboxVisible = false;
		// The result list stays hidden until FilterResultListener sees a non-empty query.
		resultListView.setVisibility(View.GONE);
		toSendListLayout = (LinearLayout) rootLayout.findViewById(R.id.to_send_list_ll);

		searchLayout = (RelativeLayout) rootLayout.findViewById(R.id.add_search_ll);
		cancelTv = (TextView) rootLayout.findViewById(R.id.add_search_cancel);
		clearButton = (ImageButton) rootLayout.findViewById(R.id.contact_mobile_contact_search_clear);
		searchEditText = (EditText) rootLayout.findViewById(R.id.add_contact_et);
		searchEditText.setHint(R.string.search_friend_by_nick);
		// ShowKeyboardTask runs after 50 ms on the edit text's message queue and reads context and
		// searchEditText, both set before this point.
		searchEditText.postDelayed(new ShowKeyboardTask(this), 50);

		noResultTv = (TextView) rootLayout.findViewById(R.id.add_contact_search_none);

		okTv = (TextView) rootLayout.findViewById(R.id.create_group_ok_tv);

		maxCount = ReportSpamManager.getInstance().getMaxMemberCount();

		if (preselectedPeers != null) {
			// Example: a maximum of 50 with 3 preselected peers leaves 47, while a maximum of 2
			// with 3 preselected would give -1 and is clamped to 0.
			maxCount = ReportSpamManager.getInstance().getMaxMemberCount() - preselectedPeers.size();
			if (maxCount < 0) maxCount = 0;
			// Preselected peers become disabled entries and selected peers become checked entries,
			// matched by main name rather than by object.
			adapter.resetDisabled();
			for (int i = 0, size = preselectedPeers.size(); i < size; i++) {
				adapter.getDisabledNames().add(preselectedPeers.get(i).getMainName());
			}
		}

		for (int i = 0, size = selectedPeers.size(); i < size; i++) {
			adapter.getCheckedNames().add(selectedPeers.get(i).getMainName());
		}
		resultListView.setAdapter(adapter);

		// Needs okTv and maxCount, so it runs after both are set.
		updateOkButton();
	}

	public void setCreateGroupVisible(boolean visible) {
		createGroupLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private void bindListeners() {
		searchEditText.setOnEditorActionListener(new SearchEditorActionListener2(this));
		searchEditText.addTextChangedListener(new SearchTextWatcher4(this));
		clearButton.setOnClickListener(new ClearSearchClickListener2(this));
		cancelTv.setOnClickListener(new SearchCancelClickListener(this));
		searchLayout.setOnClickListener(new SearchLayoutClickListener(this));

		resultListView.setOnItemClickListener(new SearchItemClickListener(this));

		resultListView.setOnTouchListener(new SearchTouchListener(this));

		okTv.setOnClickListener(new SearchOkClickListener(this));
	}

	void filterPeers(CharSequence s) {
		// FilterResultListener receives the query so it can decide list visibility once filtering
		// is done.
		adapter.getFilter().filter(s, new FilterResultListener(this, s));
	}

	private void updateOkButton() {

		// With nothing selected the OK text is greyed and unclickable, and any selection makes it
		// pink and clickable.
		if (selectedCount == 0) {
			okTv.setTextColor(getResources().getColor(R.color.grey));
			okTv.setClickable(false);
		} else {
			okTv.setTextColor(getResources().getColor(R.color.pink_for_text));
			okTv.setClickable(true);
		}

		String text = getString(R.string.ok);
		// The label is the OK string followed by StringUtils.formatFraction of selectedCount over
		// maxCount.
		text += StringUtils.formatFraction(selectedCount, maxCount);
		okTv.setText(text);
	}

	/**
	 * Host activities implement this to receive the tapped peer along with the message given to
	 * show or newInstance.
	 */
	public static interface OnContactSelectedListener {
		public void onPeerSelected(MessageEntity message, PeerEntity peer);
	}

}
