/*
 * Screen that requests wheel entries through NearbyApi when it is created and lists them once the
 * BE_WHEEL_LIST_SUCCESS NearByEvent arrives on the main thread. Before display, the sender of each
 * entry takes the remark from the matching FriendManager user when that remark is not empty. Item
 * taps go to WheelItemClickListener, and getWheelList exposes the current list to outside code.
 */
package com.renvozo.shanliao.app.nearby.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseActivity;
import com.renvozo.shanliao.app.nearby.model.WheelEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.FriendManager;
import unnamed.UserSession;
import unnamed.NearbyApi;
import unnamed.WheelItemClickListener;
import unnamed.WheelAdapter;
import unnamed.NearByEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WheelListActivity extends BaseActivity {

    private TextView countView;

    private ListView listView;

    /**
     * Starts empty, so getWheelList returns a list even before the reply; a success replaces it
     * instead of filling it.
     */
    private List<WheelEntity> wheelList = new ArrayList<>();

    private WheelAdapter adapter;

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wheel_list);
        // Registered before loadWheels sends its request, so the reply cannot arrive unheard.
        EventBus.getDefault().register(this);
        initViews();
        loadWheels();
        bindListeners();
    }

    private void loadWheels() {
        showProgress(this, R.string.is_loading);
        NearbyApi.getInstance().requestWheelList(UserSession.getInstance().getToken(), -1, -1L);
    }

    private void initViews() {
        countView = (TextView) findViewById(R.id.wheel_count_tv);
        listView = (ListView) findViewById(R.id.wheel_lv);
    }

    private void bindListeners() {
        listView.setOnItemClickListener(new WheelItemClickListener(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NearByEvent event) {
        // Any NearByEvent closes the progress indicator started in loadWheels, including cases
        // this switch ignores.
        dismissProgress();
        switch (event) {
            case BE_WHEEL_LIST_SUCCESS:
                wheelList = event.getWheelList();
                for (WheelEntity entity : wheelList) {
                    UserEntity user = FriendManager.getInstance().getUser(entity.getFrom_user_id());
                    // A local friend remark overrides the one in the reply only when it is
                    // non-empty; otherwise the remark from the reply stays.
                    if (user != null && !TextUtils.isEmpty(user.getRemark())) {
                        entity.getFrom_user().setRemark(user.getRemark());
                    }
                }
                // A new adapter is built on each success rather than updating the old one.
                adapter = new WheelAdapter(this, android.R.layout.simple_list_item_1, wheelList);
                listView.setAdapter(adapter);
                break;
            default:
                break;
        }
    }

    public void onBack(View v) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns the live list with a raw type, so changes a caller makes show up in the activity.
     */
    public static List getWheelList(WheelListActivity context) {
        return context.wheelList;
    }
}
