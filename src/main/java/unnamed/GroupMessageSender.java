/*
 * Sends a user's messages into one group and relays group message events back to a callback. Each
 * send method builds a GroupMessageEntity for the fixed groupId and userId, adds type-specific
 * extras and a body, and hands it to the GroupMessageManager singleton. The constructor registers
 * with the default EventBus, so GroupMessageEvents reach onEventBackgroundThread. That handler
 * shows toasts on the main thread for errors and for removal from the group. Otherwise it converts
 * the event's first message and passes it to the callback. release clears the callback and context
 * and unregisters.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.prirara.msg.message.entity.GroupMessageEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.broastcastchat.activity.ChooseContactsActivity;

import java.io.File;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @ClassName: GroupMessageSender
 * @Description: 群消息发送类
 */

public class GroupMessageSender implements MessageSender<GroupMessageEvent> {

    private static final String TAG = GroupMessageSender.class.getSimpleName();

    /**
     * Sender id written into every outgoing entity; it is also compared with the target id of
     * removal events.
     */
    private long userId;
    /**
     * Group that every entity is created for, and the id passed to the factory when incoming
     * messages are converted.
     */
    private long groupId;
    /**
     * Receives converted messages from onEventBackgroundThread; while it is null, those messages
     * are discarded.
     */
    private MessageCallback<GroupMessageEvent> callback;
    /**
     * Package-private so the toast runnables can read it when they run on the main thread; release
     * sets it to null.
     */
    Context context;

    /**
     * Registration happens here, so each constructed sender receives events and stays referenced
     * by the EventBus until release is called.
     */
    public GroupMessageSender(Context context, long userId, long groupId) {
        this.context = context;
        this.userId = userId;
        this.groupId = groupId;
        EventBus.getDefault().register(this);
    }

    /**
     * 发送文本消息
     */
    @Override
    public void sendText(String text, String effectType, String effectText, boolean containsUrl, boolean isTransparentBg) {
        // Empty text sends nothing, and a null text would throw here.
        if (text.length() > 0) {
            ContentMessageBody body = new ContentMessageBody(text);
            GroupMessageEntity message = GroupMessageEntity.createSendMessage(groupId, userId, MessageType.TEXT);
            message.putExtraBoolean("text_contains_url", containsUrl);
            message.putExtraBoolean("is_normal_text", true);
            message.putExtraString("text_type", effectType);
            // The transparent-background choice is stored through setRoleOn rather than as an
            // extra.
            message.setRoleOn(isTransparentBg);
            message.setMessageBody(body);
            GroupMessageManager.getInstance().sendTextMessage(message);
        }

    }

    /**
     * 发送带颜色的文本消息
     */
    @Override
    public void sendTextWithColor(String text, String effectType, String effectText, boolean containsUrl, AvatarColor avatarColor) {
        // Statistics are reported before the message is built. Unlike sendText, this method has no
        // empty-text check.
        StatisticsReporter.reportEmoticonUse(effectType, effectText, false);

        ContentMessageBody body = new ContentMessageBody(text);
        GroupMessageEntity message = GroupMessageEntity.createSendMessage(groupId, userId, MessageType.TEXT);
        // Colored text is always marked as having no URL and as not normal text, whatever
        // containsUrl says.
        message.putExtraBoolean("text_contains_url", false);
        message.putExtraBoolean("is_normal_text", false);
        message.putExtraString("text_type", effectType);
        message.putExtraInt("bg_color_idx", avatarColor.getId());
        message.setMessageBody(body);
        GroupMessageManager.getInstance().sendTextMessage(message);
    }

    @Override
    public void sendDoodle(String filePath, String type, String effectText, boolean saveToGallery) {
        StatisticsReporter.reportEmoticonUse(type, effectText, false);

        // Here the body content is the doodle file path itself, and the text type is doodles.
        ContentMessageBody body = new ContentMessageBody(filePath);
        GroupMessageEntity message = GroupMessageEntity.createSendMessage(groupId, userId, MessageType.DOODLE);
        message.putExtraString("text_type", "doodles");
        message.setMessageBody(body);
        GroupMessageManager.getInstance().saveAndSendFileMessage(message);
    }

    @Override
    public void sendFileDoodle(String filePath, String type, String effectText, boolean saveToGallery) {
        // The statistics call passes the constant doodles as the effect type and the type argument
        // as the effect text.
        StatisticsReporter.reportEmoticonUse("doodles", type, false);

        // Unlike sendDoodle, the body content is the effect text, and the file path is set
        // separately with setFilePath.
        ContentMessageBody body = new ContentMessageBody(effectText);
        GroupMessageEntity message = GroupMessageEntity.createSendMessage(groupId, userId, MessageType.DOODLE);
        message.putExtraString("text_type", "file_doodles");
        body.setFilePath(filePath);
        message.setMessageBody(body);
        GroupMessageManager.getInstance().saveAndSendFileMessage(message);
    }

