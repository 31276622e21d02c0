/*
 * Shows a list of role circles under a tappable refresh header, and leaves every data decision to
 * an RpCirclePresenter. onActivityCreated registers the fragment on EventBus, builds the views,
 * adapter and spinner, binds the click handlers and defers an initial cache load. Results come
 * back as EventBus events. The fragment forwards them to the presenter, which then calls
 * showLoading, showData, hideLoading or showNetworkError. The registration lasts until onDestroy.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.home.friends.rpcircle.FindRpCircleEntity;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FindRpCircleFragment extends BaseFragment implements RpCircleContract3.RpCircleView {

    public static final String logTag = FindRpCircleFragment.class.getSimpleName();

    RpCircleAdapter2 adapter;
    ListView listView; // 角色圈的列表显示
    private LinearLayout headerView;

    private LinearLayout refreshContainer;
    private ImageView refreshIcon;
    private RotateAnimation refreshAnimation;

    /**
     * Set only through setPresenter. InitialLoadRunnable, RefreshClickListener2 and both event
     * handlers dereference it, so it must be set before the posted initial load runs.
     */
    RpCircleContract3.RpCirclePresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            // 列表显示
            Logger2.logInfo(logTag, "FindRpCircleFragment show");
        } else {
            Logger2.logInfo(logTag, "FindRpCircleFragment hide");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_friends_rpcircle_tab, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // EventBus throws if the same subscriber registers twice, so the check lets this method
        // run again safely. Registering before the initial load is posted gives the cached
        // RpCircleResult a receiver.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // initViews must come first because setupList and bindListeners use the views it finds.
        // setupList creates the adapter and the animation that showData and showLoading need.
        initViews();
        initData();
        setupList();
        bindListeners();
        loadAfterLayout();
    }

    private void initViews() {
        listView = (ListView) findViewByIdSafe(R.id.friends_find_rpcircle_list_lv);
        headerView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.main_friends_refresh_icon_view, null);
        refreshContainer = (LinearLayout) headerView.findViewById(R.id.friends_find_cp_refresh_ll);
        refreshIcon = (ImageView) headerView.findViewById(R.id.friends_find_cp_refresh_iv);
    }

    /**
     * @Description 初始化列表与头部刷新旋转动画
     */
    private void setupList() {
        ThemeUtils.setThemeGradientBackground(refreshContainer);
        // Passing false makes the header unselectable. The header takes list position 0, which is
        // why RpCircleItemClickListener subtracts getHeaderViewsCount.
        listView.addHeaderView(headerView, null, false);
        adapter = new RpCircleAdapter2(context);
        listView.setAdapter(adapter);
        // Pivot type 1 is Animation.RELATIVE_TO_SELF, so the icon spins about its own centre.
        // Repeat count -1 is Animation.INFINITE, so it turns once per second until hideLoading
        // clears it.
        refreshAnimation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
        refreshAnimation.setDuration(1000L);
        refreshAnimation.setRepeatCount(-1);
        LinearInterpolator interpolator = new LinearInterpolator();
        refreshAnimation.setInterpolator(interpolator);
    }

    private void initData() {
    }

    private void bindListeners() {

        refreshContainer.setOnClickListener(new RefreshClickListener2(this));
        listView.setOnItemClickListener(new RpCircleItemClickListener(this));
    }

    /**
     * @Description 初始加载过程
     */
    private void loadAfterLayout() {

        // Deferred through postTask rather than calling loadCache inline; the runnable reads
        // presenter only when it runs.
        postTask(new InitialLoadRunnable(this));
    }


    @Override
    public void onMessage(Message message) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void showData(List<FindRpCircleEntity> entityList) {

        // A null list keeps the adapter's rows but still redraws them, which onRoleChanged relies
        // on. Only a real list scrolls back to the top.
        adapter.replaceEntities(entityList);
        if (entityList != null) {
            listView.setSelection(0);
        }
    }

    @Override
    public void showLoading() {
        // A disabled header passes no further taps to RefreshClickListener2 while a load is
        // running; hideLoading enables it again.
        refreshContainer.setEnabled(false);
        refreshIcon.startAnimation(refreshAnimation);
    }

    @Override
    public void hideLoading() {

        refreshContainer.setEnabled(true);
        refreshIcon.clearAnimation();
    }

    @Override
    public void showNetworkError() {
        ToastUtils2.showGrayToastRes(context, R.string.common_network_disable);
    }

    @Override
    public void setPresenter(Object presenter) {

        this.presenter = (RpCircleContract3.RpCirclePresenter) presenter;

    }

    /**
     * EventBus delivers these on the main thread, so the presenter may update views directly from
     * onLoadResult and onRoleChanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RpCircleResult result) {
        this.presenter.onLoadResult(result);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RoleChangeEvent event) {

        this.presenter.onRoleChanged(event);
    }
}
