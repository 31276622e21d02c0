package com.renvozo.shanliao.app.chat.base.data.GroupMsgWrapper;

import android.os.Parcelable;

import com.prirara.msg.message.entity.GroupMessageEntity;
import com.selravik.effects.animate.model.Effect;
import com.selravik.effects.animate.model.EffectMessage;

import unnamed.EffectUtils;
import unnamed.MessageTypeChecker;
import unnamed.TextGroupMsgCreator;
import unnamed.TextMessageBody;
import unnamed.TextMsgInfo;

/**
 * Text message with an optional effect. Construction fails fast on a non-text body or null content.
 */
public class TextGroupMsgWrapper extends BaseGroupMsgWrapper implements TextMsgInfo {

    private static String TAG = TextGroupMsgWrapper.class.getSimpleName();
    public static final Parcelable.Creator<GroupMessageEntity> CREATOR = new TextGroupMsgCreator();
    private boolean valid = false;
    private Effect effect;
    private String text;


    public TextGroupMsgWrapper(GroupMessageEntity groupMessageEntity) {
        super(groupMessageEntity);
        this.valid = MessageTypeChecker.isEffectMessage( groupMessageEntity );
        if (!( groupMessageEntity.getMessageBody() instanceof TextMessageBody ))
            throw new IllegalArgumentException("message body is not an instance of TextMessageBody");

        String msg = ((TextMessageBody) groupMessageEntity.getMessageBody()).getContent();
        // Only null content throws; a message that is not an effect message keeps valid false.
        if (msg == null)
        {
            throw new IllegalStateException("message body is null!");
        }

        EffectMessage emsg = valid ? EffectUtils.fromJson( msg) : null;
        // If no effect message is parsed, text and effect remain null.
        if ( emsg != null )
        {
            effect = EffectUtils.createEffect( emsg.getEffectId() );
            text = emsg.getText();
        }

    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public Effect getEffect() {
        return effect;
    }

    @Override
    public boolean isValid() {
        return valid;
    }

}
