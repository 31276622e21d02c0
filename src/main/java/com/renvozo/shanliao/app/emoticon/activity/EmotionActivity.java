/*
 * Shows the emoticon store as a sticky-header list with a hot section and a latest section, filled
 * by two EmoticonApi requests whose answers arrive in the nested listener classes. Each response
 * listener clears loading and bumps pageCount, and its finish helper runs only once pageCount
 * reaches 2, so with one of each request the finish step waits for both. Emotions are stored
 * through setEmotions and cached, and details are handed on inside UpdateDetailsRunnable.
 * refreshSections turns the stored details into section headers for the adapter. The listeners
 * hold the activity only weakly and post view work to the UI thread, and EventBus events of type
 * -1 are forwarded from onEvent.
 */
package com.renvozo.shanliao.app.emoticon.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;
import com.renvozo.shanliao.app.emoticon.widget.model.Emotion;
import com.renvozo.shanliao.app.emoticon.widget.model.EmotionDetail;
import com.renvozo.shanliao.app.emoticon.widget.model.EmotionItem;
import com.renvozo.shanliao.app.emoticon.widget.model.Section;
import com.renvozo.shanliao.widget.CustomSwipeRefreshLayout;
import com.renvozo.shanliao.widget.sections.StickyListHeadersListView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CommonPreferences;
import unnamed.CoverCropDialog;
import unnamed.EmoticonApi;
import unnamed.VolleyListeners;
import unnamed.EmoticonCache;
import unnamed.EmoticonManager;
import unnamed.EmoticonSectionAdapter;
import unnamed.EmotionActivityEmotionListToken;
import unnamed.EmotionActivityRefreshTask;
import unnamed.EmotionActivityUpdateTask;
import unnamed.EmotionEventRunnable;
import unnamed.EmotionItemListTypeToken;
import unnamed.EmotionListTypeToken;
import unnamed.EmotionRefreshListener;
import unnamed.FinishRefreshRunnable;
import unnamed.HeaderClickListener2;
import unnamed.InitDataRunnable;
import unnamed.ItemClickListener;
import unnamed.JsonMapper;
import unnamed.Logger3;
import unnamed.MineClickListener;
import unnamed.PopupManagerListener;
import unnamed.PopupUploadListener;
import unnamed.RefreshDoneRunnable;
import unnamed.ReloadRunnable;
import unnamed.ScreenUtils;
import unnamed.StatisticsReporter;
import unnamed.TopBarLeftClickListener;
import unnamed.UpdateDetailsRunnable;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EmotionActivity extends BaseAppCompatActivity {

    private StickyListHeadersListView sectionList;
    private CustomSwipeRefreshLayout swipeLayout;

    private EmoticonSectionAdapter adapter;

    /**
     * Keeps requestDetails from overlapping itself. requestDetails sets it, and both response
     * listeners and finishRefresh clear it; volatile makes a write on one thread visible to reads
     * on another.
     */
    private volatile boolean loading = false;

    private TextView leftText;
    private TextView rightText;
    private TextView titleText;
    private RelativeLayout rightLayout;

    /**
     * Created on the first onMenu call and reused after that; onKeyDown closes it on back.
     */
    private CoverCropDialog popupMenu = null;

    private RelativeLayout reloadLayout;

    private List<Emotion> emotions;
    /**
     * Counts answered requests. refreshSections and the response listeners act only once it is at
     * least 2, and helpers can reset it through setPageCount.
     */
    private int pageCount = 0;
    /**
     * Starts empty rather than null. refreshSections checks this field, not its argument, to
     * decide whether the hot section appears.
     */
    private List<EmotionDetail> details = new ArrayList<EmotionDetail>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  //调用父类的onCreate函数
        setContentView(R.layout.activity_emotion);

        // Must come before initData and initListeners, which use the views it finds.
        onPreviewDismiss();
        initData();
        initListeners();
        // Registered here and undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsReporter.ignoreTabEvent("exp_warehouse_pg");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsReporter.ignoreEvent("exp_warehouse_pg");
    }

    /**
     * Finds the list, swipe layout, reload layout and top-bar views, links the swipe layout to the
     * list, and sets the bar texts and icon. onCreate calls it first.
     */
    public void onPreviewDismiss(){
        sectionList = (StickyListHeadersListView) findViewById(R.id.emotion_section_list);
        swipeLayout = (CustomSwipeRefreshLayout) findViewById(R.id.emotion_swipe_rl);

        swipeLayout.setStickyListHeadersListView(sectionList);
        reloadLayout = (RelativeLayout) findViewById(R.id.emoticon_reload_rl);

        titleText = (TextView) findViewById(R.id.top_bar_title_tv);
        rightLayout = (RelativeLayout) findViewById(R.id.top_bar_right_rl);
        rightLayout.setVisibility(View.VISIBLE);
        leftText = (TextView) findViewById(R.id.top_bar_left_tv);
        rightText = (TextView) findViewById(R.id.top_bar_right_tv);

        titleText.setText(getString(R.string.emoticon_title));
        Resources resource = getResources();
        rightText.setText(resource.getText(R.string.emoticon_menu_mine));
        rightText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.emoticon_mine_btn, 0, 0, 0);
        rightText.setCompoundDrawablePadding(ScreenUtils.dpToPx(5.0F));

        swipeLayout.setColorSchemeColors(this.activityContext.getResources().getColor(R.color.primary_text_gray_light));
    }

    @Override
    public void onMessage(Message msg) {

    }
    private void initData() {
        // The adapter starts with no emotions, sections or details and is filled later through
        // updateData in refreshSections. The first load is posted as InitDataRunnable, so it runs
        // after onCreate returns.
        adapter = new EmoticonSectionAdapter(null, null, null, this);
        adapter.setEndReached(false);
        Logger3.debug("initData:", sectionList + "," + adapter);
        sectionList.setAdapter(adapter);
        adapter.setRefreshLayout(swipeLayout);
        swipeLayout.post(new InitDataRunnable(this));
    }

    private void initListeners() {
        leftText.setOnClickListener(new TopBarLeftClickListener(this));
        sectionList.setOnHeaderClickListener(new HeaderClickListener2(this));
        swipeLayout.setOnRefreshListener(new EmotionRefreshListener(this));
        rightText.setOnClickListener(new MineClickListener(this));
        adapter.setOnEmoticonClickListener(new ItemClickListener(this));
    }

    private void requestDetails(int perPage, int version, int featureType, int page) {
        // A call made while a request is in flight is dropped rather than queued.
        if (!loading) {
            loading = true;
            new EmoticonApi().requestHotGroups(perPage, version, featureType, page, new DetailResponseListener(EmotionActivity.this, swipeLayout), new ErrorListener(this));
        }
    }

    private void requestEmotions(int perPage, int version, int featureType) {
        // Unlike requestDetails this has no loading guard, yet its response still clears loading
        // and counts towards pageCount.
        new EmoticonApi().requestLatestGroups(perPage, version, featureType, new EmotionResponseListener(this, swipeLayout), new ErrorListener(this));
    }

    private void refreshSections(List<EmotionDetail> details) {
        // Does nothing until two responses have been counted. When the stored details are null or
        // empty, the argument becomes null, so buildSections adds only the latest section and the
        // adapter gets null details. For example, 3 stored details give [hot type 1, latest type
        // 2], and 0 give [latest].
        if (pageCount >= 2) {
            if (this.details != null && this.details.size() > 0) {
            } else {
                details = null;
            }
            ArrayList<Section> sections = buildSections(details);
            adapter.updateData(emotions, sections.toArray(), details);
        }
    }

    private void setViewVisibilities(int listVisibility, int reloadVisibility) {
        sectionList.setVisibility(listVisibility);
        reloadLayout.setVisibility(reloadVisibility);
    }

    /**
     * Type 1 marks the hot header and type 2 the latest header; the latest section is always the
     * last one.
     */
    private ArrayList<Section> buildSections(List<EmotionDetail> details) {
        ArrayList<Section> sections = new ArrayList<Section>();
        if (details != null && details.size() > 0) {
            Section headerSection = new Section();
            headerSection.setName(getString(R.string.emoticon_hot_share_title));
            headerSection.setType(1);
            sections.add(headerSection);
        }

        Section section = new Section();
        section.setName(getString(R.string.emoticon_lasted_share_title));
        section.setType(2);
        sections.add(section);
        return sections;
    }

    public void onBack(View v) {
        finish();
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
    }

    public void onMenu(View v) {
        // Builds the popup once, pairing the manager entry and the upload entry with their
        // listeners; later calls only show it again.
        if (null == popupMenu) {
            popupMenu = new CoverCropDialog(this, titleText);
            popupMenu.setTakePhotoListener(new PopupManagerListener(this));
            popupMenu.setTakePhotoText(getString(R.string.emoticon_manager));
            popupMenu.setPickListener(new PopupUploadListener(this));
            popupMenu.setPickText(getString(R.string.emoticon_upload));
        }
        popupMenu.show();
    }

    public void onReload(View v) {
        swipeLayout.post(new ReloadRunnable(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets the download-tip preference on every destroy, then undoes the EventBus registration
        // and releases the adapter.
        CommonPreferences.setEmoticonDownloadTip(true);
        EventBus.getDefault().unregister(this);
        adapter.release();
    }

    /**
     * POSTING delivers on the poster's thread, so the work is posted to the list view's handler to
     * reach the UI thread. Events of any other type are ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(EmoticonManager.EmoticonEvent event) {
        if (event.getType() == -1) {
            Handler handler = sectionList.getHandler();
            handler.post(new EmotionEventRunnable(this, event));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with the popup open only closes the popup and consumes the key; otherwise super
        // handles the key. The exit animation is set in both cases.
        boolean done = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (popupMenu != null && popupMenu.isShowing()) {
                popupMenu.dismiss();
                done = true;
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
            } else {
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
            }
        }
        if (!done) done = super.onKeyDown(keyCode, event);
        return done;
    }

    private void setDetails(List<EmotionDetail> details) {
        this.details = details;
    }

    private List<EmotionDetail> getDetailList() {
        return details;
    }

    private void setEmotions(List<Emotion> emotions) {
        this.emotions = emotions;
    }

    private void setLoading(boolean loading) {
        this.loading = loading;
    }

    private void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    private int getPageCount() {
        return pageCount;
    }
    /**
     * Stops the spinner, clears loading and shows the reload layout in place of the list.
     */
    private void finishRefresh() {
        swipeLayout.setRefreshing(false);
        loading = false;
        setViewVisibilities(View.GONE, View.VISIBLE);
    }

    /**
     * Handles the latest-groups response.
     */
    public static class EmotionResponseListener implements VolleyListeners.ResponseListener<String> {

        private WeakReference<EmotionActivity> activityRef;
        private WeakReference<CustomSwipeRefreshLayout> layoutRef;

        public static WeakReference<CustomSwipeRefreshLayout> getLayoutRef(EmotionResponseListener listener) {
            return listener.layoutRef;
        }

        public EmotionResponseListener(EmotionActivity activity, CustomSwipeRefreshLayout swipeLayout) {
            this.activityRef = new WeakReference<>(activity);
            layoutRef = new WeakReference<>(swipeLayout);
        }

        @Override
        public void onResponse(String response) {
            // If the activity is gone, the counter and UI steps are skipped; the body is still
            // parsed, but nothing is stored or cached.
            EmotionActivity activity = activityRef.get();
            if (activity != null) {
                activity.setLoading(false);
                // The count is raised before parsing, so a malformed body still counts as an
                // answered request. When it reaches 2, FinishRefreshRunnable is posted.
                activity.setPageCount(activity.getPageCount() + 1);
                if (activity.getPageCount() >= 2) {
                    activity.runOnUiThread(new FinishRefreshRunnable(this, activity));
                }
            }
            try {
                JSONObject jsonObject = new JSONObject(response);
                Type listType = new EmotionActivityEmotionListToken(this).getType();
                // A missing or non-array data field leaves everything unchanged.
                JSONArray data = jsonObject.optJSONArray("data");
                if (data != null) {
                    List<Emotion> emotions = new JsonMapper().fromJson(data.toString(), listType);

                    if (activity != null) {
                        activity.setEmotions(emotions);
                        // Each emotion also goes into the shared EmoticonCache before the refresh
                        // task is posted.
                        for (Emotion cached : emotions) EmoticonCache.getInstance().cacheEmotion(cached);
                        activity.runOnUiThread(new EmotionActivityRefreshTask(EmotionResponseListener.this, activity));
                    }
                }
            } catch (JSONException e) {
                // Parse failures are only printed.
                e.printStackTrace();
            }
        }
    }
    /**
     * Serves both requests, and only posts EmotionActivityUpdateTask to the UI thread while the
     * activity is alive.
     */
    public static class ErrorListener implements VolleyListeners.ErrorListener {

        private WeakReference<EmotionActivity> activityRef;

        public ErrorListener(EmotionActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            EmotionActivity activity = activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(new EmotionActivityUpdateTask(EmotionActivity.ErrorListener.this, activity));
            }
        }
    }
    /**
     * Handles the hot-groups response by building one EmotionDetail per group, together with that
     * group's emoticons.
     */
    public static class DetailResponseListener implements VolleyListeners.ResponseListener<String> {

        private WeakReference<EmotionActivity> activityRef;
        private WeakReference<CustomSwipeRefreshLayout> layoutRef;

        public static WeakReference<CustomSwipeRefreshLayout> getLayoutRef(DetailResponseListener listener) {
            return listener.layoutRef;
        }

        public DetailResponseListener(EmotionActivity activity, CustomSwipeRefreshLayout swipeLayout) {
            this.activityRef = new WeakReference<>(activity);
            layoutRef = new WeakReference<>(swipeLayout);
        }

        @Override
        public void onResponse(String response) {
            EmotionActivity activity = activityRef.get();
            if (activity != null) {
                activity.setLoading(false);
                activity.setPageCount(activity.getPageCount() + 1);
                // Same counting as the latest-groups listener, except that RefreshDoneRunnable is
                // posted at 2.
                if (activity.getPageCount() >= 2) {
                    activity.runOnUiThread(new RefreshDoneRunnable(this, activity));
                }
            }
            try {
                JSONObject jsonObject = new JSONObject(response);
                Type listToken = new EmotionListTypeToken(this).getType();
                JSONArray data = jsonObject.optJSONArray("data");
                if (data != null) {
                    ArrayList<Emotion> list = new JsonMapper().fromJson(data.toString(), listToken);
                    ArrayList<EmotionDetail> details = new ArrayList<EmotionDetail>();
                    int i = 0;
                    // i walks the raw data array in step with the mapped list, so the nth Emotion
                    // is paired with the nth JSON object to read its emoticons array. This relies
                    // on fromJson keeping the order and length.
                    for (Emotion emotion : list) {
                        EmotionDetail detail = new EmotionDetail();
                        detail.setEmotion(emotion);
                        JSONObject jsonDetailItem = data.optJSONObject(i);
                        if (jsonDetailItem != null) {
                            JSONArray jsonItems = jsonDetailItem.optJSONArray("emoticons");
                            if (jsonItems != null) {
                                Type listTypeToken = new EmotionItemListTypeToken(this).getType();
                                ArrayList<EmotionItem> detailInfoList = new JsonMapper().fromJson(jsonItems.toString(), listTypeToken);
                                for (EmotionItem item : detailInfoList) {
                                    // Tags each item with the id of the group it belongs to.
                                    item.setGid(emotion.getId());
                                }
                                detail.setEmoticons(detailInfoList);
                            }
                        }
                        // A group without an emoticons array still adds a detail, just with no
                        // emoticons set.
                        details.add(detail);
                        i++;
                    }
                    if (activity != null) {
                        // Hands the whole list to UpdateDetailsRunnable on the UI thread.
                        activity.runOnUiThread(new UpdateDetailsRunnable(this, activity, details));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // Field access for this class's listener and task helpers.
    public static EmoticonSectionAdapter getAdapter(EmotionActivity owner) {
        return owner.adapter;
    }

    public static List<EmotionDetail> getDetails(EmotionActivity owner) {
        return owner.details;
    }

    public static CoverCropDialog getPopupMenu(EmotionActivity owner) {
        return owner.popupMenu;
    }

    public static CustomSwipeRefreshLayout getSwipeLayout(EmotionActivity owner) {
        return owner.swipeLayout;
    }

    /**
     * getContext and getActivityContext both return activityContext.
     */
    public static Context getContext(EmotionActivity owner) {
        return owner.activityContext;
    }

    public static Context getActivityContext(EmotionActivity owner) {
        return owner.activityContext;
    }

    public static void setPageCount(EmotionActivity owner, int pageCount) {
        owner.setPageCount(pageCount);
    }

    public static void requestDetails(EmotionActivity owner, int perPage, int version, int featureType, int page) {
        owner.requestDetails(perPage, version, featureType, page);
    }

    public static void requestEmotions(EmotionActivity owner, int perPage, int version, int featureType) {
        owner.requestEmotions(perPage, version, featureType);
    }

    public static void setViewVisibilities(EmotionActivity owner, int listVisibility, int reloadVisibility) {
        owner.setViewVisibilities(listVisibility, reloadVisibility);
    }

    public static void setDetails(EmotionActivity owner, List<EmotionDetail> details) {
        owner.setDetails(details);
    }

    public static void refreshSections(EmotionActivity owner, List<EmotionDetail> details) {
        owner.refreshSections(details);
    }

    public static void finishRefresh(EmotionActivity owner) {
        owner.finishRefresh();
    }
}
