/*
 * Builds an audio view model from a message entity, taking the duration and played flag from
 * extras and the URL, paths and key data from an audio body. The local path depends on who sent
 * the message. The constructor checks once whether that file exists on disk.
 */
package com.renvozo.shanliao.app.chat.base.data.MsgWrapper;

import android.os.Parcelable;
import android.text.TextUtils;

import com.prirara.msg.message.entity.MessageEntity;

import java.io.File;

import unnamed.AccountManager;
import unnamed.AudioStorageHelper;
import unnamed.AudioMessageBody;
import unnamed.AudioMsgInfo;
import unnamed.AudioMsgWrapperCreator;
import unnamed.JsonMessageBody;

public class AudioMsgWrapper extends BaseMsgWrapper implements AudioMsgInfo {

    public static final Parcelable.Creator<MessageEntity> CREATOR = new AudioMsgWrapperCreator();

    private int duration;
    private String fileId;
    private byte[] waveform;
    private String extra;
    private String url;
    private String cachedPath;
    private String localPath;
    private boolean fileExists = false;
    private boolean hasPlayed = false;

    public AudioMsgWrapper(MessageEntity message) {
        super(message);

        // -1 marks a missing duration.
        duration = message.getExtraInt("message_audio_duration", -1);
        hasPlayed = message.getExtraBoolean("media_has_played", false);

        JsonMessageBody body = message.getMessageBody();
        // A non-audio body leaves url, both paths, fileId, waveform and extra null and fileExists
        // false.
        if (body instanceof AudioMessageBody) {
            url = ((AudioMessageBody) body).getUrl();
            cachedPath = ((AudioMessageBody) body).getFilePath();
            fileId = ((AudioMessageBody) body).getFileName();
            waveform = ((AudioMessageBody) body).getFileKey();
            extra = ((AudioMessageBody) body).getSecret();

            // Received audio is located by mapping its URL through the storage helper, while audio
            // sent by the current user uses the body's own file path.
            if (getFromId() != AccountManager.getInstance().getCurrentUserId()) {
                localPath = AudioStorageHelper.getRevFilePath(url);
            } else {
                localPath = cachedPath;
            }

            // The existence check is a snapshot taken at construction; a file written or removed
            // later does not change fileExists.
            if (!TextUtils.isEmpty(localPath)) {
                fileExists = new File(localPath).exists();
            }
        }
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public String getFileId() {
        return fileId;
    }

    @Override
    public byte[] getWaveform() {
        return waveform;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getCachedPath() {
        return cachedPath;
    }

    @Override
    public String getLocalPath() {
        return localPath;
    }

}
