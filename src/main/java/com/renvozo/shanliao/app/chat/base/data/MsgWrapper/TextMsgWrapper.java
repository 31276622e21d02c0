/*
 * Decodes an effect text message into its text and an Effect object, throwing when the body is not
 * a text body or has no content. MessageTypeChecker decides validity before any decoding, and
 * decoding is skipped for invalid messages.
 */
package com.renvozo.shanliao.app.chat.base.data.MsgWrapper;

import android.os.Parcelable;

import com.prirara.msg.message.entity.MessageEntity;
import com.selravik.effects.animate.model.Effect;
import com.selravik.effects.animate.model.EffectMessage;

import unnamed.EffectUtils;
import unnamed.JsonMessageBody;
import unnamed.MessageTypeChecker;
import unnamed.TextMessageBody;
import unnamed.TextMsgInfo;
import unnamed.TextMsgWrapperCreator;

public class TextMsgWrapper extends BaseMsgWrapper implements TextMsgInfo {

    private static String TAG = TextMsgWrapper.class.getSimpleName();
    public static final Parcelable.Creator<MessageEntity> CREATOR = new TextMsgWrapperCreator();
    /**
     * The false default is overwritten by the checker's result on every construction.
     */
    private boolean isValid = false;
    private String text;
    private Effect effect;

    public TextMsgWrapper(MessageEntity message) {
        super(message);

        // isValid is set before the body checks, but an exception from those checks means no
        // wrapper is returned at all.
        isValid = MessageTypeChecker.isEffectMessage(message);
        JsonMessageBody body = message.getMessageBody();
        if (body instanceof TextMessageBody) {
            String content = ((TextMessageBody) body).getContent();
            // A non-text body throws IllegalArgumentException and null content IllegalStateException;
            // a message that is not an effect message gives a wrapper with isValid false.
            if (content != null) {
                EffectMessage effectMessage = isValid ? EffectUtils.fromJson(content) : null;
                // When the message or its content is not an effect message, text and effect stay null.
                if (effectMessage != null) {
                    // The effect is built from the decoded message's effect id, and text is copied
                    // only alongside it, so both are set or neither is.
                    this.effect = EffectUtils.createEffect(effectMessage.getEffectId());
                    this.text = effectMessage.getText();
                }
            } else {
                throw new IllegalStateException("message body is null!");
            }
        } else {
            throw new IllegalArgumentException("message body is not an instance of TextMessageBody");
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
        return isValid;
    }
}
