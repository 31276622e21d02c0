/*
 * Presents one comment row of a moment. setData resolves the author and an optional reply target
 * from CommentCache and FriendManager. refreshView then builds "name: content" or "name commented
 * reply-name :content", with coloured, clickable name ranges. The two name spans set clickLocked
 * so that the row click that follows is ignored. Deletes, row taps and input closing are reported
 * as CommentUserHolder events on the EventBus with position 0, 2 or 3. setView must be called
 * before setData, and setEntity before deleteComment.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.mycircles.data.db.entity.CircleUserEntity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.CommentEntity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;
import com.renvozo.shanliao.app.mycircles.oneposts.activity.OnePostsActivity;
import com.renvozo.shanliao.offline.model.OfflineRequest;

import java.util.Calendar;
import java.util.HashMap;
import org.greenrobot.eventbus.EventBus;

public class CommentItemPresenter implements MomentActionContract.ActionPresenter {
	private CircleUserEntity circleUser;
	private UserEntity user;
	private MomentActionContract.ActionView view;
	private CommentEntity comment;
	private CircleUserEntity replyCircleUser;
	private UserEntity replyUser;
	private MomentEntity moment;
	/**
	 * Handler on the constructing thread's looper, used by the name spans to clear clickLocked 100
	 * ms after a click.
	 */
	Handler handler = new Handler();
	/**
	 * Set by a name span click and consumed by the next onRowClick, or cleared by the reset tasks
	 * after 100 ms.
	 */
	boolean clickLocked = false;

	@Override
	public void setData(Object data) {
		// Reply and moment fields are cleared on each setData, so a recycled row keeps no old
		// reply target. The moment must be set again through setEntity before deleteComment.
		comment = (CommentEntity)data;
		replyCircleUser = null;
		replyUser = null;
		moment = null;
		user = null;
		circleUser = CommentCache.getInstance().getUser(comment.getUserId());
		// With no cached circle user only the text and time are shown, and refreshView is never
		// called with a null circleUser.
		if(circleUser == null){
			view.setAvatar("");
			view.setContent(new SpannableString(comment.getCommentContent()));
			view.setTime(formatTime(view.getContext(),comment.getCreateTime()*1000));
		}else{
			// A friend record takes precedence for avatar and posts. The circle user is converted
			// only as a fallback.
			final UserEntity temp = FriendManager.getInstance().getUser(comment.getUserId());
			if(temp != null){
				user = temp;
			}else{
				user = circleUser.toUserEntity();
			}
			final Long replyCommentUserId = comment.getReplyCommentUserId();
			// A null or non-positive reply id means a top-level comment. replyUser can still stay
			// null when neither source knows the target.
			if(replyCommentUserId != null && replyCommentUserId > 0L){
				replyCircleUser = CommentCache.getInstance().getUser(replyCommentUserId);
				final UserEntity rTemp = FriendManager.getInstance().getUser(replyCommentUserId);
				if(rTemp != null){
					replyUser = rTemp;
				}else if(replyCircleUser != null) {
					replyUser = replyCircleUser.toUserEntity();
				}
			}
			refreshView();
		}
	}

	public void refreshView(){
		view.setAvatar(PeerNames.getUserAvatar(user));
		final SpannableString commentContent = new SpannableString(comment.getCommentContent());
		SpannableString spanableUserString = new SpannableString(buildUserName
				(FriendManager.getInstance().getUser(circleUser.getId()), circleUser));
		final StringBuilder userString = new StringBuilder();
		// When this is a reply and the author is the current user, the author's name is replaced
		// by the mycircles_detail_who_reply string.
		if(replyCircleUser != null && circleUser.getId() == UserManager.getInstance().getUserId()){
			spanableUserString = new SpannableString(view.getContext().getString(R.string
					.mycircles_detail_who_reply));
		}
		userString.append(spanableUserString);
		final String kComment = AppForegroundTracker.getApplication().getString(R.string.mycircle_commented);
		String reply = null;
		// Top level gives "Ann: hello". A reply gives "Ann " + the commented text + the reply name
		// + " :" + the content.
		if(replyCircleUser == null){
			userString.append(": ");
		}else{
			userString.append(" ");
			userString.append(kComment);
			reply = buildUserName(FriendManager.getInstance().getUser(replyCircleUser.getId()),
					replyCircleUser);
			if(replyCircleUser != null && replyCircleUser.getId() == UserManager.getInstance().getUserId()){
				reply = view.getContext().getString(R.string.mycircles_detail_who_reply);
			}
			userString.append(reply);
			userString.append(" :");
		}
		userString.append(commentContent);
		// All span offsets index into this flat string, and the author range runs from 0 to the
		// length of spanableUserString.
		final SpannableString span = new SpannableString(userString.toString());
		final int color = AppForegroundTracker.getApplication().getResources().getColor(R.color
				.mycircles_detail_input_send_pressed_bg);
		final ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
		span.setSpan(colorSpan, 0, spanableUserString.length(), Spannable
				.SPAN_INCLUSIVE_EXCLUSIVE);
		span.setSpan(new ReplyNameClickSpan(this,color,color,0), 0, spanableUserString.length(), Spannable
				.SPAN_INCLUSIVE_EXCLUSIVE);

		if(replyCircleUser != null){
			final ForegroundColorSpan replyColorSpan = new ForegroundColorSpan(color);
			// The reply name starts after the author name, the kComment text and one space. For
			// example, author "Ann" (3) plus a 2-character kComment plus 1 gives start 6, and
			// reply "Bob" ends at 9.
			final int start = spanableUserString.length() + kComment.length() + 1;
			if(reply != null){
				final int end = start + reply.length();
				span.setSpan(replyColorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				span.setSpan(new ReplyAvatarClickSpan(this,color,color,0), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
		}
		view.setContent(span);
		// createTime is in seconds, and multiplying by 1000 gives the milliseconds that formatTime
		// expects.
		final String formatTime =formatTime(view.getContext(),comment.getCreateTime()*1000);
		view.setTime(formatTime);
	}

	public static String formatTime(Context context, long create_time) {
		final String date;
		final Calendar temp = Calendar.getInstance();
		temp.setTimeInMillis(create_time);
		int hour = temp.get(Calendar.HOUR_OF_DAY);
		int minute = temp.get(Calendar.MINUTE);
		String minuteStr;
		// Minutes are zero-padded and hours are not, so 9:05 passes hour 9 and "05".
		if (minute < 10) {
			minuteStr = new StringBuilder("0").append(minute).toString();
		} else {
			minuteStr = String.valueOf(minute);
		}
		if (TimeUtils.isToday(create_time)) {
			date = context.getString(R.string.my_circles_detail_stamp_today, hour, minuteStr);
		} else if (TimeUtils.isYesterday(create_time)) {
			date = context.getString(R.string.my_circles_detail_stamp_yesterday, hour, minuteStr);
		} else if (TimeUtils.isThisYear(create_time)) {
			int month = temp.get(Calendar.MONTH);
			int day = temp.get(Calendar.DATE);
			// Calendar months are 0-based, so March (2) is shown as 3.
			date = context.getString(R.string.my_circles_detail_stamp_this_year_format,
					month + 1, day, hour, minuteStr);
		} else {
			int year = temp.get(Calendar.YEAR);
			int month = temp.get(Calendar.MONTH);
			int day = temp.get(Calendar.DATE);
			date = context.getString(R.string.my_circles_detail_stamp_year_format,
					year, month + 1, day,
					hour, minuteStr);
		}
		return date;
	}

	@Override
	public void deleteComment() {
		Long commentId = comment.getCommentId();
		// A missing or non-positive server id builds the request with setReady(false). Its parser
		// key joins the create URL and the comment's local id.
		boolean commentIdAvailable = commentId != null && commentId > 0;
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", UserManager.getInstance().getAccessToken());
		HashMap<String, String> urlParams = new HashMap<>();
		urlParams.put("comment_id", String.valueOf(commentId));
		urlParams.put("moment_id", String.valueOf(comment.getMomentId()));
		urlParams.put("moment_uid", String.valueOf(moment.getUserId()));
		OfflineRequest request = new OfflineRequest.Builder().setUrlParams(urlParams)
				.setParams(params).setUrl(MomentApi.commentsDestroyUrl).setMethod("post").setUserId(UserManager.getInstance()
						.getUserId()).setCallback(true,new OfflineCallback() ,MomentApi.commentsDestroyUrl + System.currentTimeMillis())
				.setParser(new StringBuilder().append(MomentApi.commentsCreateUrl).append(comment.getLocalId()).toString(),CommentIdParser.class).setReady
						(commentIdAvailable).build();
		// The local delete and the position-0 event happen right away, without waiting for the
		// queued request.
		OfflineManager.getInstance().addRequest(request);
		MyCirclesDbManager.getInstance().deleteComment(comment);
		CommentUserHolder holder = new CommentUserHolder();
		holder.setPosition(0);
		holder.setComment(comment);
		EventBus.getDefault().post(holder);
	}

	@Override
	public void release() {

	}

	@Override
	public void copyComment() {
		view.copyToClipboard(comment.getCommentContent());
	}

	/**
	 * A name span calls postCloseInput before the row click arrives. The lock swallows that one row click.
	 */
	@Override
	public void onRowClick() {
		// a name span has just handled this click
		if(clickLocked) {
			clickLocked = false;
			return;
		}
		// For your own comment both showActionPopup and postCloseInput run. For others, an event with position 2
		// is posted.
		if (comment.getUserId() == UserManager.getInstance().getUserId()) {
			showActionPopup();
			postCloseInput();
		} else {
			if(circleUser != null) {
				CommentUserHolder holder = new CommentUserHolder();
				holder.setPosition(2);
				holder.setComment(comment);
				holder.setUser(circleUser);
				EventBus.getDefault().post(holder);
			}
		}
	}

	@Override
	public void postCloseInput() {
		if(circleUser != null) {
			CommentUserHolder holder = new CommentUserHolder();
			holder.setPosition(3);
			holder.setComment(comment);
			holder.setUser(circleUser);
			EventBus.getDefault().post(holder);
		}
	}

	@Override
	public void openAuthorPosts() {
		if(user != null) {
			openUserPosts(view.getContext(), user);
		}
	}

	public void onReplyAvatarClick(){
		if(user != null) {
			openUserPosts(view.getContext(), replyUser);
		}
	}

	@Override
	public void showActionPopup() {
		// Only the author's own comments get the popup with actions.
		if(comment.getUserId() == UserManager.getInstance().getUserId()) {
			view.showPopup();
		}else{
			view.showPopupWithoutActions();
		}
	}

	@Override
	public void setView(MomentActionContract.ActionView view) {
		this.view = view;
	}

	private void openUserPosts(Context context,UserEntity userEntity){
		Intent intent = new Intent(context,OnePostsActivity.class);
		intent.putExtra("intent_userentity",(Parcelable)userEntity);
		long userId = userEntity.getPeerId();
		// Extra user type 1001 is used when the user is the current user, otherwise 1002.
		if(userId == UserManager.getInstance().getUserId()){
			intent.putExtra("extra_user_type",1001);
		}else{
			intent.putExtra("extra_user_type",1002);
		}
		context.startActivity(intent);
	}

	@Override
	public void hideLoading() {

	}

	/**
	 * Display name derived from the friend record and the circle user.
	 */
	protected String buildUserName(UserEntity user, CircleUserEntity circleUser) {
		return CircleUserConverter.getDisplayName(user,circleUser);
	}

	@Override
	public void setEntity(MomentEntity moment) {
		this.moment = moment;
	}
}
