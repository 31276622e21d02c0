/*
 * Drives one moment's detail panel. It binds the author header, comment list and like avatars to a
 * GridPanelView, and it turns likes, unlikes, comments and deletes into OfflineRequest submissions
 * while updating the local database and the view at once. The view and the listener must be set
 * before setData; setData registers the presenter on the default EventBus, reads the moment,
 * decides whether details may be shown and loads comments and likers, and release unregisters it.
 * If the moment's server id is negative (for delete, not positive), its requests are chained
 * behind the pending create-moment request instead of being sent now. Events from other presenters
 * and from incoming messages keep the shared moment entity, its counts and the adapters in step,
 * and small Runnable helpers let dialogs and the item listener call back in.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.mycircles.data.db.entity.CircleUserEntity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.CommentEntity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;
import com.renvozo.shanliao.app.mycircles.oneposts.activity.OnePostsActivity;
import com.renvozo.shanliao.app.report.ReportActivity;
import com.renvozo.shanliao.offline.model.OfflineRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MomentDetailPresenter implements MomentDetailContract.Presenter {
    private MomentGridContract.GridPanelView view;
    private MomentItemContract.Listener listener;
    /**
     * Shared with LikeStateSyncTask and subclasses; every request, event filter and count in this
     * class reads this entity, so setData must run before any other method that touches it.
     */
    protected MomentEntity moment;
    /**
     * Index of this item in the enclosing list; it is sent with each MomentLikeEvent and as the
     * count of the sticky MomentItemState posted after a delete.
     */
    protected int position = 0;
    /**
     * Author record looked up from CommentCache in setData; refreshHeader, reportMoment and
     * openAuthorProfile dereference it, so it must be non-null once setData has run.
     */
    private CircleUserEntity momentAuthor;
    /**
     * 扩展字段
     */
    protected UserEntity user;
    private CommentAdapter commentAdapter;
    private LikeAvatarAdapter likeAdapter;

    /**
     * Comment currently being replied to, set by a type-2 CommentUserHolder event together with
     * replyUser; while it is non-null, sendComment adds reply fields and the draft methods key
     * drafts by its id.
     */
    private CommentEntity replyComment;
    private CircleUserEntity replyUser;

    /**
     * 当前用户的类型：默认是自己
     */
    private int userType = 1001;

    /**
     * Consulted only when userType is 1002: values 0 and 1 keep details visible if the author is
     * also a friend, and any other value hides them.
     */
    private int relation;//关系链

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    /**
     * Unsent comment text, keyed by the replied-to comment id or by the current user's id for a
     * top-level comment; it is created in setData, so the draft methods need setData to have run.
     */
    private HashMap<Long, String> drafts;

    /**
     * Only ever set to false, in setData; when false, loadInitialData loads nothing and
     * refreshHeader zeroes both counts and hides the like, comment and more buttons.
     */
    private boolean showDetails = true; //是否显示详细数据,在好友关系不正常的情况下

    /**
     * 初始化代码
     *
     * @param moment    item数据
     */
    @Override
    public void setData(Object moment) {

        // A fresh map on each setData, so text saved for a previous moment is dropped.
        drafts = new HashMap<>();

        // Guarded because EventBus throws if the same subscriber registers twice, which would
        // happen if setData ran again before release.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The argument must be a MomentEntity; any other type fails this cast with
        // ClassCastException.
        this.moment                 = (MomentEntity) moment;

        this.momentAuthor = CommentCache.getInstance().getUser(this.moment.getUserId());

        // Null when the author is not in the friend list; reportMoment then uses momentAuthor's
        // user name instead.
        this.user = FriendManager.getInstance().getUser(this.moment.getUserId());

        // Example: viewing another user's moments (1002) with relation 2 hides details; with
        // relation 1 details stay only if FriendManager knows the author. Any other user type
        // keeps the default true.
        if (userType == 1002) {
            if (relation != 1 && relation != 0) {
                //其他
                showDetails = false;
            } else {
                if (FriendManager.getInstance().getUser(this.moment.getUserId()) == null) {
                    showDetails = false;
                }
            }
        }

        // getView() must already be set because the adapters take its Context, so setView has to
        // come before setData.
        this.commentAdapter = new CommentAdapter(null, getView().getContext(), this.moment, showDetails);

        getView().setCommentAdapter(commentAdapter);

        likeAdapter = new LikeAvatarAdapter(null, getView().getContext(), getView().getGridView());
        getView().setLikeAdapter(likeAdapter);
        // The like adapter is cast to AdapterView.OnItemClickListener, so it must implement that
        // interface or this line throws ClassCastException.
        getView().setOnLikeItemClickListener((AdapterView.OnItemClickListener) likeAdapter);

        // Loading first lets refreshHeader read a comment count that loadInitialData may have
        // recomputed from the database.
        loadInitialData();

        // refreshHeader ends with listener.onHeaderBound, so setListener must also be called
        // before setData.
        refreshHeader();
    }

    public void setView(MomentGridContract.GridPanelView view) {
        this.view = view;
    }

    /**
     * Applies the like optimistically: the request is queued with OfflineManager while the entity,
     * database, avatar list and counter change right away, and both EventBus and the item listener
     * are notified.
     */
    @Override
    public void likeMoment() {
        Logger3.debug("likeAction:","likeAction");

        final long userId = UserManager.getInstance().getUserId();

        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", UserManager.getInstance().getAccessToken());

        Map<String, String> datas = new HashMap<>();

        long momentId = moment.getMomentId();
        datas.put("like", "1");
        // moment_id is sent only for a positive, server-assigned id; with an id of 0 the request
        // is still sent now, without that field.
        if(momentId>0){
            datas.put("moment_id", String.valueOf(moment.getMomentId()));
        }
        datas.put("moment_uid", String.valueOf(moment.getUserId()));

        String parentKey = null;
        boolean sentNow = true;
        // A negative id means the moment's create request is still pending; the like is held under
        // that request's key (createMomentUrl plus local id), with LikeParser, and not sent now.
        if(momentId<0){
            parentKey = MomentApi.createMomentUrl+moment.getLocalId();
            sentNow = false;
        }

        OfflineRequest offlineRequest = new OfflineRequest.Builder()
                .setData(datas).setHeaders(headers)
                .setMethod("post")
                .setUrl(MomentApi.likesActionsUrl)
                .setUserId(userId)
                .setResponseClass(MomentLikeResponseCallback.class)
                .setCallback(true,
                        new OfflineCallback(),
                        MomentApi.likesActionsUrl,
                        String.valueOf(moment.getMomentId()),"like")
                .setParent(parentKey,
                        LikeParser.class)
                .setSendNow(sentNow)
                .build();
        // The entity's database id travels with the request as the moment_key_id extra.
        offlineRequest.putExtra("moment_key_id",moment.getId());

        // Read before updateLikeStatus, so the shown count is the stored count plus one, e.g. 4
        // becomes 5, whatever updateLikeStatus does to the entity.
        int likeCount = moment.getLikeCount() + 1;

        // Comes before the event, updateLikeUsers and updateMoment so that each of them sees the
        // moment as liked by this user.
        moment.updateLikeStatus(true,userId);
        moment.setLikeStatus(1);

        CircleUserEntity currUserEntity = UserManager.getInstance().toCircleUserEntity();

        // Stored so that findCircleUserById in loadInitialData can resolve this user's id from the
        // like list later.
        MyCirclesDbManager.getInstance().insertOrReplaceCircleUser(currUserEntity);

        // Type 2 marks a like and unlikeMoment uses 3; onEvent(MomentLikeEvent) in any registered
        // presenter with the same moment id, this one included, copies the like fields across.
        MomentLikeEvent likeEvent = MomentLikeEvent.obtain(2);
        likeEvent.setMoment(moment);
        likeEvent.setPosition(position);
        EventBus.getDefault().post(likeEvent);

        // updateLikeUsers leaves the current user out of the rebuilt list, and addUser on the next
        // line puts the user back.
        updateLikeUsers(moment.getLikeIdList());

        likeAdapter.addUser(currUserEntity);

        MyCirclesDbManager.getInstance().updateMoment(moment);

        OfflineManager.getInstance().submit(offlineRequest);
        getView().setLikeCount(likeCount);

        listener.onMomentChanged(moment);

        listener.onLiked(view);
    }

    /**
     * Unlikes the moment, mirroring likeMoment with a like value of -1.
     */
    @Override
    public void unlikeMoment() {
        Logger3.debug("unlikeAction:","unlikeAction");

        final long userId = UserManager.getInstance().getUserId();

        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", UserManager.getInstance().getAccessToken());

        Map<String, String> datas = new HashMap<>();
        long momentId = moment.getMomentId();
        datas.put("like", "-1");
        if(momentId>0){
            datas.put("moment_id", String.valueOf(moment.getMomentId()));
        }
        datas.put("moment_uid", String.valueOf(moment.getUserId()));

        String parentKey = null;
        boolean sentNow = true;
        if(momentId<0){
            parentKey = MomentApi.createMomentUrl+moment.getLocalId();
            sentNow = false;
        }

        // Unlike likeMoment, this request carries a cancel key of likesActionsUrl plus the moment
        // id and sets no response class.
        OfflineRequest offlineRequest = new OfflineRequest.Builder()
                .setData(datas).setHeaders(headers).setMethod("post")
                .setUserId(userId)
                .setUrl(MomentApi.likesActionsUrl)
                .setCallback(true, new OfflineCallback(),
                        MomentApi.likesActionsUrl,
                        String.valueOf(moment.getMomentId()),"like")
                .setParent(parentKey, LikeParser.class)
                .setCancelKey(MomentApi.likesActionsUrl + moment.getMomentId())
                .setSendNow(sentNow)
                .build();

        offlineRequest.putExtra("moment_key_id",moment.getId());

        // Read before updateLikeStatus, so the view shows the stored count minus one, e.g. 5
        // becomes 4.
        int likeCount = moment.getLikeCount() - 1;
        moment.updateLikeStatus(false, userId);
        moment.setLikeStatus(0);

        // Here the avatar list is rebuilt before the event is posted, and removeUser then drops
        // the current user, matched by the record from toCircleUserEntity.
        updateLikeUsers(moment.getLikeIdList());

        MomentLikeEvent likeEvent = MomentLikeEvent.obtain(3);
        likeEvent.setMoment(moment);
        likeEvent.setPosition(position);
        EventBus.getDefault().post(likeEvent);

        CircleUserEntity circleUserEntity = UserManager.getInstance().toCircleUserEntity();

        likeAdapter.removeUser(circleUserEntity);

        MyCirclesDbManager.getInstance().updateMoment(moment);

        OfflineManager.getInstance().submit(offlineRequest);

        getView().setLikeCount(likeCount);

        listener.onMomentChanged(moment);

        listener.onUnliked(view);
    }

    @Override
    public boolean isLiked() {
        // likeMoment stores status 1 and unlikeMoment stores 0; a null moment counts as not liked.
        if (moment != null) {
            return moment.getLikeStatus() == 1;
        }
        return false;
    }

    /**
     * Needs momentAuthor, the view and the listener. A zero, negative or null comment count shows
     * the no-comment placeholder through showCommentList; a positive count shows the list through
     * hideCommentList.
     */
    public void refreshHeader() {
        getView().setAvatar(momentAuthor.getAvatar());
        getView().setName(buildAuthorName(user, momentAuthor));

        if (isCommentEmpty(moment)) {
            showCommentList();
        }
        else {
            hideCommentList();
        }

        if (showDetails) {
            getView().setCommentCount(moment.getCommentCount());
            // With no likes the count is made INVISIBLE, which keeps its layout space, rather than
            // GONE.
            if(moment.getLikeCount()<=0){
                getView().setLikeCountVisibility(View.INVISIBLE);
            }else {
                getView().setLikeCountVisibility(View.VISIBLE);
            }
            getView().setLikeCount(moment.getLikeCount());
        } else {
            //隐藏
            getView().setLikeCount(0);
            getView().setCommentCount(0);
            getView().hideLikeButton();
            getView().hideCommentButton();
            getView().hideMoreButton(View.GONE);
        }

        getView().setInfo(formatCreateTime(getView().getContext(), moment.getCreateTime()));
        listener.onHeaderBound(getView());
    }

    /**
     * Takes a time in milliseconds. Within the last hour it gives a minute count; otherwise it
     * gives a today, yesterday, this-year or full-date stamp, with the minute zero-padded and the
     * month 1-based, e.g. 9:05 becomes hour 9 and minute "05".
     */
    public static String formatCreateTime(Context context, long time) {
        Calendar cd = Calendar.getInstance();
        cd.setTimeInMillis(time);
        int eventYear = cd.get(Calendar.YEAR);
        int eventMonth = cd.get(Calendar.MONTH);
        int eventDay = cd.get(Calendar.DAY_OF_MONTH);
        int eventHour = cd.get(Calendar.HOUR_OF_DAY);
        int eventMinute = cd.get(Calendar.MINUTE);
        String minute = eventMinute < 10 ? "0" + eventMinute : String.valueOf(eventMinute);
        String str;

        Calendar current = Calendar.getInstance();
        int currentDay = current.get(Calendar.DAY_OF_MONTH);
        int currentMinute = current.get(Calendar.MINUTE);
        int currentMinuteDiff = currentMinute;
        int currentHour = current.get(Calendar.HOUR_OF_DAY);
        long currentTime = System.currentTimeMillis();

        // The minutes come from clock fields, not from the millisecond gap, and 60 is added when
        // the hour or the day rolled over. Example: event 14:50, now 15:05 gives 5 + 60 - 50 = 15;
        // event 23:50, now 00:10 the next day gives 10 + 60 - 50 = 20.
        if (currentTime - time < 60 * 60 * 1000) {
            if (currentHour - eventHour == 1) {
                //跨小时
                currentMinuteDiff += 60;
            }

            if (currentDay - eventDay == 1) {
                //跨天啦
                currentMinuteDiff += 60;
            }

            currentMinuteDiff = currentMinuteDiff - eventMinute;

            // A difference of 0 or 1 minute, e.g. event 14:20 and now 14:21, gives the just-now
            // string.
            if (currentMinuteDiff <= 1) {
                str = context.getString(R.string.my_circles_moment_just_now_format);
            }
            else {
                str = context.getString(R.string.my_circles_moment_minute_format, currentMinuteDiff);
            }
        }
        else if (TimeUtils.isToday(time)) {
            str = context.getString(R.string.my_circles_detail_stamp_today, eventHour, minute);
        }
        else if (TimeUtils.isYesterday(time)) {
            str = context.getString(R.string.my_circles_detail_stamp_yesterday, eventHour, minute);
        }
        else if (TimeUtils.isThisYear(time)) {
            str = context.getString(R.string.my_circles_detail_stamp_this_year_format, eventMonth + 1, eventDay, eventHour, minute);
        }
        else {
            str = context.getString(R.string.my_circles_detail_stamp_year_format, eventYear, eventMonth + 1, eventDay, eventHour, minute);
        }
        return str;
    }

    /**
     * Protected, so a subclass may override it; besides the header, it also builds the
     * reply-target name in the input hint.
     */
    protected String buildAuthorName(UserEntity userEntity, CircleUserEntity circleUserEntity) {
        return CircleUserConverter.getDisplayName(userEntity, circleUserEntity);
    }

    @Override
    public void bindContent() {
        // The two Runnables let the item listener open the delete confirmation or the report
        // screen without calling presenter methods directly.
        listener.bind(view.getContext(), view.getView(), moment, new DeleteDialogTask(this), new ReportMomentTask(this));
    }


    //comment

    @Override
    public void sendComment(String text) {
        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", UserManager.getInstance().getAccessToken());

        Map<String, String> datas = new HashMap<>();

        datas.put("content", text);

        // Reply fields are sent only while a reply target chosen by a type-2 CommentUserHolder
        // event is set, and replyUser must then be non-null.
        if (replyComment != null) {
            datas.put("reply_comment_id", String.valueOf(replyComment.getCommentId()));
            datas.put("reply_username", replyUser.getUserName());
        }

        long momentId = moment.getMomentId();


        if(momentId>0){
            datas.put("moment_id", String.valueOf(moment.getMomentId()));
        }
        datas.put("moment_uid", String.valueOf(moment.getUserId()));

        String parentKey = null;
        boolean sentNow = true;


        // A local comment entity is built from the same data so it can be stored and shown before
        // the server answers; its createTime is in seconds.
        CommentEntity commentEntity = new CommentEntity();
        commentEntity.setUserId(UserManager.getInstance().getUserId());
        commentEntity.setCommentContent(text);
        commentEntity.setCreateTime(System.currentTimeMillis() / 1000);
        commentEntity.setMomentId(moment.getMomentId());

        if (replyComment != null) {
            commentEntity.setReplyCommentId(replyComment.getCommentId());
            commentEntity.setReplyCommentUserId(replyUser.getId());
        }

        // Local comments take ids below every stored comment id and never above -1: with a minimum
        // of -3 the new id is -4, and a minimum of 17 is clamped to 0, giving -1. The local id is
        // the largest stored local id plus one.
        long minId = MyCirclesDbManager.getInstance().getMinCommentId();
        if(minId>0){
            minId = 0;
        }
        long localId = MyCirclesDbManager.getInstance().getMaxCommentLocalId()+1;
        commentEntity.setCommentId(minId-1);

        commentEntity.setLocalId(localId);

        // Same rule as the like actions: a negative moment id queues the comment behind the
        // pending create-moment request, with MomentIdParser as the parent parser.
        if(momentId<0){
            parentKey = MomentApi.createMomentUrl+moment.getLocalId();
            sentNow = false;
        }

        CircleUserEntity currUserEntity = UserManager.getInstance().toCircleUserEntity();

        MyCirclesDbManager.getInstance().insertOrReplaceCircleUser(currUserEntity);

        // Stored before the request is built, because the builder reads commentEntity.getId() for
        // its local key.
        MyCirclesDbManager.getInstance().insertOrReplaceComment(commentEntity);


        OfflineRequest offlineRequest = new OfflineRequest.Builder()
                .setData(datas).setHeaders(headers).setMethod("post")
                .setUrl(MomentApi.commentsCreateUrl).setUserId(UserManager.getInstance().getUserId())
                .setResponseClass(CommentResponseCallback.class).setLocalKey(String.valueOf(commentEntity.getId())).setCallback(true, new OfflineCallback(),
                        MomentApi.commentsCreateUrl+commentEntity.getLocalId())
                .setParent(parentKey,
                        MomentIdParser.class)
                .setSendNow(sentNow)
                .build();


        // The incremented count is saved and also sent as the position of the
        // CommentPositionEvent, whose main-thread handler adds the comment to the adapter and
        // shows that count.
        int commentCount = moment.getCommentCount();
        moment.setCommentCount(++commentCount);

        MyCirclesDbManager.getInstance().updateMoment(moment);

        CommentPositionEvent event = new CommentPositionEvent(0);
        event.setComment(commentEntity);
        event.setPosition(commentCount);
        EventBus.getDefault().post(event);

        OfflineManager.getInstance().submit(offlineRequest);


        // With more than one row, the list selects the last index, e.g. 4 rows select index 3.
        if (commentAdapter != null) {
            int currentCount = commentAdapter.getCount();
            if (currentCount > 1) {
                view.selectComment(currentCount - 1);
            }
        }

        // After the increment the count is positive unless it started below zero, so this normally
        // shows the list.
        if (isCommentEmpty(moment)) {
            showCommentList();
        }
        else {
            hideCommentList();
        }

        getView().setCommentCount(moment.getCommentCount());
        // removeDraft runs before the reply target is cleared because its key depends on
        // replyComment; in the other order, the top-level draft would be removed instead.
        removeDraft();
        replyComment = null;
        replyUser = null;
    }

    /**
     * Uses report type 3 and the moment's server id; the name passed is the friend's main name
     * when known, otherwise the author's user name.
     */
    public void reportMoment() {
        Intent intent = new Intent();
        Context c = getView().getContext();
        intent.putExtra("report_type", 3);
        intent.putExtra("intent_report_moment_param_name", moment.getMomentId());
        intent.putExtra("intent_report_user_name", user != null ? user.getMainName() : momentAuthor.getUserName());
        intent.setClass(c, ReportActivity.class);
        c.startActivity(intent);
    }

    /**
     * Entry point for DeleteDialogTask; the moment is deleted only if the user confirms in the
     * dialog.
     */
    public void requestDelete() {
        showDeleteDialog();
    }

    /**
     * 显示删除提示对话框
     */
    private void showDeleteDialog() {
        // The dialog needs the view's Context, so getView() must be non-null here. The positive
        // button runs deleteMoment and then dismisses; the negative button only dismisses.
        Context c = getView().getContext();
        CommonDialog dialog = new CommonDialog(c, R.style.common_dialog);
        dialog.setTitleVisibility(View.GONE);
        dialog.setMessage(R.string.mycircles_detail_delete_moment_title);
        dialog.setPositiveText(R.string.ok);
        dialog.setPositiveListener(new ConfirmDeleteListener(this, dialog));
        dialog.setNegativeListener(new CancelDeleteListener(this, dialog));
        dialog.show();
    }



    /**
     * Queues the delete request, then marks the moment deleted locally and drops its messages
     * without waiting for the server.
     */
    final void deleteMoment() {
        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", UserManager.getInstance().getAccessToken());

        Map<String, String> datas = new HashMap<>();
        datas.put("id", String.valueOf(moment.getMomentId()));

        // Holds the moment's local id, which is passed as the callback key below.
        long momentId = moment.getLocalId();
        String parentKey = null;
        boolean sentNow = true;

        // The test here is <= 0, so an id of 0 also counts as unsent; the delete is attached as a
        // delete-parent of the pending create request, with OfflineIdParser.
        if(moment.getMomentId()<=0){
            parentKey = MomentApi.createMomentUrl+moment.getLocalId();
            sentNow = false;
        }

        OfflineRequest request = new OfflineRequest.Builder()
                .setData(datas).setHeaders(headers)
                .setUrl(MomentApi.deleteMomentUrl).setUserId(UserManager.getInstance().getUserId()).setMethod("post")
                .setCallback(true, new OfflineCallback(),
                        MomentApi.deleteMomentUrl,
                        String.valueOf(momentId))
                .setSendNow(sentNow)
                .setDeleteParent(parentKey, OfflineIdParser.class).build();


        OfflineManager.getInstance().submit(request);

        Logger3.debug("offline",parentKey+","+request.getKey());


        MyCirclesDbManager.getInstance().markMomentDeleted(moment);
        MomentMsgManager.getInstance().deleteByMomentId(moment.getMomentId());


        // Posted sticky, so subscribers that register after this call still receive it; position
        // is fixed at 0 and count carries this item's list position.
        MomentItemState scrollEvent = new MomentItemState();
        scrollEvent.setPosition(0);
        scrollEvent.setMoment(moment);
        scrollEvent.setCount(position);
        EventBus.getDefault().postSticky(scrollEvent);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(CommentUserHolder holder) {
        // getPosition carries an action code: 2 picks the reply target, 0 removes a comment and 3
        // closes the input. Codes 2 and 0 act only for comments on this moment; code 3 acts in
        // every presenter that receives it.
        int type = holder.getPosition();
        CommentEntity commentEntityHolder = holder.getComment();
        if (commentEntityHolder != null) {
            if (commentEntityHolder.getMomentId().compareTo(moment.getMomentId()) == 0) {
                if (type == 2) {
                    replyComment = holder.getComment();
                    replyUser = holder.getUser();
                    // userEntity is null when the replied-to user is not a friend, and it is
                    // passed to buildAuthorName along with replyUser.
                    UserEntity userEntity = FriendManager.getInstance().getUser(replyUser.getId());

                    getView().setInputHint(getView().getContext().getString(R.string.mycircle_comment) + buildAuthorName(userEntity, replyUser) + ":");
                    getView().toggleInputMode();
                }
                else if (type == 0) {
                    // The comment leaves the adapter, and the count is lowered and saved, e.g. 3
                    // becomes 2; at 0 the placeholder replaces the list.
                    commentAdapter.removeComment(commentEntityHolder);
                    int commentCount = moment.getCommentCount();
                    moment.setCommentCount(--commentCount);

                    MyCirclesDbManager.getInstance().updateMoment(moment);

                    if (isCommentEmpty(moment)) {
                        showCommentList();
                    }
                    else {
                        hideCommentList();
                    }
                    getView().setCommentCount(moment.getCommentCount());
                }
            }
        }
        if (type == 3) {
            getView().closeInput();
            getView().clearInput();
            getView().dismissPanelLater();
            clearReplyTarget();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MomentEvent2 event2) {
        // Handles updates from incoming messages; each case acts only when the message's moment id
        // equals this moment's, and it returns without changes when fromType is 1.
        switch (event2.getType()) {
            case MOMENT_LIKE: {
                MomentMsgEntity momentMsgEntity = event2.getMsg();
                if (momentMsgEntity.getMomentId() == moment.getMomentId()) {

                    if(event2.getMsg().getFromType() == 1){
                        return;
                    }

                    // The count rises first; then the liker's id is appended to the JSON like
                    // list, or a one-element list is made when none exists. Malformed JSON is
                    // logged and the list is left as it is. Unlike the comment cases, nothing here
                    // is written to the database.
                    int likeCount = moment.getLikeCount();
                    moment.setLikeCount(++likeCount);
                    CircleUserEntity userEntity = MomentEntityConverter.toCircleUserEntity(momentMsgEntity);
                    String likeIdList = moment.getLikeIdList();
                    if (likeIdList != null) {
                        try {
                            JSONArray array = new JSONArray(likeIdList);
                            array.put(userEntity.getId());
                            moment.setLikeIdList(array.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        JSONArray array = new JSONArray();
                        array.put(userEntity.getId());
                        moment.setLikeIdList(array.toString());
                    }

                    getView().setLikeCount(likeCount);
                    // 0 is View.VISIBLE.
                    getView().setLikeCountVisibility(0);

                    if (likeAdapter != null) {
                        likeAdapter.addUser(userEntity);
                    }
                }
                break;
            }
            case MOMENT_COMMENT: {
                MomentMsgEntity momentMsgEntity = event2.getMsg();
                if (momentMsgEntity.getMomentId() == moment.getMomentId()) {

                    if(event2.getMsg().getFromType() == 1){
                        return;
                    }

                    // The count is raised and saved, and the list is shown and the placeholder
                    // hidden whatever the count, before the comment is appended.
                    int commentCount = moment.getCommentCount();
                    moment.setCommentCount(++commentCount);

                    MyCirclesDbManager.getInstance().updateMoment(moment);

                    getView().setCommentCount(commentCount);
                    getView().setCommentListVisibility(View.VISIBLE);
                    getView().setNoCommentVisibility(View.GONE);
                    CommentEntity entity = MomentEntityConverter.toCommentEntity(momentMsgEntity);
                    if (commentAdapter != null) {
                        commentAdapter.appendComment(entity);
                    }
                }
                break;
            }
            case MOMENT_UNCOMMENT: {
                MomentMsgEntity momentMsgEntity = event2.getMsg();
                if (momentMsgEntity.getMomentId() == moment.getMomentId()) {

                    if(event2.getMsg().getFromType() == 1){
                        return;
                    }

                    // The count is lowered and saved and the comment is dropped by id, but list
                    // and placeholder visibility are left as they are.
                    int commentCount = moment.getCommentCount();
                    moment.setCommentCount(--commentCount);

                    MyCirclesDbManager.getInstance().updateMoment(moment);

                    getView().setCommentCount(commentCount);
                    CommentEntity entity = MomentEntityConverter.toCommentEntity(momentMsgEntity);
                    if (commentAdapter != null) {
                        commentAdapter.removeCommentById(entity);
                    }
                }
                break;
            }
            default: {
                // do nothing
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(CommentRefreshEvent event) {
        // Delivered on the posting thread, so the view change goes to the main thread through
        // ResetCommentViewTask, which shows the comment list.
        ThreadHelper.getInstance().postToMain(new ResetCommentViewTask(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentEvent event) {
        CommentEntity entity = event.getComment();
        Long momentId = entity.getMomentId();
        if (momentId != null) {
            if (momentId.compareTo(moment.getMomentId()) == 0) {
                // Applied only when the comment has a non-null moment id equal to this moment's;
                // the adapter replaces its matching comment with this one.
                commentAdapter.replaceComment(entity);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentPositionEvent event) {
        CommentEntity entity = event.getComment();
        Long momentId = entity.getMomentId();
        if (momentId != null) {
            if (momentId.compareTo(moment.getMomentId()) == 0) {
                // Comments sent by sendComment reach the adapter this way; the event's position
                // holds the new comment count, not a list index.
                commentAdapter.addComment(entity);
                getView().setCommentCount(event.getPosition());
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(MomentLikeEvent likeEvent) {
        MomentEntity momentEntity = likeEvent.getMoment();
        if (momentEntity != null) {
            if (momentEntity.getMomentId().compareTo(moment.getMomentId()) == 0) {
                // Posted by likeMoment and unlikeMoment in any presenter, this one included; the
                // copy into this.moment moves to the main thread through LikeStateSyncTask.
                ThreadHelper.getInstance().postToMain(new LikeStateSyncTask(this, momentEntity));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(MomentCardItem item) {
        MomentEntity momentEntity = item.getMoment();

        // Matched by database id rather than server id, so a moment still waiting for its server
        // id is found too; if either id is null, the event is skipped.
        Long localId = this.moment.getId();
        Long remoteId = momentEntity.getId();

        if (localId == null || remoteId == null) {
            return;
        }

        if (localId.longValue() == remoteId.longValue()) {
            bindContent();
        }
    }

    private boolean isCommentEmpty(MomentEntity moment) {
        Integer commentCount = moment.getCommentCount();
        // Null, zero or negative counts count as empty, e.g. 0 or -1.
        return moment == null || commentCount == null || commentCount <= 0;
    }

    /**
     * Shows the no-comment placeholder and makes the list INVISIBLE, which keeps its space;
     * hideCommentList does the reverse and uses GONE for the placeholder.
     */
    private void showCommentList() {
        getView().setNoCommentVisibility(View.VISIBLE);
        getView().setCommentListVisibility(View.INVISIBLE);
    }

    @Override
    public void clearReplyTarget() {
        replyComment = null;
    }

    @Override
    public void restoreDraft() {
        // Uses the same key rule as saveDraft and removeDraft: the replied-to comment id, else the
        // current user's id. With no stored draft the input is left untouched.
        String draft;
        if (replyComment != null) {
            draft = drafts.get(replyComment.getCommentId());
        } else {
            draft = drafts.get(UserManager.getInstance().getUserId());
        }
        if (draft != null) {
            getView().setInputText(draft);
        }
    }

    @Override
    public void saveDraft(String text) {
        // Stores text under the key that restoreDraft reads; saving again for the same target
        // overwrites the earlier text.
        if (replyComment != null) {
            drafts.put(replyComment.getCommentId(), text);
        } else {
            drafts.put(UserManager.getInstance().getUserId(), text);
        }
    }

    @Override
    public void loadMore() {

    }

    @Override
    public void removeDraft() {
        if (replyComment != null) {
            drafts.remove(replyComment.getCommentId());
        } else {
            // Boxed to Long so it matches the Long key put by saveDraft.
            drafts.remove(Long.valueOf(UserManager.getInstance().getUserId()));
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(EmoticonEvent event) {
        getView().setListener(event);
    }

    /**
     * Package-private; ResetCommentViewTask and the comment paths call it to show the list and
     * take the placeholder out of layout.
     */
    final void hideCommentList() {
        getView().setNoCommentVisibility(View.GONE);
        getView().setCommentListVisibility(View.VISIBLE);
    }

    @Override
    public void openAuthorProfile() {
        openProfile(getView().getContext(), momentAuthor.toUserEntity());
    }

    /**
     * Opens the user's post list with type 1001 when the peer id is the current user's and 1002
     * otherwise, the same codes userType uses.
     */
    private void openProfile(Context context, UserEntity muser) {
        Intent intent = new Intent(context, OnePostsActivity.class);
        // The UserEntity must be Parcelable to go into the Intent; otherwise this cast throws.
        intent.putExtra("intent_userentity", (Parcelable) muser);

        if (muser.getPeerId()==UserManager.getInstance().getUserId()) {
            intent.putExtra("extra_user_type", 1001);
        } else {
            intent.putExtra("extra_user_type", 1002);
        }
        context.startActivity(intent);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void release() {
        // Pairs with the registration in setData; the view and the adapter are released after the
        // presenter stops receiving events.
        EventBus.getDefault().unregister(this);
        MomentGridContract.GridPanelView currentView = getView();
        if(currentView!=null){
            currentView.release();
        }
        if (this.commentAdapter!=null){
            this.commentAdapter.release();
        }
    }

    public MomentGridContract.GridPanelView getView() {
        return view;
    }

    @Override
    public void clearDrafts() {
        // drafts stays null until the first setData, hence the check.
        if(this.drafts!=null){
            this.drafts.clear();//释放内存
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MomentListItem event) {
        switch (event.getIndex()) {
            case 2: {
                MomentEntity moment = event.getMoment();
                // Compared with == on the entity id; equality depends on how getMomentId and getId
                // are typed.
                if (event.getMomentId() == this.moment.getId()) {
                    // Only index 2 is handled. When it matches, the event moment's server id is
                    // copied into both momentId and localId, so later like and comment requests
                    // take the positive-id path.
                    this.moment.setMomentId(moment.getMomentId());
                    this.moment.setLocalId(moment.getMomentId());
                }
                break;
            }
        }
    }

    /**
     * Does nothing when details are hidden. It loads at most 50 comments; when the stored count is
     * zero or less it is recomputed from the database, e.g. 0 stored with 7 rows becomes 7, before
     * the list visibility is chosen.
     */
    private void loadInitialData() {
        if (showDetails) {
            Long momentId = moment.getMomentId();
            List<CommentEntity> commentEntities = MyCirclesDbManager.getInstance().getCommentsByMomentId(momentId, 50);
            if (moment.getCommentCount() <= 0) {
                if (commentEntities != null) {
                    moment.setCommentCount((int) MyCirclesDbManager.getInstance().countCommentsByMomentId(momentId));
                }
            }
            if (moment.getCommentCount() > 0) {
                getView().setCommentListVisibility(View.VISIBLE);
            } else {
                getView().setCommentListVisibility(View.GONE);
            }
            commentAdapter.setComments(commentEntities);

            String likeIdList = moment.getLikeIdList();
            if (likeIdList != null) {
                try {
                    // Each liker id is resolved to a stored circle user, and optLong yields 0 for
                    // a non-numeric entry; malformed JSON is logged and the like list is skipped.
                    JSONArray ids = new JSONArray(likeIdList);
                    List<CircleUserEntity> userList = new ArrayList<>();
                    for (int i = 0; i < ids.length(); i++) {
                        userList.add(MyCirclesDbManager.getInstance().findCircleUserById(ids.optLong(i)));
                    }
                    likeAdapter.setUsers(userList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Rebuilds the avatar list from the JSON ids; a null list leaves the adapter as it is and
     * malformed JSON is only logged. likeMoment and unlikeMoment then add or remove the current
     * user.
     */
    private void updateLikeUsers(String likeIdList) {
        if (likeIdList != null) {
            try {
                JSONArray ids = new JSONArray(likeIdList);
                List<CircleUserEntity> userList = new ArrayList<>();
                for (int i = 0; i < ids.length(); i++) {
                    if (ids.optLong(i) != UserManager.getInstance().getUserId()) {//并且排除自己
                        userList.add(MyCirclesDbManager.getInstance().findCircleUserById(ids.optLong(i)));
                    }
                }
                if (likeAdapter != null) {
                    likeAdapter.setUsers(userList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void scrollToTop() {
        // Forwarded only when the view reports position 0 and a listener is set; view itself must
        // be non-null.
        if (view.getCurrentViewPosition() == 0 && listener != null) {
            listener.scrollToTop();
        }
    }

    @Override
    public void retry() {
        if (listener != null) {
            listener.retry();
        }
    }

    @Override
    public int getUserType() {
        return userType;
    }

    public void setListener(MomentItemContract.Listener listener) {
        this.listener = listener;
    }

}
