/*
 * Wraps a picture message. The constructor reads an effect id from an extra, the image and
 * thumbnail URLs plus a secret map from the body, the pixel size from extras, and a destroy flag
 * from MessageHelper. The getters hand these out under the interface's names: getContent and
 * getSubtitle give the two URLs, getDurationSeconds and getStyle give width and height, and
 * isHidden gives the destroy flag.
 */
package com.renvozo.shanliao.app.chat.data.single;

import com.prirara.msg.message.entity.MessageEntity;
import com.selravik.effects.animate.model.Effect;

import java.util.Map;

import unnamed.EffectUtils;
import unnamed.ExtraDataChatMessage;
import unnamed.MessageHelper;
import unnamed.ImageMessageBody;

/**
 * Picture message backed by a ImageMessageBody; other bodies leave the URLs and extras null.
 */
public class SinglePictureMessage extends AbsSingleChatMessage implements ExtraDataChatMessage {
    private boolean pictureFlag;
    private String pictureUrl;
    private String thumbnailUrl;
    private int pictureWidth;
    private int pictureHeight;

    private Map pictureExtras;
    private int effectId;


    public SinglePictureMessage(MessageEntity entity, int viewType) {
        super(entity, viewType);
        // The extra defaults to an empty string; when parseEffect returns null, effectId stays 0.
        final Effect effect = EffectUtils.parseEffect(entity.getExtraString("message_picture_effect_type", ""));
        if (effect != null) {
            effectId = effect.getId();
        }

        if (entity.getMessageBody() instanceof ImageMessageBody) {
            ImageMessageBody body = (ImageMessageBody) entity.getMessageBody();
            pictureUrl = body.getUrl();
            thumbnailUrl = body.getThumbnailUrl();
            pictureExtras = MessageHelper.getSecretMapFromMessage(entity);
        }

        // Read through this object's inherited extras rather than through entity, for any body
        // type. A value of -1 marks a missing size.
        pictureWidth = getExtraInt("picture_width", -1);
        pictureHeight = getExtraInt("picture_height", -1);

        pictureFlag = MessageHelper.shouldDestroy(entity);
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
        return pictureFlag;
    }

}
