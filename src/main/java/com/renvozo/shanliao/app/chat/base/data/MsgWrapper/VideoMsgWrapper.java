/*
 * Turns a message entity into a video view model, caching privacy, lock and destroy state, timing,
 * file path, filter, URL, effect and size data read once in the constructor. Lock state gates most
 * reads: a locked message skips timing, path, filter and URL. The extra map, size and hash are
 * read for every message, and the effect whenever a type is stored.
 */
package com.renvozo.shanliao.app.chat.base.data.MsgWrapper;

import android.os.Parcelable;

import com.prirara.msg.message.entity.MessageEntity;
import com.selravik.effects.animate.model.Effect;

import java.util.Map;

import unnamed.EffectUtils;
import unnamed.JsonMessageBody;
import unnamed.MessageUtil;
import unnamed.VideoMessageBody;
import unnamed.VideoMsgInfo;
import unnamed.VideoMsgWrapperCreator;

public class VideoMsgWrapper extends BaseMsgWrapper implements VideoMsgInfo {

    public static final Parcelable.Creator<MessageEntity> CREATOR = new VideoMsgWrapperCreator();
    private boolean isPrivate;
    private boolean isLocked;
    private boolean isDestroying;
    /**
     * Stays 0, not -1, unless the destroying branch runs.
     */
    private long showTimeSec;
    /**
     * Unlike the group wrapper, this field has no initializer, so it stays 0 when the message is
     * locked or not destroying.
     */
    private int videoLength;
    private String localPath;
    private int filter;
    private String url;
    private Effect effect;
    private String effectText;
    private Map extras4;
    private int size = -1;
    private String md5;

    public VideoMsgWrapper(MessageEntity message) {
        super(message);
        isPrivate = MessageUtil.isPrivateMessage(message);

        isLocked = MessageUtil.isLockedMessage(message);
        if (!isLocked) {
            isDestroying = message.getExtraBoolean("message_is_destroying", false);
            if ( isDestroying ) {
                showTimeSec = message.getExtraLong("user_set_show_time_sec", -1);
                // A missing length defaults to 11 here, and the larger of length and animation
                // duration wins, so length 11 with animation 20 gives 20.
                videoLength = message.getExtraInt("msg_video_length", 11);
                int animationDuration = message.getExtraInt("video_animation_duration", 0);
                if (animationDuration > videoLength) {
                    videoLength = animationDuration;
                }
            }

            JsonMessageBody body = message.getMessageBody();
            // Only a video body fills localPath and url, and filter is read inside the same check.
            if (body instanceof VideoMessageBody) {
                this.localPath = ((VideoMessageBody) body).getFilePath();
                filter = message.getExtraInt("message_video_filter", 0);
                url = ((VideoMessageBody) body).getUrl();
            }
        }

        String effectType = message.getExtraString("message_video_effect_type", null);
        // Without an effect type, effect and effectText stay null.
        if (effectType != null) {
            this.effect = EffectUtils.parseEffect(effectType);
            effectText = message.getExtraString("message_video_effect_text", null);
        }
        extras4 = MessageUtil.getExtraMap(message);
        // A missing extra gives -1, matching the field default.
        size = message.getExtraInt("message_video_size", -1);
        md5 = message.getExtraString("message_video_md5", "");
    }

    @Override
    public boolean isPrivate() {
        return isPrivate;
    }

    @Override
    public boolean isLocked() {
        return isLocked;
    }

    @Override
    public boolean isDestroying() {
        return isDestroying;
    }

    @Override
    public int getVideoLength() {
        return videoLength;
    }

    @Override
    public long getShowTimeSec() {
        return showTimeSec;
    }

    @Override
    public int getFilter() {
        return filter;
    }

    @Override
    public String getLocalPath() {
        return localPath;
    }

    @Override
    public Map getExtras() {
        return extras4;
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
