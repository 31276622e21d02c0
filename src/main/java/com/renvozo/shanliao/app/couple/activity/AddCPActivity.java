/*
 * Lists suggested CP entries for the user. The list starts from CpManager's cached copy, and fresh
 * data is requested when there is no cache or the cache is over an hour old, provided the network
 * is connected. requestCpList shows a spinner and a loading dialog, then schedules three handler
 * messages: what 1 after 3 s ends the minimum dialog time, what 2 after 60 s turns the dialog into
 * an error, and what 3 closes that error 2.5 s later. CpEvent replies on the main thread refill
 * cpList and cache it, closing the dialog only once the 3 s have passed, and replies after a
 * timeout are dropped. FriendRequestEvent sets the score of matching entries in CpManager's map
 * and redraws the list. onDestroy caches the list and unregisters from EventBus.
 */
package com.renvozo.shanliao.app.couple.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseActivity;
import com.renvozo.shanliao.app.couple.entity.CpEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.FriendRequestEvent;
import unnamed.FriendManager;
import unnamed.NetworkStatus;
import unnamed.KeyboardUtil;
import unnamed.ThrottledClickListener;
import unnamed.ContactSource;
import unnamed.UserSession;
import unnamed.CpBackClickListener;
import unnamed.CpRefreshClickListener;
import unnamed.AddCpItemClickListener;
import unnamed.CpListAdapter;
import unnamed.CpEvent;
import unnamed.CpManager;
import unnamed.CpLoadingDialog;
import unnamed.Logger;
import unnamed.ToastUtils;
import unnamed.AvatarLoader;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddCPActivity extends BaseActivity {
	
	private final static String TAG = AddCPActivity.class.getSimpleName();
	
	private Context context;
	private ListView cpListView;
	private RelativeLayout topLayout;
	private LinearLayout moreLostLayout;
	
	private ProgressBar progressBar;
	
	/**
	 * Kept in a field so setLoadingState can detach it while a request runs and attach it again
	 * afterwards.
	 */
	private ThrottledClickListener refreshClickListener;
	
	/**
	 * Null when there was no cache and no reply has arrived yet. GET_CP_MORE_SUCCESS refills it in
	 * place, and onDestroy caches it.
	 */
	private List<CpEntity> cpList;
	private CpListAdapter adapter;
	private CpLoadingDialog loadingDialog = null;
	
	/**
	 * hasLoaded records that either the data or the 3 s minimum has come first, so whichever comes
	 * second closes the dialog. Once timedOut is set, success replies are ignored until
	 * scheduleTimeouts clears it.
	 */
	private boolean hasLoaded = false;
	private boolean timedOut = false; //是否加载超时
	
	/**
	 * Static entry points for code outside the class that holds the activity: start a request, or
	 * read the handler, list view and adapter.
	 */
	public static void startCpRequest(AddCPActivity activity) {
		activity.requestCpList();
	}
	
	public static ContactSource handlerOf(AddCPActivity activity) {
		return activity.statusBarHelper;
	}
	
	public static ListView listViewOf(AddCPActivity activity) {
		return activity.cpListView;
	}
	
	public static CpListAdapter adapterOf(AddCPActivity activity) {
		return activity.adapter;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_cp);
		
		// initViews must run first because loadCachedCps may call setLoadingState, which uses
		// progressBar. loadCachedCps assigns context, which setupTitleBar then uses.
		initViews();
		loadCachedCps();
		setupTitleBar();
		setupListeners();
	}
	
	private void initViews() {
		initTopBar();
		cpListView = (ListView) findViewById(R.id.cp_add_cp_lv);
		topLayout = (RelativeLayout) findViewById(R.id.cp_add_cp_top_rl);
		moreLostLayout = (LinearLayout) findViewById(R.id.cp_add_cp_more_lost_ll);
		progressBar = (ProgressBar) findViewById(R.id.cp_top_bar_right_pb);
	}
	
	private void loadCachedCps() {
		// context is assigned here rather than in onCreate, and setupTitleBar and onPause read it.
		context = this;
		List<CpEntity> tempList = CpManager.getInstance().getCachedCpList();
		setLoadingState(false);
		if (tempList != null && tempList.size() != 0) {
			cpList = tempList;
			
			setTopBarRightVisible(true); // 显示刷新按钮
			
			// 每隔60分钟刷新一次
			if (System.currentTimeMillis() - CpManager.getInstance().getLastUpdateTime() > 1000 * 60 * 60) {
				if (NetworkStatus.isConnected(AddCPActivity.this)) {
					requestCpList();
				}
			}
		} else {
			// 加载默认的数据
			if (NetworkStatus.isConnected(this)) {
				requestCpList();
			} else {
				// With no cache and no network, the empty-state layout and a toast are shown, and
				// no request is made.
				moreLostLayout.setVisibility(View.VISIBLE);
				ToastUtils.show(this, R.string.current_network_enable);
			}
		}
	}
	
	private void setupTitleBar() {
		setTopBarTitle(R.string.cp_add_cp_title);
		setTopBarBackgroundColor(AddCPActivity.this.getResources().getColor(R.color.transperant));
		setTopBarTitleColor(Color.WHITE);
		setTopBarLeftIcon(R.drawable.top_bar_back_white);
		setTopBarRightIcon(R.drawable.cp_add_cp_refresh_btn);
		topLayout.setBackgroundDrawable(AvatarLoader.createBackground(context,
				                                                               UserSession.getInstance().getUserInfo()));
		
		// The adapter is made even without a cached list, so the friend events can redraw it
		// before the first answer; updateCpList hands it the list when data arrives.
		adapter = new CpListAdapter(context, cpList);
		cpListView.setAdapter(adapter);
	}
	
	private void setupListeners() {
		// The guard avoids a second registration, which EventBus rejects.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		
		topBarLeftLayout.setOnClickListener(new CpBackClickListener(this));
		
		refreshClickListener = new CpRefreshClickListener(this);
		topBarRightLayout.setOnClickListener(refreshClickListener);
		
		cpListView.setOnItemClickListener(new AddCpItemClickListener(this));
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		KeyboardUtil.hideKeyboard(context);
	}
	
	@Override
	protected void onDestroy() {
		// Saves the current list so the next visit can show it without waiting for the network.
		CpManager.getInstance().cacheCpList(cpList);
		
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		// Pending timeout messages are dropped before the activity is destroyed, so none of them
		// touch its views afterwards.
		statusBarHelper.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				// Example: if the data arrives at 1 s, hasLoaded is false then, so the dialog
				// stays open; at 3 s this case sees hasLoaded true and closes it. If the data
				// arrives at 5 s instead, this case only sets hasLoaded, and the success handler
				// closes the dialog.
				if (hasLoaded && isLoadingDialogShowing()) {
					dismissLoadingDialog();
				}
				setLoadingState(false);
				hasLoaded = true;
				break;
			case 2: // 最终加载对话框关闭动作
			try {
				if (isLoadingDialogShowing()) {
					// Switches the still-open dialog to the error text and icon with no animation,
					// then schedules what 3 to close it after 2.5 s.
					showLoadingDialog(R.string.cp_add_cp_loading_error, R.drawable.cp_add_cp_lost, false);
					hasLoaded = true;
					timedOut = true;
					statusBarHelper.removeMessages(2);
					statusBarHelper.sendEmptyMessageDelayed(3, 2500L);
				}
			} catch (Exception e) {
				Logger.d(TAG, "DISMISS_MAX_DIALOG activity is destroyed!");
			}
			break;
			case 3: // 超时对话框关闭动作
				// Closes the error dialog and restores the refresh button, and timedOut stays true
				// so late replies are ignored.
				if (isLoadingDialogShowing()) {
					dismissLoadingDialog();
				}
				setLoadingState(false);
				hasLoaded = true;
				timedOut = true;
				break;
			default:
				break;
		}
	}
	
	/**
	 * Both flags are reset and an earlier request's timers dropped before the timers start, so each
	 * request begins in the not-loaded, not-timed-out state.
	 */
	private void scheduleTimeouts() {
		hasLoaded = false;
		timedOut = false;
		statusBarHelper.removeCallbacksAndMessages(null);
		// From the moment of the request: what 1 at 3,000 ms and what 2 at 60,000 ms.
		statusBarHelper.sendEmptyMessageDelayed(1, 3000L);
		statusBarHelper.sendEmptyMessageDelayed(2, 60000L);
	}
	
	/**
	 * Order of steps: the spinner replaces the refresh button, the request goes out, the dialog
	 * opens, and the timers start.
	 */
	private void requestCpList() {
		// 刷新状态
		setLoadingState(true);
		
		// 请求cp列表数据
		CpManager.getInstance().requestCpList(UserSession.getInstance().getAccountId());
		
		// 显示提示信息对话框
		showLoadingDialog(R.string.cp_add_cp_loading, R.drawable.cp_add_cp_loading, true);
		
		// 安排超时结束动作
		scheduleTimeouts();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(CpEvent cpEvent) { // 处理cp页面事件
		switch (cpEvent) {
			case GET_CP_MORE_SUCCESS:
				Logger.d(TAG, "CpEvent#GET_CP_MORE_SUCCESS");
				// A reply after a timeout or failure is dropped, so it does not overwrite the
				// error state. The list keeps its previous contents.
				if (timedOut) {
					return;
				}
				List<CpEntity> tempCpList = cpEvent.getCpList();
				// A null or empty reply changes nothing, and the dialog is left to the timers.
				if (tempCpList != null && tempCpList.size() > 0) {
					// The existing list is cleared and refilled rather than replaced, so the same
					// instance is given to the adapter and the cache.
					if (cpList == null) {
						cpList = new ArrayList<CpEntity>();
					} else {
						cpList.clear();
					}
					cpList.addAll(tempCpList);
					CpManager.getInstance().cacheCpList(cpList);
					
					// 刷新列表，缓存列表，更新时间戳，显示主ui（关闭对话框，如果已经显示）
					updateCpList();
					CpManager.getInstance().setLastUpdateTime(System.currentTimeMillis());
					// hasLoaded is true here only if what 1 has already run, meaning 3 s have
					// passed, so the dialog closes now. Otherwise what 1 closes it later.
					if (hasLoaded) {
						setLoadingState(false);
						dismissLoadingDialog();
					}
					hasLoaded = true;
				}
				break;
			case GET_CP_MORE_FAIL:
				Logger.d(TAG, "CpEvent#GET_CP_MORE_FAIL");
				
				// Failure takes the same route as the 60 s timeout: error dialog, timedOut set,
				// and closing after 2.5 s.
				if (isLoadingDialogShowing()) {
					showLoadingDialog(R.string.cp_add_cp_loading_error, R.drawable.cp_add_cp_lost, false);
					hasLoaded = true;
					timedOut = true;
					statusBarHelper.removeMessages(2);
					statusBarHelper.sendEmptyMessageDelayed(3, 2500L);
				}
				
				// The empty-state layout is shown only when there are no entries at all to
				// display.
				if (cpList == null || cpList.size() == 0) {
					moreLostLayout.setVisibility(View.VISIBLE);
				}
				
				hasLoaded = true;
				break;
			default:
				break;
		}
	}
	
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(FriendRequestEvent event) {
		// Entries are looked up by main name. Already a friend or accepted sets score 2, a sent
		// invitation sets 1, and a deletion sets 0. For example, INVITATION_SENT for a name in the
		// map changes that entry's score to 1 and redraws the list.
		Map<String, CpEntity> cpMap = CpManager.getInstance().getCpMap();
		switch (event) {
			case ALREADY_FRIEND:
			{
				UserEntity userEntity = event.getUser();
				dismissProgressDialog();
				if (cpMap.containsKey(userEntity.getMainName())) {
					CpEntity cpEntity = cpMap.get(userEntity.getMainName());
					if (cpEntity != null) {
						cpEntity.setScore(2);
					}
				}
				// The adapter exists from setupTitleBar onward, so redrawing here does not depend
				// on a reply having arrived.
				adapter.notifyDataSetChanged();
				ToastUtils.show(this, R.string.this_user_is_already_your_friend);
			}
			break;
			case INVITATION_SENT: // 邀请发送成功
			{
				String mainName = event.getMainName();
				dismissProgressDialog();
				if (cpMap.containsKey(mainName)) {
					CpEntity cpEntity = cpMap.get(mainName);
					if (cpEntity != null) {
						cpEntity.setScore(1);
					}
				}
				adapter.notifyDataSetChanged();
				ToastUtils.show(this, R.string.send_successful);
			}
			break;
			case INVITATION_ACCEPTED: // 邀请已被接受
			{
				UserEntity userEntity = event.getAcceptedUser();
				if (cpMap.containsKey(userEntity.getMainName())) {
					CpEntity cpEntity = cpMap.get(userEntity.getMainName());
					if (cpEntity != null) {
						cpEntity.setScore(2);
					}
				}
				adapter.notifyDataSetChanged();
			}
			break;
			case INVITATION_LIMIT:
			{
				dismissProgressDialog();
				String mainName = event.getMainName();
				ToastUtils.show(this, R.string.profiel_friend_limited);
			}
			break;
			case NET_ERROR:
				dismissProgressDialog();
				ToastUtils.show(this, R.string.network_anomalies);
				break;
			case INVITATION_SENT_FAIL:
				dismissProgressDialog();
				// Uses the event's error text when it has one, otherwise the generic add-friend
				// failure string.
				String errorString = event != null && !TextUtils.isEmpty(event.getErrorMessage()) ? event.getErrorMessage()
						: getString(R.string.request_add_buddy_failure);
				ToastUtils.show(this, errorString);
				break;
			case DELETE_SUCCESS:
			{
				String mainName = event.getMainName();
				if (cpMap.containsKey(mainName)) {
					CpEntity cpEntity = cpMap.get(mainName);
					if (cpEntity != null) {
						cpEntity.setScore(0);
					}
				}
				adapter.notifyDataSetChanged();
			}
			break;
			case ACCEPT_INVITATION:
			{
				UserEntity userEntity = event.getUser();
				if (cpMap.containsKey(userEntity.getMainName())) {
					CpEntity cpEntity = cpMap.get(userEntity.getMainName());
					if (cpEntity != null) {
						cpEntity.setScore(2);
					}
				}
				adapter.notifyDataSetChanged();
			}
			break;
			case GET_USER_LIST_SUCCESS:
			{
				// Every current friend whose main name is in the map gets score 2. Entries for
				// people who are not friends are left unchanged.
				List<UserEntity> friendsList = FriendManager.getInstance().getFriends();
				if (friendsList != null) {
					int length = friendsList.size();
					for (int i = 0; i < length; i++) {
						CpEntity cpEntity = cpMap.get(friendsList.get(i).getMainName());
						if (cpEntity != null) {
							cpEntity.setScore(2);
						}
					}
					adapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}
	
	private void updateCpList() {
		// Data has arrived, so the empty-state layout is hidden before the list is handed to the
		// adapter.
		moreLostLayout.setVisibility(View.GONE);
		if (adapter != null) {
			if (cpList != null) {
				adapter.setData(cpList);
				adapter.notifyDataSetChanged();
			}
		} else {
			if (cpList != null) {
				adapter = new CpListAdapter(AddCPActivity.this, cpList);
				cpListView.setAdapter(adapter);
			}
		}
		// Scrolls back to the top so a refreshed list starts from its first entry.
		cpListView.smoothScrollToPosition(0);
	}
	
	private void setLoadingState(boolean loading) {
		// While loading, the refresh button is hidden and its click listener removed, so a second
		// request cannot start. false restores both.
		if (loading) {
			setTopBarRightVisible(false);
			progressBar.setVisibility(View.VISIBLE);
			topBarRightLayout.setOnClickListener(null);
		} else {
			setTopBarRightVisible(true);
			progressBar.setVisibility(View.GONE);
			topBarRightLayout.setOnClickListener(refreshClickListener);
		}
	}
	
	//----------------------------加载对话框--------------------
	public void showLoadingDialog(int resId, int imgId, boolean flag) {
		if (loadingDialog != null) {
			loadingDialog.setMessageText(resId);
			loadingDialog.setIconVisible(true);
			loadingDialog.setIcon(imgId);
			
			if (flag) {
				loadingDialog.setAnimationVisible(true);
				loadingDialog.setAnimationResource(R.drawable.cp_add_cp_more_loading_anim);
				loadingDialog.startAnimation();
			} else {
				loadingDialog.setAnimationVisible(false);
			}
			loadingDialog.show();
		} else {
			loadingDialog = new CpLoadingDialog(this, R.style.common_dialog);
			loadingDialog.setMessageText(resId);
			loadingDialog.setIconVisible(true);
			loadingDialog.setIcon(imgId);
			if (flag) {
				loadingDialog.setAnimationVisible(true);
				loadingDialog.setAnimationResource(R.drawable.cp_add_cp_more_loading_anim);
				loadingDialog.startAnimation();
			} else {
				loadingDialog.setAnimationVisible(false);
			}
			loadingDialog.show();
		}
	}
	
	public void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
	
	public boolean isLoadingDialogShowing() {
		// Returns false when the dialog has never been created.
		return loadingDialog != null ? loadingDialog.isShowing() : false;
	}
}
