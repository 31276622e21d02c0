/*
 * Shows a paged list of shared emoticon groups, either the hot list or the latest list depending
 * on the LIST_TYPE extra. onCreate wires the adapter as both the list's adapter and its scroll
 * listener, sets the title, posts an initial refresh and adds the listeners. requestFirstPage
 * picks the request for the list type; the loading flag allows only one request at a time, and
 * onListLoaded hands the "data" array to a UI task. Static accessors expose the refresh layout,
 * the adapter and the load and visibility steps to the helper classes.
 */
package com.renvozo.shanliao.app.emoticon.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.EmoticonApi;
import unnamed.EmoticonSectionAdapter;
import unnamed.EmotionShareListBackClickListener;
import unnamed.EmotionShareListFinishTask;
import unnamed.EmotionShareListItemClickListener;
import unnamed.EmotionShareListLoadTask;
import unnamed.EmotionShareListRefreshListener;
import unnamed.EmotionShareListRefreshTask;
import unnamed.EmotionShareListStartTask;
import unnamed.VolleyListeners;

public class EmotionShareListActivity extends BaseAppCompatActivity {
    private ListView shareList;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Defaults to 1 when the intent has no "LIST_TYPE" extra; any other value gets the latest-list
     * title and request.
     */
    private int listType = 1;
    /**
     * True while a request is pending; cleared in onListLoaded or onSuccess, and while it is true
     * both requestList overloads do nothing.
     */
    private boolean loading = false;
    private EmoticonSectionAdapter shareAdapter;
    private TextView titleTv, backTv;
    private RelativeLayout rightBar;
    private RelativeLayout reloadLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emotion_share_list);
        listType = getIntent().getIntExtra("LIST_TYPE", 1);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.emotion_detail_swipe_rl);
        shareList = (ListView) findViewById(R.id.emotion_share_list_pl);
        titleTv = (TextView) findViewById(R.id.top_bar_title_tv);
        rightBar = (RelativeLayout) findViewById(R.id.top_bar_right_rl);
        shareAdapter = new EmoticonSectionAdapter(null, null, null, this);
        backTv = (TextView) findViewById(R.id.top_bar_left_tv);
        reloadLayout = (RelativeLayout) findViewById(R.id.emoticon_reload_rl);

        // The adapter gets the same list type as the activity and also listens to scrolling of the
        // list.
        shareAdapter.setRequestMode(listType);
        shareList.setAdapter(shareAdapter);
        shareList.setOnScrollListener(shareAdapter);
        // 1 为热门分享列表
        if (listType == 1) {
            titleTv.setText(getString(R.string.emoticon_hot_share_title));
        } else {
            titleTv.setText(getString(R.string.emoticon_lasted_share_title));
        }

        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.primary_text_gray_light));
        rightBar.setVisibility(View.GONE);

        // The posted task runs on the UI thread after onCreate returns, so the listeners set just
        // below are in place first.
        postInitialRefresh();
        initListeners();

    }

    // 开始首次加载
    private void postInitialRefresh() {
        swipeRefresh.post(new EmotionShareListRefreshTask(this));
    }

    // 设置监听
    private void initListeners() {
        backTv.setOnClickListener(new EmotionShareListBackClickListener(this));

        swipeRefresh.setOnRefreshListener(new EmotionShareListRefreshListener(this));

        shareAdapter.setOnEmoticonClickListener(new EmotionShareListItemClickListener(this));
    }


    // 按列表类型请求数据
    private void requestFirstPage() {
        if (listType == 1) {
            // Hot list: the four-argument overload, sending id 0, appid 10, count 1 and page 0.
            requestList(0, 10, 1, 0);
        } else {
            // Any other type: the three-argument overload, sending start 0, end 10 and order 1.
            requestList(0, 10, 1);
        }
    }

    private void requestList(int id, int appid, int count, int page) {
        if (!loading) {
            loading = true;
            EmoticonApi api = new EmoticonApi();
            api.requestHotGroups(id, appid, count, page, new ResponseListener(this), new ErrorListener(this));
        }
    }

    private void requestList(int start, int end, int order) {
        if (!loading) {
            loading = true;
            EmoticonApi api = new EmoticonApi();
            api.requestLatestGroups(start, end, order, new ResponseListener(this), new ErrorListener(this));
        }
    }

    private void onListLoaded(String response) {
        // Cleared before parsing, so a malformed response does not block the next request.
        loading = false;
        runOnUiThread(new EmotionShareListFinishTask(this));
        try {
            JSONObject rootObj = new JSONObject(response);
            // "data" must be an array; if it is missing or of another type, only the finish task
            // runs.
            JSONArray dataArray = rootObj.optJSONArray("data");
            if (dataArray != null) {
                runOnUiThread(new EmotionShareListLoadTask(this, dataArray));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    // 显示重新加载布局并停止刷新
    private void onSuccess() {
        // Hides the list, shows the reload layout, stops the spinner and clears the flag so a
        // reload can start.
        setVisibilities(View.GONE, View.VISIBLE);
        swipeRefresh.setRefreshing(false);
        loading = false;
    }

    private void setVisibilities(int listViewVisibility, int reloadVisibility) {
        shareList.setVisibility(listViewVisibility);
        reloadLayout.setVisibility(reloadVisibility);
    }

    public void onBack(View view) {
        finish();
    }

    /**
     * Calls the request directly on the clicking thread; it is ignored while a request is still
     * pending.
     */
    public void onReload(View view) {
        requestFirstPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        shareAdapter.release();
    }

    @Override
    public void onMessage(Message msg) {

    }

    public static class ErrorListener implements VolleyListeners.ErrorListener {
        private WeakReference<EmotionShareListActivity> activityRef;
        public ErrorListener(EmotionShareListActivity activity) {
            activityRef = new WeakReference<EmotionShareListActivity>(activity);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Both listeners hold the activity weakly; a collected activity means the result is
            // dropped.
            EmotionShareListActivity activity = activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(new EmotionShareListStartTask(this, activity));
            }
        }
    }

    static class ResponseListener implements VolleyListeners.ResponseListener<String> {
        private WeakReference<EmotionShareListActivity> activityRef;
        public ResponseListener(EmotionShareListActivity activity) {
            activityRef = new WeakReference<EmotionShareListActivity>(activity);
        }

        @Override
        public void onResponse(String response) {
            EmotionShareListActivity activity = activityRef.get();
            if (activity != null) {
                activity.onListLoaded(response);
            }
        }
    }

    /**
     * Accessors used by the listener and task helper classes.
     */
    public static SwipeRefreshLayout getSwipeRefresh(EmotionShareListActivity activity) {
        return activity.swipeRefresh;
    }

    public static EmoticonSectionAdapter getShareAdapter(EmotionShareListActivity activity) {
        return activity.shareAdapter;
    }

    /** Loads the list for this screen's type. */
    public static void loadList(EmotionShareListActivity activity) {
        activity.requestFirstPage();
    }

    /** The request failed: the reload layout shows instead of the list. */
    public static void showReload(EmotionShareListActivity activity) {
        activity.onSuccess();
    }

    public static void showList(EmotionShareListActivity activity) {
        activity.setVisibilities(View.VISIBLE, View.GONE);
    }
}
