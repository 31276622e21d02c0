/*
 * Builds a picture view model from a message entity. The destroy state, show time and effect come
 * from extras for any body, while the URLs and the extra map are read only from an image body. All
 * values are read once in the constructor and returned unchanged by the getters.
 */
package com.renvozo.shanliao.app.chat.base.data.MsgWrapper;

import android.os.Parcelable;

import com.prirara.msg.message.entity.MessageEntity;
import com.selravik.effects.animate.model.Effect;

import java.util.Map;

import unnamed.EffectUtils;
import unnamed.JsonMessageBody;
import unnamed.MessageUtil;
import unnamed.ImageMessageBody;
import unnamed.PictureMsgInfo;
import unnamed.PictureMsgWrapperCreator;

public class PictureMsgWrapper extends BaseMsgWrapper implements PictureMsgInfo {

    public static final Parcelable.Creator<MessageEntity> CREATOR = new PictureMsgWrapperCreator();
    private boolean isDestroyed;
    private boolean isDestroying;
    private boolean isEncrypted;
    private long showTimeSec;
    private Effect effect;
    private String effectText;
    private String thumbUrl;
    private String url;
    private Map extras3;

    public PictureMsgWrapper(MessageEntity message) {
        super(message);
        isDestroyed = message.getExtraBoolean("message_destroyed", false);
        isDestroying = message.getExtraBoolean("message_is_destroying", false);
        // -1 marks a show time that was not set.
        showTimeSec = message.getExtraLong("user_set_show_time_sec", -1);
        // Unlike the video wrappers, this parses the effect even when no effect type is stored,
        // passing the empty default to parseEffect.
        effect = EffectUtils.parseEffect(message.getExtraString("message_picture_effect_type", ""));
        effectText = message.getExtraString("message_picture_effect_text", "");

        JsonMessageBody body = message.getMessageBody();
        // A non-image body leaves url, thumbUrl and extras3 null.
        if (body instanceof ImageMessageBody) {
            url = ((ImageMessageBody) body).getUrl();
            thumbUrl = ((ImageMessageBody) body).getThumbnailUrl();
            extras3 = MessageUtil.getExtraMap(message);
        }

        // isEncrypted reuses the private-message check that the video wrappers store as isPrivate.
        isEncrypted = MessageUtil.isPrivateMessage(message);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public boolean isDestroyed() {
        return isDestroyed;
    }

    @Override
    public boolean isDestroying() {
        return isDestroying;
    }

    @Override
    public long getShowTimeSec() {
        return showTimeSec;
    }

    @Override
    public Effect getEffect() {
        return effect;
    }

    @Override
    public String getEffectText() {
        return effectText;
    }

    @Override
    public String getThumbUrl() {
        return thumbUrl;
    }

    @Override
    public Map getExtras() {
        return extras3;
    }

    @Override
    public boolean isEncrypted() {
        return isEncrypted;
    }
}
