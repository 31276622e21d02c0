/*
 * Shows moments one per page in a swipeable pager, seeded from an intent bundle, and returns the
 * final page index and the server id of the shown moment to the caller when it closes. onCreate
 * reads the bundle into fields, and initViews then picks a start by fromType: the passed list plus
 * a detail fetch, a posted DetailInitRunnable, or a queued local load job. Further pages come from
 * the local database or from remote fetches, and deletion or replacement events arriving over
 * EventBus edit the adapter in place. Detail requests go out with weakly held listeners, and
 * failed needReset requests retry with growing delays. A three-step swipe guide runs on handler
 * messages and animators, and helper runnables and listeners in package unnamed reach this
 * activity's fields and steps through the static accessors at the end.
 */
package com.renvozo.shanliao.app.mycircles.details;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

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
import unnamed.StatRunnable;
import unnamed.DetailInitRunnable;
import unnamed.DetailRefreshRunnable;
import unnamed.FriendManager;
import unnamed.JobManagerProvider;
import unnamed.Logger3;
import unnamed.MomentApi2;
import unnamed.MomentDataSourceImpl;
import unnamed.MomentJsonParser;
import unnamed.MomentListItem;
import unnamed.MomentLoadCallback2;
import unnamed.MomentLoadRunnable;
import unnamed.MomentLoadTask;
import unnamed.MomentPagerAdapter;
import unnamed.MomentRepository2;
import unnamed.MomentShowRunnable;
import unnamed.MyCirclesDbManager;
import unnamed.NextPageRunnable;
import unnamed.MomentLoadStatusListener;
import unnamed.PagerSetItemDelayedRunnable;
import unnamed.PagerSetItemRunnable;
import unnamed.ListUpdateRunnable;
import unnamed.RefreshRunnable;
import unnamed.ReloadRunnable2;
import unnamed.ResultMessageRunnable;
import unnamed.ToolbarVisibilityRunnable;
import unnamed.ShowAnimEndListener;
import unnamed.HideAnimEndListener;
import unnamed.CloseClickListener4;
import unnamed.SlideOutAnimEndListener;
import unnamed.SlideInAnimEndListener;
import unnamed.DetailPageChangeListener;
import unnamed.LoadStatusCallback;
import unnamed.StatisticsReporter;
import unnamed.TaskBuilder;
import unnamed.TextEvent;
import unnamed.ToastUtils;
import unnamed.UserManager;
import unnamed.MomentItemState;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.RequestCallbacks;

/**
 * Moment 详情页
 */
public class DetailActivity extends BaseAppCompatActivity {

    /**
     * Log tag used when parse failures and unexpected responses are written out through
     * Logger3.errorAndSave.
     */
    private static final String TAG = DetailActivity.class.getName();

    /**
     * Besides the bundle value, locateMoment uses it when no current entity exists: a positive id
     * fetches that moment behind a placeholder page, and anything else closes the page.
     */
    private long momentId = -1;//定位cell的momentid，-1默认没指定
    /**
     * List taken from the bundle; only fromType 1003 hands it straight to the adapter, and helpers
     * can swap it through setMoments or setMomentList.
     */
    private List<MomentEntity> momentList;
    private HackyViewPager viewPager = null;
    private MomentPagerAdapter pagerAdapter;
    /**
     * Also passed to the adapter's setPageIndex; buildMomentList overwrites it with an index that
     * can be -1.
     */
    private int position = 0;   // Entity指定定位的位置
    /**
     * Selects the start path in initViews and the data source in loadLocalMoments and requestPage;
     * stays 1001 when the bundle has no value.
     */
    private int fromType = 1001;
    private long userId = -1;
    /**
     * Retry counts keyed by the id passed to the detail request as commentUserId; each count
     * scales that id's next retry delay.
     */
    private HashMap<Long, Integer> retryCounts;

    /**
     * Base retry delay in milliseconds, multiplied by the retry count: the third failure for one
     * id waits 3 × 3000 = 9000 ms.
     */
    private int retryDelayMillis = 3000;     //重新连接的间隔

    private long commentUid = -1;
    /**
     * Cleared in initViews for fromType 1003, and for fromType 1002 with a known user id whose
     * friend flag is 0 or 1 or who is not in FriendManager; helpers read it through hasMoreData.
     */
    private boolean canLoadMore = true;
    /**
     * Copied from position at the end of initViews and exposed through getSelectedIndex.
     */
    private int lastPosition = 0;
    /**
     * Cleared only on the fromType 1002 paths in initViews; helpers read it through isEndOfList.
     */
    private boolean canRefresh = true;

    /**
     * Cleared by clearLoading; helpers read and set it through hasPendingLoad and setLoadingMore.
     */
    private boolean loading = false;
    /**
     * Page size handed to the first local load job; the later database and data source page
     * requests in this class each ask for a fixed 20.
     */
    private int loadMoreCount = 20;

    /**
     * One-shot guard: postCommentHolderEvent posts its sticky event while this is true and then
     * clears it.
     */
    private boolean pendingInit = true;

    private boolean pendingLoad = false;

    private boolean paused = false;

    /**
     * Created in onCreate and used to delay detail retries; helpers also get it through
     * getHandler.
     */
    private Handler handler;

    private RelativeLayout detailRoot;

    /**
     * Both bars start hidden in initViews, are handed to helpers as the top and bottom bar, and
     * are nulled in onDestroy.
     */
    private ProgressBar loadMoreProgress;
    private ProgressBar loadMoreOuterProgress;

    /**
     * Callbacks of the latest detail request; each loadMomentDetail call replaces both, and
     * onDestroy drops them.
     */
    private RequestCallbacks.ResponseListener<String> responseListener = null;
    private RequestCallbacks.ErrorListener errorListener = null;

    // 入口传进来的Moment
    private MomentEntity initialEntity;
    // 当前页面的moment
    private MomentEntity currentEntity;
    /**
     * Moment carried by the last MomentListItem event of index 1 or 2, read back by helpers
     * through getSelectedEntity.
     */
    private MomentEntity selectedEntity = null;
    /**
     * Remote source for per-user pages on fromType 1002; the repository below serves fromType
     * 1001.
     */
    private MomentDataSourceImpl dataSource;
    private MomentRepository2 repository;

