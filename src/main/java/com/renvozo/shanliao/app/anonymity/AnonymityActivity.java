/*
 * Runs the anonymous-chat launch screen, which shows either an embedded LaunchFragment or a launch
 * panel depending on the saved anonymity switch. It starts recommendation and match requests
 * through IdentityApi. Click listeners, request callbacks and UI runnables are separate classes
 * that are handed this activity and reach its private state through the static accessors, so
 * mMatching, mMatchResult, mQuickMatch and lastTime are shared with them. Outcomes go out to other
 * components as AnonymityEvent posts on the default EventBus. UI changes from callbacks are routed
 * through runOnUiThread.
 */
package com.renvozo.shanliao.app.anonymity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.anonymity.entity.SettingEntity;
import com.renvozo.shanliao.app.common.base.activity.SwipeBackActivity;
import com.renvozo.shanliao.widget.SwipeBackLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnonymityEvent;
import unnamed.AnonymitySwitchType;
import unnamed.AnonymityTracker;
import unnamed.ConversationUtils;
import unnamed.IdentityApi;
import unnamed.IdentityPrefs;
import unnamed.JsonMapper;
import unnamed.LaunchFragment;
import unnamed.Logger;
import unnamed.AnonymityLocationObserver;
import unnamed.LocationHelper2;
import unnamed.MatchCallback;
import unnamed.MatchCancelRunnable;
import unnamed.MatchErrorCallback;
import unnamed.MatchFailedRunnable;
import unnamed.MatchHistory;
import unnamed.MatchManager;
import unnamed.MatchUser;
import unnamed.MatchingUiRunnable;
import unnamed.NetworkStatus;
import unnamed.RecommendErrorCallback;
import unnamed.RecommendManager;
import unnamed.RecommendSuccessCallback;
import unnamed.ResetUiRunnable;
import unnamed.AnonymitySettingsClickListener;
import unnamed.IdentityClickListener;
import unnamed.LaunchClickListener;
import unnamed.ShowQuickMatchRunnable;
import unnamed.ToastUtils;
import unnamed.ContactSource;
import unnamed.UserSession;
import org.greenrobot.eventbus.EventBus;

public class AnonymityActivity extends SwipeBackActivity {
	private static final String TAG = AnonymityActivity.class.getSimpleName();
    /**
     * Time in ms of the last match action, used by handleQuickMatchClick to hold a UI reset until
     * at least 2 s have passed. Every reset path writes 0 back.
     */
    private long lastTime = 0;
    /**
     * Set when a recommendation request starts and cleared on failure or cancellation, so a
     * repeated tap cannot send a parallel request.
     */
    private boolean mMatching = false;
	private TextView mTitleTv;
	private ImageButton mTitleBackIb;
	private TextView mTitleRightTv;
	private TextView mLaunchIdentityTv;
	private Button mLaunchBtn;
	private ImageView mLaunchIv;
	private TextView mLaunchIntroTv;
	private FrameLayout mFragmentFl;
	private SwipeBackLayout mSwipeBackLayout;

	private LaunchFragment mLaunchFragment;

	private MatchManager mMatchManager;

	private MatchUser mMatchResult;

	/**
	 * True while a quick match is shown. Each reset path restores the quick-match view and then
	 * clears this flag.
	 */
	private boolean mQuickMatch = false;

	// static accessors used by the listener, callback and runnable classes
	public static long setLastTime(AnonymityActivity activity, long time) {
		activity.lastTime = time;
		return time;
	}

	public static MatchUser setMatchResult(AnonymityActivity activity, MatchUser user) {
		activity.mMatchResult = user;
		return user;
	}

	public static MatchManager setMatchManager(AnonymityActivity activity, MatchManager manager) {
		activity.mMatchManager = manager;
		return manager;
	}

	public static LaunchFragment getLaunchFragment(AnonymityActivity activity) {
		return activity.mLaunchFragment;
	}

	public static String getTag() {
		return TAG;
	}

	public static void showIdentityText(AnonymityActivity activity, String identityName) {
		activity.setIdentityText(identityName);
	}

	public static boolean setMatching(AnonymityActivity activity, boolean matching) {
		activity.mMatching = matching;
		return matching;
	}

