/*
 * Turns a plain text message into display text by decoding its JSON content as an effect message
 * and, when an extra flag says so, highlighting the URLs in it.
 */
package com.renvozo.shanliao.app.chat.base.data.MsgWrapper;

import android.os.Parcelable;

import com.prirara.msg.message.entity.MessageEntity;
import com.renvozo.common.UrlMatchUtils;
import com.renvozo.shanliao.R;
import com.selravik.effects.animate.model.EffectMessage;

import unnamed.AppEnv;
import unnamed.EffectUtils;
import unnamed.JsonMessageBody;
import unnamed.NormalTxtMsgInfo;
import unnamed.NormalTxtMsgWrapperCreator;
import unnamed.TextMessageBody;

public class NormalTxtMsgWrapper extends BaseMsgWrapper implements NormalTxtMsgInfo {

    public static final Parcelable.Creator<MessageEntity> CREATOR = new NormalTxtMsgWrapperCreator();
    private CharSequence text;
    private boolean containsUrl;

    public NormalTxtMsgWrapper(MessageEntity message) {
        super(message);

        JsonMessageBody body = message.getMessageBody();
        // URL presence comes from the stored extra flag, not from scanning the text.
        containsUrl = message.getExtraBoolean("text_contains_url", false);
        if (body instanceof TextMessageBody) {
            EffectMessage effectMessage = EffectUtils.fromJson(((TextMessageBody) body).getContent());
            // If decoding yields null or the body is not text, text stays null.
            if (effectMessage != null) {
                this.text = effectMessage.getText();
                if (containsUrl) {
                    // Highlighting needs the application context from AppEnv to resolve the link
                    // color, and it replaces the text with the returned sequence.
                    this.text = UrlMatchUtils.highlightUrls(this.text, AppEnv.getAppContext().getResources().getColor(R.color.chat_url_link_color));
                }
            }
        }
    }

    @Override
    public boolean containsUrl() {
        return containsUrl;
    }

    @Override
    public CharSequence getText() {
        return text;
    }

}
