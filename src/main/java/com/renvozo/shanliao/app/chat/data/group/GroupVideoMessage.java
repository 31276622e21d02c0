/*
 * Builds a video chat item from a group message entity, and the getters return its fields
 * unchanged through the SizedChatMessage accessors. Without a VideoMessageBody, width, height,
 * filter and duration keep Java's default of 0, not the defaults given for their extras. The
 * effect id is parsed only when its extra is present.
 */
package com.renvozo.shanliao.app.chat.data.group;

import com.prirara.msg.message.entity.GroupMessageEntity;
import com.selravik.effects.animate.model.Effect;

import java.util.Map;

import unnamed.EffectUtils;
import unnamed.MessageHelper;
import unnamed.SizedChatMessage;
import unnamed.VideoMessageBody;

/**
 * Video message. The body fields come only from a VideoMessageBody; the extras, size, hash and flags are
 * read for every body type.
 */
public class GroupVideoMessage extends AbsGroupChatMessage implements SizedChatMessage {
    private String coverUrl;
    private String videoUrl;
    private int width;
    private int height;
    private boolean sensitive;
    private Map extras;
    private int size;
    private int effectId;
    private int filter;
    private String md5;
    private long duration;

    public GroupVideoMessage(GroupMessageEntity entity, int type2, long updateTime) {
        super(entity, type2, updateTime);
        if (entity.getMessageBody() instanceof VideoMessageBody) {
            VideoMessageBody body = (VideoMessageBody) entity.getMessageBody();
            coverUrl = body.getThumbnailUrl();
            // Filter, duration and dimensions come from extras, yet they are read only inside this
            // branch.
            filter = entity.getExtraInt("message_video_filter", 0);
            videoUrl = body.getUrl();
            duration = entity.getExtraLong("video_duration", -1);
            // SMALL_SIZE is not declared in this class; it is inherited from a supertype and used
            // as the default when a size extra is absent.
            width = entity.getExtraInt("video_width", SMALL_SIZE);
            height = entity.getExtraInt("video_height", SMALL_SIZE);
        }
        String effecttype = entity.getExtraString("message_video_effect_type", null);
        // The null check skips parsing when the extra is missing; effectId then stays 0, as it
        // also does when parseEffect returns null.
        if (effecttype != null) {
            Effect effect = EffectUtils.parseEffect(effecttype);
            if (effect != null) {
                effectId = effect.getId();
            }
        }
        extras = MessageHelper.getSecretMapFromMessage(entity);
        // -1 marks a missing size and an empty string marks a missing hash.
        size = entity.getExtraInt("message_video_size", -1);
        md5 = entity.getExtraString("message_video_md5", "");
        sensitive = MessageHelper.shouldDestroy(entity);
    }

    @Override
    public int getRotation() {
        return filter;
    }

    @Override
    public String getThumbnailUrl() {
        return coverUrl;
    }

    @Override
    public Map getImageExtras() {
        return extras;
    }

    @Override
    public String getOriginalUrl() {
        return videoUrl;
    }

    @Override
    public long getFileSize() {
        // Returns the duration extra: -1 when it is absent for a video body, and 0 for other body
        // types.
        return duration;
    }

    @Override
    public int getImageHeight() {
        // Returns the value read from video_width, while getImageWidth returns the value read from
        // video_height.
        return width;
    }

    @Override
    public int getImageWidth() {
        return height;
    }

    @Override
    public boolean isLoaded() {
        return sensitive;
    }
}
