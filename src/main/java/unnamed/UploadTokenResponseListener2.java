/*
 * Parses the reply to an upload-token request. On errcode 0 with a data object, it builds an
 * upload configuration from the returned primary and backup upload domains and starts uploading
 * filePath under the returned key and token. The UploadCompletionHandler made here keeps the key,
 * secret and download domain, and takes everything else from this object when the upload ends. A
 * non-zero code, a missing data object or an unparseable reply is reported as a failure instead,
 * with a text naming the cause.
 */
package unnamed;

import com.prirara.msg.message.entity.MessageEntity;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets an upload token, then uploads filePath. Every failure goes to notifyUploadFailed with needSend.
 * The completion handler reads message, batch and the lists from this object.
 */
class UploadTokenResponseListener2 implements VolleyListeners.ResponseListener<String> {
    final IMMessageManager manager;
    final MessageEntity message;
    final boolean batch;
    /**
     * Used only in batch mode; the completion handler iterates it as MessageEntity objects, so it
     * must hold only those.
     */
    final List messages;
    final boolean needSend;
    /**
     * Passed on unchanged to sendMessageToMultiUser when the upload succeeds and needSend is set.
     */
    final List extraMessages;
    final String filePath;
    UploadTokenResponseListener2(IMMessageManager manager, MessageEntity message, boolean batch, List messages, boolean needSend, List extraMessages, String filePath) {
        this.manager = manager;
        this.message = message;
        this.batch = batch;
        this.messages = messages;
        this.needSend = needSend;
        this.extraMessages = extraMessages;
        this.filePath = filePath;
    }
    @Override
    public void onResponse(String response) {
        this.manager.logger.info("IMMessageManager", "reqUploadToken# response received");
        try {
            JSONObject jsonResp = new JSONObject(response);
            // getInt throws JSONException for a missing or non-numeric errcode, which the catch
            // reports using the exception's message.
            int errcode = jsonResp.getInt("errcode");
            if (errcode == 0) {
                JSONObject data = jsonResp.optJSONObject("data");
                if (data != null) {
                    // Missing fields are not rejected here, since optString does not throw; only a
                    // missing data object is.
                    String token = data.optString("token");
                    String key = data.optString("key");
                    String secret = data.optString("secret");
                    String uploadDomain = data.optString("upload_domain");
                    String backupUploadDomain = data.optString("backup_upload_domain");
                    String downloadDomain = data.optString("download_domain");

                    // The primary and backup upload domains together form the zone the uploader
                    // uses.
                    ServiceAddress address1 = new ServiceAddress(uploadDomain);
                    ServiceAddress address2 = new ServiceAddress(backupUploadDomain);
                    // Following Qiniu's settings, files larger than the 512 KiB threshold are
                    // uploaded in 256 KiB chunks, so a 1 MiB file goes up as 4 chunks. Smaller
                    // files go in a single request.
                    Configuration config = new Configuration.Builder()
                            .chunkSize(256 * 1024) //256k
                            .putThreshhold(512 * 1024) //512k
                            .connectTimeout(30) //秒
                            .responseTimeout(180) //秒
                            .zone(new Zone(address1, address2))
                            .build();

                    UploadCompletionHandler qiniuHandler = new UploadCompletionHandler(this, key, secret, downloadDomain);
                    // The upload runs through HttpManager2, and its result arrives later in
                    // qiniuHandler.complete.
                    HttpManager2.getInstance().uploadFile(config, this.filePath, key, token, qiniuHandler, null);
                } else {
                    this.manager.notifyUploadFailed(this.message, "reqUploadToken data is null", this.needSend);
                }
            } else {
                String msg = jsonResp.optString("msg");
                this.manager.notifyUploadFailed(this.message, "reqUploadToken error# errorCode: " + errcode + "  msg:" + msg, this.needSend);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The exception's own message becomes the failure text.
            this.manager.notifyUploadFailed(this.message, e.getMessage(), this.needSend);
        }
    }
}
