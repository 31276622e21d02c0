/*
 * Wraps a group audio message and reads its playback details once, in the constructor. For a body
 * that is not an AudioMessageBody, the URLs, key, bytes and format stay null and the file-exists
 * flag stays false. The duration defaults to -1 when the extra is missing.
 */
package com.renvozo.shanliao.app.chat.base.data.GroupMsgWrapper;

import android.os.Parcelable;
import android.text.TextUtils;

import com.prirara.msg.message.entity.GroupMessageEntity;

import java.io.File;

import unnamed.AudioGroupMsg;
import unnamed.AudioGroupMsgCreator;
import unnamed.AudioMessageBody;
import unnamed.AccountManager;
import unnamed.AudioStorageHelper;
import unnamed.JsonMessageBody;

public class AudioGroupMsgWrapper extends BaseGroupMsgWrapper implements AudioGroupMsg {

    public static final Parcelable.Creator<GroupMessageEntity> CREATOR = new AudioGroupMsgCreator();
    private String remoteUrl;
    private String localUrl;
    private int duration;
    private String playUrl;
    private boolean audioFileExists = false;
    private boolean mediaPlayed = false;
    private String audioKey;
    private byte[] audioBytes;
    private String audioFormat;

    public AudioGroupMsgWrapper( GroupMessageEntity messageEntity) {
        super(messageEntity);
        // A missing "message_audio_duration" extra gives -1, which is kept as is.
        duration = messageEntity.getExtraInt("message_audio_duration", -1);
        mediaPlayed = messageEntity.getExtraBoolean("media_has_played", false);

        JsonMessageBody body = messageEntity.getMessageBody();
        if ( body instanceof AudioMessageBody){
            remoteUrl = ((AudioMessageBody) body).getUrl();
            localUrl = ((AudioMessageBody) body).getFilePath();
            // The getters below return these values under different names: getAudioKey returns the
            // body's file name, getAudioBytes its file key, and getAudioFormat its secret.
            audioKey = ((AudioMessageBody) body).getFileName();
            audioBytes = ((AudioMessageBody) body).getFileKey();
            audioFormat = ((AudioMessageBody) body).getSecret();
            // 别人发来的语音使用下载后的本地路径，自己发的使用原始本地路径
            if (getFromId() != AccountManager.getInstance().getCurrentUserId()) {
               playUrl = AudioStorageHelper.getRevFilePath( remoteUrl );
            } else{
                playUrl = localUrl;
            }
            // Existence is checked on disk only for a non-empty play path, so an empty path leaves
            // the flag false.
            if (!TextUtils.isEmpty(playUrl)){
                audioFileExists = new File(playUrl).exists();
            }
        }
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public String getAudioKey() {
        return audioKey;
    }

    @Override
    public byte[] getAudioBytes() {
        return audioBytes;
    }

    @Override
    public String getAudioFormat() {
        return audioFormat;
    }

    @Override
    public String getRemoteUrl() {
        return remoteUrl;
    }

    @Override
    public String getLocalUrl() {
        return localUrl;
    }

    @Override
    public String getPlayUrl() {
        return playUrl;
    }
}
