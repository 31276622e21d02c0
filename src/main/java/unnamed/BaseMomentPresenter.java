/*
 * Shared presenter logic for one moment row. bind stores the moment and list position, then a
 * worker task loads the poster from the local database and the friend cache; refresh posts
 * UpdateViewTask to the main thread only when the database user exists. Like and unlike change the
 * moment and its database row at once, queue an OfflineRequest with OfflineManager for the server,
 * and update the view without waiting for a reply. Subclasses extend bind to queue their own load
 * task after the base one. formatTime turns a timestamp into a relative just-now, minutes, hours
 * or days string.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.mycircles.data.db.entity.CircleUserEntity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;
import com.renvozo.shanliao.app.mycircles.oneposts.activity.OnePostsActivity;
import com.renvozo.shanliao.offline.model.OfflineRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseMomentPresenter implements MyCirclesContract.Presenter {
    /**
     * Set once in the constructor, which also registers this presenter with the view.
     */
    final MyCirclesContract.View2 view;

    /**
     * Set by bind; worker tasks, UI tasks and the like actions all read it, so they need bind to
     * have run first.
     */
    protected MomentEntity moment;

    /**
     * 当前动态发布者的用户信息
     */
    protected CircleUserEntity circleUser;

    /**
     * 当前动态发布者的网络缓存信息
     */
    UserEntity user;

    /**
     * 当前动态点赞的列表下标位置
     */
    private int likePosition;

    // 供后台任务调用私有的名称格式化方法
    static String accessFormatName(BaseMomentPresenter presenter, UserEntity networkEntity,
            CircleUserEntity dbEntity) {
        return presenter.formatName(networkEntity, dbEntity);
    }

    public BaseMomentPresenter(MyCirclesContract.View2 view) {
        this.view = view;
        // Registers this presenter on the view so that the holder's click listeners reach it;
        // subclass constructors run after this and cast the same view to their own contract.
        this.view.setPresenter(this);
    }

    public void bind(MomentEntity moment, int position) {
        this.moment = moment;
        this.likePosition = position;
        // The base load; refresh is triggered from inside this task.
        runOnWorker(new LoadUserTask(this));
    }

    public void refresh() {
        /**
         * CircleUserEntity是我们的表，如果不存在那么不绘制
         */
        if (circleUser != null) {
            runOnUi(new UpdateViewTask(this));
        }
    }

    @Override
    public void openUserPosts(Context context) {
        // Needs circleUser, which LoadUserTask loads; if it is still null, this line throws
        // NullPointerException.
        Intent it = new Intent(context, OnePostsActivity.class);
        it.putExtra("intent_userentity", (Parcelable) circleUser.toUserEntity());

        // Extra type 1001 when the poster is the signed-in user, 1002 for anyone else.
        if (circleUser.getId() == UserManager.getInstance().getUserId()) {
            it.putExtra("extra_user_type", 1001);
        } else {
            it.putExtra("extra_user_type", 1002);
        }

        context.startActivity(it);
    }

    @Override
    public void likeMoment() {
        final long localUid = UserManager.getInstance().getUserId();

        // Local state changes first so that the view can show the new count right away; the server
        // call goes through the offline queue.
        moment.updateLikeStatus(true, localUid);
        moment.setLikeStatus(1);
        MyCirclesDbManager.getInstance().insertOrReplaceMoment(moment);
        // Saves both the moment and its poster, so that both rows exist locally.
        MyCirclesDbManager.getInstance().insertOrReplaceCircleUser(circleUser);
        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("access_token", UserManager.getInstance().getAccessToken());


        Map<String, String> params = new HashMap<>();
        params.put("like", "1");
        params.put("moment_uid", String.valueOf(moment.getUserId()));

        // A positive id is sent as moment_id. A negative id marks a moment not yet on the server:
        // moment_id is omitted, the request depends on the create request keyed by createMomentUrl
        // plus the local id, and checkpointing is off. An id of 0 gets neither moment_id nor a
        // dependency.
        final long serverMomentId = moment.getMomentId();
        if (serverMomentId > 0) {
            params.put("moment_id", String.valueOf(moment.getMomentId()));
        }

        String modelKey = null;
        boolean useCheckpoint = true;
        if (serverMomentId < 0) {
            modelKey = MomentApi.createMomentUrl + moment.getLocalId();
            useCheckpoint = false;
        }

        // The merge key is likesActionsUrl plus the moment id, with the label "like"; unlikeMoment
        // builds its cancel key from these same three parts. MomentLikeResponseCallback handles
        // the reply.
        final OfflineRequest request = new OfflineRequest.Builder()
                .params(params)
                .headers(headerParams)
                .method("post")
                .userId(localUid)
                .url(MomentApi.likesActionsUrl)
                .responseHandler(MomentLikeResponseCallback.class)
                .mergeKeyWithLabel(true, new OfflineCallback(), MomentApi.likesActionsUrl + moment.getMomentId(), "like")
                .dependsOn(modelKey, LikeParser.class)
                .checkpoint(useCheckpoint)
                .build();
        // The extras carry the moment's database id and the list position stored by bind.
        request.putExtra("moment_key_id", moment.getId().longValue());
        request.putExtra("moment_like_unlike_item_position", likePosition);

        OfflineManager.getInstance().addRequest(request);

        // The view is updated from the local moment without waiting for the server; the count is
        // whatever updateLikeStatus left on the moment.
        view.setLiked(true);
        view.showCount(moment.getLikeCount().intValue());
    }

    /**
     * Unlike action. It mirrors likeMoment but sends like = -1 and does not re-save circleUser.
     */
    @Override
    public void unlikeMoment() {
        final long localUid = UserManager.getInstance().getUserId();

        moment.updateLikeStatus(false, localUid);
        moment.setLikeStatus(0);
        MyCirclesDbManager.getInstance().insertOrReplaceMoment(moment);
        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("access_token", UserManager.getInstance().getAccessToken());


        Map<String, String> params = new HashMap<>();
        // Sends -1 for an unlike, where likeMoment sends 1.
        params.put("like", "-1");
        params.put("moment_uid", String.valueOf(moment.getUserId()));

        final long serverMomentId = moment.getMomentId();
        if (serverMomentId > 0) {
            params.put("moment_id", String.valueOf(moment.getMomentId()));
        }

        String modelKey = null;
        boolean useCheckpoint = true;
        if (serverMomentId < 0) {
            modelKey = MomentApi.createMomentUrl + moment.getLocalId();
            useCheckpoint = false;
        }

        // Uses the same merge key as likeMoment, but without a label and without a response
        // handler or extras.
        OfflineRequest request = new OfflineRequest.Builder()
                .params(params)
                .headers(headerParams)
                .method("post")
                .userId(localUid)
                .url(MomentApi.likesActionsUrl)
                .mergeKey(true, new OfflineCallback(), MomentApi.likesActionsUrl + moment.getMomentId())
                .dependsOn(modelKey, LikeParser.class)
                .cancelKey(MomentApi.likesActionsUrl + moment.getMomentId() + "like")
                .checkpoint(useCheckpoint)
                .build();

        OfflineManager.getInstance().addRequest(request);

        view.setLiked(false);
        view.showCount(moment.getLikeCount().intValue());
    }

    @Override
    public boolean isLiked() {
        // Returns false before bind, while moment is still null.
        return moment != null && moment.getLikeStatus() == 1;
    }

    protected void runOnWorker(Runnable worker) {
        // Runs the task on ThreadHelper's background executor; runOnUi below posts to the main
        // thread instead.
        ThreadHelper.getInstance().execute(worker);
    }

    protected void runOnUi(Runnable ui) {
        ThreadHelper.getInstance().postToMain(ui);
    }

    /**
     * 判断是DB还是网络的备注
     */
    private String formatName(UserEntity networkEntity, CircleUserEntity dbEntity) {
        return CircleUserConverter.getDisplayName(networkEntity, dbEntity);
    }

    // 将时间戳格式化为相对当前时间的描述
    public static String formatTime(Context context, long input) {

        // Takes the year, month, day, hour and minute of now and of the input, each read through
        // SimpleDateFormat in the default time zone, and compares these fields instead of
        // subtracting milliseconds.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy");
        final Date current = new Date();
        final Date came = new Date(input);

        final int cur_year = Integer.parseInt(format.format(current));
        final int msg_year = Integer.parseInt(format.format(came));

        format.applyPattern("MM");
        final int cur_month = Integer.parseInt(format.format(current));
        final int msg_month = Integer.parseInt(format.format(came));

        format.applyPattern("dd");
        final int cur_day = Integer.parseInt(format.format(current));
        final int msg_day = Integer.parseInt(format.format(came));

        format.applyPattern("HH");
        final int cur_hour = Integer.parseInt(format.format(current));
        final int msg_hour = Integer.parseInt(format.format(came));

        format.applyPattern("mm");
        final int cur_min = Integer.parseInt(format.format(current));
        final int msg_min = Integer.parseInt(format.format(came));

        int result_day = 0;
        int result_hour = 0;
        int result_min = 0;

        // 非本年的情况
        if (cur_year - msg_year >= 1) {
            // Across years: countDaysInYears adds the years between, from the year after the
            // message year up to the current year, when the gap is more than one year.
            if (cur_year - msg_year > 1) {
                result_day += TimeUtils.countDaysInYears(msg_year + 1, cur_year);
            }
            // Months after the message month run past 12 into the current year, and i - 12 maps
            // them back. For example, message month 11 day 30 and now month 2 day 1: adds 31 for
            // month 12 and 31 for month 1, then 30 - 30 + 1, giving 63.
            final int tmp = cur_month + 12;
            for (int i = msg_month + 1; i < tmp; ++i) {
                if (i > 12) {
                    result_day += TimeUtils.getDaysInMonth(cur_year, i - 12);
                } else {
                    result_day += TimeUtils.getDaysInMonth(msg_year, i);
                }
            }
            result_day += TimeUtils.getDaysInMonth(msg_year, msg_month) - msg_day + cur_day;
        } else if (cur_month != msg_month) {
            // Same year, different month: adds the full months between, the rest of the message
            // month and the current day. For example, month 1 day 30 to month 2 day 2 gives 31 -
            // 30 + 2 = 3.
            int days = 0;
            for (int i = msg_month + 1; i < cur_month; ++i) {
                days += TimeUtils.getDaysInMonth(cur_year, i);
            }
            days += TimeUtils.getDaysInMonth(msg_year, msg_month) - msg_day + cur_day;
            result_day = days;
        } else if (cur_day - msg_day >= 1) {
            // Same month, earlier day: each full day between counts, and the last partial day adds
            // one only if the clock has passed the message time; otherwise hours are counted. For
            // example, day 3 at 12:00 to day 4 at 10:00 gives 10 - 12 + 23 = 21 hours. Day 3 at
            // 12:00 to day 5 at 10:00 shows 1 day, because days win at the end.
            if (cur_day - msg_day > 1) {
                result_day += cur_day - msg_day - 1;
            }

            // 小时数等同或更过，则去了
            if (cur_hour > msg_hour || (cur_hour == msg_hour && cur_min > msg_min)) {
                result_day += 1;

            } else if (cur_min > msg_min) {
                result_hour = cur_hour - msg_hour + 24;

            } else {
                result_hour = cur_hour - msg_hour + 23;
            }
        } else if (cur_hour - msg_hour > 1) {
            // Same day, two or more hours apart: the plain hour difference, with minutes ignored.
            // For example, 12:30 to 14:05 gives 2.
            result_hour = cur_hour - msg_hour;

        } else if (cur_hour - msg_hour == 1) {
            // The hour fields differ by one. For example, 12:50 to 13:10 gives 10 - 50 + 60 = 20
            // minutes, while 12:10 to 13:50 gives 100, which collapses to 1 hour.
            result_min = cur_min - msg_min + 60;
            if (result_min >= 60) {
                result_hour = 1;
                result_min = 0;
            }
        } else if (cur_min != msg_min) {
            // Same hour: the minute difference. The same minute leaves 0.
            result_min = cur_min - msg_min;
        }

        // Days take precedence over hours, and hours over minutes.
        if (result_day > 0) {
            return context.getString(R.string.my_circles_moment_day_format, result_day);

        } else if (result_hour > 0) {
            return context.getString(R.string.my_circles_moment_hour_format, result_hour);

        } else if (result_min <= 1) {
            // A result of 0 or 1 minute shows the just-now string, and so does a negative value
            // from an input later in the same hour.
            return context.getString(R.string.my_circles_moment_just_now_format);

        } else {
            return context.getString(R.string.my_circles_moment_minute_format, result_min);
        }
    }
}
