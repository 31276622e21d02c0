/*
 * Shows moments one per page in a horizontal pager, started with a bundle that picks a source mode
 * (fromType 1001, 1002 or 1003), a start position and the moment to open on. At start it either
 * uses the passed list or reads a first page from the local database on a worker thread, then asks
 * the server for the selected moment's detail and writes the reply into the adapter and, for most
 * friend flags, the database. In database modes a trailing placeholder entity of type -2 marks the
 * end of the list; selecting it requests older moments, and updateMomentList puts the new page in
 * front of it. EventBus events remove, prepend or replace pages, and an optional guide walks
 * through left-right, up and down hints driven by delayed handler messages. On leaving, the
 * current position and moment id go back as the activity result.
 */
package com.renvozo.shanliao.app.mycircles.details;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;
import com.renvozo.shanliao.app.mycircles.data.MomentEntityWrapper;
import com.renvozo.shanliao.app.mycircles.data.db.entity.CircleUserEntity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.CommentEntity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;
import com.renvozo.shanliao.app.mycircles.details.widget.HackyViewPager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AnimationUtils2;
import unnamed.AppSettings;
import unnamed.CommentCache;
import unnamed.CommentUserHolder;
import unnamed.DebugHelper;
import org.greenrobot.eventbus.EventBus;
import unnamed.LoadStatusCallback;
import unnamed.Logger3;
import unnamed.MomentApi2;
import unnamed.MomentDataSourceImpl;
import unnamed.MomentItemState;
import unnamed.MomentGridContract;
import unnamed.MomentJsonParser;
import unnamed.MomentListItem;
import unnamed.MomentLoadListener;
import unnamed.MomentMsgManager;
import unnamed.MomentPagerAdapter;
import unnamed.MomentRepository2;
import unnamed.MyCirclesDbManager;
import unnamed.OnViewClickListener;
import unnamed.FriendManager;
import unnamed.AnimatorEndAdapter;
import unnamed.RequestCallbacks;
import unnamed.StatisticsReporter;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TaskExecutor;
import unnamed.TextEvent;
import unnamed.ToastUtils;
import unnamed.UserSession;

public class MomentDetailActivity extends BaseAppCompatActivity {

    /**
     * Pages shown by the adapter, taken from the bundle or from the local store; in database modes
     * a placeholder may be appended at the end.
     */
    private List<MomentEntity> moments;
    private MomentRepository2 momentLoader;
    private MomentDataSourceImpl commentLoader;
    private MomentPagerAdapter adapter;
    private RelativeLayout container;
    /**
     * Moment id from the bundle, -1 when absent; used by showMoment only when no entity is at
     * hand, to fetch a single moment by id.
     */
    private long momentId = -1;
    private HackyViewPager viewPager = null;
    /**
     * Index of the page to open; in database modes findMomentIndex recomputes it on a worker
     * thread, and -1 there ends the activity.
     */
    private int position = 0;
    /**
     * Source mode: 1001 reads getMoments, 1002 reads the circle of userId, 1003 shows only the
     * passed list and tells the adapter to show comments.
     */
    private int fromType = 1001;
    private long userId = -1;
    private ProgressBar loadMoreProgress;
    private ProgressBar outerLoadingProgress;
    private MomentEntity currentEntity;
    /**
     * Failed detail requests per moment id, used only in retry mode; the delay grows linearly, so
     * the first retry waits 3000 ms, the second 6000 ms, the third 9000 ms.
     */
    private HashMap<Long, Integer> retryCounts;
    private int retryDelay = 3000;
    private long commentUid = -1;
    /**
     * Set once in initViews; a page load is only started when both this and canLoadMore are true.
     */
    private boolean hasMore = true;
    private MomentEntity currentMoment;
    private int lastPosition = 0;
    /**
     * Cleared by markNoMore, markLoadFinished or a first read under 20 rows; once false, reaching
     * the last page shows the end-of-list tip instead of loading.
     */
    private boolean canLoadMore = true;
    /**
     * Guards against overlapping page loads; set in onPageSelected and cleared by resetLoadingFlag
     * in the load callbacks.
     */
    private boolean loadingMore = false;
    /**
     * Row count for the first local read only; later pages always use 20.
     */
    private int loadMoreCount = 20;
    /**
     * From the bundle, -1 by default; 0 or 1 turns paging off in initViews and skips the database
     * writes in saveAndShowMoment.
     */
    private int friendFlag;
    /**
     * Set on each page selection and cleared by reportSlideStat, so many scroll callbacks post
     * only one event per selection.
     */
    private boolean needReport = true;
    /**
     * The first selection after opening is not counted as a slide; syncFirstPosition sets this
     * when opening on page 0, where no selection callback fires.
     */
    private boolean hasScrolled = false;
    /**
     * While true, onPageSelected ignores selections.
     */
    private boolean paused = false;
    private Handler handler;
    private RequestCallbacks.ResponseListener<String> responseListener = null;
    private RequestCallbacks.ErrorListener errorListener = null;
    private int userType;
    /**
     * Guide step: 3 left-right, 2 up, 1 down, 0 done; advanceGuide moves it down by one.
     */
    private int guideState;
    private ImageView leftRightArrow;
    private ImageView upArrow;
    private ImageView downArrow;
    /**
     * Wave animator of the finger image for the current guide step, replaced on each guide
     * message.
     */
    private ObjectAnimator animator;
    private ObjectAnimator leftRightAnimator;
    private ObjectAnimator upAnimator;
    private ObjectAnimator downAnimator;
    private MomentEntity pendingEntity = null;

