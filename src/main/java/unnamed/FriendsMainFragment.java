/*
 * Hosts the friends screen: a top bar plus a TabLayout and ViewPager with two pages, a
 * FindCpFragment and a FindRpCircleFragment, each given a new presenter. Views, tabs, pager and
 * listeners are set up in onActivityCreated in that order, because setupTabs uses the bound views
 * and bindListeners uses the tab layout and pager. When the fragment is shown again after being
 * hidden, it refetches both lists through FindCacheManager at most once per hour per user. It
 * reports page visibility to StatisticsReporter on show, hide, pause and resume.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友功能的Tab，通过顶栏下的Tab切换页面
 */
public class FriendsMainFragment extends BaseFragment {
    public static final String TAG = FriendsMainFragment.class.getSimpleName();

    public static FriendsMainFragment newInstance() {
        FriendsMainFragment fragment = new FriendsMainFragment();
        return fragment;
    }

    public FriendsMainFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_main_friends, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();
        initData();
        setupTabs();
        bindListeners();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The timestamp is stored per user id. Example: with last = 1,000,000 and now =
            // 2,000,000 the gap is 1,000,000 ms, which is under the threshold, so nothing is
            // fetched.
            long last = UserPreferences.getFriendsLastRequestCpTime(UserManager.getInstance().getUserId());
            long now = System.currentTimeMillis();
            if (now - last > 3600000L) { // 一个小时刷新一次
                // Without a network nothing is fetched and the timestamp is not updated, so the
                // next show tries again.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    FindCacheManager.getInstance().fetchCpList(UserManager.getInstance().getAccessToken());
                    FindCacheManager.getInstance().fetchRpCircleList(UserManager.getInstance().getAccessToken());
                    // The timestamp is written once both fetches have been started, not once they
                    // succeed.
                    UserPreferences.setFriendsLastRequestCpTime(UserManager.getInstance().getUserId(), System.currentTimeMillis());
                } else {
                    ToastUtils.showGrayToastRes(context, R.string.common_network_disable);
                }
            }
            // Show and hide pair ignoreTabEvent with ignoreEvent for the same page key, matching
            // onResume and onPause.
            StatisticsReporter.ignoreTabEvent("friends_list_pg");
        } else {
            StatisticsReporter.ignoreEvent("friends_list_pg");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsReporter.ignoreEvent("friends_list_pg");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reported only when visible, because a hidden fragment still receives onResume with its
        // host.
        if (!isHidden()) {
            StatisticsReporter.ignoreTabEvent("friends_list_pg");
        }
    }

    private void bindViews() {
        titleView = (TextView) findViewByIdSafe(R.id.top_bar_title_tv);
        rightText = (TextView) findViewByIdSafe(R.id.top_bar_right_tv);
        leftContainer = (RelativeLayout) findViewByIdSafe(R.id.top_bar_left_rl);
        rightContainer = (RelativeLayout) findViewByIdSafe(R.id.top_bar_right_rl);
        tabLayout = (TabLayout) findViewByIdSafe(R.id.main_friends_tl);
        viewPager = (ViewPager) findViewByIdSafe(R.id.main_friends_vp);
    }

    private void setupTabs() {
        titleView.setText(R.string.friends);
        leftContainer.setVisibility(View.GONE);

        // The right-hand text view shows only the contacts icon as its background; clicks are
        // taken by rightContainer.
        rightText.setVisibility(View.VISIBLE);
        rightText.setBackgroundResource(R.drawable.friends_contact_list_icon);

        cpTab = tabLayout.newTab();
        cpTab.setText(R.string.friends_find_cp_title);
        tabLayout.addTab(cpTab);

        rpTab = tabLayout.newTab();
        rpTab.setText(R.string.friends_find_rpcircle_title);
        tabLayout.addTab(rpTab);

        // The fragments must exist before the adapter is built, because FragmentTabAdapter
        // receives the list.
        setupFragments();
        // Uses the same manager that setupFragments searched, so the pages it found there are the
        // ones handed to the adapter.
        pagerAdapter = new FragmentTabAdapter(getFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        ThemeUtils.setThemeTabIndicator(tabLayout);
    }

    /**
     * 从栈中获取已有的Fragment，没有则新建
     */
    private void setupFragments() {
        // Scans the fragments the manager already holds, for example after recreation. When
        // several match a type, the last one wins, because later matches overwrite earlier ones.
        List<Fragment> fl = getFragmentManager().getFragments();
        int size = fl.size();
        for (int i = 0; i < size; i++) {
            Fragment f = fl.get(i);
            if (f instanceof FindCpFragment) {
                cpFragment = (FindCpFragment) f;
            } else if (f instanceof FindRpCircleFragment) {
                rpFragment = (FindRpCircleFragment) f;
            }
        }

        // Clearing first stops repeated setup from appending duplicate pages. The list always ends
        // as the cp page followed by the rp page, matching the tab order added above.
        fragments.clear();

        if (cpFragment == null) {
            cpFragment = new FindCpFragment();
        }
        fragments.add(cpFragment);

        if (rpFragment == null) {
            rpFragment = new FindRpCircleFragment();
        }
        fragments.add(rpFragment);

        // Presenters are created anew on every setup, including for reused fragments, and no
        // reference to them is kept here.
        new FindCpPresenterImpl(cpFragment);
        new RpCirclePresenterImpl(rpFragment);
    }

    private void initData() {
    }

    private void bindListeners() {
        // Tab selection is handled by FriendsTabListener, while swipes in the pager move the tab
        // indicator through TabLayoutOnPageChangeListener.
        tabLayout.setOnTabSelectedListener(new FriendsTabListener(this));
        TabLayout.TabLayoutOnPageChangeListener listener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
        viewPager.addOnPageChangeListener(listener);
        rightContainer.setOnClickListener(new OpenContactsListener(this));
    }

    @Override
    public void onMessage(Message message) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private TextView titleView;
    private RelativeLayout leftContainer;
    private RelativeLayout rightContainer;
    private TextView rightText;
    private TabLayout tabLayout;
    ViewPager viewPager;
    private TabLayout.Tab cpTab;
    private TabLayout.Tab rpTab;

    private FindCpFragment cpFragment;
    private FindRpCircleFragment rpFragment;

    /**
     * Holds exactly the two pages after setupFragments, in tab order.
     */
    private List<Fragment> fragments = new ArrayList<>(2);
    private FragmentPagerAdapter pagerAdapter;

    private boolean dataInitialized = false;
}
