/*
 * Builds a video chat message from a circle entity. Each getter returns one stored field, and the
 * interface name does not always match the field: getRotation returns the filter, getFileSize the
 * duration, getImageHeight the width and getImageWidth the height. Unset strings stay null, and
 * missing numeric extras fall back to the defaults given at each read.
 */
package com.renvozo.shanliao.app.chat.data.circle;

import com.prirara.msg.message.entity.RpCircleMessageEntity;
import com.selravik.effects.animate.model.Effect;

import java.util.Map;

import unnamed.EffectUtils;
import unnamed.MessageHelper;
import unnamed.SizedChatMessage;
import unnamed.VideoMessageBody;

/**
 * Video message. Body fields are set only for a VideoMessageBody, while the effect, extras, size, md5 and
 * flag are read for any body.
 */
public class CircleVideoMessage extends AbsCircleChatMessage implements SizedChatMessage {
    private String videoUrl;
    private String videoPath;
    private long duration;
    private int width;
    private int height;
    private int effectId;
    private int filter;
    private Map extras;
    private int size;
    private String md5;
    private boolean highQuality;

    public CircleVideoMessage(RpCircleMessageEntity entry, int index) {
        super(entry, index);
        if (entry.getMessageBody() instanceof VideoMessageBody) {
            VideoMessageBody body = (VideoMessageBody) entry.getMessageBody();
            videoUrl = body.getUrl();
            // Missing extras default to 0 for the filter and -1 for the duration.
            filter = entry.getExtraInt("message_video_filter", 0);
            videoPath = body.getFilePath();
            duration = entry.getExtraLong("video_duration", -1);
            // The default dimensions apply when the entity stores none. Without a VideoMessageBody, both
            // remain 0.
            width = entry.getExtraInt("video_width", SMALL_SIZE);
            // getImageWidth returns this height.
            height = entry.getExtraInt("video_height", SMALL_SIZE);
        }

        String effectType = entry.getExtraString("message_video_effect_type", null);
        // Skips parseEffect when the extra is absent; a missing or unparsed effect leaves effectId
        // 0.
        if (effectType != null) {
            Effect effect = EffectUtils.parseEffect(effectType);
            if (effect != null) {
                effectId = effect.getId();
            }
        }
        extras = MessageHelper.getSecretMapFromMessage(entry);
        // -1 marks a missing size.
        size = entry.getExtraInt("message_video_size", -1);
        // md5 defaults to an empty string rather than null.
        md5 = entry.getExtraString("message_video_md5", "");

        // isLoaded returns this value.
        highQuality = MessageHelper.shouldDestroy(entry);
    }

    @Override
    public int getRotation() {
        return filter;
    }

    @Override
    public String getThumbnailUrl() {
        return videoUrl;
    }

    @Override
    public Map getImageExtras() {
        return extras;
    }

    @Override
    public String getOriginalUrl() {
        return videoPath;
    }

    @Override
    public long getFileSize() {
        return duration;
    }

    @Override
    public int getImageHeight() {
        return width;
    }

    @Override
    public int getImageWidth() {
        return height;
    }

    @Override
    public boolean isLoaded() {
        return highQuality;
    }
}
