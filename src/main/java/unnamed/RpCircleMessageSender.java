/*
 * Sends messages of several kinds into one circle and passes circle send events back to a
 * callback. Each send method builds an RpCircleMessageEntity for chatId, groupId and user, adds
 * extras under string keys, sets a body and the avatar flag, and hands it to the
 * RpCircleMessageManager singleton. The constructor registers with the default EventBus and
 * release unregisters, so an instance receives events until release is called. Between those
 * calls, onEventBackgroundThread keeps only events for this circle, shows toasts on the main
 * thread for errors, kicks and blocks, and forwards other events that carry a message to the
 * callback.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.prirara.msg.message.entity.RpCircleMessageEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.broastcastchat.activity.ChooseContactsActivity;

import java.io.File;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RpCircleMessageSender implements MessageSender<RpCircleEvent> {
	private static final String TAG = RpCircleMessageSender.class.getSimpleName();

	/**
	 * Package-visible so the toast tasks can read it; release sets it to null.
	 */
	Context context;

	/**
	 * chatId and groupId are stamped on every entity created here, and groupId also filters
	 * incoming events.
	 */
	private long chatId;

	private long groupId;

	private UserEntity user;

	/**
	 * Null until setCallback runs and again after release; while it is null, ready messages are
	 * dropped.
	 */
	private MessageCallback<RpCircleEvent> callback;

	public RpCircleMessageSender(Context context, long groupId, long chatId, @NonNull UserEntity user) {
		this.context = context;
		this.groupId = groupId;
		this.chatId = chatId;
		this.user = user;
		// The default bus keeps this sender, and so its context, reachable until release
		// unregisters it.
		EventBus.getDefault().register(this);
	}

	@Override
	public void setCallback(MessageCallback<RpCircleEvent> callback) {
		this.callback = callback;

	}

	@Override
	public String getDraft() {
		// No draft is kept here, so this always returns null.
		return null;
	}

	@Override
	public void sendText(final String content, final String hash,
			final String avatarPath, final boolean atDetector,
			final boolean showAvatar) {
		// content must not be null, and an empty string sends nothing.
		if(content.length() > 0) {
			BaseFileMessageBody fileMsgBody = new BaseFileMessageBody(content);
			RpCircleMessageEntity msg = RpCircleMessageEntity.createCircle(chatId, groupId, MessageType.TEXT,user);
			// atDetector is recorded under text_contains_url, and hash under text_type.
			msg.putExtraBoolean("text_contains_url", atDetector);
			msg.putExtraBoolean("is_normal_text", true);
			msg.putExtraString("text_type", hash);
			msg.setRoleOn(showAvatar);
			msg.setMessageBody(fileMsgBody);
			RpCircleMessageManager.getInstance().sendTextMessage(msg);
		}
	}

	@Override
	public void sendTextWithColor(final String content, final String hash,
			final String avatarPath, final boolean useAvatar, AvatarColor color) {
		// Unlike sendText, this has no empty check. Colored text is marked as not normal and as
		// having no URL, and the color's id goes into bg_color_idx, so color must not be null.
		BaseFileMessageBody fileMsgBody = new BaseFileMessageBody(content);
		RpCircleMessageEntity msg = RpCircleMessageEntity.createCircle(chatId, groupId, MessageType.TEXT,user);
		msg.putExtraBoolean("text_contains_url", false);
		msg.putExtraBoolean("is_normal_text", false);
		msg.putExtraString("text_type", hash);
		msg.putExtraInt("bg_color_idx", color.getId());
		msg.setMessageBody(fileMsgBody);
		msg.setRoleOn(useAvatar);
		RpCircleMessageManager.getInstance().sendTextMessage(msg);
	}

	@Override
	public void sendDoodle(final String filePath, String hash, String avatarPath, final boolean useAvatar) {
		// The doodle body is built from filePath and sent through createAndSendMessage rather than
		// the text path.
		BaseFileMessageBody fileBody = new BaseFileMessageBody(filePath);
		RpCircleMessageEntity msg = RpCircleMessageEntity.createCircle(chatId, groupId, MessageType.DOODLE,user);
		msg.putExtraString("text_type", "doodles");
		msg.setMessageBody(fileBody);
		msg.setRoleOn(useAvatar);
		RpCircleMessageManager.getInstance().createAndSendMessage(msg);
	}

	@Override
	public void sendFileDoodle(final String filePath, String hash, String avatarPath, final boolean useAvatar) {
		// The body is constructed from avatarPath, then filePath is set as its file path, and the
		// message is tagged file_doodles.
		BaseFileMessageBody fileBody = new BaseFileMessageBody(avatarPath);
		RpCircleMessageEntity msg = RpCircleMessageEntity.createCircle(chatId, groupId, MessageType.DOODLE,user);
		msg.putExtraString("text_type", "file_doodles");
		fileBody.setFilePath(filePath);
		msg.setMessageBody(fileBody);
		msg.setRoleOn(useAvatar);
		RpCircleMessageManager.getInstance().createAndSendMessage(msg);

	}

	@Override
	public void sendEmoticon(final String path, String extend, String avatar,
			final boolean useAvatar) {
		BaseFileMessageBody emoticonBody = new BaseFileMessageBody(path);
		RpCircleMessageEntity emoticon = RpCircleMessageEntity.createCircle(chatId, groupId, MessageType.EMOJICON,user);
		// extend must not be null; only "card_emoticon" gives sticker_style 1, and any other value
		// gives 0.
		if(extend.equals("card_emoticon")){
			emoticon.putExtraInt("sticker_style", 1);
		}else{
			emoticon.putExtraInt("sticker_style", 0);
		}
		emoticon.putExtraString("text_type", "emoticon");
		emoticon.setMessageBody(emoticonBody);
		emoticon.setRoleOn(useAvatar);
		RpCircleMessageManager.getInstance().sendEmojiMessage(emoticon);

	}

	@Override
	public void sendImage(final String imagePath, final String effectType, final String effectText, final int fileSize,
			final boolean hasDoodle,
			boolean hasFilter,
			int filter, int width, int height, boolean useAvatar) {
		// A null or empty path sends nothing.
		if(imagePath == null || imagePath.length() <= 0) {
			return;
		}

		RpCircleMessageEntity msg = RpCircleMessageEntity.createCircle(chatId, groupId, MessageType.IMAGE,user);
		// The doodle flag is true when either a doodle or a filter was applied.
		msg.putExtraBoolean("message_picture_has_doodle", hasDoodle || hasFilter);
		msg.putExtraInt("message_picture_filter", filter);
		msg.putExtraInt("picture_width", width);
		msg.putExtraInt("picture_height", height);
		msg.putExtraString("message_picture_effect_type", effectType);
        msg.putExtraString("message_picture_effect_text", effectText);
		ImageMessageBody imageBody = new ImageMessageBody();
		imageBody.setFilePath(imagePath);
		// A fileSize of -1 leaves picture_size out.
		if (fileSize != -1) {
			msg.putExtraLong("picture_size", fileSize);
		}
		msg.setMessageBody(imageBody);
		msg.setRoleOn(useAvatar);
        // A positive filter counts as a watermark. For example, hasFilter true, no doodle,
        // effectText "hi" and filter 2 pass true, false, true, true to buildFlags, and the result
        // is cast to int.
        boolean hasWatermark = filter > 0;
        msg.setDisplayed((int) CommonUtils.buildFlags(hasFilter, hasDoodle, !TextUtils.isEmpty(effectText), hasWatermark));
		RpCircleMessageManager.getInstance().sendSingleImage(msg, true);

	}

	@Override
	public void sendAudio(final String audioPath, int duration, final String audioEffectType, boolean sendAvatar) {
		if(TextUtils.isEmpty(audioPath)) {
			return;
		}
		RpCircleMessageEntity msg = RpCircleMessageEntity.createCircle(chatId, groupId, MessageType.AUDIO,user);
		// A new audio message starts as unplayed, and audioEffectType is stored as given under
		// message_audio_md5.
		msg.putExtraBoolean("media_has_played", false);
		msg.putExtraString("message_audio_md5", audioEffectType);
		msg.putExtraInt("message_audio_duration", duration);
		AudioMessageBody audioBody = new AudioMessageBody();
		audioBody.setFilePath(audioPath);
		msg.setMessageBody(audioBody);
		msg.setRoleOn(sendAvatar);
		RpCircleMessageManager.getInstance().sendAudioMessage(msg, true);
	}

	@Override
	public void sendVideo(final String videoPath, final String videoEffect, final String videoWatermark, int watermarkStatus,
			final int width, final int height, final long duration, boolean showAvatar) {
		if(TextUtils.isEmpty(videoPath)) {
			return;
		}
		ChooseContactsActivity.videoPending = true;
		// The md5 is computed on the calling thread before the message is built.
		String md5 = FileUtils.getFileMd5(videoPath);

		RpCircleMessageEntity msg = RpCircleMessageEntity.createCircle(chatId, groupId, MessageType.VIDEO,user);

		// -1 marks an unknown size: if reading the size throws, the exception is printed and
		// message_video_size is left out. The cast keeps only the low 32 bits, so files of 2 GiB
		// or more do not fit.
		int fileSize = -1;
		try
		{
		    fileSize = (int) FileUtils.getFileSize(new File(videoPath));
		}
		catch (Exception e)
		{
		    e.printStackTrace();
		}
		if (fileSize != -1)
		{
		    msg.putExtraInt("message_video_size", fileSize);
		}
		msg.putExtraString("message_video_effect_type", videoEffect);
		msg.putExtraString("message_video_effect_text", videoWatermark);
		// watermarkStatus is stored under message_video_filter.
		msg.putExtraInt("message_video_filter", watermarkStatus);
		msg.putExtraString("message_video_md5", md5);
		msg.putExtraInt("video_width", width);
		msg.putExtraInt("video_height", height);
		msg.putExtraLong("video_duration", duration);
		VideoMessageBody videoBody = new VideoMessageBody();
		videoBody.setFilePath(videoPath);
		msg.setMessageBody(videoBody);
		msg.setRoleOn(showAvatar);
		RpCircleMessageManager.getInstance().sendVideoMessage(msg, true);

	}

	@Override
	public boolean resend(ChatMessage chatMessage) {
		boolean result  = true;
		// With no network, a toast is shown and false is returned without resending.
		if(!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtils.showGrayToast(context, context.getString(R.string.common_network_disable));
			result = false;

		} else  {
			// chatMessage must be an RpCircleMessageEntity, or this cast throws
			// ClassCastException.
			RpCircleMessageEntity msg = (RpCircleMessageEntity) chatMessage;
			RpCircleMessageManager.getInstance().resendMessage(msg,true);
		}
		return result;
	}
	/**
	 * Posts to the main thread, where the toast tasks must run.
	 */
	private void runOnUi(Runnable r) {
		ThreadHelper.getInstance().postToMain(r);
	}

	@Override
	public void release() {
		// After release no events arrive, and the context and callback references are dropped.
		callback = null;
		context = null;
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus delivers here on a background thread, so every toast goes through the main thread.
	 */
	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onEventBackgroundThread(RpCircleEvent sendMsgEvent) {
		RpCircleEvent.Type2 type2 = sendMsgEvent.getType();

		Logger3.debug(TAG,"onEventBackgroundThread " + type2);
		// Version and common errors are handled before the circle check, so they show for events
		// of any circle; a common error with empty text shows nothing.
		if(type2 == RpCircleEvent.Type2.NOT_SUPPORT_VERSION) {
			runOnUi(new ShowNotSupportVersionTask(this));
			return;
		} else if (type2 == RpCircleEvent.Type2.COMMON_ERROR) {
            String errorMsg = sendMsgEvent.getMessage();
		    if (!TextUtils.isEmpty(errorMsg))
		    {
		        runOnUi(new ShowErrorTask(this, errorMsg));
		    }
		    return;
		}

		//根据不同事件类型,生成或者存储不同的message
		ChatMessage message = null;
		if(sendMsgEvent.getFirstMessage() != null) {

			// Events whose first message belongs to another circle, with a circle id other than
			// groupId, end here for every type.
			RpCircleMessageEntity rpCircleMessage = sendMsgEvent.getFirstMessage().copyCircle();
			long convId = rpCircleMessage.getCircleId();
			if(convId != groupId) {
				return;
			}

			// An entity that is not already a ChatMessage is converted by ChatMessageFactory using
			// chatId.
			if(rpCircleMessage instanceof ChatMessage) {
				message = (ChatMessage) rpCircleMessage;
			}else {
				//message不是chatmessage，就转换成chatMessage
				message = ChatMessageFactory.createCircleMessage(rpCircleMessage,chatId);
			}

		}


		// If the event has no first message, message stays null, so the default case forwards
		// nothing.
		switch (type2) {
			case NONE:
				break;
			case NOT_GROUP_MEMBER: {
				// Here the event's user id is compared with groupId. On a match a toast is queued
				// and an RpCircleState with code 200 for this circle is posted on the bus.
				long blockId = sendMsgEvent.getUserId();
				if (blockId == groupId) {
					ThreadHelper.getInstance().postToMain(
							new ShowKickedTask(this));
					RpCircleState state = new RpCircleState(200);
					state.setCircleId(blockId);
					EventBus.getDefault().post(state);
				}
				break;
			}
			case RISK_GROUP: {
				long blockId = sendMsgEvent.getUserId();
				if (blockId == groupId) {
					ThreadHelper.getInstance().postToMain(
							new ShowBlockedTask(this));
					// Same as the kicked case, but with code 210 and the blocked toast.
					RpCircleState state = new RpCircleState(210);
					state.setCircleId(blockId);
					EventBus.getDefault().post(state);
				}
				break;
			}
			default:
				// Every remaining type reaches the callback only when a callback is set and a
				// message was built.
				if (callback != null && message != null) {
					callback.onMessageReady(sendMsgEvent, message);
				}
				break;
		}
	}

}
