package unnamed;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.relation.entity.RoleEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.home.activity.MainActivity;
import com.renvozo.shanliao.app.home.explore.promotion.util.WrappableGridLayoutManager;
import com.renvozo.shanliao.app.mycircles.data.db.entity.CircleUserEntity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.CommentEntity;
import com.renvozo.shanliao.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainExploreFragment extends BaseFragment implements PromotionListContract.PromotionListView {

    public static final String TAG = MainExploreFragment.class.getSimpleName();

    private RelativeLayout friendCircleLayout;
    private RelativeLayout videoCallLayout;
    RecyclerView promotionList;
    PromotionAdapter promotionAdapter;
    private LinearLayout promotionContainer;

    private LinearLayout myCircleContainer;
    private ImageView myCircleRedDotImageView;
    private TextView myCircleUnreadCountTextView;

    private TextView maskChatOpenTimeTextView;

    private ObjectAnimator rotationAnimator;
    private boolean rotating = false;
    private PromotionListContract.PromotionListPresenter presenter;
    MainActivity mainActivity;
    private TextView titleTextView;
    private RelativeLayout leftBarLayout;
    private RelativeLayout rightBarLayout;

    private static final int itemSpacingLeft = ScreenUtils.dp2px(3.0F);
    private static final int itemSpacingTop = ScreenUtils.dp2px(3.0F);
    private static final int itemSpacingRight = ScreenUtils.dp2px(3.0F);
    private static final int itemSpacingBottom = ScreenUtils.dp2px(3.0F);
    private FrameLayout maskChatOpenTimeBgLayout;
    private ImageView maskChatOpenTimeIconImageView;

    public static MainExploreFragment newInstance() {
        return new MainExploreFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_explore, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        bindViews();
        setupPlaceholder();
        initPromotionList();
        bindClickListeners();
        postTask(new RefreshMomentsRunnable(this));
    }

    @Override
    public void setPresenter(PromotionListContract.PromotionListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshMaskChatEntry();
        if (!isHidden()) {
            StatisticsReporter.ignoreTabEvent("discover_tab_pg");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
            rotating = false;
        }
        StatisticsReporter.ignoreEvent("discover_tab_pg");
    }

    private void bindViews() {
        titleTextView = (TextView) findViewByIdSafe(R.id.top_bar_title_tv);
        leftBarLayout = (RelativeLayout) findViewByIdSafe(R.id.top_bar_left_rl);
        rightBarLayout = (RelativeLayout) findViewByIdSafe(R.id.top_bar_right_rl);

        friendCircleLayout = (RelativeLayout) findViewByIdSafe(R.id.main_explore_friend_circle_rl);
        videoCallLayout = (RelativeLayout) findViewByIdSafe(R.id.main_video_call_rl);
        myCircleUnreadCountTextView = (TextView) findViewByIdSafe(R.id.main_explore_my_circle_unread_count_tv);
        myCircleContainer = (LinearLayout) findViewByIdSafe(R.id.main_explore_my_circle_container_ll);
        myCircleRedDotImageView = (ImageView) findViewByIdSafe(R.id.main_explore_my_circle_red_dot_iv);
        promotionList = (RecyclerView) findViewByIdSafe(R.id.main_promotion_lv);
        promotionContainer = (LinearLayout) findViewByIdSafe(R.id.main_promotion_ll);
        maskChatOpenTimeTextView = (TextView) findViewByIdSafe(R.id.main_explore_mask_chat_open_time_tv);
        maskChatOpenTimeBgLayout = (FrameLayout) findViewByIdSafe(R.id.main_explore_mask_chat_open_time_bg_fl);
        maskChatOpenTimeIconImageView = (ImageView) findViewByIdSafe(R.id.main_explore_mask_chat_open_time_ic_iv);
    }

    public void attachPresenter(PromotionListContract.PromotionListPresenter presenter) {
        this.presenter = presenter;
    }

    private void setupPlaceholder() {
    }

    private void initPromotionList() {
        titleTextView.setText(context.getResources().getString(R.string.explore_find));
        leftBarLayout.setVisibility(View.GONE);
        rightBarLayout.setVisibility(View.GONE);

        promotionAdapter = new PromotionAdapter(getActivity(), null);
        promotionList.setLayoutManager(new WrappableGridLayoutManager(getActivity(), 2));

        promotionList.setItemAnimator(null);

        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(itemSpacingLeft, itemSpacingTop, itemSpacingRight, itemSpacingBottom);
        promotionList.addItemDecoration(itemDecoration);
        promotionList.setAdapter(promotionAdapter);
        new PromotionPresenter(getActivity(), this, UserManager.getInstance().getAccessToken());

        WebcamManager.getInstance();
        if (!WebcamManager.isApiSupported(context)) {
            videoCallLayout.setVisibility(View.GONE);
        }
    }

    public void refreshPresenter() {
        if (presenter != null) {
            presenter.hideLoading();
        }
    }

    @Override
    public void showCachedPromotions(List<ShareItemInfo> promotions) {
        if (promotions == null || promotions.size() == 0) {
            hidePromotion();
            return;
        }
        promotionAdapter.setPromotions(promotions);
        promotionAdapter.notifyDataSetChanged();
        showPromotion();
    }

    final void hidePromotion() {
        if (promotionContainer.getVisibility() == View.VISIBLE) {
            promotionContainer.setVisibility(View.GONE);
        }
    }

    final void showPromotion() {
        if (promotionContainer.getVisibility() != View.VISIBLE) {
            promotionContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showPromotions(List<ShareItemInfo> promotions) {
        ThreadHelper.getInstance().postToMain(new UpdatePromotionsRunnable(this, promotions));
    }

    boolean isSameList(List<ShareItemInfo> left, List<ShareItemInfo> right) {
        if (left == right) return true;

        if (left == null || right == null) return false;

        int length = left.size();
        if (length != right.size())
            return false;

        for (int i = 0; i < length; i++) {
            if (!left.get(i).equals(right.get(i))) {
                return false;
            }
        }
        return true;
    }

    private void bindClickListeners() {
        friendCircleLayout.setOnClickListener(new FriendCircleClickListener(this));

        videoCallLayout.setOnClickListener(new MaskVideoCallClickListener(this));

        promotionAdapter.setOnPromotionClickListener(new PromotionItemClickListener(this));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger3.debug(TAG, "hidden:" + hidden);
        if (!hidden && presenter != null) {
            presenter.hideLoading();
        }
        if (!hidden) {
            StatisticsReporter.ignoreTabEvent("discover_tab_pg");
        } else {
            StatisticsReporter.ignoreEvent("discover_tab_pg");
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(MomentEvent2 event) {
        int totalUnreadCount = MomentMsgManager.getInstance().getUnreadBubbleCount();
        postToMain(new UnreadCountRunnable(this, totalUnreadCount));
        switch (event.getType()) {
            case MOMENT_LIST_READY:
            case MOMENT_NEW_MOMENT:
                postToMain(new ShowMyCircleAvatarsRunnable(this));
                break;
            case MOMENT_LIST_REFRESH:
                postToMain(new ShowMyCircleAvatarsOnUpdateRunnable(this));
                List<MomentMsgEntity> msgList = event.getMsgList();
                if (msgList != null) {
                    for (int i = 0; i < msgList.size(); i++) {
                        MomentMsgEntity msgEntity = msgList.get(i);
                        if (msgEntity.getMomentMsgType() == MomentMsgType.COMMENT) {
                            if (msgEntity.getIsMsgDeleted() != 1) {
                                //保存用户信息
                                CommentEntity commentEntity = MomentEntityConverter.toCommentEntity(msgEntity);
                                CircleUserEntity entity = MomentEntityConverter.toCircleUserEntity(msgEntity);
                                CircleUserConverter.saveCircleUserIfAbsent(entity);

                                CommentEntity dbEntity = MyCirclesDbManager.getInstance().findCommentById(commentEntity.getCommentId());
                                if (dbEntity == null) {
                                    // comment is not deleted , check if need to add
                                    MyCirclesDbManager.getInstance().insertOrReplaceComment(commentEntity);
                                }
                            }
                        } else if (msgEntity.getMomentMsgType() == MomentMsgType.UNCOMMENT) {
                            if (msgEntity.getIsMsgDeleted() != 1) {
                                CommentEntity commentEntity = MomentEntityConverter.toCommentEntity(msgEntity);
                                CommentEntity dbEntity = MyCirclesDbManager.getInstance().findCommentById(commentEntity.getCommentId());
                                if (dbEntity != null) {
                                    // comment is not deleted , check if need to delete
                                    MyCirclesDbManager.getInstance().deleteCommentById(commentEntity.getCommentId());
                                }
                            }
                        }
                    }
                }
                break;
            case MOMENT_COMMENT:
                MomentMsgEntity msgComment = event.getMsg();
                if (msgComment.getIsMsgDeleted() != 1) {
                    //保存用户信息
                    CommentEntity commentEntity = MomentEntityConverter.toCommentEntity(msgComment);
                    CircleUserEntity entity = MomentEntityConverter.toCircleUserEntity(msgComment);
                    CircleUserConverter.saveCircleUserIfAbsent(entity);

                    CommentEntity dbEntity = MyCirclesDbManager.getInstance().findCommentById(commentEntity.getCommentId());
                    if (dbEntity == null) {
                        // comment is not deleted , check if need to add
                        MyCirclesDbManager.getInstance().insertOrReplaceComment(commentEntity);
                    }
                }
                break;
            case MOMENT_UNCOMMENT:
                MomentMsgEntity msgUnComment = event.getMsg();
                if (msgUnComment.getIsMsgDeleted() != 1) {
                    CommentEntity commentEntity = MomentEntityConverter.toCommentEntity(msgUnComment);
                    CommentEntity dbEntity = MyCirclesDbManager.getInstance().findCommentById(commentEntity.getCommentId());
                    if (dbEntity != null) {
                        // comment is not deleted , check if need to delete
                        MyCirclesDbManager.getInstance().deleteCommentById(commentEntity.getCommentId());
                    }
                }
                break;
            case MOMENT_LIKE:
                MomentMsgEntity msgLike = event.getMsg();
                if (msgLike.getIsMsgDeleted() != 1) {
                    CircleUserEntity entity = MomentEntityConverter.toCircleUserEntity(msgLike);
                    CircleUserConverter.saveCircleUserIfAbsent(entity);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClearEvent event) {
        switch (event.getType()) {
            case CLEAR_MYCIRCLE_NEW_MOMENT_ICON:
                clearMyCircleNotifications();
                break;
            case CLEAR_MYCIRCLE_MSG_BUBBLE:
                setMyCircleUnreadCount(0);
                mainActivity.updateExploreUnread(0);
                break;
            default:
                break;
        }
    }

    void setMyCircleUnreadCount(int count) {
        if (count > 99) {
            myCircleUnreadCountTextView.setText(R.string.count_more_than_one_hundred);
            myCircleUnreadCountTextView.setVisibility(View.VISIBLE);
        } else if (count > 0) {
            myCircleUnreadCountTextView.setText(String.valueOf(count));
            myCircleUnreadCountTextView.setVisibility(View.VISIBLE);
        } else {
            myCircleUnreadCountTextView.setVisibility(View.GONE);
        }
    }

    final void refreshMyCircleAvatars() {
        myCircleContainer.removeAllViews();
        List<MomentMsgEntity> msgEntities = MomentMsgManager.getInstance().getUnreadMsgs();
        LinkedHashMap<Long, UserEntity> uniqueUserEntities = new LinkedHashMap();
        if (msgEntities != null) {
            for (int i = 0; i < msgEntities.size(); i++) {
                MomentMsgEntity msg = msgEntities.get(i);
                UserEntity entity = msg.getFromUser();
                if (entity == null) {
                    Logger3.errorAndSave(TAG, "MomentMsgEvent# fromUserEntity is null! momentMsgId = " + msg.getMomentMsgId() + " , fromId = " + msg.getFromId());
                    continue;
                }
                long peerId = entity.getPeerId();
                if (!uniqueUserEntities.containsKey(peerId)) {
                    uniqueUserEntities.put(peerId, entity);
                }
                if (uniqueUserEntities.values().size() >= 3) {
                    break;
                }
            }

            List<UserEntity> userList = new ArrayList<>(uniqueUserEntities.values());
            int size = userList.size();
            UserEntity entity;
            for (int i = 0; i < size; i++) {
                entity = userList.get(i);
                UserEntity cachedUser = FriendManager.getInstance().getUser(entity.getPeerId());
                if (cachedUser != null) {
                    RoleEntity role = cachedUser.getRole();
                    if (role != null) {
                        entity.setRole(role);
                    }
                }

                String url = PeerNames.getUserAvatar(entity);
                RoundImageView imageView = new RoundImageView(context);
                imageView.setOval(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.getInstance().displayImage(url, imageView);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtils.dpToPx(25), CommonUtils.dpToPx(25));
                params.rightMargin = CommonUtils.dpToPx(10);
                myCircleContainer.addView(imageView, params);
            }
        }
    }

    final void clearMyCircleNotifications() {
        UnreadCountEvent countChanged = new UnreadCountEvent(16);
        EventBus.getDefault().post(countChanged);

        hideMyCircleRedDot();
        MomentMsgManager.getInstance().clearLocalMsgs();
        myCircleContainer.removeAllViews();
    }

    public void showMyCircleRedDot() {
        myCircleRedDotImageView.setVisibility(View.VISIBLE);
    }

    public void hideMyCircleRedDot() {
        myCircleRedDotImageView.setVisibility(View.GONE);
    }

    @Override
    public void onMessage(Message msg) {

    }

    public void refreshMaskChatEntry() {
        if (VideoChatOpenTimeUtils.isInActivityPeriod(VideoChatOpenTimeUtils.getServerTime())) {
            maskChatOpenTimeTextView.setVisibility(View.GONE);
            maskChatOpenTimeBgLayout.setVisibility(View.VISIBLE);
            startMaskChatRotation();
        } else {
            maskChatOpenTimeTextView.setVisibility(View.VISIBLE);
            maskChatOpenTimeBgLayout.setVisibility(View.GONE);
            String start = VideoChatOpenTimeUtils.getStartTime();
            String end = VideoChatOpenTimeUtils.getEndTime();
            if (VideoChatOpenTimeUtils.hasTimeRange(start, end)) {
                String timeStr = String.format(getString(R.string.mask_chat_open_time), start, end);
                maskChatOpenTimeTextView.setText(timeStr);
            } else {
                maskChatOpenTimeTextView.setText(getString(R.string.mask_chat_config_not_open));
            }
        }
    }

    private void startMaskChatRotation() {
        if (!rotating) {
            rotating = true;
            if (rotationAnimator == null) {
                rotationAnimator = ObjectAnimator.ofFloat(maskChatOpenTimeIconImageView, "rotation", 0f, -5f, 30f, -10f, 30f, -10f, 0f, 0f, 0f, 0f, 0f, 0f, 0f).setDuration(2000L);
                rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
                rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
            }
            rotationAnimator.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