    /**
     * 发送表情，卡片表情与普通表情使用不同的贴纸样式
     */
    @Override
    public void sendEmoticon(String text, String effectType, String effectText, boolean saveToCustom) {
        StatisticsReporter.reportEmoticonUse(effectType, effectText, false);
        ContentMessageBody body = new ContentMessageBody(text);
        GroupMessageEntity message = GroupMessageEntity.createSendMessage(groupId, userId, MessageType.EMOJICON);

        // Only the exact string card_emoticon gives sticker style 1; every other value gives 0.
        // effectType must be non-null.
        if (effectType.equals("card_emoticon")) {
            message.putExtraInt("sticker_style", 1);
        } else {
            message.putExtraInt("sticker_style", 0);
        }

        message.putExtraString("text_type", "emoticon");
        message.setMessageBody(body);
        // Emoticons go through saveAndSendPlainMessage, whereas doodles use
        // saveAndSendFileMessage.
        GroupMessageManager.getInstance().saveAndSendPlainMessage(message);
    }

    @Override
    public void sendImage(String effectPath, String effectType, String effectText, int size, boolean hasDoodle, boolean hasEffect, int filter, int width, int height, boolean saveToGallery) {
        // A null or empty path sends nothing and reports no statistics.
        if (effectPath != null && effectPath.length() > 0) {
            AnalyticsHelper.trackEvent("send", "点击发送", "私聊点击发送");
            GroupMessageEntity message = GroupMessageEntity.createSendMessage(groupId, userId, MessageType.IMAGE);
            // The doodle extra is true when either a doodle or an effect was applied.
            message.putExtraBoolean("message_picture_has_doodle", hasDoodle || hasEffect);
            message.putExtraInt("message_picture_filter", filter);
            message.putExtraInt("picture_width", width);
            message.putExtraInt("picture_height", height);
            message.putExtraString("message_picture_effect_type", effectType);
            message.putExtraString("message_picture_effect_text", effectText);
            ImageMessageBody body = new ImageMessageBody();
            body.setFilePath(effectPath);
            // -1 means the size is unknown, and then no picture_size extra is written; any other
            // value is stored as a long.
            if (size != -1) {
                message.putExtraLong("picture_size", size);
            }
            message.setMessageBody(body);
            // Four booleans go to CommonUtils.buildFlags: effect, doodle, non-empty effect text,
            // and filter above 0. For example, hasEffect true with no doodle, empty text and
            // filter 0 passes (true, false, false, false). The long result is cast to int.
            message.setDisplayed((int) CommonUtils.buildFlags(hasEffect, hasDoodle,
                    !TextUtils.isEmpty(effectText), filter > 0));
            GroupMessageManager.getInstance().sendSingleImage(message, true);
            StatisticsReporter.reportPhotoEffectUsage(effectType, filter, hasDoodle, false);
        }
    }

    @Override
    public void sendAudio(String voiceFilePath, int length, String md5, boolean saveToGallery) {
        // A null or empty path sends nothing.
        if (TextUtils.isEmpty(voiceFilePath)) {
            return;
        }

        // -------------------消息初始化-------------------
        GroupMessageEntity message = GroupMessageEntity.createSendMessage(groupId, userId, MessageType.AUDIO);
        // New audio starts as not played; the md5 and duration come straight from the caller.
        message.putExtraBoolean("media_has_played", false);
        message.putExtraString("message_audio_md5", md5);
        message.putExtraInt("message_audio_duration", length);
        AudioMessageBody body = new AudioMessageBody();
        body.setFilePath(voiceFilePath);
        message.setMessageBody(body);
        GroupMessageManager.getInstance().sendAudioMessage(message, true);
    }

