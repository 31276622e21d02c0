/*
 * Wraps a group picture message and reads it once, in the constructor. The destroy flags, display
 * time and effect come from entity extras with defaults: false, false, -1 and "". The picture URL,
 * thumbnail URL and extra map are read only from an ImageMessageBody, and stay null for any other
 * body. sendAsOriginal is computed from the entity for every body type.
 */
package com.renvozo.shanliao.app.chat.base.data.GroupMsgWrapper;

import android.os.Parcelable;

import com.prirara.msg.message.entity.GroupMessageEntity;
import com.selravik.effects.animate.model.Effect;

import java.util.Map;

import unnamed.EffectUtils;
import unnamed.JsonMessageBody;
import unnamed.MessageUtil;
import unnamed.PictureGroupMsg;
import unnamed.PictureGroupMsgCreator;
import unnamed.ImageMessageBody;

public class PictureGroupMsgWrapper extends BaseGroupMsgWrapper implements PictureGroupMsg {

    public static final Parcelable.Creator<GroupMessageEntity> CREATOR = new PictureGroupMsgCreator();

    private boolean destroyed;
    private boolean destroying;
    private long showTimeSec;
    private Effect effect;
    private String effectText;
    private String pictureUrl;
    private String thumbnailUrl;
    private Map extras;
    private boolean sendAsOriginal;

    public PictureGroupMsgWrapper(GroupMessageEntity messageEntity) {
        super(messageEntity);
        this.destroyed = messageEntity.getExtraBoolean("message_destroyed", false);
        this.destroying = messageEntity.getExtraBoolean("message_is_destroying",false);
        // A missing "user_set_show_time_sec" extra gives -1.
        this.showTimeSec = messageEntity.getExtraLong("user_set_show_time_sec",-1);
        // A missing effect type extra passes "" to parseEffect, so the effect is whatever
        // parseEffect returns for an empty string.
        this.effect = EffectUtils.parseEffect( messageEntity.getExtraString( "message_picture_effect_type", "") );
        this.effectText = messageEntity.getExtraString( "message_picture_effect_text", "");
        JsonMessageBody body = messageEntity.getMessageBody();
        if ( body instanceof ImageMessageBody )
        {
            pictureUrl = ((ImageMessageBody) body).getUrl();
            thumbnailUrl = ((ImageMessageBody) body).getThumbnailUrl();

            extras = MessageUtil.getExtraMap( messageEntity );
        }
        // Set from MessageUtil.isPrivateMessage, independently of the body check above.
        sendAsOriginal = MessageUtil.isPrivateMessage( messageEntity );
    }

    @Override
    public String getPictureUrl() {
        return pictureUrl;
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public boolean isDestroying() {
        return destroying;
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
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    @Override
    public Map getExtras() {
        return extras;
    }

    @Override
    public boolean isSendAsOriginal() {
        return sendAsOriginal;
    }


}
