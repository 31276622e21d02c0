/*
 * Shows one emoticon group's detail screen: its stickers in a grid, the author's other groups in a
 * list, and the response's "ext" object, with pull-to-refresh and a reload layout. onCreate reads
 * the group id, builds views and adapters, then posts a refresh task. requestDetail allows one
 * request at a time through the loading flag, and onDetailLoaded parses the JSON and hands each
 * view change to runOnUiThread. The static methods at the end give the listener and task helper
 * classes access to private fields and steps, and onDestroy releases the presenter and the section
 * adapter.
 */
package com.renvozo.shanliao.app.emoticon.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;
import com.renvozo.shanliao.app.emoticon.widget.model.Emotion;
import com.renvozo.shanliao.app.emoticon.widget.model.EmotionDetail;
import com.renvozo.shanliao.app.emoticon.widget.model.EmotionItem;
import com.renvozo.shanliao.widget.ExpandableHeightGridView;
import com.renvozo.shanliao.widget.ExpandableHeightListView;
import com.renvozo.shanliao.widget.SwipeRefreshLayout;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.EmoticonApi;
import unnamed.EmoticonCache;
import unnamed.EmoticonDetailPresenter;
import unnamed.EmoticonGridAdapter;
import unnamed.EmoticonSectionAdapter;
import unnamed.EmotionDetailBackClickListener;
import unnamed.EmotionDetailCopyrightTask;
import unnamed.EmotionDetailEmotionListToken;
import unnamed.EmotionDetailEmotionSelectListener;
import unnamed.EmotionDetailHideViewsTask;
import unnamed.EmotionDetailItemClickListener;
import unnamed.EmotionDetailLoadFinishTask;
import unnamed.EmotionDetailLoadRunnable;
import unnamed.EmotionDetailLoadTask;
import unnamed.EmotionDetailRefreshListener;
import unnamed.EmotionDetailRefreshTask;
import unnamed.EmotionDetailReloadTask;
import unnamed.EmotionDetailSetItemsTask;
import unnamed.EmotionDetailShowViewTask;
import unnamed.EmotionItemListToken;
import unnamed.EmotionListItemHolder;
import unnamed.EmotionPopupManager;
import unnamed.GridPreviewTouchListener;
import unnamed.JsonMapper;
import unnamed.Logger3;
import unnamed.VolleyListeners;

public class EmotionDetailActivity extends BaseAppCompatActivity {
    private TextView titleTv;
    private ScrollView scrollView;
    private TextView backTv;
    private LinearLayout emotionRootView;
    private RelativeLayout reloadLayout;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Holds the views found under emotionRootView; detailBinder binds to it again on every
     * successful load.
     */
    private EmotionListItemHolder detailHelper;
    private RelativeLayout rightBar;
    private TextView previewTipsTv,  announceTv, shareDescTv;
    private ExpandableHeightGridView infoGrid;
    private ExpandableHeightListView shareList;