    @Override
    public void sendVideo(String videoFilePath, String effectType, String effectText, int filter, int width, int height, long videoLength, boolean saveToGallery) {
        // This tracking call runs before the path check, so it fires even when nothing is sent.
        AnalyticsHelper.trackEvent("send", "点击发送", "私聊点击发送");
        if (TextUtils.isEmpty(videoFilePath)) {
            return;
        }

        // The static flag on ChooseContactsActivity is set for every non-empty video send, before
        // the file is read.
        ChooseContactsActivity.active = true;
        // -------------------MD5-------------------
        String md5 = FileUtils.getFileMd5(videoFilePath);

        // -------------------消息初始化-------------------
        GroupMessageEntity message = GroupMessageEntity.createSendMessage(groupId, userId, MessageType.VIDEO);

        // Reading the size may fail. In that case the exception is printed and -1 stays, so the
        // message_video_size extra is not written and sending goes on.
        int videoSize = -1;  // 获取失败时保持为-1，不写入大小
        try {
            videoSize = (int) FileUtils.getFileSize(new File(videoFilePath));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (videoSize != -1) {
            message.putExtraInt("message_video_size", videoSize);
        }

        message.putExtraString("message_video_effect_type", effectType);
        message.putExtraString("message_video_effect_text", effectText);
        message.putExtraInt("message_video_filter", filter);
        message.putExtraString("message_video_md5", md5);
        message.putExtraInt("video_width", width);
        message.putExtraInt("video_height", height);
        message.putExtraLong("video_duration", videoLength);
        VideoMessageBody body = new VideoMessageBody();
        body.setFilePath(videoFilePath);
        message.setMessageBody(body);

        GroupMessageManager.getInstance().sendVideoMessage(message, true);

        StatisticsReporter.reportVideoEffectUsage(effectType, filter, false);
    }

    /**
     * 获取草稿信息，群聊不保存草稿，总是返回 null
     */
    @Override
    public String getDraft() {
        return null;
    }

    /**
     * 重新发送消息
     */
    @Override
    public boolean resend(ChatMessage message) {
        // Without a network the user sees a toast, and false is returned before the message is
        // used.
        if (!NetworkUtils.isNetworkAvailable(context)) {// 网络连接错误
            ToastUtils.showGrayToast(context, context.getString(R.string.common_network_disable));
            return false;
        }

        // The message must be a GroupMessageEntity at run time; any other ChatMessage makes this
        // cast throw ClassCastException.
        GroupMessageEntity entity = (GroupMessageEntity) message;
        GroupMessageManager.getInstance().resendMessage(entity, true);
        return true;
    }

    @Override
    public void setCallback(MessageCallback<GroupMessageEvent> callback) {
        this.callback = callback;
    }

    /**
     * Toasts are shown on the main thread, while events arrive on a background thread.
     */
    private void post(Runnable task) {
        ThreadHelper.getInstance().postToMain(task);
    }

    @Override
    public void release() {
        // Clears the callback and context and unregisters, which ends event delivery. Toast
        // runnables read the context only when they run.
        callback = null;
        context = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers on a background thread here, so the callback below is also called off the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(GroupMessageEvent event) {
        GroupMessageEvent.Type2 type = event.getType();
        Logger3.debug(TAG, "onEventBackgroundThread " + type);

        // Version and common-error events return before any message is converted. A common error
        // with empty text shows nothing.
        if (type == GroupMessageEvent.Type2.NOT_SUPPORT_VERSION) {
            post(new NotSupportVersionToast(this));
            return;
        }

        if (type == GroupMessageEvent.Type2.COMMON_ERROR) {
            String errMsg = event.getError();
            if (!TextUtils.isEmpty(errMsg)) {
                post(new ErrorMessageToast(this, errMsg));
            }
            return;
        }

        GroupMessageEntity messageEntity = null;
        ChatMessage chatMessage = null;

        // The first message is copied before use. When there is none, chatMessage stays null and
        // the default branch skips the callback.
        if (event.getFirstMessage() != null) {
            messageEntity = event.getFirstMessage().copyGroupMessage();
            // An entity that already implements ChatMessage is used as it is. Otherwise the
            // factory converts it with groupId, which gives null for unmapped types or invalid
            // notices.
            if (messageEntity instanceof ChatMessage) {
                chatMessage = (ChatMessage) messageEntity;
            } else {
                chatMessage = ChatMessageFactory.createGroupMessage(messageEntity, groupId);
            }
        }

        switch (type) {
            // Read receipts and not-friend acknowledgements are ignored.
            case MSG_GOT_READ:
                break;
            case ACK_NOT_FRIEND:
                break;

            case NOT_GROUP_MEMBER:
            case RISK_GROUP:
                // For these two types the ack-time field carries the id of the removed member. The
                // sender reacts only when that id equals userId.
                long targetId = event.getAckTime();
                if (targetId == userId) {
                    // A toast is shown on the main thread, then a GroupEvent tells other
                    // subscribers that this user was removed, with the member id put in its
                    // timestamp.
                    ThreadHelper.getInstance().postToMain(new KickedOutToast(this));

                    GroupEvent event1 = new GroupEvent(GroupEvent.Type2.GROUP_NOTIFICATION_YOU_HAVE_BEEN_KICKED_OUT);
                    event1.setTimestamp(targetId);
                    EventBus.getDefault().post(event1);

                }
                break;
            default:
                // All other types reach the callback only when both the callback and the converted
                // message are non-null.
                if (callback != null && chatMessage != null) {
                    callback.onMessageReady(event, chatMessage);
                }

                break;
        }


    }

}
