/*
 * Wraps an audio message. The constructor reads the duration and a played flag from the entity's
 * extras. Only for an AudioMessageBody does it copy the body's URL, file path, file name and
 * secret and pick the path used for playback. setRead writes back to storage: it updates the field
 * and the extra, then asks IMMessageManager to update the message.
 */
package com.renvozo.shanliao.app.chat.data.single;

import com.prirara.msg.message.entity.MessageEntity;

import unnamed.AudioMessageBody;
import unnamed.AudioStorageHelper;
import unnamed.ExtendedChatMessage;
import unnamed.IMMessageManager;

public class SingleAudioMessage extends AbsSingleChatMessage implements ExtendedChatMessage {
    private boolean played = false;
    private String audioUrl;
    private String localPath;
    private int duration;
    private String audioMd5;
    private String audioFormat;
    private String playPath;


    public SingleAudioMessage(MessageEntity entity, int viewType) {
        super(entity, viewType);
        // Stays -1 when the extra is absent; getType returns this value.
        duration = entity.getExtraInt("message_audio_duration", -1);
        played = entity.getExtraBoolean("media_has_played", false);
        if (entity.getMessageBody() instanceof AudioMessageBody) {
            AudioMessageBody body = (AudioMessageBody) entity.getMessageBody();
            audioUrl = body.getUrl();
            localPath = body.getFilePath();
            audioMd5 = body.getFileName();
            audioFormat = body.getSecret();
            // When isSelf() is true, the play path is derived from the remote URL. Otherwise the
            // local file path is used and the message is marked played in memory only, without
            // writing that to the extras.
            if (isSelf()) {
                playPath = AudioStorageHelper.getRevFilePath(audioUrl);
            } else {
                playPath = localPath;
                played = true;
            }
        }
    }

    @Override
    public int getType() {
        return duration;
    }

    @Override
    public boolean isExpired() {
        return played;
    }

    @Override
    public void setRead(boolean read) {
        this.played = read;
        // The extra is written before updateMessage so that the stored message carries the new
        // flag.
        putExtraBoolean("media_has_played", read);
        IMMessageManager.getInstance().updateMessage(this);
    }

    @Override
    public String getEffectText() {
        return audioMd5;
    }

    @Override
    public String getEffectType() {
        return audioFormat;
    }

    @Override
    public String getFilterName() {
        return audioUrl;
    }

    @Override
    public String getContentDescription() {
        return localPath;
    }

    @Override
    public String getMessageUrl() {
        return playPath;
    }
}
