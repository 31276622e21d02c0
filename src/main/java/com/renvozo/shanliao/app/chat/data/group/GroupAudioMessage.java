/*
 * Builds an audio chat item from a group message entity, taking the duration and the played flag
 * from the message extras. When the body is an AudioMessageBody, the play path depends on isSelf.
 * If isSelf is true, the path comes from the storage helper applied to the remote URL. Otherwise
 * the stored file path is used and the message counts as played. setRead updates the field and the
 * extra, then asks the group message manager to persist the entity, so the flag is still there
 * after a rebuild from storage.
 */
package com.renvozo.shanliao.app.chat.data.group;

import com.prirara.msg.message.entity.GroupMessageEntity;
import com.prirara.msg.message.entity.MessageEntity;

import unnamed.AudioMessageBody;
import unnamed.AudioStorageHelper;
import unnamed.GroupMessageManager;
import unnamed.ExtendedChatMessage;

/**
 * Audio message whose file details come from an AudioMessageBody; the other body types leave them null.
 */
public class GroupAudioMessage extends AbsGroupChatMessage implements ExtendedChatMessage {

    private int duration;
    private String fileMd5;
    private String fileSuffix;
    private String remoteUrl;
    private String playPath;
    private String filePath;
    private boolean played = false;

    public GroupAudioMessage(GroupMessageEntity entity, int type2, long updateTime) {
        super(entity, type2, updateTime);
        // -1 marks a missing duration extra; getType returns the value unchanged.
        duration = entity.getExtraInt("message_audio_duration", -1);
        // Read before the body branch, so the else branch below can override it with true.
        played = entity.getExtraBoolean("media_has_played", false);
        if (entity.getMessageBody() instanceof AudioMessageBody) {
            AudioMessageBody body = (AudioMessageBody) entity.getMessageBody();
            remoteUrl = body.getUrl();
            filePath = body.getFilePath();
            fileMd5 = body.getFileName();
            fileSuffix = body.getSecret();
            // isSelf is true when another member sent the message, so received audio plays from a
            // local path derived from its remote URL.
            if (isSelf()) {
                playPath = AudioStorageHelper.getRevFilePath(remoteUrl);
            } else {
                playPath = filePath;
                // For audio the current user sent, only the field is set to true; the
                // media_has_played extra is left as it was.
                played = true;
            }
        }
    }

    @Override
    public String getContentDescription() {
        return filePath;
    }

    @Override
    public String getFilterName() {
        return remoteUrl;
    }

    @Override
    public String getEffectType() {
        return fileSuffix;
    }

    @Override
    public String getEffectText() {
        return fileMd5;
    }

    @Override
    public String getMessageUrl() {
        return playPath;
    }

    @Override
    public int getType() {
        return this.duration;
    }

    @Override
    public boolean isExpired() {
        return played;
    }

    @Override
    public void setRead(boolean read) {
        this.played = read;
        // The extra is what the constructor reads back, so without this step a message rebuilt
        // from storage would lose the flag set here.
        this.putExtraBoolean("media_has_played", read);
        GroupMessageManager.getInstance().updateMessage((MessageEntity) this);
    }
}
