/*
 * Wraps a video message. From a VideoMessageBody the constructor takes the video and cover URLs,
 * plus filter, duration and pixel size from extras. For any body it reads an effect id, secret
 * map, size, md5 and destroy flag. The getters map these to SizedChatMessage names:
 * getThumbnailUrl returns the video URL, getOriginalUrl the cover, getFileSize the duration and
 * getRotation the filter.
 */
package com.renvozo.shanliao.app.chat.data.single;

import com.prirara.msg.message.entity.MessageEntity;
import com.selravik.effects.animate.model.Effect;

import java.util.Map;

import unnamed.EffectUtils;
import unnamed.VideoMessageBody;
import unnamed.MessageHelper;
import unnamed.SizedChatMessage;

/**
 * Video message backed by an VideoMessageBody; the URLs, duration and size defaults are set only
 * for that body.
 */
public class SingleVideoMessage extends AbsSingleChatMessage implements SizedChatMessage {
    private boolean videoFlag;
    private String videoUrl;
    private int videoFilter;
    private String coverUrl;
    private long videoDuration;
    private int videoWidth;
    private int videoHeight;
    private String videoMd5;

    private Map videoExtras;
    private int videoEffectId;
    private int videoSize;


    public SingleVideoMessage(MessageEntity entity, int viewType) {
        super(entity, viewType);
        if (entity.getMessageBody() instanceof VideoMessageBody) {
            final VideoMessageBody body = (VideoMessageBody) entity.getMessageBody();
            videoUrl = body.getUrl();
            // The filter extra is read only inside this branch, so other bodies leave it at 0 even
            // when the extra exists.
            videoFilter = entity.getExtraInt("message_video_filter", 0);
            coverUrl = body.getThumbnailUrl();

            videoDuration = entity.getExtraLong("video_duration", -1);
            // A missing width falls back to SMALL_SIZE and a missing height to LARGE_SIZE.
            videoWidth = entity.getExtraInt("video_width", SMALL_SIZE);
            videoHeight = entity.getExtraInt("video_height", LARGE_SIZE);
        }

        // A missing extra skips parsing, and a null parse result leaves videoEffectId at 0.
        final String effectType = entity.getExtraString("message_video_effect_type", null);
        if (effectType != null) {
            final Effect effect = EffectUtils.parseEffect(effectType);
            if (effect != null) {
                videoEffectId = effect.getId();
            }
        }

        videoExtras = MessageHelper.getSecretMapFromMessage(entity);
        // The size defaults to -1 when absent, and the md5 to an empty string.
        videoSize = entity.getExtraInt("message_video_size", -1);
        videoMd5 = entity.getExtraString("message_video_md5", "");
        videoFlag = MessageHelper.shouldDestroy(entity);
    }

    @Override
    public int getRotation() {
        return videoFilter;
    }

    @Override
    public String getThumbnailUrl() {
        return videoUrl;
    }

    @Override
    public Map getImageExtras() {
        return videoExtras;
    }

    @Override
    public String getOriginalUrl() {
        return coverUrl;
    }

    @Override
    public long getFileSize() {
        return videoDuration;
    }

    /**
     * Returns the width field; getImageWidth below returns the height field.
     */
    @Override
    public int getImageHeight() {
        return videoWidth;
    }

    @Override
    public int getImageWidth() {
        return videoHeight;
    }

    @Override
    public boolean isLoaded() {
        return videoFlag;
    }

}
