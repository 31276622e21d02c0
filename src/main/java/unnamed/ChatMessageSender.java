/*
 * Builds outgoing one-to-one chat messages, passes them to IMMessageManager, and turns MomentEvent
 * events from EventBus into toasts or callback deliveries for this chat. Each send method creates
 * a MessageEntity with the same sender, chat, session and user pair. It then attaches a
 * type-specific body and extras, sets the role flag and calls one of the manager's send or create
 * methods. The constructor registers the instance on the default EventBus, and release unregisters
 * it and drops the callback and context. Events arrive on a background thread, and toasts go to
 * the main thread through small Runnable classes that read this sender's context.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.broastcastchat.activity.ChooseContactsActivity;

import java.io.File;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChatMessageSender implements MessageSender<MomentEvent> {

    private static final String TAG = ChatMessageSender.class.getSimpleName();

    private long chatId;
    private long senderId;
    /**
     * Package-private so the toast Runnables in this package can read it; release sets it to null.
     */
    Context context;
    private UserEntity fromUser;
    private UserEntity toUser;
    private String sessionId;
    /**
     * Receives the filtered events from onEventBackgroundThread; while it is null, events that
     * reach the default branch are dropped.
     */
    private MessageCallback<MomentEvent> callback;


    public ChatMessageSender(Context context, long chatId, long senderId,
                             String sessionId, UserEntity from, UserEntity to) {
        this.context = context;
        this.chatId = chatId;
        this.senderId = senderId;
        this.fromUser = from;
        this.toUser = to;
        this.sessionId = sessionId;
        // Events can arrive from this point on, even before setCallback is called.
        EventBus.getDefault().register(this);
    }

    public void sendCpRoleMessage(String cpRoleListInfo) {
        // Both users need a role, otherwise the request is skipped with no feedback to the caller.
        if (toUser.getRole() == null || fromUser.getRole() == null) {
            return;
        }
        FriendManager.getInstance().requestAddRole(cpRoleListInfo, chatId,
            toUser.getRole().getId(), fromUser.getRole().getId(), null, "role_cp");
    }

    @Override
    public void sendText(String text, String textType, String refer, boolean containsUrl, boolean isCpRole) {
        // text must be non-null because length is called on it, and an empty string sends nothing.
        if (text.length() > 0) {
            ContentMessageBody body = new ContentMessageBody(text);
            MessageEntity message = MessageEntity.createMessageWithSession(senderId, chatId,
                MessageType.TEXT, sessionId, fromUser, toUser);
            // This sender records the caller's URL flag and marks the text as normal, and it
            // reports no emoticon statistics.
            message.putExtraBoolean("text_contains_url", containsUrl);
            message.putExtraBoolean("is_normal_text", true);
            message.putExtraString("text_type", textType);
            message.setRoleOn(isCpRole);
            message.setMessageBody(body);
            IMMessageManager.getInstance().createMessageNoEffect(message);
        }
    }

    @Override
    public void sendTextWithColor(String text, String textType, String refer, boolean isCpRole, AvatarColor avatarColor) {
        StatisticsReporter.reportEmoticonUse(textType, refer, false);
        ContentMessageBody body = new ContentMessageBody(text);
        MessageEntity message = MessageEntity.createMessageWithSession(senderId, chatId,
            MessageType.TEXT, sessionId, fromUser, toUser);
        message.putExtraBoolean("text_contains_url", false);
        message.putExtraBoolean("is_normal_text", false);
        message.putExtraString("text_type", textType);
        // The colour is stored by its id under bg_color_idx, so avatarColor must not be null.
        message.putExtraInt("bg_color_idx", avatarColor.getId());
        message.setMessageBody(body);
        message.setRoleOn(isCpRole);
        IMMessageManager.getInstance().createMessageNoEffect(message);
    }

    @Override
    public void sendDoodle(String text, String textType, String refer, boolean isCpRole) {
        StatisticsReporter.reportEmoticonUse(textType, refer, false);
        ContentMessageBody body = new ContentMessageBody(text);
        MessageEntity message = MessageEntity.createMessageWithSession(senderId, chatId,
            MessageType.DOODLE, sessionId, fromUser, toUser);
        // The text_type extra is always doodles, whatever textType the caller passed; textType
        // only reaches the statistics call.
        message.putExtraString("text_type", "doodles");
        message.setMessageBody(body);
        message.setRoleOn(isCpRole);
        IMMessageManager.getInstance().createAndSendFile(message);
    }

    @Override
    public void sendFileDoodle(String fileDoodlePath, String textType, String effectText, boolean isCpRole) {
        StatisticsReporter.reportEmoticonUse("doodles", textType, false);
        // The effect text becomes the body content and the drawing is sent as the body's file
        // path, so one DOODLE message carries both.
        ContentMessageBody body = new ContentMessageBody(effectText);
        MessageEntity message = MessageEntity.createMessageWithSession(senderId, chatId,
            MessageType.DOODLE, sessionId, fromUser, toUser);
        message.putExtraString("text_type", "file_doodles");
        body.setFilePath(fileDoodlePath);
        message.setMessageBody(body);
        message.setRoleOn(isCpRole);
        IMMessageManager.getInstance().createAndSendFile(message);
    }

    @Override
    public void sendEmoticon(String text, String textType, String refer, boolean isCpRole) {
        StatisticsReporter.reportEmoticonUse(textType, refer, false);
        ContentMessageBody body = new ContentMessageBody(text);
        MessageEntity message = MessageEntity.createMessageWithSession(senderId, chatId,
            MessageType.EMOJICON, sessionId, fromUser, toUser);
        // card_emoticon gets sticker style 1 and any other value gets 0; textType must be non-null
        // because equals is called on it.
        if (textType.equals("card_emoticon")) {
            message.putExtraInt("sticker_style", 1);
        } else {
            message.putExtraInt("sticker_style", 0);
        }
        message.putExtraString("text_type", "emoticon");
        message.setMessageBody(body);
        message.setRoleOn(isCpRole);
        IMMessageManager.getInstance().createMessageAndSend(message);
    }

    @Override
    public void sendImage(String imagePath, String effect, String effectId, int originType, boolean isFromVideo, boolean hasGraffiti, int filter, int w, int h, boolean isCpRole) {
        // A null or empty path sends nothing and skips both the tracking and the statistics calls.
        if (imagePath != null && imagePath.length() > 0) {
            AnalyticsHelper.trackEvent("send",
                "\u70b9\u51fb\u53d1\u9001", "\u79c1\u804a\u70b9\u51fb\u53d1\u9001");
            MessageEntity message = MessageEntity.createMessageWithSession(senderId, chatId,
                MessageType.IMAGE, sessionId, fromUser, toUser);
            // The doodle flag is set for real graffiti and also for any picture that comes from
            // video.
            message.putExtraBoolean("message_picture_has_doodle", hasGraffiti || isFromVideo);
            message.putExtraInt("message_picture_filter", filter);
            message.putExtraInt("picture_width", w);
            message.putExtraInt("picture_height", h);
            message.putExtraString("message_picture_effect_type", effect);
            message.putExtraString("message_picture_effect_text", effectId);
            ImageMessageBody body = new ImageMessageBody();
            body.setFilePath(imagePath);
            // -1 means unknown, and then no picture_size extra is written; any other value is
            // stored as the size, widened to long.
            if (originType != -1) {
                message.putExtraLong("picture_size", originType);
            }
            message.setMessageBody(body);
            message.setRoleOn(isCpRole);

            // Example: effectId "" and filter 0 give isFromClip false and hasFilter false, so only
            // hasGraffiti and isFromVideo can set flags; the combined result is narrowed to int.
            boolean isFromClip = !TextUtils.isEmpty(effectId);
            boolean hasFilter = filter > 0;
            message.setDisplayed((int) CommonUtils.buildFlags(hasGraffiti, isFromVideo, isFromClip, hasFilter));

            IMMessageManager.getInstance().sendSingleImage(message, false);
            StatisticsReporter.reportPhotoEffectUsage(effect, filter, isFromVideo, false);
        }
    }

    @Override
    public void sendAudio(String audioPath, int duration, String voiceText, boolean isCpRole) {
        if (!TextUtils.isEmpty(audioPath)) {
            MessageEntity message = MessageEntity.createMessageWithSession(senderId, chatId,
                MessageType.AUDIO, sessionId, fromUser, toUser);
            message.putExtraBoolean("media_has_played", false);
            message.putExtraString("message_audio_md5", voiceText);
            message.putExtraInt("message_audio_duration", duration);
            AudioMessageBody body = new AudioMessageBody();
            body.setFilePath(audioPath);
            message.setMessageBody(body);
            message.setRoleOn(isCpRole);
            IMMessageManager.getInstance().sendSingleAudio(message, false);
        }
    }

    @Override
    public void sendVideo(String videoUri, String videoEffect, String effectId, int filter, int videoWidth, int videoHeight, long videoDuration, boolean isCpRole) {

        // The tracking call runs before the empty-path check, so it fires even when no video is
        // sent.
        AnalyticsHelper.trackEvent("send",
            "\u70b9\u51fb\u53d1\u9001", "\u79c1\u804a\u70b9\u51fb\u53d1\u9001");
        if (!TextUtils.isEmpty(videoUri)) {
            ChooseContactsActivity.active = true;
            String md5 = FileUtils.getFileMd5(videoUri);
            MessageEntity message = MessageEntity.createMessageWithSession(senderId, chatId,
                MessageType.VIDEO, sessionId, fromUser, toUser);
            // -1 marks an unknown size: if reading the size throws, no message_video_size extra is
            // written. The long size is cast to int, so it is exact only up to 2,147,483,647
            // bytes.
            int videoSize = -1;
            try {
                videoSize = (int) FileUtils.getFileSize(new File(videoUri));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (videoSize != -1) {
                message.putExtraInt("message_video_size", videoSize);
            }
            message.putExtraString("message_video_effect_type", videoEffect);
            message.putExtraString("message_video_effect_text", effectId);
            message.putExtraInt("message_video_filter", filter);
            message.putExtraString("message_video_md5", md5);
            message.putExtraInt("video_width", videoWidth);
            message.putExtraInt("video_height", videoHeight);
            message.putExtraLong("video_duration", videoDuration);
            VideoMessageBody body = new VideoMessageBody();
            body.setFilePath(videoUri);
            message.setMessageBody(body);
            message.setRoleOn(isCpRole);
            IMMessageManager.getInstance().sendSingleVideo(message, false);
            StatisticsReporter.reportVideoEffectUsage(videoEffect, filter, false);
        }
    }

    @Override
    public boolean resend(ChatMessage msg) {
        // With no network the user gets a toast, false is returned, and the message is not passed
        // to the manager.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showGrayToast(context, context.getString(R.string.common_network_disable));
            return false;
        } else {
            // The cast requires every message passed here to be a MessageEntity.
            MessageEntity message = (MessageEntity) msg;
            IMMessageManager.getInstance().resendMessage(message, true);
        }
        return true;
    }

    @Override
    public String getDraft() {
        // Returns the session id given to the constructor.
        return sessionId;
    }

    @Override
    public void setCallback(MessageCallback<MomentEvent> callback) {
        this.callback = callback;
    }

    @Override
    public void release() {
        callback = null;
        context = null;
        // Until this runs, the default EventBus keeps a reference to the sender and keeps
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posts to the main thread, because toasts need it.
     */
    private void runOnUi(Runnable task) {
        ThreadHelper.getInstance().postToMain(task);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(MomentEvent event) {
        // The version and common-error types are handled whatever chat they concern; all other
        // types are filtered to this chat below.
        MomentEvent.EventType2 type = event.getType();
        Logger3.debug(TAG, "onEventBackgroundThread " + type);
        if (type == MomentEvent.EventType2.NOT_SUPPORT_VERSION) {
            runOnUi(new NotSupportVersionToast2(this));
            return;
        }
        if (type == MomentEvent.EventType2.COMMON_ERROR) {
            String msg = event.getContent();
            if (!TextUtils.isEmpty(msg)) {
                runOnUi(new ShowErrorToast(this, msg));
            }
            return;
        }
        // An event passes when its message goes from senderId to chatId. Otherwise only
        // LIKE_SUCCESS or LIKE_FAILED whose message comes from chatId passes. Example: with
        // senderId 7 and chatId 9, a message from 7 to 9 passes, a LIKE_SUCCESS from 9 passes, and
        // a LIKE_SUCCESS from 8 returns.
        if (event.getMessage() == null || event.getMessage().getToId() != chatId ||
            event.getMessage().getFromId() != senderId) {
            if (!(type == MomentEvent.EventType2.LIKE_SUCCESS || type == MomentEvent.EventType2.LIKE_FAILED) ||
                event.getMessage().getFromId() != chatId) {
                return;
            }
        }
        // The event's message is copied and, unless the copy is already a ChatMessage, wrapped by
        // the factory, which may return null.
        MessageEntity msg = event.getMessage().copy();
        ChatMessage message;
        if (msg instanceof ChatMessage) {
            message = (ChatMessage) msg;
        } else {
            message = ChatMessageFactory.createSingleMessage(msg, senderId);
        }
        switch (type) {
            // Read receipts produce no toast and no callback.
            case MSG_GOT_READ:
                break;
            case MSG_SEND_ERROR_BLOCK:
                runOnUi(new SendErrorBlockToast(this));
                break;
            case MSG_SEND_ERROR_SESSION_EXPIRED:
                runOnUi(new SendErrorSessionExpiredToast(this));
                break;
            // All other types, the like events included, go to the callback with both the event
            // and the converted message.
            default:
                if (callback != null && message != null) {
                    callback.onMessageReady(event, message);
                }
                break;
        }
    }
}
