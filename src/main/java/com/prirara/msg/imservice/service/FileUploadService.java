/*
 * Uploads the file attached to a message on the IntentService background thread, one intent at a
 * time. It reads the message and options from the intent and picks an upload server plus a master
 * and optional backup download URL. It then builds a FileUploadListener, registers it under a
 * fresh short id and hands the file path to FileUploader. If no upload server is known, it posts a
 * FILE_UPLOAD_FAILED MomentEvent, reports the failure and returns before any listener is
 * registered.
 */
package com.prirara.msg.imservice.service;

import android.app.IntentService;
import android.content.Intent;

import com.prirara.msg.message.entity.MessageEntity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import unnamed.FileListenerQueue;
import unnamed.FileMessageBody;
import unnamed.FileUploadListener;
import unnamed.FileUploader;
import unnamed.IdGenerator;
import unnamed.LogFactory;
import unnamed.LoginManager2;
import unnamed.Logger;
import unnamed.MomentEvent;
import unnamed.ServerAddressManager;
import unnamed.SessionErrorReporter;

public class FileUploadService extends IntentService {

    private static Logger logger = LogFactory.getLoggerFor(FileUploadService.class);

    public static Logger getLogger() {
        return FileUploadService.logger;
    }

    public FileUploadService() {
        super("FileUploadService");
    }

    @Override
    protected void onHandleIntent(Intent mIntent) {
        // The message extra is required: it is dereferenced below without a check, and its body
        // must be a FileMessageBody for the cast to succeed.
        MessageEntity msg = mIntent.getParcelableExtra("com.prirara.msg.upload.intent");
        ArrayList<Long> userIdList = (ArrayList<Long>) mIntent.getSerializableExtra("com.prirara.msg.upload.intent.MULTI_USER_LIST");
        // When the extras are absent, isBulkResend defaults to false and encrypt defaults to true.
        boolean isBulkResend=mIntent.getBooleanExtra("com.prirara.msg.upload.intent.isBulkResend",false);
        boolean encrypt = mIntent.getBooleanExtra("com.prirara.msg.upload.intent.isEncrypt", true);

        FileMessageBody messageBody = (FileMessageBody) msg.getMessageBody();
        logger.infoToFile("FileUploadService","onHandleIntent#messageBody:" + messageBody.getFilePath());
        ServerAddressManager.UploadServerEntity uploadServerEntity = ServerAddressManager.getInstance().getUploadServer();
        if (uploadServerEntity == null) {
            EventBus.getDefault().post(new MomentEvent(MomentEvent.EventType2.FILE_UPLOAD_FAILED, msg));
            logger.infoToFile("FileUploadService","onHandleIntent# upload File Server Entity is null");
            SessionErrorReporter.reportUploadFail(this, "upload_server_list_is_null");
            return;
        }

        // The master's URL is read without a null check, so a download server must be available;
        // the backup is optional and leaves downloadBackup null when missing.
        ServerAddressManager.DownloadServerEntity master = ServerAddressManager.getInstance().getDownloadServer();
        ServerAddressManager.DownloadServerEntity backup = ServerAddressManager.getInstance().nextDownloadServer();
        String downloadId = master.getUrl();
        String downloadBackup = null;
        if (backup != null) {
            downloadBackup = backup.getUrl();
        }

        // 180000 ms is three minutes and is given to the listener, not to the uploader.
        long timeout = 180000L;
        FileUploadListener listener = new FileUploadListener(this, timeout, downloadId,
               messageBody, downloadBackup, encrypt, isBulkResend, msg, userIdList);

        String accUid = LoginManager2.getInstance().getUserName();
        String accPasswd = LoginManager2.getInstance().getLoginToken();
        // The listener is queued under this id before FileUploader.upload starts, and upload
        // receives the same id.
        short msgid = IdGenerator.getInstance().nextShortId();

        FileListenerQueue.getInstance().addListener(msgid, listener);

        String fileKey = LoginManager2.getInstance().getFileKey();
        // Only whether a file key exists is logged, never the key itself.
        logger.infoToFile("FileUploadService","upload#upload file fileKey present:" + (fileKey != null));

        FileUploader.upload(this, uploadServerEntity.getUrl(),
                accUid, accPasswd,
                messageBody.getFilePath(), msgid, encrypt, listener, fileKey);
        // Logged once upload returns; the outcome goes to the listener passed in.
        logger.infoToFile("FileUploadService","upload#upload file finish");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
