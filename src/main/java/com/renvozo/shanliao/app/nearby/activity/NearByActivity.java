/*
 * Screen that lists nearby people, filtered by gender or a wander mode. It starts on a guide page,
 * or on the list page when IdentityPrefs.hasNearbyLocation is true for the current user. The
 * filter handlers send requests through NearbyApi using queryParam's coordinates, and the replies
 * come back as NearByEvent posts on the main thread through EventBus. A successful reply saves the
 * filter per user and into savedGenderType; a failure rolls genderType back to it. updateView
 * fills queryParam from the device's last known location and replays the current filter, or shows
 * an empty page when there is no location.
 */
package com.renvozo.shanliao.app.nearby.activity;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseActivity;

import unnamed.IdentityPrefs;
import unnamed.UserSession;
import unnamed.NearbyApi;
import unnamed.NearByFilterClickListener;
import unnamed.WheelEntryClickListener;
import unnamed.NearByEvent;
import unnamed.NearByListFragment;
import unnamed.NearByEmptyFragment;
import unnamed.NearByGuideFragment;
import unnamed.NearByQuery;
import unnamed.LoadingDialog;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：附近的人
 */
public class NearByActivity extends BaseActivity {

    private Context context;
    private LoadingDialog loadingDialog;

    public int genderType = 0;                      //当前性别选择：0 全部，1 男性，2 女性，3 漫步模式
    /**
     * Filter of the last successful request; after a failure it is copied back into genderType, so
     * clicking the failed filter again passes the handlers' changed-filter check and retries.
     */
    public int savedGenderType = 0;

    /**
     * Coordinates used by every request; null until updateView finds a location, and while it is
     * null the filter handlers send nothing and only change genderType.
     */
    public NearByQuery queryParam;

    public boolean autoRefresh = true;

    private NearByListFragment listFragment;
    private NearByGuideFragment guideFragment;
    private NearByEmptyFragment emptyFragment;

    public void setQueryParam(NearByQuery queryParam) {
        this.queryParam = queryParam;
    }

    public void setGenderType(int genderType) {
        this.genderType = genderType;
    }

    public int getGenderType() {
        return genderType;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby);
        // Registered before any request can be sent, so no reply is missed; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);

