/*
 * Sends stored analytics sessions to the server. scheduleUpload queues an UploadTask with a
 * condition; that task sets the uploading flag, loads sessions and starts an UploadThread. The
 * thread serializes the payload, passes it through NativeProcessor with channel, protocol, product
 * key and sub-channel, and posts the result with a secure or plain client. UploadCallback then
 * clears the flag and, on an accepted reply, has the sent sessions deleted. Each early return in
 * the thread resets uploading so later uploads are not blocked.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.library.analytics.datainteraction.NativeProcessor;

import java.io.IOException;

public class LogUploader {

    static final String tag = LogUploader.class.getSimpleName();

    AnalyticsSettings context;
    /**
     * Shared guard against parallel uploads; set by UploadTask and cleared on failure paths here,
     * in UploadTask and in UploadCallback.onFinish.
     */
    boolean uploading = false;

    public LogUploader(AnalyticsSettings context) {
        this.context = context;
    }

    /**
     * Synchronized only around queuing; the permission and state checks run later in UploadTask.
     */
    public synchronized void scheduleUpload(UploadCondition condition) {
        TaskExecutor.getInstance().execute(new UploadTask(this, condition));
    }

    /**
     * Decides from the loaded payload whether this upload attempt goes ahead.
     */
    public interface UploadCondition {

        boolean shouldUpload(PayloadBuilder data);
    }

    class UploadThread extends Thread {
        final LogUploader uploader = LogUploader.this;
        /**
         * Payload loaded by UploadTask; UploadCompleteTask later deletes these same sessions after
         * an accepted upload.
         */
        PayloadBuilder data;

        public UploadThread(PayloadBuilder data) {
            this.data = data;
        }

        @Override
        public void run() {
            try {
                String channel = context.getChannel();
                String pk = context.getProductKey();
                int protocol = context.getProtocolVersion();
                String sign = context.getSubChannel();

                // All four values are passed to NativeProcessor; any empty string or a protocol of
                // 0 ends the attempt without sending.
                if (TextUtils.isEmpty(channel)) {
                    uploading = false;
                    return;
                }
                if (TextUtils.isEmpty(pk)) {
                    uploading = false;
                    return;
                }
                if (TextUtils.isEmpty(sign)) {
                    uploading = false;
                    return;
                }
                if (protocol == 0) {
                    uploading = false;
                    return;
                }

                byte[] avroBytes = null;
                try {
                    // An IOException leaves avroBytes null, which the check below handles.
                    avroBytes = data.toBytes();
                } catch (IOException e) {
                    Logs.Verbose.error(context, tag, "Failed to process avro data.");
                }

                if (avroBytes == null) {
                    uploading = false;
                    Logs.Verbose.error(context, tag, "Failed to process avro data.");
                    Logs.Verbose.writeToFile(context, "Failed to process avro data.");
                    return;
                }

                // A null result means processing failed, and nothing is sent.
                byte[] finalBytes = NativeProcessor.process(channel, protocol, pk, sign, avroBytes, 5);
                if (finalBytes == null) {
                    uploading = false;
                    Logs.Verbose.error(context, tag, "Failed to process final data.");
                    Logs.Verbose.writeToFile(context, "Failed to process final data.");
                    return;
                }

                String uploadUrl = context.getPlainUrl();
                (context.isSecureChannel() ? new SecureHttpClient() : new PlainHttpClient())
                        .post(uploadUrl, finalBytes, new UploadCallback(this));
            } catch (Exception e) {
                // Any unexpected exception clears the flag so later uploads can still start.
                uploading = false;
                e.printStackTrace();
            }
        }
    }
}