    /**
     * Friend flag from the bundle, -1 when absent. Values 0 and 1 turn off paging in initViews and
     * skip all database writes in saveMomentAndNotify, which reads this field rather than the flag
     * in the response.
     */
    private int friendFlag;
    /**
     * Only consulted for fromType 1002: 1001 pages by the signed-in account's user id, and any
     * other value pages by the circle user's name.
     */
    private int userType;
    private boolean pageChanging;
    /**
     * Set through setInitialized and read through isUserSwipe.
     */
    private boolean initialized;


    /**
     * Registers for EventBus, creates the retry handler and map, reads the bundle into fields and
     * finds the views, all before initViews, which branches on those fields and touches the pager
     * and progress bars.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered first so TextEvent, MomentItemState and MomentListItem events reach this
        // page; onDestroy unregisters.
        EventBus.getDefault().register(this);

        handler = new Handler();
        retryCounts = new HashMap<Long, Integer>();

        setContentView(R.layout.activity_mycircles_detail);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("bundle_data");
            // The bundle holds parcelables of app classes, so it needs the app class loader before
            // any getParcelable call unmarshals them.
            bundle.setClassLoader(MomentEntityWrapper.class.getClassLoader());

            // 用列表的数据
            momentList = bundle.getParcelableArrayList("moment_list_key");
            // 指定定位第几个
            position = bundle.getInt("moment_position", 0);
            // 指定定位的moment
            momentId = bundle.getLong("moment_id", -1);
            // Each key falls back to a default when missing: fromType 1001, ids -1, load count 20,
            // friend flag -1, user type 0.
            fromType = bundle.getInt("moment_from_type", 1001);
            userId = bundle.getLong("moment_user_id", -1);
            commentUid = bundle.getLong("moment_comment_uid", -1);
            // 每次插入多少条
            loadMoreCount = bundle.getInt("moment_load_more_count", 20);
            initialEntity = bundle.getParcelable("moment_cur_entity");
            // 关注状态
            friendFlag = bundle.getInt("extra_friend_flag", -1);
            // 用户类型
            userType = bundle.getInt("extra_user_type", 0);
        }

        dataSource = new MomentDataSourceImpl(this);
        repository = new MomentRepository2(this);

        detailRoot = (RelativeLayout) findViewById(R.id.mycircles_detail_fl);
        viewPager = (HackyViewPager) findViewById(R.id.mycircles_detail_content_vp);
        viewPager.setOffscreenPageLimit(0);

        loadMoreProgress = (ProgressBar) findViewById(R.id.mycircles_detail_load_more_loading_pb);
        loadMoreOuterProgress = (ProgressBar) findViewById(R.id.mycircles_detail_load_more_outer_loading_pb);

        initViews();
    }

    /**
     * Sets the paging flags, builds the adapter and picks the first content from fromType and
     * friendFlag. Example: fromType 1002, userId 42, friendFlag -1 and no FriendManager entry for
     * 42 clears both paging flags, then falls through to the local load job because the flag is
     * not 0 or 1; with friendFlag 1 it clears them and posts DetailInitRunnable instead.
     */
    private void initViews() {
        loadMoreProgress.setVisibility(View.GONE);
        loadMoreOuterProgress.setVisibility(View.GONE);

        boolean userHome = false;
        if (fromType == 1003) {
            userHome = true;
        }
        if (fromType == 1002 && userId != -1) {
            // 查询是否可以往前浏览
            if (friendFlag == 1
                    || friendFlag == 0) {
                canLoadMore = false;
                canRefresh = false;
            } else {
                if (FriendManager.getInstance().getUser(userId) == null) {
                    canLoadMore = false;
                    canRefresh = false;
                }
            }
        } else if (fromType == 1003) {
            canLoadMore = false;
        }

        // The adapter starts with null data, and userHome is true only for fromType 1003.
        pagerAdapter = new MomentPagerAdapter(this, null, userHome, fromType, friendFlag);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.setPageIndex(position);
        setupPageListener();

        if (fromType == 1003) {
            pagerAdapter.setEntities(momentList);

            // If the bundle held no list, currentEntity stays null and locateMoment falls back to
            // fetching momentId or closing the page.
            if (momentList != null) {
                currentEntity = momentList.get(position);
            }
            locateMoment(currentEntity, position, momentId, userId);

        } else if (fromType == 1002 && (friendFlag == 1 || friendFlag == 0)) {
            // Posted so DetailInitRunnable runs on the UI thread after the current setup pass
            // returns.
            viewPager.post(new DetailInitRunnable(this));
        } else { // 本地有数据
            loadMomentsPage(userId, loadMoreCount);
        }
        lastPosition = position;

        // The guide state is set here in onCreate, before onResume runs, so the ARROW_RIGHT
        // message that onResume sends afterwards matches step 3 and is accepted.
        if (!getIntent().getBooleanExtra("intent_from_new_msg", false) && AppSettings.isUserOptionD()) {
            initGuideView();
            showLeftRightGuide();
            guideState = FRIST_GUIDE_DETAILS_DOWN;
            setGuideClickListener(new CloseClickListener4(this));
            showGuide();
        }
    }

    /**
     * Queues a MomentLoadTask carrying this activity, the page size and the user id on the shared
     * job manager instead of reading the database here.
     */
    private void loadMomentsPage(long userId, int loadMoreCount) {
        // 本地查询数据
        JobManagerProvider.getInstance().getJobManager().addJob(new MomentLoadTask(this, new TaskBuilder(50), loadMoreCount, userId));
    }


