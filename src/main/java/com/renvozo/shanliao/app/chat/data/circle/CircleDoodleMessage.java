/*
 * Builds a doodle chat message from a circle entity and uses the "text_type" extra to choose what
 * to read from a ContentMessageBody. For "doodles" the body content is parsed into a
 * DoodleMessage. For "file_doodles" the file path, URL and a secret map are kept instead, and any
 * other type fills neither. A thumbnail path is derived from the local message id for every
 * content body. The doodle and caption can be replaced later through setters.
 */
package com.renvozo.shanliao.app.chat.data.circle;

import com.prirara.msg.message.entity.RpCircleMessageEntity;
import com.renvozo.shanliao.app.input.doodle.model.DoodleMessage;

import java.util.Map;

import unnamed.ContentMessageBody;
import unnamed.DoodleChatMessage;
import unnamed.DoodleMessageUtils;
import unnamed.MessageHelper;
import unnamed.JsonMessageBody;
import unnamed.ThumbnailUtils2;

public class CircleDoodleMessage extends AbsCircleChatMessage implements DoodleChatMessage {
    private String fileUrl;
    private String fileThumb;
    private Map fileExtras;
    private DoodleMessage doodle;
    private String doodleId;
    private String caption;

    public CircleDoodleMessage(RpCircleMessageEntity entry, int index) {
        super(entry, index);
        JsonMessageBody body = entry.getMessageBody();
        // Null when the extra is absent; the constant-first equals calls below then match neither
        // case.
        String type = entry.getExtraString("text_type", null);

        if (body instanceof ContentMessageBody) {
            ContentMessageBody contentBody = (ContentMessageBody) body;
            if ("doodles".equals(type)) {
                doodle = DoodleMessageUtils.parseDoodleMessage(contentBody.getContent());
            } else if ("file_doodles".equals(type)) {
                fileUrl = contentBody.getFilePath();
                // getFileName returns this URL value.
                fileThumb = contentBody.getUrl();
                fileExtras = MessageHelper.createSecretMap(contentBody.getSecret());
            }
            // The second argument is true only for a positive bulk id. A body that is not a
            // ContentMessageBody never reaches this line and leaves doodleId null.
            doodleId = ThumbnailUtils2.getThumbPath(Long.toString(entry.getLocalMsgId()), entry.getBulkId() > 0);
        }
    }

    @Override
    public DoodleMessage getDoodleMessage() {
        return doodle;
    }

    @Override
    public String getFileName() {
        return fileThumb;
    }

    @Override
    public String getFileUrl() {
        return fileUrl;
    }

    @Override
    public void setDoodleMessage(DoodleMessage message) {
        doodle = message;
    }

    @Override
    public Map getExtras() {
        return fileExtras;
    }

    @Override
    public String getDoodleId() {
        return doodleId;
    }

    @Override
    public String getDoodleText() {
        return caption;
    }

    @Override
    public void setDoodleUrl(String s) {
        // caption starts null and only this setter assigns it; getDoodleText returns it.
        caption = s;
    }
}