	public static void updateState(AnonymityActivity activity) {
		activity.refreshState();
	}

	public static void postMatchSuccess(AnonymityActivity activity, boolean needGuide) {
		activity.notifyMatchSuccess(needGuide);
	}

	public static void startMatchRequest(AnonymityActivity activity) {
		activity.requestMatch();
	}

	public static boolean setQuickMatch(AnonymityActivity activity, boolean quickMatch) {
		activity.mQuickMatch = quickMatch;
		return quickMatch;
	}

	public static void clearMatchUi(AnonymityActivity activity) {
		activity.resetMatchUi();
	}

	public static void onQuickMatchClick(AnonymityActivity activity, boolean needGuide) {
		activity.handleQuickMatchClick(needGuide);
	}

	public static void notifyMatchFailed(AnonymityActivity activity) {
		activity.onMatchFailed();
	}

	public static void notifyMatchCancelled(AnonymityActivity activity) {
		activity.onMatchCancelled();
	}

	public static MatchManager getMatchManager(AnonymityActivity activity) {
		return activity.mMatchManager;
	}

	public static ContactSource getStatusBarHelper(AnonymityActivity activity) {
		return activity.statusBarHelper;
	}

    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        boolean isJumpToActivity = data.getBoolean("anonymity_quick_match_flag");