    /**
     * 定位Moment
     *
     * @param moment     进来的时候是否已经找到数据
     * @param position   第一条moment位置
     * @param localId    要定位的moment id
     * @param userId     moment 所属用户id
     */
    private void locateMoment(MomentEntity moment, int position, long localId, long userId) {
        // Outcomes: an entity without a positive server id stops here with no request; an entity
        // with one is fetched with needReset false; no entity but a positive localId shows a
        // placeholder page and fetches with needReset true and position -1; anything else closes
        // the page with a result.
        if (moment != null) {
            if (moment.getMomentId() == null || moment.getMomentId() <= 0) {
                return;
            }
            Long id = moment.getId();
            // A missing local id becomes -1 and is written back onto the entity, so
            // saveMomentAndNotify keeps the parsed moment's own id. Example: server id 88 with no
            // local id calls loadMomentDetail(-1, owner, 88, false, position).
            if (id == null) {
                id = -1L;
                moment.setId(id);
            }
            // The third argument, named commentUserId downstream, carries the moment's server id
            // here, and it is also the key for retry counts.
            loadMomentDetail(id, moment.getUserId(), moment.getMomentId(), false, position);
        } else {
            if (localId > 0) {
                // 放一条空数据 防止加载空白页
                MomentEntity empty = createPlaceholderEntity();
                // The pager gets one type -2 page to show while the request runs; needReset true
                // also turns the toolbar on until a response arrives.
                pagerAdapter.setSingleEntity(empty);
                loadMomentDetail(-1L, userId, localId, true, -1);
            } else {
                finishWithResult();
            }
        }
    }

