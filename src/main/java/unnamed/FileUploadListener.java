/*
 * Finishes one file-message upload. On success it parses the server reply, fills the file body
 * with URLs, file name, secret and optional key, and posts an upload-success event matching the
 * session kind. On timeout it restarts FileUploadService with the same message when another upload
 * server is available, and otherwise posts a failure event. An explicit failure also posts a
 * failure event.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;
import android.content.Intent;
import android.text.TextUtils;

import com.prirara.msg.imservice.service.FileUploadService;
import com.prirara.msg.message.entity.GroupMessageEntity;
import com.prirara.msg.message.entity.MessageEntity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUploadListener extends FileTaskListener {

    final FileUploadService uploadService;
    /**
     * Prepended to the returned file name to form the primary URL; if empty, the URL is not set.
     */
    final String urlPrefix;
    final FileMessageBody uploadTarget;
    /**
     * Prepended to the file name to form the backup URL; if empty, no backup URL is set.
     */
    final String urlSuffix;
    final boolean encrypted;
    final boolean bulkResend;
    final MessageEntity message;
    /**
     * Passed on to single-session success events and to the restart Intent.
     */
    final ArrayList multiUserList;

    public FileUploadListener(FileUploadService uploadService, long timeout, String urlPrefix, FileMessageBody uploadTarget, String urlSuffix, boolean encrypted, boolean bulkResend, MessageEntity message, ArrayList multiUserList) {
        super(timeout);
        this.uploadService = uploadService;
        this.urlPrefix = urlPrefix;
        this.uploadTarget = uploadTarget;
        this.urlSuffix = urlSuffix;
        this.encrypted = encrypted;
        this.bulkResend = bulkResend;
        this.message = message;
        this.multiUserList = multiUserList;
    }

    @Override
    public void onSuccess(String result, byte[] fileKey) {
        try {
            // A null response is only logged; no success or failure event is posted for it.
            if (result != null) {
                // A body without a "bizData" object, or missing "file" or "secret", throws
                // JSONException and is reported through the failure event.
                JSONObject urlObject = new JSONObject(result);
                JSONObject objFile = urlObject.getJSONObject("bizData");
                FileUploadService.getLogger().infoToFile("FileUploadService", "uploadFile#uploadFile onSuccess:" + result);
                if (!TextUtils.isEmpty(urlPrefix)) {
                    // For example, prefix "p/" and file "f1" give the URL "p/f1".
                    uploadTarget.setUrl(urlPrefix + objFile.getString("file"));
                }
                if (!TextUtils.isEmpty(urlSuffix)) {
                    uploadTarget.setBackUrl(urlSuffix + objFile.getString("file"));
                }
                uploadTarget.setFileName(objFile.getString("file"));
                uploadTarget.setSecret(objFile.getString("secret"));
                // The key is stored only for encrypted uploads that actually produced one.
                if (encrypted && fileKey != null) {
                    uploadTarget.setFileKey(fileKey);
                }

                // A bulk resend posts one bulk event for any session type, without the user list.
                if (bulkResend) {
                    MomentEvent event = new MomentEvent(MomentEvent.EventType2.FILE_BULK_RESEND_UPLOAD_SUCCESS, message);
                    EventBus.getDefault().post(event);
                    FileUploadService.getLogger().infoToFile("FileUploadService", "triggerEvent# FILE_BULK_RESEND_UPLOAD_SUCCESS");
                } else {
                    // Single and anonymous sessions share the moment event. Group sessions cast
                    // the message to GroupMessageEntity, and any other session type posts nothing.
                    if (message.getSessionType() == SessionType.SESSION_TYPE_SINGLE.getCode() || message.getSessionType() == SessionType.SESSION_TYPE_ANONYMOUS.getCode()) {
                        MomentEvent event = new MomentEvent(MomentEvent.EventType2.FILE_UPLOAD_SUCCESS, message);
                        event.setUsers(multiUserList);
                        EventBus.getDefault().post(event);
                        FileUploadService.getLogger().infoToFile("FileUploadService", "triggerEvent# SESSION_TYPE_SINGLE  FILE_UPLOAD_SUCCESS");
                    } else if (message.getSessionType() == SessionType.SESSION_TYPE_GROUP.getCode()) {
                        GroupMessageEvent event = new GroupMessageEvent(GroupMessageEvent.Type2.FILE_UPLOAD_SUCCESS, (GroupMessageEntity) message);
                        EventBus.getDefault().post(event);
                        FileUploadService.getLogger().infoToFile("FileUploadService", "triggerEvent# SESSION_TYPE_GROUP  FILE_UPLOAD_SUCCESS");
                    }
                }
            } else {
                FileUploadService.getLogger().infoToFile("FileUploadService", "upload#upload file response failure");
            }
        } catch (JSONException e) {
            FileUploadService.getLogger().infoToFile("FileUploadService", "upload#upload file response json exception");
            onFailure("upload file response json exception");
        }
    }

    @Override
    public void onTimeout() {
        // When another upload server is available, the timeout is reported and a fresh
        // FileUploadService start carries the same message, user list and flags. Otherwise this
        // falls back to the same failure events as onFailure.
        if (ServerAddressManager.getInstance().nextUploadServer() != null) {
            SessionErrorReporter.reportUploadFail(uploadService, "time_out");
            FileUploadService.getLogger().infoToFile("FileUploadService", "upload#upload file Timeout: move to next url");
            Intent intent = new Intent(uploadService.getApplicationContext(), FileUploadService.class);
            intent.putExtra("com.prirara.msg.upload.intent", message);
            intent.putExtra("com.prirara.msg.upload.intent.MULTI_USER_LIST", multiUserList);
            intent.putExtra("com.prirara.msg.upload.intent.isBulkResend", bulkResend);
            intent.putExtra("com.prirara.msg.upload.intent.isEncrypt", encrypted);
            uploadService.getApplicationContext().startService(intent);
        } else {
            if (message.getSessionType() == SessionType.SESSION_TYPE_SINGLE.getCode() || message.getSessionType() == SessionType.SESSION_TYPE_ANONYMOUS.getCode()) {
                EventBus.getDefault().post(new MomentEvent(MomentEvent.EventType2.FILE_UPLOAD_FAILED, message));
            } else if (message.getSessionType() == SessionType.SESSION_TYPE_GROUP.getCode()) {
                EventBus.getDefault().post(new GroupMessageEvent(GroupMessageEvent.Type2.FILE_UPLOAD_FAILED, (GroupMessageEntity) message));
            }
        }
    }

    @Override
    public void onFailure(String error) {
        // The event choice mirrors onSuccess: single and anonymous use MomentEvent, group uses
        // GroupMessageEvent, and other session types post nothing.
        if (message.getSessionType() == SessionType.SESSION_TYPE_SINGLE.getCode() || message.getSessionType() == SessionType.SESSION_TYPE_ANONYMOUS.getCode()) {
            EventBus.getDefault().post(new MomentEvent(MomentEvent.EventType2.FILE_UPLOAD_FAILED, message));
        } else if (message.getSessionType() == SessionType.SESSION_TYPE_GROUP.getCode()) {
            EventBus.getDefault().post(new GroupMessageEvent(GroupMessageEvent.Type2.FILE_UPLOAD_FAILED, (GroupMessageEntity) message));
        }
        FileUploadService.getLogger().infoToFile("FileUploadService", "upload#upload file Failure :" + error);
    }
}
