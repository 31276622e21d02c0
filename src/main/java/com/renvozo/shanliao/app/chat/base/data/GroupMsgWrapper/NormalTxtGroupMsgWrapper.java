/*
 * Wraps a plain group text message. The body content is parsed as an effect message JSON, its text
 * is kept, and any URLs in it are highlighted when the "text_contains_url" extra is set. If
 * parsing yields null or the body is not text, getText returns null.
 */
package com.renvozo.shanliao.app.chat.base.data.GroupMsgWrapper;

import android.os.Parcelable;

import com.prirara.msg.message.entity.GroupMessageEntity;
import com.renvozo.common.UrlMatchUtils;
import com.renvozo.shanliao.R;
import com.selravik.effects.animate.model.EffectMessage;

import unnamed.AppEnv;
import unnamed.EffectUtils;
import unnamed.JsonMessageBody;
import unnamed.NormalTxtGroupMsg;
import unnamed.NormalTxtGroupMsgCreator;
import unnamed.TextMessageBody;

public class NormalTxtGroupMsgWrapper extends BaseGroupMsgWrapper implements NormalTxtGroupMsg {

    public static final Parcelable.Creator<GroupMessageEntity> CREATOR = new NormalTxtGroupMsgCreator();
    /**
     * Comes from the "text_contains_url" extra, defaulting to false. The text itself is not
     * scanned to decide it.
     */
    private boolean containsUrl;
    private CharSequence text;

    public NormalTxtGroupMsgWrapper( GroupMessageEntity groupMessageEntity) {
        super(groupMessageEntity);

        JsonMessageBody body = groupMessageEntity.getMessageBody();
        this.containsUrl = groupMessageEntity.getExtraBoolean( "text_contains_url", false);
        if ( body instanceof TextMessageBody)
        {
            EffectMessage emsg = EffectUtils.fromJson( ((TextMessageBody) body).getContent() );

            if ( emsg != null )
            {
                text = emsg.getText();
                if ( containsUrl ) {
                    // The highlight color is read from the application context's resources, so
                    // this runs only when the flag is set.
                    text = UrlMatchUtils.highlightUrls( text, AppEnv.getAppContext().getResources().getColor(R.color.chat_url_link_color) );
                }
            }
        }
    }

    @Override
    public boolean hasUrl() {
        return containsUrl;
    }

    @Override
    public CharSequence getText() {
        return text;
    }

}