    /**
     * 按服务器id或本地id查找 currentMoment 在 data 中的位置，找不到返回 -1
     */
    private int indexOfMoment(MomentEntity currentMoment, List<MomentEntity> data) {
        if (currentMoment == null || data == null) {
            return -1;
        }
        Long currentMomentId = currentMoment.getMomentId();
        Long currentLocalId = currentMoment.getId();
        // A current moment without a server id never matches, so the result is -1.
        if (currentMomentId != null) {
            for (int i = 0; i < data.size(); i++) {
                Long momentId = data.get(i).getMomentId();
                Long localId = data.get(i).getId();
                // Entries without a server id are skipped even when their local ids match.
                // Example: current (server 7, local 3) against [(null, 3), (9, 3)] returns 1,
                // since entry 0 is skipped and entry 1 matches on local id.
                if (momentId != null) {
                    if (currentMomentId.longValue() == momentId.longValue()
                            || (localId != null && currentLocalId != null && localId.longValue() == currentLocalId.longValue())) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }


    /**
     * POSTING runs this on whatever thread posted the event; a null text is ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(TextEvent event) {
        String str = event.getText();
        if (str != null && activityContext != null && str.equals(activityContext.toString())) {
            // 只有他所关联的Activity才finish
            finishWithResult();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        StatisticsReporter.ignoreTabEvent("ed_details_pg");
        paused = false;

        // Same condition that built the guide in initViews; the ARROW_RIGHT message is queued one
        // second out, and AppSettings.resetUserOptionD is called right after queuing it.
        if (!getIntent().getBooleanExtra("intent_from_new_msg", false) && AppSettings.isUserOptionD()) {
            sendGuideMessage(ARROW_RIGHT_GUIDE_DETAIL);
            AppSettings.resetUserOptionD();
        }
    }

    /**
     * Back always returns true: while a guide step is showing it advances the guide, otherwise it
     * closes with a result. Other keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!dismissGuideStep()) {
                finishWithResult();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Returns the pager index and the server id of the moment on screen, looking past a trailing
     * placeholder via getCurrentEntity; the id is 0 when no entity is found. The slide transition
     * is set after finish so it applies to this closing.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        // 第几个
        int position = getCurrentPosition();
        MomentEntity curEntity = getCurrentEntity();

        long momentId = curEntity != null ? curEntity.getMomentId() : 0;
        intent.putExtra("moment_show_position", position);
        intent.putExtra("moment_locate_moment_id", momentId);

        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
    }

    /**
     * Page changes are handled by DetailPageChangeListener, which is given this activity.
     */
    private void setupPageListener() {

        viewPager.setOnPageChangeListener(new DetailPageChangeListener(this));
    }

    /**
     * Reached through setNextMomentId and from the deletion handler; requestPage does the work.
     */
    private void loadPreviousPage(long id) {
        requestPage(id);
    }

    /**
     * @param localId 下一页localId
     */
    private void loadLocalMoments(final long localId) {
        // Reads up to 20 rows older than localId from the database, choosing the query by
        // fromType. Example: localId 120 queries before 119; 12 rows trigger refreshPageView and
        // showMoments with the footer flag true, 20 rows are shown with false, and no rows trigger
        // refreshPageView only.
        List<MomentEntity> moments = null;
        if (fromType == 1001) {
            moments = MyCirclesDbManager.getInstance().getMomentsBeforeId(localId - 1, 20);
        } else if (fromType == 1002) {
            moments = MyCirclesDbManager.getInstance().getCircleMomentsBeforeLocalId(userId, localId - 1, 20);
        } else {
            String errorMsg = getString(R.string.myclrcles_detail_data_error);
            // Other fromType values post an error text through StatRunnable on the UI thread,
            // since callers include event handlers that run on the posting thread; moments stays
            // null and the method ends in refreshPageView.
            runOnUiThread(new StatRunnable(this, errorMsg));
        }

        if (moments != null && moments.size() > 0) {
            // 存到 momentList 中
            handleMomentList(moments);

            // 当前页数据不足
            boolean showFootView = false;
            // A short page means local data has run out, so loading stops and the loading page
            // is not put back after it.
            if (moments.size() < 20) {
                refreshPageView();
                showFootView = true;
            }
            showMoments(moments, showFootView);
        } else {
            refreshPageView();
        }
    }

    /**
     * Remote paging: fromType 1001 uses the repository with cursor localId - 1; fromType 1002 uses
     * the data source by account or by the owner's user name depending on userType; any other
     * fromType sends nothing.
     */
    private void requestPage(long localId) {

        if (fromType == 1001) {
            // MomentLoadCallback2 keeps the original localId, not the decremented cursor.
            repository.loadBefore(UserManager.getInstance().getAccessToken(), localId - 1, new MomentLoadCallback2(this, localId));
        } else if (fromType == 1002) {
            if (userType == 1001) {
                loadPageByDataSource(localId);
            } else {
                // The owner's circle user record comes from the local database, and its user name
                // keys the remote query.
                CircleUserEntity user = MyCirclesDbManager.getInstance().findCircleUserById(userId);
                loadPageByUserName(user, localId);
            }
        }
    }

    /**
     * Asks for 20 moments after cursor localId - 1 for the signed-in account.
     */
    private void loadPageByDataSource(long localId) {
        dataSource.fetchRemoteMomentsAfter(UserManager.getInstance().getAccessToken(), UserManager.getInstance().getUserId(),
                localId - 1, 20, createLoadCallback(localId));
    }

    private void loadPageByUserName(CircleUserEntity user, long localId) {
        dataSource.fetchRemoteMomentsByKeyAfter(UserManager.getInstance().getAccessToken(), UserManager.getInstance().getUserId(),
                user.getUserName(), localId - 1, 20, createLoadCallback(localId));
    }

    /**
     * The listener is built with localId; the onLoadFailed accessor, given such an id, reads the
     * same range from the local database instead.
     */
    private LoadStatusCallback createLoadCallback(long localId) {
        return new MomentLoadStatusListener(this, localId);
    }

    // 最后一项是本地添加的进度项，其前一项才是最后一项服务器数据，其id作为下一页的request_id。
    public long getLastMomentId() {
        // count starts at getCount() - 2 to skip the trailing entry, then walks back past negative
        // server ids. Example: ids [10, 9, 8, -1] before the trailing entry return 8; if every id
        // is negative the first entry's id is returned. Index getCount() - 2 is read before any
        // check, so the adapter needs at least two items.
        int count = pagerAdapter.getCount() - 2;// 不包括-1本地moment
        long momentId;
        do {
            momentId = pagerAdapter.getEntity(count).getMomentId();
            --count;
        } while (momentId < 0 && count >= 0);// 本地Moment或都取第一条为止
        return momentId;
    }

    /**
     * Type -2 marks a non-server page: getCurrentEntity steps back over it, and the deletion
     * handler finishes or pages on when it is last.
     */
    public MomentEntity createPlaceholderEntity() {
        MomentEntity placeholder = new MomentEntity();
        placeholder.setType(-2);
        return placeholder;
    }

    /**
     * Reached through the onLoadFailed accessor; it reads the same range from the database as
     * loadLocalMoments.
     */
    private void reloadLocalMoments(final long localId) {
        loadLocalMoments(localId);
    }

    /**
     * Pages are added on the UI thread by ListUpdateRunnable, so callers on any thread can use it.
     */
    private void showMoments(List<MomentEntity> moments, boolean showFootView) {
        runOnUiThread(new ListUpdateRunnable(this, showFootView, moments));
    }

    private void clearLoading() {
        loading = false;
    }

    /**
     * Posts RefreshRunnable to the UI thread; used when a local page is short or empty and through
     * showEmptyView.
     */
    private void refreshPageView() {
        runOnUiThread(new RefreshRunnable(this));
    }

    private void refreshDetail() {
        runOnUiThread(new DetailRefreshRunnable(this));
    }

    private void handleMomentList(List<MomentEntity> moments) {
        // TODO 滤掉删除的，在viewpageer的转移

    }

    /**
     * 只发送一次评论状态事件
     */
    private void postCommentHolderEvent() {
        // Called through onScrollUpdate, whereas onPause posts the same sticky event on every
        // pause.
        if (pendingInit) {
            CommentUserHolder ms = new CommentUserHolder();
            ms.setPosition(3);
            EventBus.getDefault().postSticky(ms);
            pendingInit = false;
        }
    }


    /**
     * Handles a removed moment when the event position is 0, using the event count as the pager
     * index of the page on screen. With one entity left the page closes; otherwise the removed
     * moment is matched against that page, removed there or at its own index, and the pager is
     * repositioned on the UI thread. Runs on the posting thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(MomentItemState event) {
        if (event.getPosition() == 0) {
            int currentPosition = event.getCount();
            if (pagerAdapter.getEntityCount() == 1) {
                finish();
            } else {
                // 被删除的entity
                MomentEntity moment = event.getMoment();
                // 当前feedLayout下对应的moment
                MomentEntity currentEntity = pagerAdapter.getEntity(currentPosition);
                // Matches on local ids when both exist, else on server id. Example: removed (local
                // 12, server 300) against the page (local 12, server 300) drops index
                // currentPosition; against (local 13, server 301) the adapter is searched, and
                // nothing is removed if indexOfEntity returns -1.
                if ((moment.getId() != null && currentEntity.getId() != null && moment.getId().compareTo(currentEntity.getId()) == 0)
                        || moment.getMomentId().compareTo(currentEntity.getMomentId()) == 0) {
                    // 删除的是当前展示的Moment
                    pagerAdapter.removeEntityAt(currentPosition);
                    viewPager.post(new PagerSetItemRunnable(this, currentPosition));
                } else {
                    // 删除的不是当前，重新定位
                    int position = pagerAdapter.indexOfEntity(moment);
                    if (position != -1) {
                        pagerAdapter.removeEntityAt(position);
                        viewPager.post(new PagerSetItemDelayedRunnable(this, position));
                    }
                }

                // 判断是否到末尾
                if (pagerAdapter.getEntities().size() == 1) {// 只剩本地Moment，直接finish
                    if (pagerAdapter.getEntity(pagerAdapter.getEntities().size() - 1).getType() == -2) {
                        finish();
                    }
                } else if (pagerAdapter.getEntities().size() > 1 && pagerAdapter.getEntity(pagerAdapter.getEntities().size() - 1)
                        .getType() == -2) {// 还是本地Moment，需要判断后一个Moment的状态

                    // 倒数第二条是不是本地Moment
                    MomentEntity preEntity = pagerAdapter.getEntity(pagerAdapter.getEntities().size() - 2);
                    long momentId = preEntity.getMomentId();
                    if (momentId != -1) {// 最后一页为服务器数据，继续翻页
                        loadPreviousPage(preEntity.getMomentId() - 1);
                    } else {// 还是本地Moments，继续本地加载
                        loadLocalMoments(preEntity.getLocalId());
                    }
                }
            }
        }
    }

    /**
     * MAIN delivers on the UI thread; indexes other than 1 and 2 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MomentListItem event) {
        switch (event.getIndex()) {
            // Type 1 puts the new moment in front and advances the pager on the UI thread. Type 2
            // swaps the entity that has the old server id for the new one in place.
            case 1:
                // 更新列表位置
                selectedEntity = event.getMoment();
                runOnUiThread(new NextPageRunnable(this));
                break;

            case 2:
                // 替换对应id的Moment
                selectedEntity = event.getMoment();
                long originalMomentId = event.getMomentId();
                pagerAdapter.replaceEntityById(selectedEntity, originalMomentId);
                break;
        }

    }

    /**
     * Returns the entity on screen, or the one before it when the screen shows a type -2
     * placeholder; null once onDestroy has cleared the pager or adapter.
     */
    public MomentEntity getCurrentEntity() {
        MomentEntity currentEntity = null;
        if (viewPager != null && pagerAdapter != null) {
            int curPosition = viewPager.getCurrentItem();
            currentEntity = pagerAdapter.getEntityOrNull(curPosition);
            if (currentEntity != null) {
                if (currentEntity.getType() == -2) {
                    currentEntity = pagerAdapter.getEntityOrNull(curPosition - 1);
                }
            }
        }
        return currentEntity;
    }


    /**
     * 0 once onDestroy has cleared the pager.
     */
    public int getCurrentPosition() {
        int position = 0;
        if (viewPager != null) {
            position = viewPager.getCurrentItem();
        }
        return position;
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // ///////////////////////////////////////////处理网络请求//////////////////////////////////////////////////////////
    // //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private ObjectAnimator currentAnimator;
    /**
     * Arrow pulse animators, created by the guide setup methods and started by onMessage;
     * resetGuide nulls them.
     */
    private ObjectAnimator leftRightAnimator;
    private ObjectAnimator upAnimator;
    private ObjectAnimator downAnimator;
    /**
     * Guide step: 3, then 2, then 1 as dismissGuideStep advances, and 0 (the field default) when
     * no guide runs, which lets back close the page.
     */
    private int guideState;

    /**
     * Arrows added to the guide overlay; onMessage sizes each wave from a third of one arrow's
     * width or height.
     */
    private ImageView leftRightArrow;
    private ImageView upArrow;
    private ImageView downArrow;

    /**
     * 设置工具栏是否显示
     *
     * @param toolbarState 0 可见 View.VISIBLE，8 不可见 View.GONE
     */
    private void setToolbarVisibility(int toolbarState) {
        // Posted to the UI thread because network callbacks call it.
        runOnUiThread(new ToolbarVisibilityRunnable(this, toolbarState));
    }

    /**
     * Fetches one moment's detail. needReset turns the toolbar on now and off in onMomentResponse,
     * and it is the only mode that retries on error. The listeners keep the call's arguments so
     * the response or a retry knows where the result goes.
     */
    private void loadMomentDetail(long id, long userId, final long commentUserId, final boolean needReset, final int position) {

        if (needReset) {
            setToolbarVisibility(View.VISIBLE);
        }

        responseListener = new DetailResponseListener(id, needReset, commentUserId, position, this);
        errorListener = new DetailErrorListener(id, userId, needReset, commentUserId, position, this);
        String accessToken = UserManager.getInstance().getAccessToken();

        MomentApi2.loadMomentDetail(accessToken, userId, commentUserId, responseListener, errorListener);
    }

    /**
     * A missing errcode reads as 0 through optInt and counts as success. A null response only
     * hides the toolbar, and a JSON error is logged without retry. Non-zero codes go to
     * ResultMessageRunnable on the UI thread with the request's commentUserId.
     */
    private void onMomentResponse(long id, boolean needReset, long commentUserId, int position, String response) {
        if (needReset) {
            // 关闭loading
            setToolbarVisibility(View.GONE);
        }

        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                int errCode = jsonObject.optInt("errcode");

                if (errCode == 0) {
                    parseMomentResponse(id, jsonObject, needReset, position);
                } else {
                    runOnUiThread(new ResultMessageRunnable(this, jsonObject, errCode, commentUserId));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Logger3.errorAndSave(TAG, e.getMessage());
            }
        }
    }

    /**
     * Only needReset requests retry, with delay count × retryDelayMillis per commentUserId: the
     * first failure waits 3000 ms, the second 6000 ms. MomentLoadRunnable receives all request
     * arguments; failures without needReset are dropped.
     */
    private void scheduleRetry(long id, long userId, boolean needReset, long commentUserId, int position) {
        if (needReset) {
            Integer resetCount = retryCounts.get(commentUserId);
            if (resetCount == null) {
                resetCount = 0;
            }
            resetCount++;
            handler.postDelayed(new MomentLoadRunnable(this, commentUserId, id, userId, needReset, position), resetCount * retryDelayMillis);

            // update retry count
            retryCounts.put(commentUserId, resetCount);
        }
    }

    /**
     * @param id
     * @param jsonObject
     * @param needReset
     * @param position
     */
    private void parseMomentResponse(long id, JSONObject jsonObject, boolean needReset, int position) {
        Logger3.debug("parseJsonDataAction:", jsonObject.toString());

        MomentEntity moment = null;
        JSONObject dataObj = jsonObject.optJSONObject("data");

        // No data object means the toolbar is hidden, a gray toast uses the deleted-moment string,
        // and the response is logged.
        if (dataObj != null) {
            // Read into a local that hides the field: 2 saves and stores users, 0 or 1 saves only
            // when no local copy exists in any status, and a missing flag reads as 0. Example:
            // data with moment_content but no friend_flag takes the 0 path. Users are saved only
            // when a moment was parsed.
            int friendFlag = dataObj.optInt("friend_flag");

            JSONObject momentObj = dataObj.optJSONObject("moment_content");

            if (momentObj != null) {
                moment = MomentJsonParser.parseMoment(momentObj);
            }

            if (friendFlag == 2) {
                if (moment != null) {
                    saveMomentAndNotify(id, moment, position, needReset);
                    // 保存user
                    saveUsers(dataObj);
                }
            } else if (friendFlag == 1 || friendFlag == 0) {
                if (moment != null) {
                    MomentEntity entity = MyCirclesDbManager.getInstance().getMomentByIdAnyStatus(moment.getMomentId());
                    if (entity == null) {// 本地没有该Moment时才添加
                        saveMomentAndNotify(id, moment, position, needReset);
                        // 保存user
                        saveUsers(dataObj);
                    }
                }
            } else {
                Logger3.errorAndSave(TAG, "data error, " + jsonObject.toString());
            }
        } else {

            setToolbarVisibility(View.GONE);

            ToastUtils.showGrayToastRes(DetailActivity.this, R.string.mycircle_newmessage_moment_deleted);

            Logger3.errorAndSave(TAG, jsonObject.toString());
        }
    }

    /**
     * A local id other than -1 is copied onto the parsed moment, so insertOrReplaceMoment gets the
     * existing row's id. Database writes depend on the intent's friendFlag; MomentShowRunnable
     * runs on the UI thread either way with needReset and position.
     */
    private void saveMomentAndNotify(long id, MomentEntity newMoment, int position, boolean needReset) {

        // 一般情况
        if (id != -1) {
            newMoment.setId(id);
        }
        // 屏蔽对好友操作
        if (friendFlag != 1 && friendFlag != 0) {
            MyCirclesDbManager.getInstance().insertOrReplaceMoment(newMoment);
            // 更新数据库相关数据
            List<CommentEntity> comments = newMoment.getCommentList();
            if (comments != null) {

                // Comments go to CommentCache first; then each takes the local id of the stored
                // comment with the same comment id, so insertOrReplaceComment is called with that
                // stored row's id.
                CommentCache.getInstance().loadComments(0L, 0L, 20, comments, newMoment.getMomentId());
                for (int i = 0; i < comments.size(); i++) {
                    CommentEntity ce = comments.get(i);
                    CommentEntity storedComment = MyCirclesDbManager.getInstance().findCommentById(ce.getCommentId());
                    if (storedComment != null) {
                        ce.setId(storedComment.getId());
                    }
                    MyCirclesDbManager.getInstance().insertOrReplaceComment(ce);
                }
            }
        }
        runOnUiThread(new MomentShowRunnable(this, needReset, newMoment, position));

    }

    /**
     * The users object is optional; when present it is parsed into circle users and written in one
     * call.
     */
    private void saveUsers(JSONObject dataObj) {
        JSONObject userObj = dataObj.optJSONObject("users");

        if (userObj != null) {
            List<CircleUserEntity> users = MomentJsonParser.parseCircleUserMap(userObj);
            MyCirclesDbManager.getInstance().insertOrReplaceCircleUsers(users);
        }

    }

    /**
     * The adapter is released before references are dropped; afterwards getCurrentEntity and
     * getCurrentPosition return null and 0. EventBus is unregistered and the shared CommentCache
     * is cleared.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        pagerAdapter.release();
        // 清理不必要的引用
        viewPager = null;
        loadMoreProgress = null;
        loadMoreOuterProgress = null;
        pagerAdapter = null;
        responseListener = null;
        errorListener = null;

        EventBus.getDefault().unregister(this);

        CommentCache.getInstance().clearCache();
    }

    /**
     * Handler message codes for the guide arrows, queued through activityHelper and handled in
     * onMessage.
     */
    private static final int ARROW_RIGHT_GUIDE_DETAIL = 4642;
    private static final int ARROW_LEFT_GUIDE_DETAIL = 4643;

    private static final int ARROW_UP_GUIDE_DETAIL = 4644;
    private static final int ARROW_DOWN_GUIDE_DETAIL = 4645;

    //引导页，向下滑
    private static final int FRIST_GUIDE_DETAILS_UP = 1;

    //引导页，左右滑
    private static final int FRIST_GUIDE_DETAILS_DOWN = 3;

    //引导页，向上滑
    private static final int FRIST_GUIDE_DETAILS_RIGHT = 2;

    /**
     * Each message starts a 3 s wave on the finger image along one axis, a third of the matching
     * arrow's size, plus that arrow's pulse. Example: arrow width 180 gives -60 for ARROW_RIGHT
     * and 60 for ARROW_LEFT. The arrow and its animator must still exist, which holds because
     * resetGuide removes pending messages before nulling them.
     */
    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case ARROW_RIGHT_GUIDE_DETAIL:
                currentAnimator = AnimationUtils2.createWave(guideImage, View.TRANSLATION_X, -leftRightArrow.getWidth() / 3,
                        3000L);
                currentAnimator.addListener(new ShowAnimEndListener(this));
                currentAnimator.start();
                leftRightAnimator.start();
                break;

            case ARROW_LEFT_GUIDE_DETAIL:
                currentAnimator = AnimationUtils2.createWave(guideImage, View.TRANSLATION_X, leftRightArrow.getWidth() / 3, 3000L);
                currentAnimator.addListener(new HideAnimEndListener(this));
                currentAnimator.start();
                leftRightAnimator.start();
                break;

            case ARROW_DOWN_GUIDE_DETAIL:
                currentAnimator = AnimationUtils2.createWave(guideImage, View.TRANSLATION_Y, downArrow.getHeight() / 3, 3000L);
                currentAnimator.addListener(new SlideInAnimEndListener(this));
                currentAnimator.start();
                downAnimator.start();
                break;

            case ARROW_UP_GUIDE_DETAIL:
                currentAnimator = AnimationUtils2.createWave(guideImage, View.TRANSLATION_Y, -upArrow.getHeight() / 3, 3000L);
                currentAnimator.addListener(new SlideOutAnimEndListener(this));
                currentAnimator.start();
                upAnimator.start();
                break;
        }
    }

    /**
     * Advances the guide one step and reports whether a step was consumed: 3 moves to 2 and calls
     * showUpDownGuide, 2 moves to 1 and calls showDownGuide, 1 moves to 0 and tears the guide
     * down. The state is set before each show call so the message that call sends matches it.
     */
    private boolean dismissGuideStep() {
        boolean ret = true;
        switch (guideState) {
            case FRIST_GUIDE_DETAILS_RIGHT:// 点击箭头换下一个向下滑
                guideState = FRIST_GUIDE_DETAILS_UP;
                showDownGuide();
                break;
            case FRIST_GUIDE_DETAILS_DOWN:// 点击箭头换下一个向上滑
                guideState = FRIST_GUIDE_DETAILS_RIGHT;
                showUpDownGuide();
                break;
            case FRIST_GUIDE_DETAILS_UP:// 点击箭头关闭
                guideState = FRIST_GUIDE_DETAILS_UP - 1;
                resetGuide();
                hideGuide();
                break;
            default:
                ret = false;
                break;
        }
        return ret;
    }

    /**
     * 发对应消息状态执行动画
     */
    private void sendGuideMessage(int sate) {
        switch (guideState) {
            case FRIST_GUIDE_DETAILS_UP:
                if (sate == ARROW_DOWN_GUIDE_DETAIL) {
                    activityHelper.sendEmptyMessageDelayed(sate, 1000);
                } else {
                    activityHelper.removeMessages(ARROW_UP_GUIDE_DETAIL);
                }
                break;
            case FRIST_GUIDE_DETAILS_RIGHT:
                if (sate == ARROW_UP_GUIDE_DETAIL) {
                    activityHelper.sendEmptyMessageDelayed(sate, 1000);
                } else {
                    activityHelper.removeMessages(ARROW_RIGHT_GUIDE_DETAIL);
                    activityHelper.removeMessages(ARROW_LEFT_GUIDE_DETAIL);
                }
                break;
            case FRIST_GUIDE_DETAILS_DOWN:
                if (sate == ARROW_RIGHT_GUIDE_DETAIL || sate == ARROW_LEFT_GUIDE_DETAIL) {
                    activityHelper.sendEmptyMessageDelayed(sate, 1000);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 清除动画
     */
    private void clearGuideAnimations() {
        activityHelper.removeMessages(ARROW_RIGHT_GUIDE_DETAIL);
        activityHelper.removeMessages(ARROW_LEFT_GUIDE_DETAIL);
        activityHelper.removeMessages(ARROW_UP_GUIDE_DETAIL);
        activityHelper.removeMessages(ARROW_DOWN_GUIDE_DETAIL);
        showGuideImage();
        if (currentAnimator != null) {
            currentAnimator.end();
            currentAnimator.cancel();
        }
    }

    /**
     * 重置页面引导
     */
    private void resetGuide() {
        clearGuideAnimations();

        currentAnimator = null;
        leftRightAnimator = null;
        upAnimator = null;
        downAnimator = null;

        leftRightArrow = null;
        upArrow = null;
        downArrow = null;
    }

    /**
     * 滑动引导
     */
    private void showLeftRightGuide() {
        // Builds the first guide step: centred finger image and arrow, with the text placed below
        // the arrow through the arrow's id. The pulse animator is created here but only started by
        // onMessage.
        setGuideImageResource(R.drawable.guide_left_right_finger);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setGuideImageLayoutParams(params);

        // 左右箭头
        leftRightArrow = new ImageView(this);
        leftRightArrow.setImageResource(R.drawable.guide_left_right_arrow);
        leftRightArrow.setId(R.id.guide_detail_left_right_finger_id);

        LayoutParams params1 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        addGuideView(leftRightArrow, params1);
        // 文字图片
        ImageView tip = new ImageView(this);
        tip.setImageResource(R.drawable.guide_slide_left_or_right_text);
        LayoutParams tipParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipParams.addRule(RelativeLayout.BELOW, R.id.guide_detail_left_right_finger_id);
        tipParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addGuideView(tip, tipParams);

        leftRightAnimator = AnimationUtils2.createAlphaPulse(leftRightArrow, 3000L);
    }

    /**
     * 向上引导
     */
    private void showUpDownGuide() {
        // Replaces the previous step's animations; here the finger image gets the id, so the text
        // sits below it. Its ARROW_UP message is accepted because dismissGuideStep has already set
        // step 2.
        clearGuideAnimations();
        setGuideImageResource(R.drawable.guide_up_down_finger);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        guideImage.setId(R.id.guide_detail_up_finger_id);
        setGuideImageLayoutParams(params);

        // 上面箭头
        upArrow = new ImageView(this);
        upArrow.setImageResource(R.drawable.guide_up_arrow);
        LayoutParams params4 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params4.addRule(RelativeLayout.CENTER_IN_PARENT);
        addGuideView(upArrow, params4);

        // 文字图片
        ImageView tip = new ImageView(this);
        tip.setImageResource(R.drawable.guide_slide_up_text);
        LayoutParams tipParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipParams.addRule(RelativeLayout.BELOW, R.id.guide_detail_up_finger_id);
        tipParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addGuideView(tip, tipParams);
        upAnimator = AnimationUtils2.createAlphaPulse(upArrow, 3000L);
        sendGuideMessage(ARROW_UP_GUIDE_DETAIL);
    }

    /**
     * Posts a sticky CommentUserHolder with position 3 on every pause, unlike the once-only
     * postCommentHolderEvent.
     */
    @Override
    protected void onPause() {
        super.onPause();
        paused = true;

        CommentUserHolder ms = new CommentUserHolder();
        ms.setPosition(3);

        StatisticsReporter.ignoreEvent("ed_details_pg");
        EventBus.getDefault().postSticky(ms);
    }

    private void reloadPager() {
        // Posted to the pager so ReloadRunnable2 runs on the UI thread; helpers reach it through
        // refreshCurrentPage.
        viewPager.post(new ReloadRunnable2(this));
    }

    /**
     * 向下引导
     */
    private void showDownGuide() {
        // The text goes below the down arrow through its id, and ARROW_DOWN is accepted because
        // dismissGuideStep has already set step 1.
        clearGuideAnimations();
        setGuideImageResource(R.drawable.guide_up_down_finger);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setGuideImageLayoutParams(params);

        // 下面箭头
        downArrow = new ImageView(this);
        downArrow.setImageResource(R.drawable.guide_down_arrow);
        downArrow.setId(R.id.guide_detail_down_finger_id);
        LayoutParams params3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.CENTER_IN_PARENT);
        addGuideView(downArrow, params3);

        // 文字图片
        ImageView tip = new ImageView(this);
        tip.setImageResource(R.drawable.guide_slide_down_text);
        LayoutParams tipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tipParams.addRule(RelativeLayout.BELOW, R.id.guide_detail_down_finger_id);
        tipParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addGuideView(tip, tipParams);
        downAnimator = AnimationUtils2.createAlphaPulse(downArrow, 3000L);
        sendGuideMessage(ARROW_DOWN_GUIDE_DETAIL);
    }

    /**
     * 详情请求失败时按次数递增的间隔重试
     */
    static class DetailErrorListener implements RequestCallbacks.ErrorListener {
        private final long id;
        private final long userId;
        private final boolean needReset;
        private final long commentUserId;
        final int position;
        /**
         * Held weakly; once the activity has been collected, an error does nothing.
         */
        private WeakReference<DetailActivity> activityRef;

        public DetailErrorListener(long id, long userId, boolean needReset, long commentUserId, int position, DetailActivity activity) {
            this.id = id;
            this.userId = userId;
            this.needReset = needReset;
            this.commentUserId = commentUserId;
            this.position = position;
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            DetailActivity activity = activityRef.get();
            if (activity != null) {
                activity.scheduleRetry(id, userId, needReset, commentUserId, position);
            }
        }
    }

    /**
     * Delivers the raw response to onMomentResponse with the request's arguments, through a weak
     * reference so a collected activity ignores it.
     */
    static class DetailResponseListener implements RequestCallbacks.ResponseListener<String> {
        private final long id;
        private final boolean needReset;
        private final long commentUserId;
        private final int position;
        private WeakReference<DetailActivity> activityRef;

        public DetailResponseListener(long id, boolean needReset, long commentUserId, int position, DetailActivity activity) {
            this.id = id;
            this.needReset = needReset;
            this.commentUserId = commentUserId;
            this.position = position;
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onResponse(String response) {
            DetailActivity activity = activityRef.get();
            if (activity != null) {
                activity.onMomentResponse(id, needReset, commentUserId, position, response);
            }
        }
    }


    // Field and step access for this page's runnables, listeners and tasks in package unnamed.
    public static MomentPagerAdapter getAdapter(DetailActivity a) { return a.pagerAdapter; }
    public static HackyViewPager getViewPager(DetailActivity a) { return a.viewPager; }
    public static Handler getHandler(DetailActivity a) { return a.handler; }
    public static ProgressBar getTopBar(DetailActivity a) { return a.loadMoreProgress; }
    public static ProgressBar getBottomBar(DetailActivity a) { return a.loadMoreOuterProgress; }
    public static int getCurrentIndex(DetailActivity a) { return a.position; }
    public static void setCurrentIndex(DetailActivity a, int position) { a.position = position; }
    public static int getSelectedIndex(DetailActivity a) { return a.lastPosition; }
    public static int getListType(DetailActivity a) { return a.fromType; }
    public static long getSourceId(DetailActivity a) { return a.userId; }
    /**
     * Returns momentId, the id read from the bundle.
     */
    public static long getOwnerId(DetailActivity a) { return a.momentId; }
    public static MomentEntity getBaseId(DetailActivity a) { return a.initialEntity; }
    public static MomentEntity getDetailId(DetailActivity a) { return a.currentEntity; }
    public static MomentEntity getSelectedEntity(DetailActivity a) { return a.selectedEntity; }
    public static void setCurrentMoment(DetailActivity a, MomentEntity moment) { a.currentEntity = moment; }
    public static List<MomentEntity> getMoments(DetailActivity a) { return a.momentList; }
    public static void setMoments(DetailActivity a, List<MomentEntity> moments) { a.momentList = moments; }
    public static void setMomentList(DetailActivity a, List<MomentEntity> moments) { a.momentList = moments; }
    public static boolean hasMoreData(DetailActivity a) { return a.canLoadMore; }
    /**
     * Writes canLoadMore; the loading flag is set through setLoadingMore.
     */
    public static void setLoading(DetailActivity a, boolean canLoadMore) { a.canLoadMore = canLoadMore; }
    public static void noMoreData(DetailActivity a) { a.canLoadMore = false; }
    /**
     * Returns canRefresh.
     */
    public static boolean isEndOfList(DetailActivity a) { return a.canRefresh; }
    public static boolean hasPendingLoad(DetailActivity a) { return a.loading; }
    public static void setLoadingMore(DetailActivity a, boolean loading) { a.loading = loading; }
    public static void dismissLoading(DetailActivity a) { a.clearLoading(); }
    public static boolean isUpdating(DetailActivity a) { return a.pendingLoad; }
    public static void setPageChanging(DetailActivity a, boolean changing) { a.pageChanging = changing; }
    /**
     * Returns initialized.
     */
    public static boolean isUserSwipe(DetailActivity a) { return a.initialized; }
    public static void setInitialized(DetailActivity a, boolean initialized) { a.initialized = initialized; }
    public static void onScrollUpdate(DetailActivity a) { a.postCommentHolderEvent(); }
    public static void onMomentsLoaded(DetailActivity a, List<MomentEntity> moments, boolean end) { a.showMoments(moments, end); }
    /**
     * Reads the range before localId from the local database.
     */
    public static void onLoadFailed(DetailActivity a, long localId) { a.reloadLocalMoments(localId); }
    public static void showEmptyView(DetailActivity a) { a.refreshPageView(); }
    public static void refreshCurrentPage(DetailActivity a) { a.reloadPager(); }
    /**
     * Starts a remote page request through loadPreviousPage.
     */
    public static void setNextMomentId(DetailActivity a, long id) { a.loadPreviousPage(id); }
    public static void handleAnimationEnd(DetailActivity a, int what) { a.sendGuideMessage(what); }
    /**
     * Advances or closes the guide; it does not finish the activity.
     */
    public static void closeActivity(DetailActivity a) { a.dismissGuideStep(); }
    /**
     * Finishes with the position and moment id result.
     */
    public static void closePage(DetailActivity a) { a.finishWithResult(); }
    public static void showMomentDetail(DetailActivity a, MomentEntity moment, int position, long localId, long userId) {
        a.locateMoment(moment, position, localId, userId);
    }
    public static void loadDetail(DetailActivity a, long id, long userId, long commentUserId, boolean needReset, int position) {
        a.loadMomentDetail(id, userId, commentUserId, needReset, position);
    }

    /**
     * Places the current index on base within moments (-1 when it is not there) and returns the list.
     */
    public static List<MomentEntity> buildMomentList(DetailActivity a, MomentEntity base, List<MomentEntity> moments) {
        // Example: a base with server id 7 in [(9), (7), (5)] sets position 1; a null base or list
        // sets -1.
        a.position = a.indexOfMoment(base, moments);
        return moments;
    }
}
