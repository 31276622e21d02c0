/*
 * Wraps a doodle message whose body is a ContentMessageBody; the text_type extra selects the
 * payload. "doodles" parses an inline doodle from the content. "file_doodles" keeps the body's
 * file path, its URL value and a map built from its secret. In both cases a thumbnail path key is
 * computed, and any other body leaves every field null.
 */
package com.renvozo.shanliao.app.chat.data.single;

import com.prirara.msg.message.entity.MessageEntity;
import com.renvozo.shanliao.app.input.doodle.model.DoodleMessage;

import java.util.Map;

import unnamed.ContentMessageBody;
import unnamed.DoodleChatMessage;
import unnamed.DoodleMessageUtils;
import unnamed.JsonMessageBody;
import unnamed.MessageHelper;
import unnamed.ThumbnailUtils2;

public class SingleDoodleMessage extends AbsSingleChatMessage implements DoodleChatMessage{
    private String fileUrl;
    private DoodleMessage doodle;
    private String doodleKey;
    private String doodleId;
    private String fileMd5;
    private Map fileExtras;

    public SingleDoodleMessage(MessageEntity entity, int viewType) {
        super(entity, viewType);
        final JsonMessageBody body = entity.getMessageBody();
        // Null when the extra is absent, which matches neither branch below.
        final String ext = entity.getExtraString("text_type", null);
        if (body instanceof ContentMessageBody) {
            final ContentMessageBody data = (ContentMessageBody) body;
            if ("doodles".equals(ext)) {
                doodle = DoodleMessageUtils.parseDoodleMessage(data.getContent());
            } else if ("file_doodles".equals(ext)) {
                fileUrl = data.getFilePath();
                fileMd5 = data.getUrl();
                fileExtras = MessageHelper.createSecretMap(data.getSecret());
            }

            // Computed for any ContentMessageBody, even when text_type matched neither branch. It
            // is keyed by the local message id and by whether bulkId is positive.
            doodleKey = ThumbnailUtils2.getThumbPath(Long.toString(entity.getLocalMsgId()), entity.getBulkId() > 0);
        }
    }

    @Override
    public DoodleMessage getDoodleMessage() {
        return doodle;
    }

    /**
     * Returns the value read from the body's getUrl in the file_doodles case.
     */
    @Override
    public String getFileName() {
        return fileMd5;
    }

    @Override
    public String getFileUrl() {
        return fileUrl;
    }

    @Override
    public void setDoodleMessage(DoodleMessage msg) {
        this.doodle = msg;
    }

    @Override
    public Map getExtras() {
        return fileExtras;
    }

    @Override
    public String getDoodleId() {
        return doodleKey;
    }

    /**
     * Returns the value stored by setDoodleUrl; null until that method is called.
     */
    @Override
    public String getDoodleText() {
        return doodleId;
    }

    @Override
    public void setDoodleUrl(String url) {
        this.doodleId = url;
    }
}
