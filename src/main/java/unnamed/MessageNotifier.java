/*
 * Turns incoming push payloads, which arrive as JSON strings, into system notifications, app-icon
 * badge counts, alert sounds and vibration, and hands incoming video calls to the call manager.
 * Most on* entry points drop the event during a call or when the user has no role, parse the JSON,
 * then build an Intent and a PendingIntent. They then go through showNotification or
 * cancelNotification into buildAndShowNotification. The one shared instance keeps counters of
 * notified sessions, messages and invitations, which feed the summary text until reset clears
 * them, plus the time of the last alert for rate limiting. attachContext must be called before any
 * event is handled.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.group.entity.GroupEntity;
import com.prirara.msg.relation.entity.RoleEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.prirara.msg.rpcircle.entity.RpCircleEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.home.activity.MainActivity;
import com.renvozo.shanliao.app.notification.NotificationReceiver;
import com.renvozo.shanliao.app.startup.activity.PreSplashActivity;
import com.renvozo.shanliao.app.videocall.activity.VideoCallActivity;

import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageNotifier {

	/**
	 * Created lazily by getInstance. Every caller shares its counters and its rate-limit time.
	 */
	private static MessageNotifier instance;

	/**
	 * Application context set by attachContext. The notification paths use it without a null
	 * check, while reset, refreshBadge and cancelAllNotifications skip their work when it is null.
	 */
	private Context context;

	/**
	 * Distinct ids that had a posted message since the last reset: from_id for single, circle and
	 * function sessions, and to_id for group sessions. Its size decides whether the message text
	 * summarises several sessions.
	 */
	private HashSet<Long> notifiedSessionIds = new HashSet<>();
	/**
	 * Messages counted toward the summary text. It is only incremented in the four recognised
	 * session-type branches.
	 */
	private int messageCount = 0;
	/**
	 * Running total of invitations added by postInvitationNotification until reset.
	 */
	private int invitationCount = 0;

	/**
	 * Time of the last alert that passed isRateLimited. minIntervalMillis is the gap in
	 * milliseconds that must pass before the next alert.
	 */
	private long lastNotifyTime;
	private int minIntervalMillis = 2000;
	/**
	 * Created on first use by playAlertAndVibrate and reused for later alerts.
	 */
	private RingtonePlayer ringtonePlayer;

	private MessageNotifier() {
	}

	/**
	 * Double-checked creation: the lock is only taken while no instance exists yet.
	 */
	public static MessageNotifier getInstance() {
		if (instance == null) {
			synchronized (MessageNotifier.class) {
				if (instance == null) {
					instance = new MessageNotifier();
				}
			}
		}
		return instance;
	}

	/**
	 * Disables the receiver's NotificationService and then stops it.
	 */
	public static void startNotificationService(Context context) {
		NotificationReceiver.NotificationService.setEnabled(context, false);
		NotificationReceiver.NotificationService.stop(context);
	}

	/**
	 * Only re-enables the NotificationService and does not start it.
	 */
	public static void stopNotificationService(Context context) {
		NotificationReceiver.NotificationService.setEnabled(context, true);
	}

	public void attachContext(Context context) {
		// Keeps the application context so that the singleton does not hold an Activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * Clears the counters, removes every posted notification and clears the badge, so the next
	 * message starts a fresh single-sender text.
	 */
	public void reset() {
		resetCounters();
		cancelAllNotifications();
		if (context != null) {
			Badger.getBadger(context).clearBadge();
		}
	}

	private void resetCounters() {
		messageCount = 0;
		invitationCount = 0;
		notifiedSessionIds.clear();
	}

	private void cancelAllNotifications() {
		if (context != null) {
			NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
			try {
				// A SecurityException is caught and printed so that reset still goes on to clear
				// the badge.
				notificationManagerCompat.cancelAll();
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
	}

	public void refreshBadge() {
		if (context != null) {
			updateBadgeCount(context);
		}
	}

	/**
	 * Returns true when any of up to 100 running tasks has a base activity from this package. A
	 * task that is alive but in the background therefore also counts.
	 */
	private boolean isAppInForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
		for (ActivityManager.RunningTaskInfo task : tasks) {
			if (task.baseActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	private boolean needsPreSplash(Context context) {
		// True when no task of this app is running, or when the emoticon manager has no items.
		// Notifications then open PreSplashActivity with message_is_killed instead of
		// MainActivity.
		return !isAppInForeground(context) || !EmoticonManager.getInstance().hasEmotionItems();
	}

	public void onNewMessage(String message) {

		// New messages are ignored during a video call or a masked video call, and for users
		// without a role.
		if (MaskCallManager.getInstance().isVideoCallFromIdSet()) {
			return;
		}

		if (MaskCallManager.getInstance().isMaskVideoCalling()) {
			return;
		}

		if (!UserManager.getInstance().hasRole()) {
			return;
		}

		try {
			JSONObject messageObj = new JSONObject(message);
			int msgType = messageObj.optInt("msg_type");
			// from_id, to_id and session_key are required: if any of them is missing, getLong or
			// getString throws and nothing is posted. The other fields fall back through opt*, and
			// a sys_notification_code of -1 means absent.
			long from_id = messageObj.getLong("from_id");
			long to_id = messageObj.getLong("to_id");
			String session_key = messageObj.getString("session_key");
			int sessionType = messageObj.optInt("session_type");
			int session_sub_type = messageObj.optInt("session_sub_type");
			String userInfo = messageObj.optString("user_info");
			UserEntity userEntity = UserEntity.fromJson(userInfo);

			int sys_notification_code =  messageObj.optInt("sys_notification_code", -1);
			String sys_notification_content = messageObj.optString("sys_notification_content");
			JSONObject messageContentObj = null;
			// The content is parsed only when present, so messageContentObj stays null for
			// ordinary messages. Malformed content throws a JSONException and skips the
			// notification.
			if (!TextUtils.isEmpty(sys_notification_content)) {
				messageContentObj = new JSONObject(sys_notification_content);
			}
			postMessageNotification(msgType, to_id, from_id, session_key, sessionType, session_sub_type,
					sys_notification_code, messageContentObj, userEntity);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Handles each element of recent_message_array the same way as onNewMessage. A parse failure
	 * in one element ends the loop: earlier elements are already posted, later ones are not.
	 */
	public void onRecentMessages(String messages) {

		if (MaskCallManager.getInstance().isVideoCallFromIdSet()) {
			return;
		}

		if (MaskCallManager.getInstance().isMaskVideoCalling()) {
			return;
		}

		if (!UserManager.getInstance().hasRole()) {
			return;
		}

		try {
			JSONObject dataObj = new JSONObject(messages);
			JSONArray array = dataObj.getJSONArray("recent_message_array");
			int length = array.length();
			for (int i=0; i < length; i++) {
				JSONObject messageObj = array.getJSONObject(i);
				int msgType = messageObj.optInt("msg_type");
				long from_id = messageObj.getLong("from_id");
				long to_id = messageObj.getLong("to_id");
				String session_key = messageObj.getString("session_key");
				int sessionType = messageObj.optInt("session_type");
				int session_sub_type = messageObj.optInt("session_sub_type");
				String userInfo = messageObj.optString("user_info");
				UserEntity userEntity = UserEntity.fromJson(userInfo);

				int sys_notification_code =  messageObj.optInt("sys_notification_code", -1);
				String sys_notification_content = messageObj.optString("sys_notification_content");
				JSONObject messageContentObj = null;
				if (!TextUtils.isEmpty(sys_notification_content)) {
					messageContentObj = new JSONObject(sys_notification_content);
				}
				postMessageNotification(msgType, to_id, from_id, session_key, sessionType, session_sub_type,
						sys_notification_code, messageContentObj, userEntity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Filters out unwanted messages, picks a display name and text for the session type, updates
	 * the summary counters and posts under id 4098. Example: two messages from peer 7 give
	 * notifiedSessionIds {7} and messageCount 2, so the single-sender text shows 2. A third
	 * message, from group 9, makes the set {7, 9}, and the text becomes the multi-session summary
	 * with 2 sessions and 3 messages.
	 */
	private void postMessageNotification(int msgType, long to_id, long from_id, String session_key, int sessionType, int session_sub_type,
	                                   int sys_notification_code, JSONObject messageContentObj, UserEntity userEntity) {

		// A message whose sender and receiver are the same id is not notified.
		if (to_id == from_id) {
			return;
		}

		// skip group notifications and circle notifications other than apply / reject
		boolean isGlobalMessage = MessageType.NOTIFICATION_GROUP.getCode() == msgType;
		// Group notifications always return here. A circle notification returns when it carries
		// any code other than -1, 5001 or 5002, so only apply and reject notifications, or ones
		// without a code, go on.
		if (!isGlobalMessage) {
			if (sys_notification_code != -1 && msgType == MessageType.NOTIFICATION_CIRCLE.getCode()) {
				if (sys_notification_code != 5001 && sys_notification_code != 5002) {
					return;
				}
			}
		} else {
			return;
		}

		// skip these system notification codes
		if (msgType == MessageType.SYSNOTIFICATION.getCode()) {
			if (sys_notification_code == 1701
					|| sys_notification_code == 1703
					|| sys_notification_code == 1702
					|| sys_notification_code == 1704) {
				return;
			}
		}

		// skip these system notification codes
		if (msgType == MessageType.SYSNOTIFICATION.getCode()) {
			if (sys_notification_code == 1201
					|| sys_notification_code == 1203
					|| sys_notification_code == 1204
					|| sys_notification_code == 1205) {
				return;
			}
		}

		// skip code 1305 in single sessions
		if (sessionType == SessionType.SESSION_TYPE_SINGLE.getCode()) {
			if (sys_notification_code == 1305) {
				return;
			}
		}

		// skip messages that are suppressed while the app is in the foreground
		if (shouldSuppressNotification(msgType, to_id, from_id, session_key, sessionType, session_sub_type,
				sys_notification_code)) {
			return;
		}

		// Fallback when no better name is found: the numeric sender id as text, used in the ticker
		// and in the default text.
		String shownName = String.valueOf(from_id);
		String notifyContent = context.getString(R.string.notification_ticker_receive_message, shownName);

		if (sessionType == SessionType.SESSION_TYPE_SINGLE.getCode()) {
			// get the username as the display name
			UserEntity user = FriendManager.getInstance().getUser(from_id);
			// The role comes from the payload's user_info and the user comes from the friend list.
			// With both, the name is the role name followed by the bracketed friend name; with
			// only one of them, that one is used.
			RoleEntity role = null;
			if (userEntity != null) {
				role = userEntity.getRole();
			}
			if (user != null) {
				shownName = PeerNames.getUserShownName(user);
				if (role != null) {
					shownName = role.getRoleName() + context.getString(R.string.notification_brackets_formatter, shownName);
				}
			} else if (role != null) {
				shownName = role.getRoleName();
			}
			// The single-session text is formatted with a count of 1, and the summary step below
			// replaces it when more messages are pending.
			notifyContent = context.getString(R.string.notification_receive_message_from_single, shownName, 1);
			notifiedSessionIds.add(from_id);
			messageCount++;
		} else if (sessionType == SessionType.SESSION_TYPE_GROUP.getCode()) {
			GroupEntity group = null;
			try {
				// A database init failure is printed and treated like an unknown group, which
				// keeps the numeric id as the name.
				group = GroupManager.getInstance().getGroup(to_id);
			} catch (DBInitialFailedException e) {
				e.printStackTrace();
			}
			if (group != null) {
				// Groups of type 1 return before the counters change.
				if (group.getGroupType() == 1) {
					return;
				}
				shownName = group.getDisplayName();
			}

			notifyContent = context.getString(R.string.notification_receive_message_from_single, shownName, 1);
			notifiedSessionIds.add(to_id);
			messageCount++;
		} else if (sessionType == SessionType.SESSION_TYPE_CIRCLE.getCode()) {
			if (userEntity != null) {
				RoleEntity role = userEntity.getRole();
				if (role != null) {
					shownName = role.getRoleName();
				}
			}

			// For an unknown circle the default text stays. Circles in mode 1 return before any
			// counter changes.
			RpCircleEntity circle = CircleManager.getInstance().loadCircleFromDb(to_id);
			if (circle != null) {
				String circleName = circle.getName();
				if (circle.getMode() == 1) {
					return;
				}
				notifyContent = context.getString(R.string.notification_receive_message_from_circle , shownName, circleName);
			}

			// Circle messages are counted per sender, not per circle.
			notifiedSessionIds.add(from_id);
			messageCount++;
		} else if (SessionType.SESSION_TYPE_FUNCTION.getCode() == sessionType) {
			RoleEntity role = null;
			if (userEntity != null) {
				role = userEntity.getRole();
			}
			// In function sessions, a shake or a circle apply or reject gets its own text. Other
			// message types keep the default text, which uses the numeric sender id.
			if (msgType == MessageType.SHAKE.getCode()) {
				if (role != null) {
					shownName = role.getRoleName();
				}
				notifyContent = context.getString(R.string.notification_receive_message_shake, shownName);
			} else if (msgType == MessageType.NOTIFICATION_CIRCLE.getCode()) {

				if (role != null) {
					shownName = role.getRoleName();
				}
				// circle_name comes from sys_notification_content; a missing object or key gives
				// an empty name.
				String circleName = messageContentObj != null ? messageContentObj.optString("circle_name", "") : "";
				if (sys_notification_code == 5001) {
					notifyContent = context.getString(R.string.notification_receive_message_circle_apply, shownName, circleName);
				} else if (sys_notification_code == 5002) {
					notifyContent = context.getString(R.string.notification_receive_message_circle_reject, circleName);
				}

			}
			notifiedSessionIds.add(from_id);
			messageCount++;
		}

		// The intent carries sessionType and sessionKey, so the receiving activity gets the
		// session that raised the notification.
		Intent intent = new Intent();
		if (!needsPreSplash(context)) {
			intent.setClass(context, MainActivity.class);
		} else {
			intent.setClass(context, PreSplashActivity.class);
			intent.putExtra("message_is_killed", true);
		}
		intent.putExtra("sessionType", sessionType);
		intent.putExtra("sessionKey", session_key);

		// The request code equals the notification id, and FLAG_UPDATE_CURRENT replaces the extras
		// of an existing PendingIntent. A tap therefore carries only the latest message's session.
		PendingIntent pendingIntent = PendingIntent.getActivity(context,
				4098, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		String contentTitile = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
		String contentTickerText = context.getString(R.string.notification_ticker_receive_message, shownName);

		// When count > 1, the text gives the session count and the message count. One session with
		// several messages gives that sender's text with messageCount. Otherwise the per-type text
		// above stays.
		int count = notifiedSessionIds.size();
		if (count > 1) {
			notifyContent = context.getString(R.string.notification_receive_message, count, messageCount);
		} else if (count == 1 && messageCount > 1) {
			notifyContent = context.getString(R.string.notification_receive_message_from_single, shownName, messageCount);
		}
		showNotification(context, 4098, pendingIntent, contentTitile, notifyContent, contentTickerText);
	}

	/**
	 * The result equals whether the app is in the foreground: false in the background, and true on
	 * every foreground path. A tracker value matching the sender or session id, a group of type 1
	 * or a circle in mode 1 returns early. Every other foreground case first calls
	 * cancelNotification for 4098.
	 */
	private boolean shouldSuppressNotification(int msgType, long to_id, long from_id, String session_key, int sessionType, int session_sub_type,
	                                           int sys_notification_code) {
		if (AppForegroundTracker.isInForeground()) {
			if (sessionType == SessionType.SESSION_TYPE_SINGLE.getCode()) {
				// AppForegroundTracker.getLastUpdateTime() is compared with from_id for single
				// sessions, and with to_id for group and circle sessions.
				if (AppForegroundTracker.getLastUpdateTime() == from_id) {
					return true;
				}
			} else if (sessionType == SessionType.SESSION_TYPE_GROUP.getCode()) {
				if (AppForegroundTracker.getLastUpdateTime() == to_id) {
					return true;
				}
				GroupEntity groupEntity = null;
                try {
                    groupEntity = GroupManager.getInstance().getGroup(to_id);
                } catch (DBInitialFailedException e) {
	                e.printStackTrace();
                }
                if (groupEntity != null) {
					if (groupEntity.getGroupType() == 1) {
						return true;
					}
				}
			} else if (sessionType == SessionType.SESSION_TYPE_CIRCLE.getCode()) {
				// Circle apply and reject codes skip the id and mode checks and go straight to the
				// cancel step.
				boolean isCircleApplyOrReject = sys_notification_code == 5001
						|| sys_notification_code == 5002;
				if (!isCircleApplyOrReject) {
					if (AppForegroundTracker.getLastUpdateTime() == to_id) {
						return true;
					}
					RpCircleEntity circleEntity = CircleManager.getInstance().getCircleById(to_id);
					if (circleEntity != null && circleEntity.getMode() == 1) {
						return true;
					}
				}
			}
		} else {
			return false;
		}
		// On API 23 and later this only plays the alert and vibration. Below that level it reposts
		// 4098 with an empty notification.
		cancelNotification(context, 4098);
		return true;
	}

	/**
	 * Posts a fixed failure text under id 4100, only while the app is in the background. from_id,
	 * to_id and session_key must be present, or the JSONException skips the notification.
	 */
	public void onSendMessageFail(String message) {

		if (MaskCallManager.getInstance().isVideoCallFromIdSet()) {
			return;
		}

		if (MaskCallManager.getInstance().isMaskVideoCalling()) {
			return;
		}

		if (!UserManager.getInstance().hasRole()) {
			return;
		}

		if (AppForegroundTracker.isInForeground()) {
			return;
		}

		try {
			JSONObject messageObj = new JSONObject(message);
			long from_id = messageObj.getLong("from_id");
			long to_id = messageObj.getLong("to_id");
			String session_key = messageObj.getString("session_key");
			int sessionType = messageObj.optInt("session_type");
			if (to_id == from_id) {
				return;
			}

			Intent intent = new Intent();
			if (!needsPreSplash(context)) {
				intent.setClass(context, MainActivity.class);
			} else {
				intent.setClass(context, PreSplashActivity.class);
				intent.putExtra("message_is_killed", true);
			}
			intent.putExtra("sessionType", sessionType);
			intent.putExtra("sessionKey", session_key);

			PendingIntent pendingIntent = PendingIntent.getActivity(context,
					4100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			String contentTitile = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();

			String contentTickerText = context.getString(R.string.notification_send_message_fail);
			String notifyContent = context.getString(R.string.notification_send_message_fail);
			showNotification(context, 4100, pendingIntent, contentTitile, notifyContent, contentTickerText);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * In the foreground only cancelNotification for 4099 runs. In the background one invitation is
	 * added, and user_nick_name is required.
	 */
	public void onFriendRequest(String message) {

		if (MaskCallManager.getInstance().isVideoCallFromIdSet()) {
			return;
		}

		if (MaskCallManager.getInstance().isMaskVideoCalling()) {
			return;
		}

		if (!UserManager.getInstance().hasRole()) {
			return;
		}

		if (AppForegroundTracker.isInForeground()) {
			cancelNotification(context, 4099);
		} else {
			try {
				JSONObject messageObj = new JSONObject(message);
				String nick_name = messageObj.getString("user_nick_name");
				postInvitationNotification(nick_name, 1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Adds notify_extra_invitation_count invitations. A missing or zero count posts nothing, and a
	 * missing nick name becomes an empty string.
	 */
	public void onInvitationCount(String message) {

		if (MaskCallManager.getInstance().isVideoCallFromIdSet()) {
			return;
		}

		if (MaskCallManager.getInstance().isMaskVideoCalling()) {
			return;
		}

		if (!UserManager.getInstance().hasRole()) {
			return;
		}

		if (AppForegroundTracker.isInForeground()) {
			cancelNotification(context, 4099);
		} else {
			try {
				JSONObject messageObj = new JSONObject(message);
				int count = messageObj.optInt("notify_extra_invitation_count", 0);
				if (count > 0) {
					String nick_name = messageObj.optString("user_nick_name", "");
					postInvitationNotification(nick_name, count);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * sessionType -1000 marks the intent as an invitation tap. invitationCount accumulates across
	 * calls: after 1 and then 2 invitations it is 3, and the text is the multi-invitation form
	 * with 3. At exactly 1 the text is the nick name plus the invitation suffix.
	 */
	private void postInvitationNotification(String nick_name, int count) {
		Intent intent = new Intent();
		if (!needsPreSplash(context)) {
			intent.setClass(context, MainActivity.class);
		} else {
			intent.setClass(context, PreSplashActivity.class);
			intent.putExtra("message_is_killed", true);
		}
		intent.putExtra("sessionType", -1000);
		PendingIntent pendingIntent = PendingIntent.getActivity(context,
				4099, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		invitationCount += count;
		String contentTitile = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
		String contentTickerText = nick_name + context.getString(R.string.notification_receive_invitation);
		String notifyContent;
		if (invitationCount > 1) {
			notifyContent = context.getString(R.string.notification_receive_multi_invitation, invitationCount);
		} else {
			notifyContent = contentTickerText;
		}

		showNotification(context, 4099, pendingIntent, contentTitile, notifyContent, contentTickerText);
	}

	/**
	 * Posts under id 4102, in the background only. moment_msg_from_id, moment_msg_body and
	 * moment_uid are required.
	 */
	public void onMomentMessage(String message) {

		if (MaskCallManager.getInstance().isVideoCallFromIdSet()) {
			return;
		}

		if (MaskCallManager.getInstance().isMaskVideoCalling()) {
			return;
		}

		if (!UserManager.getInstance().hasRole()) {
			return;
		}

		if (AppForegroundTracker.isInForeground()) {
			return;
		}

		try {
			JSONObject messageObj = new JSONObject(message);
			int moment_msg_type =  messageObj.optInt("moment_msg_type");
			long from_id = messageObj.getLong("moment_msg_from_id");
			String moment_msg_body = messageObj.getString("moment_msg_body");
			long moment_msg_uid = messageObj.getLong("moment_uid");
			String name = String.valueOf(from_id);
			UserEntity user = FriendManager.getInstance().getUser(from_id);
			if (user != null) {
				name = PeerNames.getUserShownName(user);
			}
			Intent intent = new Intent();
			if (!needsPreSplash(context)) {
				intent.setClass(context, MainActivity.class);
				// my_circle_new_message_is_showing_all and is_moment_new_message_from_notification
				// are the moment flags for MainActivity and PreSplashActivity respectively.
				intent.putExtra("my_circle_new_message_is_showing_all", false);
			} else {
				intent.setClass(context, PreSplashActivity.class);
				intent.putExtra("message_is_killed", true);
				intent.putExtra("is_moment_new_message_from_notification", true);
			}
			intent.putExtra("sessionType", -1001);
			PendingIntent pendingIntent = PendingIntent.getActivity(context,
					4102, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			String contentTitile = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
			String notifyContent = null;

			long currentUserId = LoginManager2.getInstance().getUserId();
			// A comment on the current user's moment notifies unless it replies to a third user,
			// that is, replyTo > 0 and not the current user. A comment on someone else's moment
			// notifies only when it replies to the current user. A like notifies only on the
			// current user's own moment.
			if (moment_msg_type == MomentMsgType.COMMENT.getCode()) {
				// The body is parsed by the type's parser and cast to TextMessage to read the
				// reply target.
				long replyToUserId = ((TextMessage) MomentMsgType.fromValue(moment_msg_type).parseBody(moment_msg_body)).getReplyTo();
				if (moment_msg_uid == currentUserId) {
					if (replyToUserId > 0 && replyToUserId != currentUserId) {
						// reply for others' comment
					} else { // comment self
						notifyContent = context.getString(R.string.notification_recv_moment_message_comment, name);
					}
				} else if (replyToUserId == currentUserId) { // comment for self
					notifyContent = context.getString(R.string.notification_recv_moment_message_reply, name);
				}
			} else if (moment_msg_type == MomentMsgType.LIKE.getCode()) {
				if (moment_msg_uid == LoginManager2.getInstance().getUserId()) {
					notifyContent = context.getString(R.string.notification_recv_moment_message_like, name);
				}
			}

			// With no text, nothing is posted and only the badge count is refreshed.
			if (notifyContent != null) {
				showNotification(context, 4102, pendingIntent,
						contentTitile, notifyContent, notifyContent);
			} else {
				updateBadgeCount(context);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Only the role check applies here. Every webcam field except the user entity is required, and
	 * a missing one throws, so no call is started. The user entity is passed on as a JSON string.
	 */
	public void onWebcamCall(String message) {
		if (!UserManager.getInstance().hasRole()) {
			return;
		}

		try {
			JSONObject messageObj = new JSONObject(message);
			long webcam_from_id = messageObj.getLong("webcam_from_id");
			long webcam_to_id = messageObj.getLong("webcam_to_id");
			int webcam_agora_from_id = messageObj.getInt("webcam_agora_from_id");
			int webcam_agora_to_id = messageObj.getInt("webcam_agora_to_id");
			String webcam_session_type = messageObj.getString("webcam_session_type");
			String webcam_channel_name = messageObj.getString("webcam_channel_name");
			String webcam_channel_key = messageObj.getString("webcam_channel_key");
			String webcam_recording_key = messageObj.getString("webcam_recording_key");
			String webcam_self_ip = messageObj.getString("webcam_self_ip");
			JSONObject userEntity = messageObj.optJSONObject("webcam_from_user_entity");
			Intent intent = new Intent(context, VideoCallActivity.class);
			intent.putExtra("intent_video_call_type", 2);
			intent.putExtra("webcam_from_id", webcam_from_id);
			intent.putExtra("webcam_to_id", webcam_to_id);
			intent.putExtra("webcam_agora_from_id", webcam_agora_from_id);
			intent.putExtra("webcam_agora_to_id", webcam_agora_to_id);
			intent.putExtra("webcam_session_type", webcam_session_type);
			intent.putExtra("webcam_channel_name", webcam_channel_name);
			intent.putExtra("webcam_channel_key", webcam_channel_key);
			intent.putExtra("webcam_recording_key", webcam_recording_key);
			intent.putExtra("webcam_self_ip", webcam_self_ip);
			if (userEntity != null) {
				intent.putExtra("webcam_from_user_entity", userEntity.toString());
			}
			// FLAG_ACTIVITY_NEW_TASK lets the intent start an activity from the application
			// context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			MaskCallManager.getInstance().startVideoCall(context, intent, webcam_from_id, webcam_to_id, webcam_channel_name);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Goes through buildAndShowNotification with cancel set and no content. What happens then
	 * depends on the API level.
	 */
	public void cancelNotification(Context context, int notificationId) {
		buildAndShowNotification(context, null, notificationId, null, null, null, null, true);
	}

	/**
	 * The badge is the sum of new friends, unread session messages and unread moment bubbles. It
	 * is only updated when the sum is positive, so a total of 0 leaves the previous badge, which
	 * reset clears.
	 */
	public void updateBadgeCount(Context context) {
		int newFriendCount = FriendManager.getInstance().getNewFriendsCount();

		int newMomentCount = MomentMsgManager.getInstance().getUnreadBubbleCount();

		int totalMsgCount = newFriendCount
				+ SessionManager.getInstance().getTotalUnreadCount()
				+ newMomentCount;
		if(totalMsgCount > 0) {
			if(Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
				Badger.getBadger(context).updateBadge(totalMsgCount);
			} else {
				Badger.getBadger(context).updateBadge(totalMsgCount);
			}
		}
	}

	public void showNotification(Context context, int notificationId, PendingIntent pendingIntent, String contentTitle, String notifyContent, String contentTickerText) {
		buildAndShowNotification(context, null, notificationId, pendingIntent, contentTitle, notifyContent, contentTickerText, false);
	}

	/**
	 * Holds a screen-waking wake lock for the whole call unless isNotificationAllowed is false.
	 * With cancel on API 23+, no notification is built and only the alert and vibration play,
	 * subject to the rate limit. Otherwise the builder gets content unless cancel is set, plus
	 * optional sound and vibration when not rate limited. It is posted through notifyCompat when
	 * cancel is set, or through postNotificationWithBadge otherwise.
	 */
	private void buildAndShowNotification(final Context context, String tag, final int id, final PendingIntent pendingIntent,
	                                    String contentTitle, String notifyContent, String contentTickTile, boolean cancel) {

		PowerManager.WakeLock wakeLock = null;
		if (isNotificationAllowed()) {
			PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);;
			wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, "Notifier");
			// acquire() takes no timeout, and each return path below releases the lock.
			wakeLock.acquire();
		}

		if (cancel && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!isRateLimited()) {
				playAlertAndVibrate(context);
			}
			if (wakeLock != null) {
				wakeLock.release();
			}
			return;
		}

		final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
		if (cancel) {
			// do nothing
		} else {

			notificationBuilder.setContentIntent(pendingIntent);

			// Lollipop and later use a separate small icon resource.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				notificationBuilder.setSmallIcon(R.drawable.ic_notification_lollipop);
			} else {
				notificationBuilder.setSmallIcon(R.drawable.ic_notification);
			}

			notificationBuilder.setContentTitle(contentTitle)
					.setContentText(notifyContent)
					.setTicker(contentTickTile);
		}

		// isRateLimited also records the time, so sound and vibration within 2000 ms of the last
		// alert are dropped while the notification still posts.
		if (!isRateLimited()) {
			String baseUri = context.getPackageName() + "/";
			String uri = "android.resource://" + baseUri;
			// Resource ids appended to the package's android.resource URI; the cancel flag selects
			// the second one.
			String alertUri = uri + "2131165185";
			String cancelUri = uri + "2131165186";
			if (UserManager.getInstance().isSettingThirteen()) {
				notificationBuilder.setSound(Uri.parse(cancel ? cancelUri : alertUri));
			}
			if (UserManager.getInstance().isSettingFifteen()) {
				// The pattern is in milliseconds and alternates off and on: wait 100, vibrate 200,
				// wait 230, vibrate 250.
				notificationBuilder.setVibrate(new long[]{100L, 200L, 230L, 250L});
			}
		}

		notificationBuilder.setAutoCancel(true);
		Notification notification = notificationBuilder.build();
		if (cancel) {
			notifyCompat(context, id, notification);
		} else {
			postNotificationWithBadge(context, id, notification);
		}

		if (wakeLock != null) {
			wakeLock.release();
		}
	}

	/**
	 * Returns false and stores the time when more than minIntervalMillis have passed or the clock
	 * went back. Example with 2000: last 10000 and now 11500 give a gap of 1500, so the result is
	 * true and the time stays 10000. At 12500 the gap is 2500, so the result is false and 12500 is
	 * stored.
	 */
	private boolean isRateLimited() {
		long now = System.currentTimeMillis();
		if (now - lastNotifyTime > minIntervalMillis || now < lastNotifyTime) {
			lastNotifyTime = System.currentTimeMillis();
			return false;
		}
		return true;
	}

	private void playAlertAndVibrate(Context context) {
		if (UserManager.getInstance().isSettingThirteen()) {
			String baseUri = context.getPackageName() + "/";
			String uri = "android.resource://" + baseUri;
			// Same resource as the cancel sound in buildAndShowNotification.
			String alertUri = uri + "2131165186";
			Uri ringtoneUri = Uri.parse(alertUri);
			if (ringtonePlayer == null) {
				// Built with the stored application context rather than the argument.
				ringtonePlayer = new RingtonePlayer(this.context);
			}
			ringtonePlayer.playSound(ringtoneUri);
		}
		if (UserManager.getInstance().isSettingFifteen()) {
			try {
				Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
				if (vibrator != null) {
					// A repeat index of -1 plays the pattern once.
					vibrator.vibrate(new long[]{100L, 200L, 230L, 250L}, -1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Badge values come from new friends, unread chats and unread moments. On one manufacturer's
	 * devices the notification is not posted here. It goes to the badger with its id and a
	 * per-category count: friends for 4099, moments for 4102, chats for 4098, and no count for
	 * 4100. On other devices it is posted under its id and the badge is set to the total.
	 */
	private void postNotificationWithBadge(Context context, int id, Notification notification) {
		int newFriendCount = FriendManager.getInstance().getNewFriendsCount();

		int newMomentCount = MomentMsgManager.getInstance().getUnreadBubbleCount();

		int newChatCount =  SessionManager.getInstance().getTotalUnreadCount();
		int totalMsgCount = (int) (newFriendCount + newChatCount + newMomentCount);
		if(Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
			if (id == 4099) {
				Badger.getBadger(this.context).setNotification(notification).setBadgeCount(id).updateBadge(newFriendCount);
			} else if (id == 4102) {
				Badger.getBadger(this.context).setNotification(notification).setBadgeCount(id).updateBadge(newMomentCount);
			} else  if (id == 4098) {
				Badger.getBadger(this.context).setNotification(notification).setBadgeCount(id).updateBadge(newChatCount);
			} else if (id == 4100) {
				Badger.getBadger(this.context).setNotification(notification).setBadgeCount(id);
			}
		} else {
			notifyCompat(context, id, notification);
			Badger.getBadger(context).updateBadge(totalMsgCount);
		}

	}

	/**
	 * A SecurityException from the notification manager is printed, and the notification is
	 * dropped.
	 */
	private void notifyCompat(final Context context, final int id, final Notification notification) {
		NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
		try {
			notificationManager.notify(id, notification);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false on two device families detected by DeviceUtils; no wake lock is taken there.
	 */
	private boolean isNotificationAllowed() {
		return !(DeviceUtils.isOppo() || DeviceUtils.isMeitu());
	}

}
