/*
 * Builds an audio chat message from a circle entity. Duration and a played flag come from the
 * entity extras, and the URL, path, file name and secret come from the body when it is an
 * AudioMessageBody. The local file depends on isSelf. When isSelf is true, the path is derived
 * from the encrypted URL; otherwise the body's file path is used and the message counts as played.
 * setRead updates both the field and the stored extra, then posts this message as an event.
 */
package com.renvozo.shanliao.app.chat.data.circle;

import com.prirara.msg.message.entity.RpCircleMessageEntity;

import unnamed.AudioMessageBody;
import unnamed.AudioStorageHelper;
import unnamed.RpCircleMessageManager;
import unnamed.ExtendedChatMessage;

/**
 * Audio message whose playback flag and duration come from the entity extras, and whose file
 * fields come from an AudioMessageBody.
 */
public class CircleAudioMessage extends AbsCircleChatMessage implements ExtendedChatMessage {
    private int duration;
    private String encryptedUrl;
    private String remoteUrl;
    private String fileName;
    private String fileMd5;
    private String localFile;
    private boolean played = false;

    public CircleAudioMessage(RpCircleMessageEntity entry, int index) {
        super(entry, index);
        // -1 marks a missing duration; getType returns this value unchanged.
        duration = entry.getExtraInt("message_audio_duration", -1);
        played = entry.getExtraBoolean("media_has_played", false);
        // Any other body type leaves the URL, name, secret and local file null and keeps the
        // stored played flag.
        if (entry.getMessageBody() instanceof AudioMessageBody) {
            final AudioMessageBody body = (AudioMessageBody) entry.getMessageBody();
            encryptedUrl = body.getUrl();
            remoteUrl = body.getFilePath();
            fileName = body.getFileName();
            fileMd5 = body.getSecret();
            // isSelf is true when the sender differs from the logged-in account. That case gets a
            // path from the encrypted URL, while the other branch reuses the body path and
            // overrides the stored played flag.
            if (isSelf()) {
                localFile = AudioStorageHelper.getRevFilePath(encryptedUrl);
            } else {
                localFile = remoteUrl;
                played = true;
            }
        }
    }

    @Override
    public void setRead(boolean read) {
        played = read;
        // Keeps the played state in the same extra that the constructor reads; the event is posted
        // only after both writes.
        putExtraBoolean("media_has_played", read);
        RpCircleMessageManager.getInstance().postEvent(this);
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
    public String getEffectText() {
        return fileName;
    }

    @Override
    public String getEffectType() {
        return fileMd5;
    }

    @Override
    public String getFilterName() {
        return encryptedUrl;
    }

    @Override
    public String getContentDescription() {
        return remoteUrl;
    }

    @Override
    public String getMessageUrl() {
        return localFile;
    }
}
