/*
 * Builds a picture chat item. An effect id is parsed from the picture effect extra, and width,
 * height and a destroy flag are read for every body type. The getters return these fields without
 * further processing; width and height reach callers through getDurationSeconds and getStyle.
 */
package com.renvozo.shanliao.app.chat.data.group;

import com.prirara.msg.message.entity.GroupMessageEntity;
import com.selravik.effects.animate.model.Effect;

import java.util.Map;

import unnamed.ImageMessageBody;
import unnamed.EffectUtils;
import unnamed.ExtraDataChatMessage;
import unnamed.MessageHelper;

/**
 * Picture message. URLs and extras come from a ImageMessageBody; the other fields come from the message
 * extras.
 */
public class GroupPictureMessage extends AbsGroupChatMessage implements ExtraDataChatMessage {
    private String pictureUrl;
    private String thumbnailUrl;
    private Map extras;
    private int effectId;
    private int width;
    private int height;
    private boolean sensitive;

    public GroupPictureMessage(GroupMessageEntity entity, int type2, long updateTime) {
        super(entity, type2, updateTime);
        // An empty string is passed when the extra is absent; effectId stays 0 whenever
        // parseEffect returns null.
        Effect effect = EffectUtils.parseEffect(entity.getExtraString("message_picture_effect_type", ""));
        if (effect != null) {
            effectId = effect.getId();
        }
        if (entity.getMessageBody() instanceof ImageMessageBody) {
            ImageMessageBody body = (ImageMessageBody) entity.getMessageBody();
            pictureUrl = body.getUrl();
            thumbnailUrl = body.getThumbnailUrl();
            extras = MessageHelper.getSecretMapFromMessage(entity);
        }
        // Unlike the lines above, these read through this object's inherited getExtraInt rather
        // than the entity's; -1 marks a missing value.
        width = getExtraInt("picture_width", -1);
        height = getExtraInt("picture_height", -1);
        // Set for every body type, so isHidden can return true even when the URLs are null.
        sensitive = MessageHelper.shouldDestroy(entity);
    }

    @Override
    public String getContent() {
        return pictureUrl;
    }

    @Override
    public String getSubtitle() {
        return thumbnailUrl;
    }

    @Override
    public Map getAttributes() {
        return this.extras;
    }

    @Override
    public int getDurationSeconds() {
        return width;
    }

    @Override
    public int getStyle() {
        return height;
    }

    @Override
    public boolean isHidden() {
        return sensitive;
    }
}
