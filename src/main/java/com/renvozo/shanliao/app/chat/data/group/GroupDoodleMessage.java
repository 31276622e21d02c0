/*
 * Builds a doodle chat item from a group message entity whose body is a ContentMessageBody. The
 * text_type extra selects the branch. For doodles, the content JSON is parsed into a
 * DoodleMessage. For file_doodles, the file path, the URL and a map built from the secret are kept
 * instead. For any text_type, a thumbnail key is derived from the local message id and from
 * whether the bulk id is positive. The title starts null and is filled only by setDoodleUrl, and
 * setDoodleMessage can replace the parsed doodle later.
 */
package com.renvozo.shanliao.app.chat.data.group;

import com.prirara.msg.message.entity.GroupMessageEntity;
import com.renvozo.shanliao.app.input.doodle.model.DoodleMessage;

import java.util.Map;

import unnamed.ContentMessageBody;
import unnamed.DoodleChatMessage;
import unnamed.DoodleMessageUtils;
import unnamed.JsonMessageBody;
import unnamed.MessageHelper;
import unnamed.ThumbnailUtils2;

public class GroupDoodleMessage extends AbsGroupChatMessage implements DoodleChatMessage {
    private DoodleMessage doodle;
    private String title;
    private String thumbnailKey;
    private String fileUrl;
    private String fileMd5;
    /**
     * Raw Map built from the body secret; it is null unless text_type is file_doodles.
     */
    private Map fileExtras;

    public GroupDoodleMessage(GroupMessageEntity entity, int type2, long updateTime) {
        super(entity, type2, updateTime);
        JsonMessageBody body = entity.getMessageBody();
        String textType = entity.getExtraString("text_type", null);
        if (body instanceof ContentMessageBody) {
            ContentMessageBody jsonBody = (ContentMessageBody) body;
            // Calling equals on the literal means a null text_type matches neither branch, so the
            // doodle and file fields stay null.
            if ("doodles".equals(textType)) {
                doodle = DoodleMessageUtils.parseDoodleMessage(jsonBody.getContent());
            } else if ("file_doodles".equals(textType)) {
                fileUrl = jsonBody.getFilePath();
                fileMd5 = jsonBody.getUrl();
                fileExtras = MessageHelper.createSecretMap(jsonBody.getSecret());
            }
            // Example: local id 42 with bulk id 0 passes the string "42" and false to the
            // thumbnail helper; any bulk id above 0 passes true instead.
            thumbnailKey = ThumbnailUtils2.getThumbPath(Long.toString(entity.getLocalMsgId()), entity.getBulkId() > 0);
        }
    }

    @Override
    public void setDoodleUrl(String url) {
        title = url;
    }

    @Override
    public String getDoodleText() {
        return title;
    }

    @Override
    public String getFileUrl() {
        return fileUrl;
    }

    @Override
    public String getFileName() {
        return fileMd5;
    }

    @Override
    public String getDoodleId() {
        return thumbnailKey;
    }

    @Override
    public DoodleMessage getDoodleMessage() {
        return doodle;
    }

    @Override
    public void setDoodleMessage(DoodleMessage message) {
        this.doodle = message;
    }

    @Override
    public Map getExtras() {
        return fileExtras;
    }
}
