/*
 * Builds a doodle view model from a text message, using the text_type extra to choose between two
 * forms. One is inline doodle data parsed from the content; the other is a doodle stored as a file
 * with a URL, a name and a request parameter map. The constructor also fills a thumbnail path for
 * any text body, and the caption is set only through its setter.
 */
package com.renvozo.shanliao.app.chat.base.data.MsgWrapper;

import android.os.Parcelable;

import com.prirara.msg.message.entity.MessageEntity;
import com.renvozo.shanliao.app.input.doodle.model.DoodleMessage;

import java.util.Map;

import unnamed.DoodleMsgInfo;
import unnamed.DoodleMsgWrapperCreator;
import unnamed.JsonMessageBody;
import unnamed.MessageUtil;
import unnamed.DoodleMessageUtils;
import unnamed.TextMessageBody;
import unnamed.ThumbnailUtils2;
import unnamed.UserSession;

public class DoodleMsgWrapper extends BaseMsgWrapper implements DoodleMsgInfo {

    public static final Parcelable.Creator<MessageEntity> CREATOR = new DoodleMsgWrapperCreator();
    private DoodleMessage doodleMessage;
    private String fileUrl;
    private String fileName;
    private Map resources;
    private String displayTime;
    private String caption;

    public DoodleMsgWrapper(MessageEntity message) {
        super(message);

        JsonMessageBody body = message.getMessageBody();
        // A missing text_type gives null, which matches neither branch.
        String textType = message.getExtraString("text_type", null);

        if (body instanceof TextMessageBody) {
            TextMessageBody textBody = (TextMessageBody) body;
            if ("doodles".equals(textType)) {
                // Inline doodles fill only doodleMessage, leaving the file fields and resources
                // null.
                doodleMessage = DoodleMessageUtils.parseDoodleMessage(textBody.getContent());
            } else if ("file_doodles".equals(textType)) {
                fileUrl = textBody.getUrl();
                fileName = textBody.getFilePath();
                String fileId = textBody.getSecret();
                // The map combines the session uid and token with the body's secret as the file id
                // and the fixed value 9015 as a string.
                resources = MessageUtil.buildParamMap(UserSession.getInstance().getUid(), UserSession.getInstance().getToken(), fileId, Integer.toString(9015));
            }

            // Runs for every text body whatever text_type is; the key is the local message id as a
            // string, and the flag is true when bulkId is positive.
            displayTime = ThumbnailUtils2.getThumbPath("" + message.getLocalMsgId(), message.getBulkId() > 0);
        }
    }

    @Override
    public String getFileUrl() {
        return fileUrl;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public DoodleMessage getDoodleMessage() {
        return doodleMessage;
    }

    @Override
    public void setDoodleMessage(DoodleMessage doodleMessage) {
        this.doodleMessage = doodleMessage;
    }

    @Override
    public Map getResources() {
        return resources;
    }

    @Override
    public String getDisplayTime() {
        return displayTime;
    }

    @Override
    public String getCaption() {
        return caption;
    }

    @Override
    public void setCaption(String caption) {
        this.caption = caption;
    }
}
