/*
 * Fragment that shows the cp recommendation list under a refresh header and acts as the view for a
 * FindCpPresenter bound through setPresenter. On activity creation it registers on EventBus,
 * builds the list, header and spinner animation, attaches click listeners and posts a task that
 * loads the cached list. List results and status events arrive on the main thread through its two
 * subscribers, which only pass them to the presenter. The presenter then calls back into
 * showCpList and the loading methods.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.home.friends.cp.FindCpEntity;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class FindCpFragment extends BaseFragment implements FindCpContract.FindCpView {

    public final static String TAG = FindCpFragment.class.getSimpleName();

    FindCpContract.FindCpPresenter presenter;

    ListView listView;
    FindCpAdapter adapter;

    private LinearLayout refreshHeader;
    private LinearLayout refreshButton;
    private ImageView refreshIcon;
    private RotateAnimation rotateAnimation;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_friends_cp_tab, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registering before loadInitialData matters, because the cached list arrives as an
        // EventBus post and the fragment must already be subscribed to get it. The check avoids a
        // second registration, which EventBus rejects.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The order is required: setupAdapter uses the views found in initViews, and
        // setupListeners needs both the list's adapter and the refresh button.
        initViews();
        initData();
        setupAdapter();
        setupListeners();
        loadInitialData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            Logger3.info(TAG, "FindCpFragment show");
        } else {
            Logger3.info(TAG, "FindCpFragment hide");
        }
    }

    private void initViews(){
        listView = (ListView) findViewByIdSafe(R.id.main_friends_cp_list_lv);
        // The header is inflated without a parent and is added to the list in setupAdapter.
        refreshHeader = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.main_friends_refresh_icon_view, null);
        refreshButton = (LinearLayout) refreshHeader.findViewById(R.id.friends_find_cp_refresh_ll);
        refreshIcon = (ImageView) refreshHeader.findViewById(R.id.friends_find_cp_refresh_iv);
    }

    private void initData(){

    }

    private void setupAdapter(){
        ThemeUtils.setThemeGradientBackground(refreshButton);

        // The header is added before setAdapter, as older ListView versions require, and is marked
        // not selectable, so taps on it are left to its refresh button.
        listView.addHeaderView(refreshHeader, null, false);

        adapter = new FindCpAdapter(context);
        listView.setAdapter(adapter);

        // Turns the refresh icon a full circle about its center every 1000 ms at constant speed,
        // repeating until hideLoading clears it.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
    }

    private void setupListeners(){
        refreshButton.setOnClickListener(new RefreshClickListener(this));
        listView.setOnItemClickListener(new CpItemClickListener(this));
    }


    private void loadInitialData(){
        // The task calls the presenter, so a presenter must be bound through setPresenter before
        // it runs.
        postTask(new LoadCachedCpListTask(this));

    }

    @Override
    public void onMessage(Message msg) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    public void showCpList(List<FindCpEntity> cpList) {
        adapter.setData(cpList);
        // A null list only redraws the current rows and keeps the scroll position; a new list
        // scrolls back to the top.
        if (null != cpList) {
            listView.setSelection(0);
        }
    }

    @Override
    public void showLoading() {
        // The button is disabled while loading, so repeated taps cannot start more requests before
        // hideLoading.
        refreshButton.setEnabled(false);
        refreshIcon.startAnimation(rotateAnimation);
    }

    @Override
    public void hideLoading() {
        refreshButton.setEnabled(true);
        refreshIcon.clearAnimation();
    }

    @Override
    public void showNetworkError() {
        ToastUtils.showGrayToastRes(context, R.string.common_network_disable);
    }

    @Override
    public void showShakeSuccess() {
        ToastUtils.showGrayToastRes(context, R.string.friends_find_cp_shake_success_text);
    }

    @Override
    public void showError(String msg) {
        String tips = getString(R.string.friends_find_cp_shake_failed_text);
        if(msg == null) {
            // A null message from the status event falls back to the generic failure text.
            msg = tips;
        }
        ToastUtils.showGrayToast(context, msg);
    }

    @Override
    public void setPresenter(Object presenter) {
        // The cast fails for any object that is not a FindCpPresenter.
        this.presenter = (FindCpContract.FindCpPresenter) presenter;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CpListEvent event) {
        presenter.onCpListEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgReadInfo info) {
        presenter.onCpStatusEvent(info);
    }
}
