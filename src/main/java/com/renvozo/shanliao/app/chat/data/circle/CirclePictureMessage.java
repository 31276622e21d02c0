/*
 * Builds a picture chat message from a circle entity and exposes each stored value through one
 * getter. getContent returns the URL, getSubtitle the thumbnail URL, getAttributes the secret map,
 * getDurationSeconds the width, getStyle the height and isHidden the shouldDestroy result. Values
 * left unset stay null or 0, and -1 marks a missing dimension.
 */
package com.renvozo.shanliao.app.chat.data.circle;

import com.prirara.msg.message.entity.RpCircleMessageEntity;
import com.selravik.effects.animate.model.Effect;

import java.util.Map;

import unnamed.ImageMessageBody;
import unnamed.EffectUtils;
import unnamed.ExtraDataChatMessage;
import unnamed.MessageHelper;

/**
 * Picture message. The effect, size and destroy flag are read even when the body is not a
 * ImageMessageBody.
 */
public class CirclePictureMessage extends AbsCircleChatMessage implements ExtraDataChatMessage {
    private String pictureUrl;
    private String pictureThumb;
    private Map pictureExtras;
    private int pictureWidth;
    private int pictureHeight;
    private int effectId;
    private boolean highQuality;

    public CirclePictureMessage(RpCircleMessageEntity entry, int index) {
        super(entry, index);
        String effectType = entry.getExtraString("message_picture_effect_type", "");
        Effect effect = EffectUtils.parseEffect(effectType);
        // When parseEffect returns null, effectId stays 0.
        if (effect != null) {
            effectId = effect.getId();
        }

        if (entry.getMessageBody() instanceof ImageMessageBody) {
            ImageMessageBody body = (ImageMessageBody) entry.getMessageBody();

            pictureUrl = body.getUrl();
            pictureThumb = body.getThumbnailUrl();
            // The secret map is built from the whole entity, not from the body.
            pictureExtras = MessageHelper.getSecretMapFromMessage(entry);
        }
        // -1 marks a missing dimension; getDurationSeconds returns the width and getStyle returns
        // the height.
        pictureWidth = getExtraInt("picture_width", -1);
        pictureHeight = getExtraInt("picture_height", -1);
        // isHidden returns this value.
        highQuality = MessageHelper.shouldDestroy(entry);
    }

    @Override
    public String getContent() {
        return pictureUrl;
    }

    @Override
    public String getSubtitle() {
        return pictureThumb;
    }

    @Override
    public Map getAttributes() {
        return pictureExtras;
    }

    @Override
    public int getDurationSeconds() {
        return pictureWidth;
    }

    @Override
    public int getStyle() {
        return pictureHeight;
    }

    @Override
    public boolean isHidden() {
        return highQuality;
    }
}