    /**
     * Stays -1 when the intent has no "emotion_id" extra; requestDetail sends whatever value is
     * here, with no check.
     */
    private long emotionId = -1;
    /**
     * True from the moment a request is sent until onDetailLoaded or onSuccess clears it; while it
     * is true, requestDetail ignores further calls.
     */
    private boolean loading = false;
    private EmoticonSectionAdapter shareAdapter;
    private EmoticonGridAdapter infoAdapter;
    private EmoticonDetailPresenter detailBinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_emotion_detail);


        emotionId = getIntent().getLongExtra("emotion_id", -1);

        initViews();
        initData();
    }

    // 初始化控件
    private void initViews() {
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.emotion_detail_swipe_rl);
        emotionRootView = (LinearLayout) findViewById(R.id.emotion_detail_item_rl);
        titleTv = (TextView) findViewById(R.id.top_bar_title_tv);
        rightBar= (RelativeLayout) findViewById(R.id.top_bar_right_rl);
        previewTipsTv = (TextView) findViewById(R.id.emotion_detail_preview_tips_tv);
        infoGrid = (ExpandableHeightGridView) findViewById(R.id.emotion_detail_info_img_gv);
        shareDescTv = (TextView) findViewById(R.id.emotion_detail_share_des_tv);
        shareList = (ExpandableHeightListView) findViewById(R.id.emotion_detail_share_info_img_gv);
        announceTv = (TextView) findViewById(R.id.emotion_detail_announce_tv);
        reloadLayout = (RelativeLayout) findViewById(R.id.emoticon_reload_rl);
        scrollView = (ScrollView) findViewById(R.id.emoticon_detail_sv);
        backTv = (TextView) findViewById(R.id.top_bar_left_tv);

        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.primary_text_gray_light));

        // The holder must get its root view before findViews, because the views are looked up
        // inside emotionRootView.
        detailHelper = new EmotionListItemHolder(this);
        detailHelper.setView(emotionRootView);
        detailHelper.findViews();
        titleTv.setText(getString(R.string.emoticon_detail_title));
        // The detail stays hidden until showContent reveals it after a response that has data.
        emotionRootView.setVisibility(View.INVISIBLE);
        rightBar.setVisibility(View.GONE);
    }

    // 初始化适配器并开始加载
    private void initData() {
        detailBinder = new EmoticonDetailPresenter();
        infoAdapter = new EmoticonGridAdapter(null, this);
        shareAdapter = new EmoticonSectionAdapter(null, null, null, this);
        shareAdapter.setEndReached(false);
        infoGrid.setAdapter(infoAdapter);
        infoGrid.setExpanded(true);
        shareList.setAdapter(shareAdapter);
        shareList.setExpanded(true);
        initListeners();


        // View.post queues the task on the UI thread, so it runs after onCreate returns, when the
        // views, adapters and listeners are all set.
        swipeRefresh.post(new EmotionDetailRefreshTask(this));
    }

    private void bindDetail(EmotionDetail detail) {
        // The same presenter is reused on every load and is also unregistered in onDestroy, so any
        // earlier binding is dropped before binding again.
        detailBinder.unregister();
        detailBinder.bind(detailHelper);
        detailBinder.setData(detail.getEmotion());
        detailBinder.refreshClickState();
    }

    // 设置监听
    private void initListeners() {
        backTv.setOnClickListener(new EmotionDetailBackClickListener(this));
        swipeRefresh.setOnRefreshListener(new EmotionDetailRefreshListener(this));
        shareAdapter.setOnEmoticonClickListener(new EmotionDetailEmotionSelectListener(this));
    }


    private void bindTouch(GridView grid, EmotionDetail detail) {
        // setOnTouchListener replaces the grid's previous listener, so a reload swaps in the new
        // detail rather than stacking listeners.
        grid.setOnTouchListener(new GridPreviewTouchListener(new EmotionDetailItemClickListener(this, detail, grid)));
    }

    private void requestDetail(long emotionId) {
        if (!loading) {
            loading = true;
            EmoticonApi api = new EmoticonApi();
            // Both listeners hold the activity weakly, so a pending request does not keep a closed
            // screen alive; if it has been collected, the result is dropped.
            api.requestGroupDetail(emotionId, new ResponseListener(this), new ErrorListener(this));
        }
    }

    private void onDetailLoaded(String response) {
        // The flag is cleared before parsing, so a later refresh can start even if the JSON below
        // is malformed.
        loading = false;
        runOnUiThread(new EmotionDetailLoadFinishTask(this));
        try {
            JSONObject rootObj = new JSONObject(response);
            Logger3.debug("response:", response);
            JSONObject dataObj = rootObj.optJSONObject("data");
            // Without a "data" object only the finish task runs, and the screen keeps whatever it
            // showed before.
            if (dataObj != null) {
                runOnUiThread(new EmotionDetailShowViewTask(this));
                JsonMapper detailMapper = new JsonMapper();
                // The whole data object maps to the group itself; its "emoticons" and
                // "other_groups" arrays are parsed separately below.
                Emotion emotion = detailMapper.fromJson(dataObj.toString(), Emotion.class);
                EmotionDetail detail = new EmotionDetail();
                if (dataObj != null) {
                    JSONArray emotionArray = dataObj.optJSONArray("emoticons");
                    if (emotionArray != null) {
                        EmotionItemListToken token = new EmotionItemListToken(this);
                        Type type = token.getType();
                        JsonMapper mapper = new JsonMapper();
                        ArrayList<EmotionItem> emotionItems = mapper.fromJson(emotionArray.toString(), type);
                        for (EmotionItem item : emotionItems) {
                            // Every sticker takes the group's id, e.g. a group with id 42 and
                            // three stickers gives all three gid 42.
                            item.setGid(emotion.getId());
                        }
                        detail.setEmoticons(emotionItems);

                    }
                }

                if (dataObj != null) {
                    JSONArray emotionArray = dataObj.optJSONArray("other_groups");
                    ArrayList<Emotion> emotions = null;
                    // A missing or empty "other_groups" array takes the else branch and hides that
                    // section.
                    if (emotionArray != null && emotionArray.length() > 0) {
                        EmotionDetailEmotionListToken emotionToken = new EmotionDetailEmotionListToken(this);
                        Type emotionListType = emotionToken.getType();
                        JsonMapper emotionMapper = new JsonMapper();
                        emotions = emotionMapper.fromJson(emotionArray.toString(), emotionListType);
                        // Every other group is put in the cache and then given the main group's
                        // author before the list is shown.
                        for (Emotion cached : emotions) EmoticonCache.getInstance().cacheEmotion(cached);
                        for (Emotion temp : emotions) {
                            temp.setAuthor(emotion.getAuthor());
                        }
                        runOnUiThread(new EmotionDetailSetItemsTask(this, emotions));
                    } else {
                        //没有其他表情可隐藏整个view
                        runOnUiThread(new EmotionDetailHideViewsTask(this));
                    }
                    JSONObject extObj = dataObj.optJSONObject("ext");
                    runOnUiThread(new EmotionDetailCopyrightTask(this, extObj));
                }

                // A group already in the cache keeps its stored download state over the freshly
                // parsed one; an unknown group is cached as parsed.
                Emotion cachedEmotion = EmoticonCache.getInstance().getCachedEmotion(emotion);
                if (cachedEmotion != null) {
                    emotion.setDownloadState(cachedEmotion.getDownloadState());
                } else {
                    EmoticonCache.getInstance().cacheEmotion(emotion);
                }
                detail.setEmotion(emotion);
                // The UI tasks run in the order they are queued here, so showing the view, filling
                // the lists and loading the detail happen in that sequence.
                runOnUiThread(new EmotionDetailLoadTask(this, detail, emotion));
            }
        } catch (JSONException e) {
            // A parse error is only printed; loading was already cleared, so a refresh or reload
            // can try again.
            e.printStackTrace();
        }
    }


    // 停止刷新并显示重新加载布局
    private void onSuccess() {
        // Also clears loading, so requestDetail accepts the next call.
        swipeRefresh.setRefreshing(false);
        loading = false;
        setVisibilities(View.GONE, View.VISIBLE);
    }

    /**
     * The two arguments are always opposites here: content visible with reload gone, or the
     * reverse.
     */
    private void setVisibilities(int layoutVisibility, int reloadVisibility) {
        scrollView.setVisibility(layoutVisibility);
        reloadLayout.setVisibility(reloadVisibility);
    }

    public void onReload(View view) {
        // Posted rather than run directly, so the task runs on the UI thread through the refresh
        // layout's queue.
        swipeRefresh.post(new EmotionDetailReloadTask(this));
    }

    public void onBack(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup order: the popup is dismissed, then the presenter and the adapter let go of
        // their bindings.
        EmotionPopupManager.getInstance().dismiss();
        detailBinder.unregister();
        shareAdapter.release();
    }

    @Override
    public void onMessage(Message msg) {

    }

    public static class ErrorListener implements VolleyListeners.ErrorListener {
        private WeakReference<EmotionDetailActivity> activityRef;
        public ErrorListener(EmotionDetailActivity activity) {
            activityRef = new WeakReference<EmotionDetailActivity>(activity);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // If the activity has been collected, the error is ignored.
            EmotionDetailActivity activity = activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(new EmotionDetailLoadRunnable(this, activity));
            }
        }
    }

    static class ResponseListener implements VolleyListeners.ResponseListener<String> {
        private WeakReference<EmotionDetailActivity> activityRef;
        public ResponseListener(EmotionDetailActivity activity) {
            activityRef = new WeakReference<EmotionDetailActivity>(activity);
        }

        @Override
        public void onResponse(String response) {
            EmotionDetailActivity activity = activityRef.get();
            if (activity != null) {
                activity.onDetailLoaded(response);
            }
        }
    }

    public static SwipeRefreshLayout getSwipeRefresh(EmotionDetailActivity activity) {
        return activity.swipeRefresh;
    }

    /** Requests this screen's emoticon group. */
    public static void loadDetail(EmotionDetailActivity activity) {
        activity.requestDetail(activity.emotionId);
    }

    /** The request failed: the reload layout shows instead of the detail. */
    public static void showReload(EmotionDetailActivity activity) {
        activity.onSuccess();
    }

    /**
     * Shows the scroll view, hides the reload layout, and reveals the root that initViews left
     * invisible.
     */
    public static void showContent(EmotionDetailActivity activity) {
        activity.setVisibilities(View.VISIBLE, View.GONE);
        activity.emotionRootView.setVisibility(View.VISIBLE);
    }

    /** Shows the group, its stickers in the grid, and the author's other groups below. */
    public static void showDetail(EmotionDetailActivity activity, EmotionDetail detail) {
        activity.bindDetail(detail);
        // With no sticker list the grid keeps the items from the previous load.
        if (detail.getEmoticons() != null) {
            activity.infoAdapter.setEmoticons(detail.getEmoticons().toArray());
        }
        activity.bindTouch(activity.infoGrid, detail);
    }

    /**
     * Fills the list and makes both the heading text and the list visible, undoing
     * hideOtherGroups.
     */
    public static void showOtherGroups(EmotionDetailActivity activity, List<Emotion> emotions) {
        activity.shareAdapter.setEmotions(emotions);
        activity.shareDescTv.setVisibility(View.VISIBLE);
        activity.shareList.setVisibility(View.VISIBLE);
    }

    public static void hideOtherGroups(EmotionDetailActivity activity) {
        activity.shareDescTv.setVisibility(View.GONE);
        activity.shareList.setVisibility(View.GONE);
    }

    public static TextView getAnnounceView(EmotionDetailActivity activity) {
        return activity.announceTv;
    }
}
