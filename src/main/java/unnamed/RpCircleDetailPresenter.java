/*
 * Drives the circle detail screen for one circleId and the current userId. hideLoading registers
 * with EventBus and posts CircleDetailRefreshTask, which sets isOwner, binds the cached entity and
 * fetches fresh info and members. The results come back as RpCircleState events, and the handler
 * rebinds the entity, reloads members or shows errors. entity is replaced whenever an event or
 * reloadEntity supplies a newer one, and no events arrive after showError unregisters.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.prirara.msg.rpcircle.entity.RpCircleEntity;
import com.renvozo.shanliao.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.RpCircleContract4.RpCirclePresenter;
import unnamed.RpCircleContract4.RpCircleView;

public class RpCircleDetailPresenter implements RpCircleView<RpCircleEntity> {
    /**
     * Receives every UI call; the constructor hands it this object through setPresenter.
     */
    RpCirclePresenter view;
    long circleId;
    long userId;

    /**
     * Cached circle data; refresh, loadMore, showMemberList, the posted tasks and the type 70
     * handler use it without a null check, so it must be set before they run.
     */
    RpCircleEntity entity;

    /**
     * Starts false and is recomputed only by CircleDetailRefreshTask and CircleDetailLoadTask.
     */
    boolean isOwner = false;

    public RpCircleDetailPresenter(RpCirclePresenter view, long circleId, long userId, RpCircleEntity entity) {
        this.view = view;
        this.view.setPresenter(this);
        this.circleId = circleId;
        this.userId = userId;
        this.entity = entity;
    }

    @Override
    public void hideLoading() {
        EventBus.getDefault().register(this);
        ThreadHelper.getInstance().postToMain(new CircleDetailRefreshTask(this));
    }

    /**
     * Builds the action menu in a fixed order. title0 is added only for an owner of a locally
     * known, unmuted circle, and the mode option shows title2 when the entity's mode is 1,
     * otherwise title1, using listener1 either way. title3 is always added, title4 is added for
     * owner or member, and title5 for a member who is not the owner. Example: a member who is not
     * the owner gets the mode option, title3, title4 and title5.
     */
    @Override
    public List<ReportOption> createMenuItems(String title0, View.OnClickListener listener0, int resId0,
                                             String title1, View.OnClickListener listener1, int resId1,
                                             String title2, int resId2,
                                             String title3, View.OnClickListener listener3, int resId3,
                                             String title4, View.OnClickListener listener4, int resId4,
                                             String title5, View.OnClickListener listener5, int resId5) {
        List<ReportOption> list = new ArrayList<>();
        RpCircleEntity entity2 = CircleManager.getInstance().getCircleById(circleId);
        // isAdmin is true exactly when CircleManager holds the circle for circleId locally.
        boolean isAdmin = entity2 != null;
        // 如果我是所有者且没有禁言
        if (isOwner && entity2 != null && !entity2.isMuted()) {
            ReportOption option = new ReportOption();
            option.setVisible(true);
            option.setTitle(title0);
            option.setListener(listener0);
            option.setIconRes(resId0);
            list.add(option);
        }
        if (isOwner || isAdmin) {
            ReportOption option = new ReportOption();
            option.setVisible(true);
            option.setListener(listener1);
            if (entity != null && entity.getMode() == 1) {
                option.setTitle(title2);
                option.setIconRes(resId2);
            } else {
                option.setTitle(title1);
                option.setIconRes(resId1);
            }
            list.add(option);
        }
        ReportOption option = new ReportOption();
        option.setTitle(title3);
        option.setListener(listener3);
        // When neither of the first two options was added, title3 is still added but set invisible
        // and without an icon, so the returned list is never empty.
        if (list.size() > 0) {
            option.setVisible(true);
            option.setIconRes(resId3);
        } else {
            option.setVisible(false);
        }
        list.add(option);
        if (isOwner || isAdmin) {
            ReportOption option2 = new ReportOption();
            option2.setVisible(true);
            option2.setTitle(title4);
            option2.setListener(listener4);
            option2.setIconRes(resId4);
            list.add(option2);
        }
        if (isAdmin && !isOwner) {
            ReportOption option2 = new ReportOption();
            option2.setVisible(true);
            option2.setTitle(title5);
            option2.setListener(listener5);
            option2.setIconRes(resId5);
            list.add(option2);
        }
        return list;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RpCircleState event) {
        // Types 20 and 21 are handled for any circle id; types 10 and 30 to 71 are ignored unless
        // the event's id matches circleId.
        switch (event.getType()) {
            case 20:
                view.join();
                view.onReceive();
                break;
            case 21:
                view.join();
                String failReason2 = event.getName();
                if (!TextUtils.isEmpty(failReason2)) {
                    view.showErrorToast(failReason2);
                } else {
                    view.showNetworkError();
                }
                break;
            case 10:
                long tmpId = event.getCircleId();
                if (tmpId == circleId) {
                    loadMembers(tmpId);
                }
                break;
            case 30:
                if (event.getCircleId() == circleId) {
                    view.join();
                    RpCircleEntity tmpEntity0 = event.getEntity();
                    if (tmpEntity0 != null) {
                        this.entity = tmpEntity0;
                        bindEntity(this.entity, circleId);
                    }
                }
                break;
            case 31:
                if (event.getCircleId() == circleId) {
                    view.join();
                    reloadEntity();
                }
                break;
            case 32:
                if (event.getCircleId() == circleId) {
                    view.join();
                    String failReason0 = event.getName();
                    // The error text goes to setNickname only when no usable entity is held;
                    // otherwise only join is called.
                    if (entity == null || isEntityEmpty(entity)) {
                        if (!TextUtils.isEmpty(failReason0)) {
                            view.setNickname(failReason0);
                        } else {
                            view.reload();
                        }
                    }
                }
                break;
            case 70:
                if (event.getCircleId() == circleId) {
                    view.join();
                    // Type 70 flips the mode locally without refetching; 2 becomes 1, and any
                    // other mode becomes 2, so 1 becomes 2 and 0 also becomes 2.
                    this.entity.setMode(this.entity.getMode() == 2 ? 1 : 2);
                    updateDndIcon();
                    view.checkPermission();
                }
                break;
            case 71:
                if (event.getCircleId() == circleId) {
                    view.join();
                    String failReason1 = event.getName();
                    if (!TextUtils.isEmpty(failReason1)) {
                        view.setBackground(failReason1);
                    } else {
                        view.dismiss();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void refresh() {
        view.updateCircleInfo(circleId, entity.getCover(), entity.getName(), entity.getDescription(),
                entity.getRule());
    }

    @Override
    public void loadMore() {
        view.loadMore();
        // Requests mute when the mode is 2; example: mode 2 sends true, and the type 70 event then
        // flips the mode to 1, which shows the do-not-disturb icon.
        CircleManager.getInstance().setCircleMute(circleId, entity.getMode() == 2);
    }

    @Override
    public void quit() {
        view.loadCircle(circleId);
    }

    @Override
    public void reloadEntity() {
        RpCircleEntity tmpEntity = CircleManager.getInstance().getCircleById(circleId);
        if (tmpEntity != null) {
            this.entity = tmpEntity;
            bindEntity(this.entity, circleId);
        }
    }

    @Override
    public void onResume() {
        // The entity is passed as held, which may be null.
        view.bindCircle(entity);
    }

    @Override
    public void showExitDialog() {
        // With a null entity nothing is cleared and no event is posted.
        if (entity != null) {
            SessionManager.getInstance().clearLastMessage(entity.getSessionKey());
            view.showCleanDone();
            // A ChatMessageItem of type 2 with the circle id as msgId is posted on EventBus;
            // showMemberList posts type 3 the same way.
            ChatMessageItem event = new ChatMessageItem(2);
            event.setMsgId(circleId);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void showMemberList() {
        view.start();
        // 上传退圈信息
        CircleManager.getInstance().leaveCircle(entity.getCircleId());
        ChatMessageItem event = new ChatMessageItem(3);
        event.setMsgId(circleId);
        EventBus.getDefault().post(event);
    }

    @Override
    public void dismiss() {
        view.setMemberRole(circleId, isOwner, userId);
    }

    @Override
    public void reload() {
        view.updateCircleName(circleId, UserManager.getInstance().getRoleDescription());
    }

    @Override
    public void onReceive() {
        ThreadHelper.getInstance().postToMain(new CircleDetailLoadTask(this));
    }

    @Override
    public void showError() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Pushes each non-empty text field to the view and skips empty ones, so values already shown
     * stay: the cover goes to setNotice, the rule to setTitle and the name to searchCircle. It
     * then reloads members and the do-not-disturb icon and sets loading to member-or-owner.
     */
    void bindEntity(RpCircleEntity entity, long circleId) {
        String circleNotice = entity.getCover();
        if (!TextUtils.isEmpty(circleNotice)) {
            view.setNotice(circleNotice);
        }
        String circleDescription = entity.getDescription();
        if (!TextUtils.isEmpty(circleDescription)) {
            view.setDescription(circleDescription);
        }
        String circleRule = entity.getRule();
        if (!TextUtils.isEmpty(circleRule)) {
            view.setTitle(circleRule);
        }
        String circleName = entity.getName();
        if (!TextUtils.isEmpty(circleName)) {
            view.searchCircle(circleName);
        }
        loadMembers(circleId);
        boolean isMember = CircleManager.getInstance().getCircleById(circleId) != null;
        updateDndIcon();
        // Example: a circle not held locally but owned by this user still gives true.
        boolean isLoading = isMember | isOwner;
        view.setLoading(isLoading);
        view.showRoles(entity.getRoles());
    }

    private void updateDndIcon() {
        if (entity != null && entity.getMode() == 1) {
            view.setTab(R.drawable.group_chat_donot_disturb);
        } else {
            view.setTab(0);
        }
    }

    /**
     * Shows the total member count and at most the first four members, and a null list counts as
     * zero; example: 6 members give setPageIndex(6) and members 0 to 3, while 2 members give both.
     */
    private void loadMembers(long circleId) {
        List users = CircleManager.getInstance().getCircleMembers(circleId);
        if (users == null) {
            users = new ArrayList<>();
        }
        view.setPageIndex(users.size());
        final int count = users.size();
        List tmpEntities = new ArrayList<>(4);
        for (int i = 0; i < 4; i++) {
            if (i < count) {
                tmpEntities.add(users.get(i));
            } else {
                break;
            }
        }
        view.showMembers(tmpEntities);
    }

    /**
     * Empty means no cover, description or rule text and a null role list; an empty but non-null
     * role list counts as not empty, and entity itself must be non-null.
     */
    boolean isEntityEmpty(RpCircleEntity entity) {
        return TextUtils.isEmpty(entity.getCover()) && TextUtils.isEmpty(entity.getDescription())
                && TextUtils.isEmpty(entity.getRule()) && entity.getRoles() == null;
    }
}
