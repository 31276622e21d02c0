/*
 * Shows the downloaded emoticon groups in a list that can be reordered by dragging. onCreate
 * builds the views, fills the adapter from the cache, sets the listeners and then registers with
 * EventBus; onDestroy unregisters from it. Events of type 1 or 2 post a reload task through a
 * Handler. Static accessors let the helper listener and task classes read the adapter and read or
 * replace the emotions list.
 */
package com.renvozo.shanliao.app.emoticon.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;
import com.renvozo.shanliao.app.emoticon.widget.model.Emotion;
import com.renvozo.shanliao.widget.drag.DragSortListView;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.DragHandleController;
import unnamed.EmoticonCache;
import unnamed.EmoticonListAdapter;
import unnamed.EmoticonManager;
import unnamed.EmotionManagerBackClickListener;
import unnamed.EmotionManagerDragListener;
import unnamed.EmotionManagerLoadTask;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EmotionManagerActivity extends BaseAppCompatActivity {
    private TextView backTv, titleTv;
    private ArrayList<Emotion> emotions;
    private EmoticonListAdapter adapter;
    private DragSortListView dragList;
    private RelativeLayout rightBar;
    /**
     * Created in onCreate on the UI thread, so it posts work to the main looper.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emotion_manager);
        handler = new Handler();

        initViews();
        // The list must be set up before initListeners and before registering for events, because
        // an event handler reloads through the adapter.
        initDragList();
        initListeners();
        EventBus.getDefault().register(this);
    }

    // 初始化控件
    private void initViews() {
        dragList = (DragSortListView) findViewById(R.id.emotion_drag_sort_lv);
        backTv = (TextView) findViewById(R.id.top_bar_left_tv);
        rightBar= (RelativeLayout) findViewById(R.id.top_bar_right_rl);

        // The drop listener is set before the adapter; it is called when a dragged row is dropped.
        dragList.setDropListener(new EmotionManagerDragListener(this));

        titleTv = (TextView) findViewById(R.id.top_bar_title_tv);
        titleTv.setText(R.string.emoticon_manager);
        rightBar.setVisibility(View.GONE);
    }


    // 设置监听
    private void initListeners() {
        backTv.setOnClickListener(new EmotionManagerBackClickListener(this));
    }

    // 初始化可拖动排序的列表
    private void initDragList() {
        // Starts from the cache's downloaded groups; reload tasks can replace this list through
        // setEmotions.
        emotions = (ArrayList) EmoticonCache.getInstance().queryDownloadedEmotions();
        adapter = new EmoticonListAdapter(null, this);
        dragList.setAdapter(adapter);

        // The controller starts drags from the row's move button and is both the float view
        // manager and the touch listener of the list.
        DragHandleController controller = new DragHandleController(dragList);
        controller.setSortEnabled(true);
        controller.setDragInitMode(2);
        controller.setDragHandleId(R.id.emotion_move_ib);
        controller.setClickRemoveId(R.id.emotion_move_ib);
        controller.setFloatBackgroundColor(getResources().getColor(R.color.white));
        dragList.setFloatViewManager(controller);
        dragList.setOnTouchListener(controller);
        dragList.setDragEnabled(true);

        // Items are set only after the controller is attached, so the rows appear with dragging
        // already enabled.
        adapter.setItems(emotions);
    }

    public void onBack(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The EventBus registration is removed here, so no reload task is posted after destroy.
        adapter.unregister();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onMessage(Message msg) {

    }

    /**
     * POSTING delivers on the poster's thread, so the reload goes through the Handler to run on
     * the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(EmoticonManager.EmoticonEvent event) {
        int type = event.getType();
        // Only types 1 and 2 reload the list; all other event types are ignored.
        switch (type) {
            case 1:
            case 2: {
                handler.post(new EmotionManagerLoadTask(this));
            }
            break;
        }
    }

    // Field access for this class's listener and task helpers.
    public static EmoticonListAdapter getAdapter(EmotionManagerActivity owner) {
        // Accessors used by the helper classes.
        return owner.adapter;
    }

    public static void setEmotions(EmotionManagerActivity owner, ArrayList<Emotion> emotions) {
        owner.emotions = emotions;
    }

    public static ArrayList<Emotion> getEmotions(EmotionManagerActivity owner) {
        return owner.emotions;
    }
}