    /**
     * Reads all start parameters from the bundle before building views, because initViews branches
     * on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unregistered in onDestroy; the subscribers below receive TextEvent, MomentItemState and
        // MomentListItem.
        EventBus.getDefault().register(this);
        handler = new Handler();
        // Must exist before any detail request, since scheduleRetry reads it on the first failure.
        retryCounts = new HashMap<>();
        setContentView(R.layout.activity_mycircles_detail);
        final Intent intent = getIntent();
        if (intent != null) {
            // The starter must supply "bundle_data"; the class loader is set so the parcelled
            // moment list and entity inside it can be unpacked.
            Bundle bundle = intent.getBundleExtra("bundle_data");
            bundle.setClassLoader(MomentEntityWrapper.class.getClassLoader());
            moments = bundle.getParcelableArrayList("moment_list_key");
            position = bundle.getInt("moment_position", 0);
            momentId = bundle.getLong("moment_id", -1);
            fromType = bundle.getInt("moment_from_type", 1001);
            userId = bundle.getLong("moment_user_id", -1);
            commentUid = bundle.getLong("moment_comment_uid", -1);
            loadMoreCount = bundle.getInt("moment_load_more_count", 20);
            currentMoment = bundle.getParcelable("moment_cur_entity");
            friendFlag = bundle.getInt("extra_friend_flag", -1);
            userType = bundle.getInt("extra_user_type", 0);
        }
        commentLoader = new MomentDataSourceImpl(this);
        momentLoader = new MomentRepository2(this);

        container = (RelativeLayout) findViewById(R.id.mycircles_detail_fl);
        viewPager = (HackyViewPager) findViewById(R.id.mycircles_detail_content_vp);
        // ViewPager raises any limit below 1 to 1, so one page on each side is still kept alive.
        viewPager.setOffscreenPageLimit(0);
        loadMoreProgress = (ProgressBar) findViewById(R.id.mycircles_detail_load_more_loading_pb);
        outerLoadingProgress = (ProgressBar) findViewById(R.id.mycircles_detail_load_more_outer_loading_pb);
        // Needs the pager and both progress bars found first, because it creates the adapter and
        // hides the bars.
        initViews();

    }


    /**
     * Decides paging and what to show first. A friend's timeline opened with friendFlag 0 or 1, or
     * for a user unknown to FriendManager, never pages further. Comment mode (1003) shows only the
     * passed moments. Mode 1002 with friendFlag 0 or 1 uses the passed list. Every other case
     * reloads from the local store.
     */
    private void initViews() {
        loadMoreProgress.setVisibility(View.GONE);
        outerLoadingProgress.setVisibility(View.GONE);

        final boolean showComment = fromType == 1003;
        if (fromType == 1002 && userId != -1) {
            if (friendFlag == 1
                    || friendFlag == 0) {
                hasMore = false;
                canLoadMore = false;
            } else {
                if (FriendManager.getInstance().getUser(userId) == null) {
                    hasMore = false;
                    canLoadMore = false;
                }
            }
        } else if (fromType == 1003) {
            hasMore = false;
        }

        // The adapter starts with no entities; they arrive through setEntities directly, after a
        // post, or after the database read.
        adapter = new MomentPagerAdapter(this, null, showComment, fromType, friendFlag);
        viewPager.setAdapter(adapter);
        adapter.setPageIndex(position);
        setPageListener();

        if (fromType == 1003) {
            // In mode 1003 the list may be null; currentEntity then stays null and showMoment
            // falls back to momentId or finishes.
            adapter.setEntities(moments);
            if (moments != null) {
                currentEntity = moments.get(position);
            }
            showMoment(currentEntity, position, momentId, userId);
        } else if (fromType == 1002
                && (friendFlag == 1 || friendFlag == 0)) {
            // Deferred to the pager's queue so the list is set and the page chosen after the
            // adapter attachment above has been handled.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    adapter.setEntities(moments);
                    viewPager.setCurrentItem(position, false);
                    syncFirstPosition();
                    currentEntity = moments.get(position);
                    showMoment(currentEntity, position, momentId, userId);
                }
            });
        } else {
            loadMoments(userId, loadMoreCount);
        }
        // Seeds the page whose presenter onPageSelected hides on the first swipe.
        lastPosition = position;
        //需要显示引导，进入引导状态显示第一页
        if (!getIntent().getBooleanExtra("intent_from_new_msg", false) && AppSettings.isUserOptionD()) {
            initGuideView();
            showLeftRightGuide();
            // Step 3 is the left-right hint; each tap or back press calls advanceGuide to go to
            // the next step.
            guideState = 3;
            setGuideClickListener(new OnViewClickListener() {
                @Override
                public void onClick(View v) {
                    advanceGuide();
                }
            });
            showGuide();
        }
    }

    /**
     * Reads the first page on a TaskExecutor thread and finds the opening moment in it, then
     * installs the list on the UI thread. With hasMore set, 20 or more rows get a placeholder
     * appended, so 20 rows become 21 pages; 12 rows clear canLoadMore and get no placeholder.
     */
    private void loadMoments(final long userId, final int limitCount) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<MomentEntity> moments = null;
                // For any other mode the list stays null, findMomentIndex returns -1 and the
                // activity closes after an error toast.
                if (fromType == 1001) {
                    moments = MyCirclesDbManager.getInstance().getMoments(limitCount);
                } else if (fromType == 1002) {
                    moments = MyCirclesDbManager.getInstance().getCircleMoments(userId, limitCount);
                }
                MomentDetailActivity.this.moments = moments;
                // Written from the worker thread; the UI-thread block below reads it.
                MomentDetailActivity.this.position = findMomentIndex(currentMoment, MomentDetailActivity.this.moments);
                if (MomentDetailActivity.this.position == -1) {
                    // Waits 1500 ms so the toast is shown before finishWithResult closes the
                    // screen.
                    activityHelper.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(MomentDetailActivity.this, R.string.mycircle_detail_moment_view_error);
                            finishWithResult();
                        }
                    }, 1500L);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (MomentDetailActivity.this.moments != null && MomentDetailActivity.this.moments.size() > 0) {
                                if (hasMore) {
                                    // The threshold is a fixed 20, not loadMoreCount; a shorter
                                    // first page means nothing older is expected.
                                    if (MomentDetailActivity.this.moments.size() >= 20) {
                                        MomentDetailActivity.this.moments.add(createPlaceholderEntity());
                                    } else {
                                        canLoadMore = false;
                                    }
                                }
                                if (adapter != null && viewPager != null) {
                                    adapter.setPageIndex(position);
                                    adapter.setEntities(MomentDetailActivity.this.moments);
                                    viewPager.setCurrentItem(position, false);
                                    syncFirstPosition();
                                    // ViewPager only calls onPageSelected when the current item
                                    // changes, so opening on page 0 needs this explicit fetch; for
                                    // other positions setCurrentItem triggers the fetch in
                                    // onPageSelected.
                                    if (position == 0) {
                                        currentEntity = MomentDetailActivity.this.moments.get(position);
                                        showMoment(currentEntity, position, momentId, userId);
                                    }
                                }
                            }

                        }
                    });
                }
            }
        });
    }

    /**
     * Given an entity with a positive moment id, refreshes its page from the server without
     * loading UI; an entity without one does nothing. With no entity but a positive momentId,
     * shows one placeholder page and fetches in retry mode, which shows the loading bars and
     * retries on errors. Otherwise the activity ends.
     */
    private void showMoment(MomentEntity currentEntity, int currPosition, long momentId, long uid) {
        if (currentEntity != null) {
            Long mid = currentEntity.getMomentId();
            if (mid != null && mid > 0) {
                Long entityId = currentEntity.getId();
                if (entityId == null) {
                    // A null local id becomes -1, which saveAndShowMoment reads as "keep the id
                    // parsed from the server".
                    currentEntity.setId(-1L);
                    entityId = -1L;
                }
                fetchMomentDetail(entityId, currentEntity.getUserId(), currentEntity.getMomentId(), false, currPosition);

            }
        } else if (momentId > 0) {
            MomentEntity moment = createPlaceholderEntity();
            adapter.setSingleEntity(moment);
            fetchMomentDetail(-1, uid, momentId, true, -1);
        } else {
            finishWithResult();
        }
    }

    /**
     * Returns the first index whose server moment id or local id matches currentEntity, or -1 when
     * either argument is null or the wanted moment id is null. For example, a wanted moment id 42
     * against items with ids 50, 42, 30 returns 1.
     */
    private int findMomentIndex(MomentEntity currentEntity, List<MomentEntity> moments) {
        if (currentEntity != null && moments != null) {
            Long momentId = currentEntity.getMomentId();
            Long entityId = currentEntity.getId();
            if (momentId != null) {
                for (int i = 0; i < moments.size(); i++) {
                    Long cMomentId = moments.get(i).getMomentId();
                    Long cEntityId = moments.get(i).getId();
                    if (cMomentId != null
                            && (momentId.longValue() == cMomentId.longValue()
                            || cEntityId.longValue() == entityId.longValue())) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }


    /**
     * POSTING delivers on the poster's thread; an event whose text equals this activity's context
     * string closes this screen with a result.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(TextEvent ev) {
        String tag = ev.getText();
        if (tag != null && activityContext != null && tag.equals(activityContext.toString())) {
            finishWithResult();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resets paused so onPageSelected handles selections again after a pause.
        StatisticsReporter.ignoreTabEvent("ed_details_pg");
        paused = false;

        if (!getIntent().getBooleanExtra("intent_from_new_msg", false) && AppSettings.isUserOptionD()) {
            // Starts the left-right finger loop; message 4642 plays the leftward wave and queues
            // 4643 for the return wave.
            scheduleGuideMessage(4642);
            AppSettings.resetUserOptionD();
        }
    }


    /**
     * Back first advances the guide; only when no step is left does it return a result and finish.
     * Returning true consumes the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (!advanceGuide()) {
                    finishWithResult();
                }
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    /**
     * Returns the current page and its moment id to the caller, using 0 when no moment is found;
     * the slide animation override must follow finish.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        int position = getCurrentPosition();
        MomentEntity moment = getCurrentMoment();
        long currentMomentId = moment != null ? moment.getMomentId() : 0;
        intent.putExtra("moment_show_position", position);
        intent.putExtra("moment_locate_moment_id", currentMomentId);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
    }

    private void setPageListener() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Per-gesture state shared by the three callbacks below; both reset when the scroll
            // state leaves dragging.
            private boolean dragging = false;
            private boolean tipShown = false;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Logger3.debug("onPageScrolled:", position + "," + positionOffset + "," + positionOffsetPixels);
                // Resting on page 0 while the user drags means they pushed past the first page;
                // the tip shows once per drag.
                if (!tipShown && position == 0 && positionOffset == 0 && positionOffsetPixels == 0) {
                    if (dragging) {
                        tipShown = true;
                        ToastUtils.show(MomentDetailActivity.this, R.string.mycircles_detail_last_tips);
                    }
                } else if (!tipShown && position == adapter.getEntityCount() - 1 && !canLoadMore
                        && positionOffset == 0 && positionOffsetPixels == 0) {
                    if (dragging) {
                        tipShown = true;
                        ToastUtils.show(MomentDetailActivity.this, R.string.mycircles_detail_last_tips);
                    }
                }
                // Called on every scroll callback, yet needReport limits it to one event per
                // selection.
                reportSlideStat();
            }

            @Override
            public void onPageSelected(final int position) {
                if (!paused) {
                    needReport = true;
                    if (!hasScrolled) {
                        hasScrolled = true;
                    } else {
                        // Skips the first selection, which comes from opening the screen rather
                        // than from a swipe.
                        StatisticsReporter.reportDailySlide(fromType == 1001 ? 1 : 2, "\u5de6\u53f3\u6ed1\u52a8");
                    }

                    // Tells the presenter of the page being left that it is hidden before the
                    // index moves.
                    MomentGridContract.GridPresenter vh = adapter.getPresenter(lastPosition);
                    if (vh != null) {
                        vh.onHide();
                    }
                    viewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.resetPage(position);
                        }
                    });
                    lastPosition = position;
                    adapter.setPageIndex(position);
                    //如果是最后一页并且可以加载更多数据
                    if (adapter.getEntityCount() - 1 == position && hasMore && canLoadMore && !loadingMore) {
                        loadingMore = true;
                        TaskExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the worker thread; getLastMomentId skips the
                                // placeholder.
                                long lastId = getLastMomentId();
                                loadMore(lastId - 1);
                            }
                        });
                    }
                    MomentEntity current = adapter.getEntity(position);
                    if (current != null) {
                        // Placeholder pages have type -2 and have no detail to fetch.
                        if (current.getType().intValue() != -2) {
                            Long momentId = current.getMomentId();
                            if (momentId != null && momentId > 0) {
                                Long entityId = current.getId();
                                if (entityId == null) {
                                    current.setId(-1L);
                                    entityId = -1L;
                                }
                                // Non-retry fetch: no loading bars, errors are ignored, and a
                                // reply replaces the page at this position.
                                fetchMomentDetail(entityId, current.getUserId(), current.getMomentId(), false, position);
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    dragging = true;
                } else {
                    dragging = false;
                    tipShown = false;
                }
            }
        });
    }

    /**
     * Always goes to the remote request path; the local fallback runs only through retryLoad or
     * the deletion handler.
     */
    private void loadMore(final long lastId) {
        requestMoreMoments(lastId);
    }

    /**
     * Reads the next 20 older moments from the local store on the caller's thread. Example: lastId
     * 100 reads rows before 99. A page under 20 rows clears canLoadMore and drops the placeholder;
     * an empty result only clears canLoadMore.
     */
    private void loadMomentPage(long lastId) {
        List<MomentEntity> newMoments = null;
        if (fromType == 1001) {
            newMoments = MyCirclesDbManager.getInstance().getMomentsBeforeId(lastId - 1, 20);
        } else if (fromType == 1002) {
            newMoments = MyCirclesDbManager.getInstance().getCircleMomentsBeforeLocalId(userId, lastId - 1, 20);
        } else {
            // For other modes only a debug toast is shown; newMoments stays null, so the branch
            // below marks the end.
            final String error = getString(R.string.myclrcles_detail_data_error);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DebugHelper.showToast(MomentDetailActivity.this, error + "," + fromType + "," + userId);
                }
            });
        }
        if (newMoments != null && newMoments.size() > 0) {
            onMomentsReceived(newMoments);
            boolean noMore = false;
            if (newMoments.size() < 20) {
                markNoMore();
                noMore = true;
            }
            updateMomentList(newMoments, noMore);
        } else {
            markNoMore();
        }
    }

    /**
     * Mode 1001 asks momentLoader for older moments; mode 1002 asks commentLoader, by the own
     * account when userType is 1001, otherwise by the circle user's name looked up in the
     * database. The id is lowered again here, so a last moment id 500 reaches loadMore as 499 and
     * is sent as 498.
     */
    private void requestMoreMoments(final long lastId) {
        if (fromType == 1001) {
            momentLoader.loadBefore(UserSession.getInstance().getToken(), lastId - 1, new MomentLoadListener() {
                @Override
                public void onMomentsLoaded(List<MomentEntity> momentModels) {
                    boolean noMore = false;
                    // A short page means the server has nothing older, so paging stops and the
                    // placeholder is not put back.
                    if (momentModels.size() < 20) {
                        noMore = true;
                        markNoMore();
                    }
                    onMomentsReceived(momentModels);
                    updateMomentList(momentModels, noMore);
                    resetLoadingFlag();
                }

                @Override
                public void onEmptyResult() {
                    markLoadFinished();
                    resetLoadingFlag();
                }

                @Override
                public void onServerError(String errormsg) {
                    // Server errors, network errors and onFinished all fall back to the local
                    // database page for the same lastId.
                    retryLoad(lastId);
                    resetLoadingFlag();
                }

                @Override
                public void onNetworkError(String errorMsg) {
                    retryLoad(lastId);
                    resetLoadingFlag();
                }

                @Override
                public void onFinished() {
                    retryLoad(lastId);
                    resetLoadingFlag();

                }
            });
        } else if (fromType == 1002) {
            if (userType == 1001) {
                requestComments(lastId);
            } else {
                CircleUserEntity user = MyCirclesDbManager.getInstance().findCircleUserById(userId);
                requestUserComments(user, lastId);
            }

        }
    }

    private void requestComments(final long lastId) {
        commentLoader.fetchRemoteMomentsAfter(UserSession.getInstance().getToken(), UserSession.getInstance().getAccountId()
                , lastId - 1, 20,
                createCommentCallback(lastId));
    }

    private void requestUserComments(CircleUserEntity user, final long lastId) {
        commentLoader.fetchRemoteMomentsByKeyAfter(UserSession.getInstance().getToken(), UserSession.getInstance().getAccountId(), user.getUserName()
                , lastId - 1, 20,
                createCommentCallback(lastId));
    }

    /**
     * Pages delivered here always keep the placeholder (noMore false); paging stops only through
     * onStatusChanged. onEmptyResult and onLoadStateChanged do nothing.
     */
    private LoadStatusCallback createCommentCallback(final long lastId) {
        return new LoadStatusCallback() {


            @Override
            public void onMomentsLoaded(List<MomentEntity> momentModels) {
                onMomentsReceived(momentModels);
                updateMomentList(momentModels, false);
                resetLoadingFlag();
            }

            @Override
            public void onServerError(String errorMsg) {
                retryLoad(lastId);
                resetLoadingFlag();
            }

            @Override
            public void onEmptyResult() {

            }

            @Override
            public void onStatusChanged(int statusCode) {
                markNoMore();
                resetLoadingFlag();
            }

            @Override
            public void onLoadStateChanged(int statusCode) {
            }

            @Override
            public void onNetworkError(String errorMsg) {
                retryLoad(lastId);
                resetLoadingFlag();
            }

            @Override
            public void onFinished() {
                retryLoad(lastId);
                resetLoadingFlag();

            }
        };
    }

    /**
     * Starts one before the last adapter page to skip the placeholder and walks back past entries
     * whose moment id is negative. Example: pages with ids 300, -1 and then the placeholder give
     * 300. If all are negative, the value at index 0 is returned.
     */
    public long getLastMomentId() {
        //最后一项是 empty数据，不需要
        int index = adapter.getCount() - 2;
        long lastMomentId;
        do {
            lastMomentId = adapter.getEntity(index).getMomentId();
            index--;
        } while (lastMomentId < 0 && index >= 0);
        return lastMomentId;
    }

    /**
     * Type -2 marks a page that triggers loading, is skipped by detail fetches, and makes
     * getCurrentMoment step back one page.
     */
    public MomentEntity createPlaceholderEntity() {
        MomentEntity placeHolder = new MomentEntity();
        placeHolder.setType(-2);
        return placeHolder;
    }


    /**
     * Every remote failure lands here and is answered from the local store.
     */
    private void retryLoad(long lastId) {
        loadMomentPage(lastId);
    }

    /**
     * Appends a fetched page while keeping the placeholder last. The trailing placeholder is
     * removed, the new moments are added, and the placeholder is put back only while more pages
     * may exist, so a last, short page ends the list. This step runs on the UI thread because
     * callbacks may arrive on a worker thread.
     */
    private void updateMomentList(final List<MomentEntity> newMoments, final boolean noMore) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter == null || viewPager == null) {
                    return;
                }
                List<MomentEntity> data = adapter.getEntities();
                MomentEntity placeEntity = null;
                int currentPosition = viewPager.getCurrentItem();

                // Takes the last element as the placeholder, so the list must end with one when a
                // page arrives.
                placeEntity = data.remove(data.size() - 1);
                data.addAll(newMoments);
                if (!noMore) {
                    data.add(placeEntity);
                }
                adapter.setEntities(data);
                // Redraws the page the user is on, which keeps the same index because new moments
                // go after it.
                adapter.resetPage(currentPosition);
            }
        });
    }

    private void resetLoadingFlag() {
        loadingMore = false;
    }

    /**
     * Runs on the UI thread because load callbacks may come from worker threads; the adapter is
     * refreshed so the placeholder page can redraw.
     */
    private void markNoMore() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                canLoadMore = false;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Used for an empty remote result; it has the same effect as markNoMore.
     */
    private void markLoadFinished() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                canLoadMore = false;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Empty; called with each page just before updateMomentList.
     */
    private void onMomentsReceived(List<MomentEntity> momentModels) {
    }

    /**
     * Posts a CommentUserHolder event with position 3 at most once per page selection.
     */
    private void reportSlideStat() {
        if (needReport) {
            CommentUserHolder ev = new CommentUserHolder();
            ev.setPosition(3);
            EventBus.getDefault().post(ev);
            needReport = false;
        }
    }

    /**
     * In retry mode the pager is hidden behind the loading bars until handleDetailResponse hides
     * them. The listeners hold the activity only weakly, so a reply arriving after it is collected
     * is dropped.
     */
    private void fetchMomentDetail(final long id, final long userId, final long momentId, final boolean retry, int position) {
        if (retry) {
            setLoadingState(View.VISIBLE);
        }
        responseListener = new JsonResponseListener(id, retry, momentId, position, this);
        errorListener = new RetryErrorListener(id, userId, retry, momentId, position, this);
        MomentApi2.loadMomentDetail(UserSession.getInstance().getToken(), userId, momentId,
                responseListener, errorListener);
    }


    /**
     * Hides the loading bars before checking the reply, so even a null reply ends the loading
     * state. errcode 0 goes to parseMomentData; any other code shows the server's message, and
     * 63001 also removes the local message record for this moment.
     */
    private void handleDetailResponse(long id, boolean retry, final long momentId, int position, String response) {
        if (retry) {
            setLoadingState(View.GONE);
        }
        if (response == null) {
            return;
        }
        try {
            final JSONObject json = new JSONObject(response);
            final int errorCode = json.optInt("errcode");
            if (errorCode == 0) {
                parseMomentData(id, json, retry, position);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String msg = json.optString("msg");
                        ToastUtils.show(MomentDetailActivity.this, msg);
                        if (errorCode == 63001) {
                            //将本地标为删除
                            MomentMsgManager.getInstance().deleteMomentMsg(momentId);
                        }
                    }
                });
            }
        } catch (JSONException exc) {
            // Malformed JSON is logged and saved; the page keeps what it already showed.
            exc.printStackTrace();
            Logger3.errorAndSave("MomentDetailActivity", exc.getMessage());
        }
    }

    /**
     * Only retry-mode requests are retried. Each failure for the same moment id adds one step of
     * retryDelay: after two failures the next call waits 3 × 3000 = 9000 ms.
     */
    private void scheduleRetry(final long id, final long userId, final boolean retry, final long momentId, final int position) {
        if (retry) {
            Integer currTime = retryCounts.get(momentId);
            if (currTime == null) {
                currTime = 0;
            }
            int newTime = currTime + 1;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (momentId > 0) {
                        fetchMomentDetail(id, userId, momentId, retry, position);
                    }
                }
            }, newTime * retryDelay);
            retryCounts.put(momentId, newTime);
        }
    }


    /**
     * The server's friend_flag decides whether to use the reply: 2 always saves and shows it; 0 or
     * 1 only when no local moment with that id exists in any status; other values are logged. A
     * missing data object hides the loading bars and reports the moment as deleted.
     */
    private void parseMomentData(final long id, JSONObject json, final boolean retry, final int position) {
        Logger3.debug("parseJsonDataAction:", json.toString());
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            // This local shadows the field; saveAndShowMoment reads the field from the bundle, not
            // this value.
            int friendFlag = data.optInt("friend_flag");
            JSONObject momentDataJson = data.optJSONObject("moment_content");
            final MomentEntity entiy = momentDataJson != null ? MomentJsonParser.parseMoment(momentDataJson) : null;
            if (friendFlag == 2) {
                if (entiy != null) {
                    saveAndShowMoment(id, entiy, position, retry);
                    saveUsers(data);
                }
            } else if (friendFlag == 1
                    || friendFlag == 0) {
                //只在本地没有该动态时使用服务器返回的数据
                if (entiy != null
                        && MyCirclesDbManager.getInstance().getMomentByIdAnyStatus(entiy.getMomentId()) == null) {
                    saveAndShowMoment(id, entiy, position, retry);
                    saveUsers(data);
                }
            } else {
                Logger3.errorAndSave("MomentDetailActivity", "data error, " + json.toString());
            }
        } else {
            setLoadingState(View.GONE);
            ToastUtils.show(this, R.string.mycircle_newmessage_moment_deleted);
            Logger3.errorAndSave("MomentDetailActivity", json.toString());
        }
    }

    /**
     * An id of -1 keeps whatever id the parser set. The database writes are skipped when the
     * bundle's friendFlag is 0 or 1.
     */
    private void saveAndShowMoment(final long id, final MomentEntity entiy, final int position, final boolean retry) {
        if (id != -1) {
            entiy.setId(id);
        }
        if (friendFlag != 0
                && friendFlag != 1) {
            MyCirclesDbManager.getInstance().insertOrReplaceMoment(entiy);
            List<CommentEntity> comments = entiy.getCommentList();
            if (comments != null) {
                // Seeds the comment cache with the comments that came with the moment, keyed by
                // its moment id.
                CommentCache.getInstance().loadComments(0L, 0L, 20, comments, entiy.getMomentId());
                for (int i = 0; i < comments.size(); i++) {
                    CommentEntity comment = comments.get(i);
                    CommentEntity localComment = MyCirclesDbManager.getInstance().findCommentById(comment.getCommentId());
                    if (localComment != null) {
                        // Reuses the local row id so insertOrReplace overwrites the existing
                        // comment row rather than adding another.
                        comment.setId(localComment.getId());
                    }
                    MyCirclesDbManager.getInstance().insertOrReplaceComment(comment);
                }
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // In retry mode nothing is replaced here; only normal page fetches replace the
                // entity at their position.
                if (!retry && adapter != null) {
                    adapter.replaceEntityAt(entiy, position);
                }
            }
        });
    }

    /**
     * Stores the users map that came with the moment; a missing map is skipped.
     */
    private void saveUsers(JSONObject data) {
        JSONObject userdata = data.optJSONObject("users");
        if (userdata != null) {
            List<CircleUserEntity> users = MomentJsonParser.parseCircleUserMap(userdata);
            MyCirclesDbManager.getInstance().insertOrReplaceCircleUsers(users);
        }
    }


    /**
     * Position 0 in the event marks a deletion; its count field is the page index. Runs on the
     * poster's thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(MomentItemState event) {
        if (event.getPosition() == 0) {
            final int position = event.getCount();
            // Deleting the only page closes the screen without setting a result.
            if (adapter.getEntityCount() == 1) {
                finish();
                return;
            }
            MomentEntity deletingMoment = event.getMoment();
            MomentEntity indexMoment = adapter.getEntity(position);
            // If the page at that index is a different moment (both ids differ), it is found by
            // identity instead; an unknown moment removes nothing.
            if (deletingMoment.getId().compareTo(indexMoment.getId()) != 0
                    && deletingMoment.getMomentId().compareTo(indexMoment.getMomentId()) != 0) {
                final int newpos = adapter.indexOfEntity(deletingMoment);
                if (newpos != -1) {
                    adapter.removeEntityAt(newpos);
                    viewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.resetPage(newpos);
                        }
                    });
                }
            } else {
                adapter.removeEntityAt(position);
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.resetPage(position);
                    }
                });
            }
            // Example: pages A, B and the placeholder; deleting B leaves A and the placeholder, so
            // the page older than A is loaded. If only the placeholder is left, the screen closes.
            if (adapter.getEntities().size() == 1) {
                if (adapter.getEntity(adapter.getEntities().size() - 1).getType().intValue() == -2) {
                    finish();
                }
            } else if (adapter.getEntities().size() > 1) {
                if (adapter.getEntity(adapter.getEntities().size() - 1).getType().intValue() == -2) {
                    MomentEntity last = adapter.getEntity(adapter.getEntities().size() - 2);
                    // A moment id of -1 means no server id, so the local store is read instead of
                    // the server.
                    if (last.getMomentId() != -1) {
                        loadMore(last.getMomentId() - 1);
                    } else {
                        loadMomentPage(last.getMomentId());
                    }
                }
            }
        }
    }

    /**
     * MAIN delivers on the UI thread. Index 1 prepends a moment, index 2 replaces one by the id
     * carried in the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MomentListItem event) {
        switch (event.getIndex()) {
            case 1:
                pendingEntity = event.getMoment();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (viewPager != null) {
                            int currentIndex = viewPager.getCurrentItem();
                            adapter.prependEntity(pendingEntity);
                            // Prepending shifts every page right by one, so the current item moves
                            // too and the user stays on the same moment.
                            viewPager.setCurrentItem(currentIndex + 1);
                        }
                    }
                });
                break;

            case 2:
                pendingEntity = event.getMoment();
                long commentId = event.getMomentId();
                adapter.replaceEntityById(pendingEntity, commentId);
                break;
            default:
                break;
        }
    }

    /**
     * On the placeholder page this returns the moment before it; returns null once onDestroy has
     * cleared the pager and adapter.
     */
    public MomentEntity getCurrentMoment() {
        MomentEntity moment = null;
        if (viewPager != null && adapter != null) {
            int position = viewPager.getCurrentItem();
            moment = adapter.getEntityOrNull(position);
            if (moment != null && moment.getType().intValue() == -2) {
                moment = adapter.getEntityOrNull(position - 1);
            }
        }
        return moment;
    }

    public int getCurrentPosition() {
        return viewPager != null ? viewPager.getCurrentItem() : 0;
    }

    /**
     * VISIBLE hides the pager and shows both progress bars; any other value does the reverse. Does
     * nothing once onDestroy has cleared the views.
     */
    private void setLoadingState(final int visibility) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (viewPager != null && loadMoreProgress != null && outerLoadingProgress != null) {
                    if (visibility == View.VISIBLE) {
                        viewPager.setVisibility(View.GONE);
                        loadMoreProgress.setVisibility(View.VISIBLE);
                        outerLoadingProgress.setVisibility(View.VISIBLE);
                    } else {
                        viewPager.setVisibility(View.VISIBLE);
                        loadMoreProgress.setVisibility(View.GONE);
                        outerLoadingProgress.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Clearing the views and adapter makes pending UI runnables such as updateMomentList and
     * setLoadingState return early; release must be called before the adapter reference is
     * dropped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter.release();
        viewPager = null;
        loadMoreProgress = null;
        outerLoadingProgress = null;
        adapter = null;
        responseListener = null;
        errorListener = null;
        EventBus.getDefault().unregister(this);
        CommentCache.getInstance().clearCache();
    }

    /**
     * 4642 and 4643 alternate the finger's leftward and rightward waves, each queuing the other
     * when it ends, so the left-right hint loops while guideState is 3. 4644 and 4645 repeat
     * themselves for the up and down steps. The amplitude is a third of the arrow's size: a 90 px
     * wide arrow moves the finger 30 px.
     */
    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 4642:
                animator = AnimationUtils2.createWave(guideImage, View.TRANSLATION_X, -leftRightArrow.getWidth() / 3, 3000L);
                animator.addListener(new AnimatorEndAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        scheduleGuideMessage(4643);
                    }
                });
                animator.start();
                // The arrow's alpha pulse restarts on every cycle, in step with the finger wave.
                leftRightAnimator.start();
                break;
            case 4643:
                animator = AnimationUtils2.createWave(guideImage, View.TRANSLATION_X, leftRightArrow.getWidth() / 3, 3000L);
                animator.addListener(new AnimatorEndAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        scheduleGuideMessage(4642);
                    }
                });
                animator.start();
                leftRightAnimator.start();
                break;
            case 4644:
                animator = AnimationUtils2.createWave(guideImage, View.TRANSLATION_Y, -upArrow.getHeight() / 3, 3000L);
                animator.addListener(new AnimatorEndAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        scheduleGuideMessage(4644);
                    }
                });
                animator.start();
                upAnimator.start();
                break;
            case 4645:
                animator = AnimationUtils2.createWave(guideImage, View.TRANSLATION_Y, downArrow.getHeight() / 3, 3000L);
                animator.addListener(new AnimatorEndAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        scheduleGuideMessage(4645);
                    }
                });
                animator.start();
                downAnimator.start();
                break;
        }
    }

    /**
     * Moves the guide one step: 3 to the up hint, 2 to the down hint, 1 removes the guide. Returns
     * false when no guide is active, which lets the back key finish.
     */
    private boolean advanceGuide() {
        boolean ret = true;
        switch (guideState) {
            case 1:
                guideState = 0;
                clearGuide();
                hideGuide();
                break;
            case 2:
                guideState = 1;
                showDownGuide();
                break;
            case 3:
                guideState = 2;
                showUpGuide();
                break;
            default:
                ret = false;
        }

        return ret;
    }


    /**
     * Queues a message 1 s ahead only when it matches the current step; a stale message from an
     * earlier step removes that step's pending messages instead. Because guideState is advanced
     * before stopGuideAnimations ends the old animator, the old loop's end listener cannot queue
     * itself again. In state 0 nothing is queued.
     */
    private void scheduleGuideMessage(int what) {
        switch (guideState) {
            case 1:
                if (what == 4645) {
                    activityHelper.sendEmptyMessageDelayed(what, 1000);
                } else {
                    activityHelper.removeMessages(4644);
                }
                break;
            case 2:
                if (what == 4644) {
                    activityHelper.sendEmptyMessageDelayed(what, 1000);
                } else {
                    activityHelper.removeMessages(4642);
                    activityHelper.removeMessages(4643);
                }
                break;
            case 3:
                if (what == 4642 || what == 4643) {
                    activityHelper.sendEmptyMessageDelayed(what, 1000);
                }
                break;
        }
    }

    /**
     * Removes all four guide messages, restores the guide image, then ends and cancels the running
     * wave. Ending it fires its end listener, which scheduleGuideMessage then ignores or turns
     * into a removal.
     */
    private void stopGuideAnimations() {
        activityHelper.removeMessages(4642);
        activityHelper.removeMessages(4643);
        activityHelper.removeMessages(4644);
        activityHelper.removeMessages(4645);
        showGuideImage();
        if (animator != null) {
            animator.end();
            animator.cancel();
        }
    }

    /**
     * Stops the loop and drops every guide view and animator reference once the last step is
     * dismissed.
     */
    private void clearGuide() {
        stopGuideAnimations();
        animator = null;
        leftRightAnimator = null;
        upAnimator = null;
        downAnimator = null;
        leftRightArrow = null;
        upArrow = null;
        downArrow = null;
    }

    /**
     * The arrow gets an id so the text image can be laid out below it. Its alpha pulse is only
     * created here; onMessage starts it.
     */
    private void showLeftRightGuide() {
        //先把手势图片放上去，并且把底部文字图片放上去
        setGuideImageResource(R.drawable.guide_left_right_finger);
        RelativeLayout.LayoutParams bgLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bgLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setGuideImageLayoutParams(bgLayoutParams);
        //把指尖图片放在中间
        leftRightArrow = new ImageView(this);
        leftRightArrow.setImageResource(R.drawable.guide_left_right_arrow);
        leftRightArrow.setId(R.id.guide_detail_left_right_finger_id);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
        addGuideView(leftRightArrow, layoutParams1);

        ImageView textView = new ImageView(this);
        textView.setImageResource(R.drawable.guide_slide_left_or_right_text);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.BELOW, R.id.guide_detail_left_right_finger_id);
        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addGuideView(textView, layoutParams2);
        leftRightAnimator = AnimationUtils2.createAlphaPulse(leftRightArrow, 3000L);
    }

    private void showUpGuide() {
        stopGuideAnimations();
        setGuideImageResource(R.drawable.guide_up_down_finger);
        RelativeLayout.LayoutParams bgLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bgLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Unlike the other steps, the up text is placed below the finger image, which receives the
        // id, rather than below the arrow.
        guideImage.setId(R.id.guide_detail_up_finger_id);
        setGuideImageLayoutParams(bgLayoutParams);

        //把指尖图片放在中间
        upArrow = new ImageView(this);
        upArrow.setImageResource(R.drawable.guide_up_arrow);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
        addGuideView(upArrow, layoutParams1);

        ImageView textView = new ImageView(this);
        textView.setImageResource(R.drawable.guide_slide_up_text);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.BELOW, R.id.guide_detail_up_finger_id);
        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addGuideView(textView, layoutParams2);
        upAnimator = AnimationUtils2.createAlphaPulse(upArrow, 3000L);
        // Starts the up loop; in state 2 only 4644 is queued.
        scheduleGuideMessage(4644);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops onPageSelected from handling selections and posts the same CommentUserHolder event
        // as reportSlideStat.
        paused = true;
        CommentUserHolder ev = new CommentUserHolder();
        ev.setPosition(3);
        StatisticsReporter.ignoreEvent("ed_details_pg");
        EventBus.getDefault().post(ev);
    }

    /**
     * Only acts when the start position is 0, where no selection callback fires: resets the first
     * page and sets hasScrolled, so the next swipe is counted as a slide.
     */
    private void syncFirstPosition() {
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                if (position == 0) {
                    if (adapter != null) {
                        adapter.resetPage(position);
                    }
                    hasScrolled = true;
                }
            }
        });
    }

    private void showDownGuide() {
        stopGuideAnimations();
        setGuideImageResource(R.drawable.guide_up_down_finger);
        RelativeLayout.LayoutParams bgLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bgLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setGuideImageLayoutParams(bgLayoutParams);

        //把指尖图片放在中间
        downArrow = new ImageView(this);
        downArrow.setImageResource(R.drawable.guide_down_arrow);
        downArrow.setId(R.id.guide_detail_down_finger_id);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
        addGuideView(downArrow, layoutParams1);

        ImageView textView = new ImageView(this);
        textView.setImageResource(R.drawable.guide_slide_down_text);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.BELOW, R.id.guide_detail_down_finger_id);
        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addGuideView(textView, layoutParams2);
        downAnimator = AnimationUtils2.createAlphaPulse(downArrow, 3000L);
        // Starts the down loop; in state 1 only 4645 is queued.
        scheduleGuideMessage(4645);
    }

    /**
     * Keeps the request's parameters and a weak reference to the activity, so a pending request
     * does not hold the screen; replies after the activity is collected are dropped.
     */
    static class JsonResponseListener implements RequestCallbacks.ResponseListener<String> {

        private WeakReference<MomentDetailActivity> activityRef;
        private final long id;
        private final boolean retry;
        private final long momentId;
        private final int position;

        public JsonResponseListener(long id, boolean retry, long momentId, int position, MomentDetailActivity activity) {
            this.id = id;
            this.retry = retry;
            this.momentId = momentId;
            this.position = position;
            activityRef = new WeakReference<MomentDetailActivity>(activity);
        }

        @Override
        public void onResponse(String response) {
            MomentDetailActivity activity = activityRef.get();
            if (activity != null) {
                activity.handleDetailResponse(id, retry, momentId, position, response);
            }
        }
    }

    /**
     * Passes every error to scheduleRetry, which acts only when the request was made in retry
     * mode.
     */
    static class RetryErrorListener implements RequestCallbacks.ErrorListener {

        private WeakReference<MomentDetailActivity> activityRef;
        private final long id;
        private final long userId;
        private final boolean retry;
        private final long momentId;
        final int position;

        public RetryErrorListener(long id, long userId, boolean retry, long momentId, int position, MomentDetailActivity activity) {
            this.id = id;
            this.userId = userId;
            this.retry = retry;
            this.momentId = momentId;
            this.position = position;
            activityRef = new WeakReference<MomentDetailActivity>(activity);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            MomentDetailActivity activity = activityRef.get();
            if (activity != null) {
                activity.scheduleRetry(id, userId, retry, momentId, position);
            }
        }
    }


}