        // Both message codes do the same reset: they restore the match UI, clear the 2 s hold and,
        // if a quick match was running, show the quick-match view again. Code 1 is the delayed
        // message sent by handleQuickMatchClick.
        switch (msg.what) {
            case 1:
                resetMatchUi();
                lastTime = 0;
                if(mQuickMatch){
                    resetQuickMatch();
                    mQuickMatch = false;
                }
                break;
            case 2:
                resetMatchUi();
                lastTime = 0;
                if(mQuickMatch){
                    resetQuickMatch();
                    mQuickMatch = false;
                }
                break;
        }

    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anonymity_launch_activity);
		initViews();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        resetMatchUi();
    }

    @Override
	protected void onResume() {
		super.onResume();
		//进入界面打开埋点
		AnonymityTracker.getInstance().stopTrack(2);
		// Stopping and then starting restarts the type-2 tracking on each resume; onPause stops it
		// again.
		AnonymityTracker.getInstance().startTrack(2);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnonymityTracker.getInstance().stopTrack();
	}

	private void initViews() {
		mSwipeBackLayout = getSwipeBackLayout();
		mSwipeBackLayout.setEdgeTrackingEnabled(1);

		mTitleTv = (TextView) findViewById(R.id.anonymity_title_tv);
		mTitleBackIb = (ImageButton) findViewById(R.id.anonymity_title_back_ib);
		mTitleRightTv = (TextView) findViewById(R.id.anonymity_title_right_btn);
		mLaunchIdentityTv = (TextView) findViewById(R.id.anonymity_launch_identity_tv);
		mLaunchBtn = (Button) findViewById(R.id.anonymity_launch_btn);
		mLaunchIv = (ImageView) findViewById(R.id.anonymity_launch_iv);
		mLaunchIntroTv = (TextView) findViewById(R.id.anonymity_launch_intro_tv);
		mFragmentFl = (FrameLayout) findViewById(R.id.anonymity_launch_fragment_fl);

		mTitleTv.setText(R.string.anonymity_title);
		mTitleRightTv.setVisibility(View.VISIBLE);
		mTitleRightTv.setText(R.string.settings);
		// After the activity is recreated, the fragment manager still holds the fragment, so it is
		// reused. Otherwise a new instance is made, but it is only attached once refreshState
		// shows the fragment container.
		mLaunchFragment = (LaunchFragment) getSupportFragmentManager().findFragmentById(R.id.anonymity_launch_fragment_fl);

		if(mLaunchFragment  == null ) {
            mLaunchFragment = new LaunchFragment();
        }

		String identityName = SettingEntity.getTag();
		// A missing tag becomes an empty string, so the formatted text shows nothing in its place
		// rather than "null".
		if(identityName == null) {
            identityName = "";
        }

		// The order matters. setIdentityText needs the views found above, and refreshState needs a
		// non-null mLaunchFragment because setFragmentVisibility calls isAdded on it.
		setIdentityText(identityName);
		refreshState();
		bindListeners();
	}

	private void bindListeners() {
		mTitleRightTv.setOnClickListener(new AnonymitySettingsClickListener(this));
		mLaunchIdentityTv.setOnClickListener(new IdentityClickListener(this));
		mLaunchBtn.setOnClickListener(new LaunchClickListener(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String tag = SettingEntity.getTag();
		// 2456: identity result, 2457: settings result
		if(requestCode == 2456 && tag != null) {
            setIdentityText(tag);
        } else if (requestCode == 2457) {
            refreshState();
        }

		// The three extras are checked independently, so one result can post up to three events; a
		// null data Intent posts none.
		if(data != null) {
			boolean isSettingChanged = data.getBooleanExtra("setting_changed", false);
			boolean isIdentityChanged = data.getBooleanExtra("identity_changed", false);
			boolean isSettingOpen = data.getBooleanExtra("setting_switch_open", false);
			if(isSettingChanged){
				postEvent(new AnonymityEvent(AnonymityEvent.EventType.ANONYMITY_CHANGE_SETTING));
			}
			if(isIdentityChanged){
				postEvent(new AnonymityEvent(AnonymityEvent.EventType.ANONYMITY_CHANGE_IDENTITY));
			}
			if(isSettingOpen){
				postEvent(new AnonymityEvent(AnonymityEvent.EventType.ANONYMITY_SWITCH_OPEN));
			}
		}

	}

	private void setIdentityText(String identityName) {
		// The resource string is formatted with the identity name, and its final character is then
		// covered by the edit icon. For example, a 10-character result puts the span on index 9 to
		// 10.
		String content = String.format(getString(R.string.anonymity_launch_identity), identityName);
		SpannableString spanString = new SpannableString(content);
		Drawable drawable = getResources().getDrawable(R.drawable.anonymity_identity_edit_ic);
		// The span measures and draws the drawable by its bounds, so they are set to its intrinsic
		// size.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
		int length = content.length();
		spanString.setSpan(span, length - 1, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		mLaunchIdentityTv.setText(spanString);
	}

	public void onBack(View v) {
		finish();
	}
	
	private void setFragmentVisibility(int visibility) {
		mFragmentFl.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
            // The fragment is added only once, because adding an already-added fragment throws.
            // commitAllowingStateLoss lets the commit run even after the activity state was saved,
            // for example when called from onActivityResult.
            if(!mLaunchFragment.isAdded()){
                FragmentTransaction beginTransaction = getSupportFragmentManager()
                        .beginTransaction();
                beginTransaction.add(R.id.anonymity_launch_fragment_fl, mLaunchFragment);
                beginTransaction.commitAllowingStateLoss();
            }
			// title white text
			mTitleTv.setTextColor(Color.WHITE);
			mTitleRightTv.setTextColor(getResources().getColor(R.color.seventy_per_trans_white));
			// left arrow
			mTitleBackIb.setImageResource(R.drawable.top_bar_back_white);
		} else {
			// Hiding removes the fragment, so the next VISIBLE call passes the isAdded check and
			// adds it again.
			if(mLaunchFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(mLaunchFragment).commitAllowingStateLoss();
            }
		}
	}

	private void setLaunchVisibility(int visibility) {
		mLaunchIdentityTv.setVisibility(visibility);
		mLaunchBtn.setVisibility(visibility);
		mLaunchIv.setVisibility(visibility);
		mLaunchIntroTv.setVisibility(visibility);
		// Title colors change only when the panel is shown. When it is hidden, the fragment branch
		// has already set the white title.
		if (visibility == View.VISIBLE) {
			// title intro text
			mTitleTv.setTextColor(getResources().getColor(R.color.anonymity_launch_intro_bg));
			// title right button text
			mTitleRightTv.setTextColor(getResources().getColor(R.color.anonymity_title_right_btn_bg));
			// left arrow
			mTitleBackIb.setImageResource(R.drawable.top_bar_back_grey);
		}
	}
	
	private void refreshState() {
		// In either branch one of the fragment and the launch panel is made visible and the other
		// hidden.
		if (SettingEntity.getAnonymitySwitch() == AnonymitySwitchType.FRAGMENT) {
			setFragmentVisibility(View.VISIBLE);
			setLaunchVisibility(View.GONE);
		} else {
			setFragmentVisibility(View.GONE);
			setLaunchVisibility(View.VISIBLE);
			// Showing the panel resets recommendation state. Refreshing stops, the manager is
			// cleared, any users it still returns are marked selected and stored back, and then
			// the switch-close event is posted.
			RecommendManager.getInstance().setRefreshing(false);
			RecommendManager.getInstance().clear();
			List<MatchUser> users = RecommendManager.getInstance().getUsers();
			for (int i = 0, size = users.size(); i < size; i++) {
				users.get(i).setSelected(true);
			}
			RecommendManager.getInstance().updateUsers(users, false);
			postEvent(new AnonymityEvent(AnonymityEvent.EventType.ANONYMITY_SWITCH_CLOSE));
		}
	}
	
	public void startRecommend(boolean needGuide) {
        // 执行所有匹配操作
        //
        // (1)校验网络状态
        //
        // (2)更新主界面ui显示匹配状态
        //
        // (3)获取排除匹配到的用户id列表
        //
        // (4)构建请求参数并访问服务器

        int matchCount = 1;
        // A guided match asks for one user; otherwise the count comes from the saved settings.
        if(!needGuide) {
            matchCount = SettingEntity.getCount();
        }
        fetchRecommendList(matchCount,needGuide);
    }

	public void fetchRecommendList(int matchCount,boolean needGuide) {
		Logger.d(TAG,"getRecommendList# ");
		// Cleared first, so notifyMatchSuccess can only attach a user delivered during this round.
		mMatchResult = null;

		// Requests run only while the switch is in MATCHING mode. With no network a toast is shown
		// and mMatching stays false, so the user can retry.
		if (SettingEntity.getAnonymitySwitch() == AnonymitySwitchType.MATCHING) {
			if (!NetworkStatus.isConnected(this)) {
				ToastUtils.show(this, R.string.current_network_enable);
			} else {
				// mMatching blocks overlapping requests. It is reset by onMatchFailed,
				// onMatchCancelled or by other classes through setMatching.
				if (!mMatching) {
					mMatching = true;

					//开始匹配
					MatchHistory.getInstance().setTime(System.currentTimeMillis());

                    startMatchingUi(needGuide);

					checkLocation();

					// The exclusion list joins the current recommendation ids and the match
					// history ids. A null list is skipped, and an id found in both lists appears
					// twice.
					List<Long> excludeId = new ArrayList<Long>();

					List<Long> recommendIds = RecommendManager.getInstance().getIds();
					List<Long> histroyIds = MatchHistory.getInstance().getIds();

					if(recommendIds != null){
						excludeId.addAll(recommendIds);
					}

					if(histroyIds != null){
						excludeId.addAll(histroyIds);
					}

					int location = SettingEntity.getLocationSwitch();

					IdentityApi api = new IdentityApi();
					// Without a saved setting, both ages stay -1 and gender stays null. An
					// unlimited maximum age is sent as 200, so a saved range of 18 to unlimited
					// becomes 18 to 200.
					int minAge = -1;
					int maxAge = -1;
					String gender = null;
					SettingEntity setting = getSavedSetting();
					if (setting != null) {
						minAge = setting.getMinAgeExpected();
						maxAge = setting.getMaxAgeExpected();
						if(maxAge == AnonymitySwitchType.UNLIMITED_AGE){
							maxAge = 200;
						}
						gender = setting.getGenderExpected();
					}
					api.requestRecommend(matchCount,excludeId,gender, minAge, maxAge, location,new RecommendSuccessCallback(this,needGuide),
							new RecommendErrorCallback(this));
				}
			}
		}
	}

    private void checkLocation() {
        //处理地理位置
        long now = System.currentTimeMillis();
        long last = IdentityPrefs.getLastLocationTime();
        int locationSwitchType = SettingEntity.getLocationSwitch();
        // Location is refreshed at most once every 600 * 1000 ms (10 minutes), and only when the
        // location switch is 1. For example, a last fix at 1,000,000 ms and now at 1,500,000 ms
        // are 500,000 ms apart, so nothing happens.
        if (now - last >= 600 * 1000 && locationSwitchType == 1) {
            //检查上次定位时间
            LocationHelper2.getInstance().addObserver(new AnonymityLocationObserver(this));
            // The time is saved when the observer is registered, not when a location arrives, so
            // even a lookup that never answers blocks the next try for 10 minutes.
            IdentityPrefs.setLastLocationTime(now);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Lets a visible fragment take the back key first when it reports that it can handle back.
        if (keyCode == KeyEvent.KEYCODE_BACK && mLaunchFragment != null && mLaunchFragment.isVisible() && mLaunchFragment.canHandleBack()) {
            mLaunchFragment.handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void requestMatch() {
        // A fresh IdentityApi is built on each call, and the results go to the two callback
        // objects, which are given this activity.
        IdentityApi api = new IdentityApi();
        api.requestMatch(new MatchCallback(this), new MatchErrorCallback(this));
    }

    private void onMatchFailed() {
		// The flag is cleared before the UI work is queued, so a new request may start even before
		// the failure UI has run.
		mMatching = false;
        runOnUiThread(new MatchFailedRunnable(this));
    }

    private void onMatchCancelled() {
		mMatching = false;
        // Cancelling also updates the current user's conversation, passing true, before the cancel
        // UI is queued.
        ConversationUtils.updateConversation(UserSession.getInstance().getUserId(), true);
        runOnUiThread(new MatchCancelRunnable(this));
    }

    private void postEvent(AnonymityEvent event) {
        EventBus.getDefault().post(event);
    }

    // //////////////////////////////////////////////////////////// 恢复界面UI

    private void resetMatchUi() {
        // runOnUiThread runs the runnable at once when already on the main thread and posts it
        // otherwise.
        runOnUiThread(new ResetUiRunnable(this));
    }

    private void resetQuickMatch(){
        runOnUiThread(new ShowQuickMatchRunnable(this));
    }

    private void startMatchingUi(boolean isQuickMatch){
        runOnUiThread(new MatchingUiRunnable(this,isQuickMatch));
    }

    private void handleQuickMatchClick(boolean needGuide){
        long currentTime = System.currentTimeMillis();
        // Enforces a 2 s minimum since lastTime before the reset. If 2,000 ms or more have passed,
        // including when lastTime is 0, it resets now. Otherwise message 1 is sent with the
        // remaining delay; for example, lastTime 10,000 and now 10,500 gives a 1,500 ms delay, and
        // handleMessage then performs the same reset.
        if (currentTime - lastTime >= 2000) {
            resetMatchUi();
            lastTime = 0;
            if(mQuickMatch) {
                resetQuickMatch();
                mQuickMatch = false;
            }
        } else {
            Message message = new Message();
            message.what = 1;
            Bundle data = new Bundle();
            data.putBoolean("anonymity_quick_match_flag",needGuide);
            message.setData(data);
            statusBarHelper.sendMessageDelayed(message, 2000 - (currentTime - lastTime));
        }
    }


    // //////////////////////////////////////////////////////////// 数据解析
	private SettingEntity getSavedSetting() {
		// Returns null when no settings JSON is stored; otherwise the stored JSON is mapped to a
		// SettingEntity.
		SettingEntity savedSetting = null;
		String savedSettingJson = IdentityPrefs.getSettingJson();
		if (!TextUtils.isEmpty(savedSettingJson)) {
			savedSetting = new JsonMapper().fromJson(savedSettingJson, SettingEntity.class);
		}
		return savedSetting;
	}
    private void notifyMatchSuccess(boolean needGuide){
		AnonymityEvent anonymityEvent;
        // Guided matches post the quick-match success event, carrying the matched user when one
        // was set. A normal match posts the plain success event without a user.
        if(needGuide){
			anonymityEvent = new AnonymityEvent(AnonymityEvent.EventType.ANONYMOUS_QUICK_MATCH_SUCCESS);
			if(mMatchResult != null){
				anonymityEvent.setMatchUser(mMatchResult);
			}
        } else {
			anonymityEvent= new AnonymityEvent(AnonymityEvent.EventType.ANONYMOUS_MATCH_SUCCESS);
        }
        postEvent(anonymityEvent);
    }

}