        initData();
        initViews();
        bindListeners();
    }

    private void initData() {
        context = this;
        // Restores the filter saved after this user's last successful request; updateView later
        // replays it as a request.
        genderType = IdentityPrefs.getNearbyGenderType(UserSession.getInstance().getUserId());
    }

    private void initViews() {
        bindTopBar();
        setTopBarTitleRes(R.string.nearby);
        setTopBarColor(getResources().getColor(R.color.whitesmoke));
        setTopBarLeftVisible(true);

        // Each fragment is created once here and reused by showListFragment and showEmptyFragment.
        listFragment = new NearByListFragment();
        guideFragment = new NearByGuideFragment();
        emptyFragment = new NearByEmptyFragment();
        if (IdentityPrefs.hasNearbyLocation(UserSession.getInstance().getUserId())) {
            getSupportFragmentManager().beginTransaction().replace(R.id.nearby_container_rl, listFragment).commit();
            setTopBarRightBackground(R.drawable.nearby_more);
            setTopBarRightVisible(true);
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.nearby_container_rl, guideFragment).commit();
            setTopBarRightVisible(false);
        }
    }

    private void bindListeners() {
        this.topBarRightText.setOnClickListener(new NearByFilterClickListener(this));
        this.topBarLeftLayout.setOnClickListener(new WheelEntryClickListener(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NearByEvent event) {
        // Every reply closes both the progress indicator and any dialog stored through
        // setLoadingDialog, whichever case follows.
        dismissProgress();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        switch (event) {
            case GET_NEARBY_SUCCESS:
                // Only a successful request makes the filter permanent, both in memory and in
                // IdentityPrefs.
                savedGenderType = genderType;
                IdentityPrefs.setNearbyGenderType(UserSession.getInstance().getUserId(), genderType);
                if (listFragment != null) {
                    listFragment.showNearbyList(event.getNearbyList());
                }
                break;
            case GET_NEARBY_FAILED:
                if (listFragment != null) {
                    listFragment.stopRefresh();
                    listFragment.setRefreshing(false);
                    listFragment.setLoadingMore(false);
                    listFragment.showFailedView();
                }
                // Undoes the selection the handler made before the request, so the filter state
                // matches the last list that loaded.
                genderType = savedGenderType;
                break;
            case ACCOUNT_DANGER:
                if (listFragment != null) {
                    // An account in this state loses the filter button as well as the list.
                    setTopBarRightVisible(false);
                    listFragment.showAccountDangerView();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void showListFragment() {
        // commitAllowingStateLoss is used because commit throws once the activity's state has been
        // saved, and this can run from a later refresh.
        getSupportFragmentManager().beginTransaction().replace(R.id.nearby_container_rl, listFragment).commitAllowingStateLoss();
        setTopBarRightBackground(R.drawable.nearby_more);
        setTopBarRightVisible(true);
    }

    public void showEmptyFragment() {
        getSupportFragmentManager().beginTransaction().replace(R.id.nearby_container_rl, emptyFragment).commitAllowingStateLoss();
        setTopBarRightVisible(false);
    }

    /**
     * Searches around the device's last known place with the current filter, or shows the empty
     * page when no place is known.
     */
    private void updateView() {
        Location location = null;
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            // Keeps the first non-null last-known location among the enabled providers, in the
            // order the manager returns them; once one is found the later providers are skipped.
            for (String provider : manager.getProviders(true)) {
                if (location == null) {
                    location = manager.getLastKnownLocation(provider);
                }
            }
        } catch (SecurityException e) {
            // A missing location permission is treated the same as having no location.
            location = null;
        }
        if (location == null) {
            showEmptyFragment();
            return;
        }
        setQueryParam(new NearByQuery(location.getLatitude(), location.getLongitude()));
        showListFragment();
        int filter = genderType;
        // Forces a change so the handler below always sends a request; e.g. a stored filter of 2
        // would otherwise equal genderType 2 and be skipped.
        genderType = -1;
        switch (filter) {
            case 1:
                onMaleClick(null);
                break;
            case 2:
                onFemaleClick(null);
                break;
            case 3:
                onRandomClick(null);
                break;
            // Covers 0 and any value outside 1 to 3.
            default:
                onAllClick(null);
                break;
        }
    }

    /**
     * Does exactly what refreshView does.
     */
    public static void resetView(final NearByActivity activity) {
        activity.updateView();
    }

    public static void refreshView(final NearByActivity activity) {
        activity.updateView();
    }

    /**
     * 点击全部
     */
    public void onAllClick(View v) {
        // Sends a request only when the filter changes and a location is known; setGenderType runs
        // in both cases.
        if (genderType != 0 && queryParam != null) {
            showProgress(this, R.string.is_loading);
            listFragment.onRequestStart();
            // Unlike the male and female requests, this passes an empty gender text and -1 where
            // they pass 50.
            NearbyApi.getInstance().requestNearby(UserSession.getInstance().getToken(), queryParam.getLatitude(), queryParam.getLongitude(), 0, "", -1, -1f, -1L, 0);
        }
        setGenderType(0);
    }

    /**
     * 点击男性
     */
    public void onMaleClick(View v) {
        if (genderType != 1 && queryParam != null) {
            showProgress(this, R.string.is_loading);
            listFragment.onRequestStart();
            NearbyApi.getInstance().requestNearby(UserSession.getInstance().getToken(), queryParam.getLatitude(), queryParam.getLongitude(), 0, "m", 50, -1f, -1L, 0);
        }
        setGenderType(1);
    }

    /**
     * 点击女性
     */
    public void onFemaleClick(View v) {
        if (genderType != 2 && queryParam != null) {
            showProgress(this, R.string.is_loading);
            listFragment.onRequestStart();
            NearbyApi.getInstance().requestNearby(UserSession.getInstance().getToken(), queryParam.getLatitude(), queryParam.getLongitude(), 0, "f", 50, -1f, -1L, 0);
        }
        setGenderType(2);
    }

    /**
     * 点击漫步
     */
    public void onRandomClick(View v) {
        if (genderType != 3 && queryParam != null) {
            showProgress(this, R.string.is_loading);
            listFragment.onRequestStart();
            // Wander mode passes 200 and a last argument of 1, where the gender filters pass 0.
            NearbyApi.getInstance().requestNearby(UserSession.getInstance().getToken(), queryParam.getLatitude(), queryParam.getLongitude(), 0, "", 200, -1f, -1L, 1);
        }
        setGenderType(3);
    }

    /**
     * Gives code outside the activity access to the private dialog; onEventMainThread dismisses
     * whatever dialog is stored.
     */
    public static LoadingDialog getLoadingDialog(NearByActivity context) {
        return context.loadingDialog;
    }

    /**
     * Returns the dialog it stores, so a caller can assign and use it in one expression.
     */
    public static LoadingDialog setLoadingDialog(NearByActivity context, LoadingDialog loadingDialog) {
        context.loadingDialog = loadingDialog;
        return loadingDialog;
    }

    public static void showConfirmDialog(NearByActivity context, String title, String message, int positionTextResId, View.OnClickListener positionClick, int negativeTextResId, View.OnClickListener negativeClick) {
        context.showDialog(title, message, positionTextResId, positionClick, negativeTextResId, negativeClick);
    }

    public static Context getContext(NearByActivity context) {
        // Returns the activity itself as set in initData, or null before onCreate has run.
        return context.context;
    }
}
