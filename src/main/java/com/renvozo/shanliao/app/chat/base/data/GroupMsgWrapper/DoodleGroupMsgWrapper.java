/*
 * Wraps a group doodle message, which arrives as a TextMessageBody whose "text_type" extra picks
 * the form. For "doodles", the content is parsed into a DoodleMessage. For "file_doodles", the
 * body's URL and local path are kept, together with a request parameter map built from the session
 * uid, access token and the body's secret. Any other body type leaves every field null.
 */
package com.renvozo.shanliao.app.chat.base.data.GroupMsgWrapper;

import android.os.Parcelable;

import com.prirara.msg.message.entity.GroupMessageEntity;
import com.renvozo.shanliao.app.input.doodle.model.DoodleMessage;

import java.util.Map;

import unnamed.DoodleGroupMsg;
import unnamed.DoodleGroupMsgCreator;
import unnamed.JsonMessageBody;
import unnamed.MessageUtil;
import unnamed.DoodleMessageUtils;
import unnamed.TextMessageBody;
import unnamed.ThumbnailUtils2;
import unnamed.UserSession;

public class DoodleGroupMsgWrapper extends BaseGroupMsgWrapper implements DoodleGroupMsg {

    public static final Parcelable.Creator<GroupMessageEntity> CREATOR = new DoodleGroupMsgCreator();
    private String caption;
    private String doodleFileUrl;
    private String doodleFilePath;
    /**
     * The map is built only for "file_doodles". It is null for the inline form and for other
     * types.
     */
    private Map doodleParams;
    private String doodleKey;
    private DoodleMessage doodle;

    public DoodleGroupMsgWrapper( GroupMessageEntity messageEntity) {
        super(messageEntity);
        JsonMessageBody body = messageEntity.getMessageBody();

        // The type extra defaults to null, so a message without it matches neither form, although
        // doodleKey is still computed for a text body.
        String msgTypeName = messageEntity.getExtraString( "text_type", null);
        if ( body instanceof TextMessageBody )
        {
            TextMessageBody textBody = (TextMessageBody) body;
            if ( "doodles".equals( msgTypeName ) ) {
                doodle = DoodleMessageUtils.parseDoodleMessage( textBody.getContent() );

            } else if ( "file_doodles".equals( msgTypeName )) {
                doodleFileUrl = textBody.getUrl();
                doodleFilePath = textBody.getFilePath();
                String doodleFileCoverKey = textBody.getSecret();
                // The map holds the session uid, the access token, the body's secret as the cover
                // key, and the literal string "9015".
                doodleParams = MessageUtil.buildParamMap( UserSession.getInstance().getUid(),
                        UserSession.getInstance().getAccessToken(),
                        doodleFileCoverKey,
                        Integer.toString(9015) );
            }
            // The key is the thumbnail path of the local message id; a positive bulk id selects the
            // bulk form of the path, where bulk sends keep their thumbnails.
            doodleKey = ThumbnailUtils2.getThumbPath( ""+messageEntity.getLocalMsgId(), messageEntity.getBulkId() > 0 );
        }
    }

    @Override
    public String getCaption() {
        return caption;
    }

    @Override
    public void setCaption(String caption) {
        this.caption = caption;
    }

    @Override
    public Map getDoodleParams() {
        return doodleParams;
    }

    @Override
    public String getDoodleKey() {
        return doodleKey;
    }

    @Override
    public String getDoodleFileUrl() {
        return doodleFileUrl;
    }

    @Override
    public void setDoodle(DoodleMessage doodle) {
        this.doodle = doodle;
    }

    @Override
    public String getDoodleFilePath() {
        return doodleFilePath;
    }

    @Override
    public DoodleMessage getDoodle() {
        return doodle;
    }

}
