/*
 * Turns a group message entity into a video view model by reading flags and extras once in the
 * constructor and caching them in fields that the VideoMsgInfo getters return unchanged. Lock
 * state gates most of the reading: a locked message skips the destroy timing, file path, filter
 * and URL. The extra map, size and hash are read for every message, and the effect whenever a type
 * is stored.
 */
package com.renvozo.shanliao.app.chat.base.data.GroupMsgWrapper;

import android.os.Parcelable;

import com.prirara.msg.message.entity.GroupMessageEntity;
import com.selravik.effects.animate.model.Effect;

import java.util.Map;

import unnamed.EffectUtils;
import unnamed.JsonMessageBody;
import unnamed.MessageUtil;
import unnamed.VideoGroupMsgWrapperCreator;
import unnamed.VideoMessageBody;
import unnamed.VideoMsgInfo;

public class VideoGroupMsgWrapper extends BaseGroupMsgWrapper implements VideoMsgInfo {

    public static final Parcelable.Creator<GroupMessageEntity> CREATOR = new VideoGroupMsgWrapperCreator();
    private boolean isPrivate = false;
    private boolean isLocked = false;
    private boolean isDestroying = false;
    private long showTimeSec = 0;
    /**
     * Starts at 11 and keeps that value when the message is locked or not destroying, because only
     * the destroying branch overwrites it.
     */
    private int videoLength = 11;
    private String localPath;
    private int filter = 0;
    private String url;
    private Effect effect;
    private String effectText;
    private Map extras2;
    /**
     * -1 marks a size that is absent from the extras, and the constructor's read uses the same
     * default.
     */
    private int size = -1;
    private String md5;

    public VideoGroupMsgWrapper(GroupMessageEntity message) {
        super(message);
        isPrivate = MessageUtil.isPrivateMessage(message);

        // When locked, isDestroying stays false, showTimeSec stays 0, and localPath and url stay
        // null.
        isLocked = MessageUtil.isLockedMessage(message);
        if (!isLocked) {
            isDestroying = message.getExtraBoolean("message_is_destroying", false);
            if ( isDestroying ) {
                showTimeSec = message.getExtraLong("user_set_show_time_sec", -1);
                videoLength = message.getExtraInt("msg_video_length", 11);
                int animationDuration = message.getExtraInt("video_animation_duration", 0);
                // The play length is the larger of the stored length and the animation duration;
                // for example, length 8 with animation 15 gives 15, while length 12 with animation
                // 0 keeps 12.
                if (animationDuration > videoLength) {
                    videoLength = animationDuration;
                }
            }

            JsonMessageBody body = message.getMessageBody();
            // Path, filter and URL are read only for a video body; any other body leaves localPath
            // and url null and filter at 0.
            if (body instanceof VideoMessageBody) {
                this.localPath = ((VideoMessageBody) body).getFilePath();
                filter = message.getExtraInt("message_video_filter", 0);
                url = ((VideoMessageBody) body).getUrl();
            }
        }

        String effectType = message.getExtraString("message_video_effect_type", null);
        // effectText is read only when an effect type is present, so without a type both effect
        // and effectText stay null.
        if (effectType != null) {
            this.effect = EffectUtils.parseEffect(effectType);
            effectText = message.getExtraString("message_video_effect_text", null);
        }
        extras2 = MessageUtil.getExtraMap(message);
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
        return extras2;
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
