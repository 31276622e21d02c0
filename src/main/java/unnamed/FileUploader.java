/*
 * Sends a local file to a server with an HTTP PUT and fetches a remote file to disk on a
 * background task. upload runs on the calling thread: it checks the file, hashes it and builds the
 * URL from the host and the file's base name. It then writes the body either as read or encrypted
 * in one block, reads the reply and hands the outcome to the listener FileListenerQueue holds for
 * the task id. A static flag, set by cancel and cleared when each upload starts, is polled between
 * chunks and between response lines. download runs FileDownloadTask, an AsyncTask that reports
 * failure from its worker thread and success from onPostExecute.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import com.prirara.msg.utils.secret.JniManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;

public class FileUploader {
    private static SdkLogger logger = SdkLoggerFactory.getLoggerFor(FileUploader.class);
    /**
     * Static, so one cancel call stops whichever upload is in its loops at that time; upload
     * clears it on entry, so a cancel made before the call has no effect.
     */
    private static boolean cancelled = false;

    /**
     * Only sets the flag. A running upload notices it at its next file chunk or response line,
     * then closes its streams, disconnects and returns without calling any listener.
     */
    public static void cancel() {
        cancelled = true;
    }

    private static URL buildUrl(String host, String group) {
        try {
            StringBuilder sb = new StringBuilder(host);
            if (host.endsWith("/")) {
                sb.deleteCharAt(host.length() - 1);
            }
            if (!group.startsWith("/")) {
                sb.append("/");
            }
            group = encodePath(group);
            sb.append(group);
            return new URL(sb.toString());
        }
        catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
        catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        }
        catch (IOException e) {
            // ignore
        }
    }

    /**
     * Tokenizes on "/" with the slashes returned as tokens, so slashes are copied through and only
     * the text between them is URL-encoded as UTF-8; "a/b c" becomes "a/b+c". Null or empty input
     * gives an empty string.
     */
    private static String encodePath(String path) throws UnsupportedEncodingException {
        String result = "";
        if (path != null && !path.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            StringTokenizer st = new StringTokenizer(path, "/", true);
            while (st.hasMoreElements()) {
                String item = st.nextToken();
                if ("/".equals(item)) {
                    sb.append(item);
                }
                else {
                    if (!item.isEmpty()) {
                        sb.append(URLEncoder.encode(item, "UTF-8"));
                    }
                }
            }
            result = sb.toString();
        }

        return result;
    }

    /**
     * Blocks the calling thread until the reply is read. It returns early, with no listener call,
     * when the file is missing or empty, when its MD5 can't be computed, or when cancel is seen.
     * The md5 parameter is sent as the Token header, while Content-MD5 carries the file's own
     * digest.
     */
    public static void upload(Context context, String host, String username, String md5, String srcFile, final int id, boolean encrytpFile, final FileTaskListener uploadingListener, String keyStr) {
        cancelled = false;
        HttpURLConnection conn = null;
        byte[] key = null;
        Exception exception = null;
        try {
            File srcFile0 = new File(srcFile);
            if (!srcFile0.exists()) {
                logger.infoToFile("FileStore", "file upload# error! file is not exist!!!");
                SessionErrorReporter.reportUploadFail(context, "file_does_not_exist");
                return;
            }
            long fileSize = srcFile0.length();
            if (fileSize <= 0) {
                logger.infoToFile("FileStore", "file upload# error! file size <= 0!!!");
                SessionErrorReporter.reportUploadFail(context, "file_size_is_0");
                return;
            }

            // The digest is taken over the plain file even when the body sent is encrypted, and it
            // goes into Content-MD5 as Base64 without line breaks.
            byte[] md5arr = FileUtils.digestFileMd5(srcFile0);
            if (md5arr == null) {
                SessionErrorReporter.reportUploadFail(context, "file_md5_is_null");
                logger.infoToFile("FileStore", "file upload# error! file MD5 is null!!!");
                return;
            }

            long uploadLength = fileSize;
            String base64Md5 = Base64.encodeToString(md5arr, Base64.NO_WRAP);

            URL url = buildUrl(host, FileUtils.getBaseName(srcFile0));
            conn = (HttpURLConnection) url.openConnection();

            // initialize http_connection
            conn.setRequestMethod("PUT");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("User-Agent", "HighChat Android");
            conn.setRequestProperty("Username", username);
            conn.setRequestProperty("Token", md5);
            conn.setRequestProperty("Content-Type", "application/stream");
            conn.setRequestProperty("Content-MD5", base64Md5);
            conn.setRequestProperty("API-Version", "9017");

            conn.setConnectTimeout(60000);
            conn.setReadTimeout(60000);
            long byte_read = 0;
            long byte_total = fileSize;

            // getOutputStream connects, so the method and every request header must be set above
            // this line; setting one afterwards throws IllegalStateException.
            BufferedOutputStream uploadStream = new BufferedOutputStream(conn.getOutputStream());
            BufferedInputStream fileStream = new BufferedInputStream(new FileInputStream(srcFile0));
            byte[] buffer = new byte[4096];
            // Sized to the whole file so the encrypted branch can hold it in memory; the cast
            // needs the file size to fit in an int.
            ByteBuffer byteBuffer = ByteBuffer.allocate((int) uploadLength);
            int length = 0;
            // The encrypted branch reads the full file before writing anything. It then encrypts
            // it in one JniManager.aesEncrypt call and writes that output as the whole body.
            if (encrytpFile) {
                while ((length = fileStream.read(buffer)) > 0) {
                    if (cancelled) {
                        closeQuietly(uploadStream);
                        closeQuietly(fileStream);
                        conn.disconnect();
                        return;
                    }
                    // Normally every chunk fits, because the buffer was sized from the file length
                    // read above.
                    if (byteBuffer.remaining() >= length) {
                        byteBuffer.put(buffer, 0, length);
                    } else {
                        int needCapacity = (int) uploadLength + length;
                        int addCapacity = needCapacity - byteBuffer.remaining();

                        ByteBuffer newBuffer = ByteBuffer.allocate(addCapacity);
                        newBuffer.put(byteBuffer.array(), 0, byteBuffer.position());
                        byteBuffer.clear();

                        newBuffer.put(buffer, 0, length);
                        newBuffer.clear();

                        byteBuffer = newBuffer;

                    }
                }

                // keyStr is Base64 text; the decoded bytes serve as the encryption key and are
                // later handed to onSuccess.
                key = Base64.decode(keyStr, Base64.NO_WRAP);
                byte[] data = byteBuffer.array();
                byte[] out = JniManager.aesEncrypt(data, key);
                uploadStream.write(out);
            } else {
                // The plain branch streams each chunk straight to the connection, so memory use
                // stays at one 4096-byte buffer.
                while ((length = fileStream.read(buffer)) > 0) {
                    if (cancelled) {
                        closeQuietly(uploadStream);
                        closeQuietly(fileStream);
                        conn.disconnect();
                        return;
                    }

                    byte_read += length;
                    uploadStream.write(buffer, 0, length);

                    if (null != uploadingListener) {
                        int percent = (int) (100 * byte_read / byte_total);
                    }
                }
            }
            uploadStream.flush();

            byteBuffer.clear();

            // Closing the request stream ends the body; getResponseCode below then waits for the
            // server's reply, up to the 60-second read timeout.
            closeQuietly(uploadStream);
            closeQuietly(fileStream);

            InputStream responseStream;
            // Replies other than 200 are read from the error stream, and a null error stream is
            // replaced by an empty one, so the reading loop always has a stream.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                responseStream = conn.getInputStream();
            }
            else {
                responseStream = conn.getErrorStream();
                if (responseStream == null) {
                    responseStream = new ByteArrayInputStream(new byte[0]);
                }
            }

            // readLine drops line breaks, so a multi-line body is joined into one string.
            BufferedReader bufferReader = new BufferedReader(new InputStreamReader(responseStream));
            StringBuilder result = new StringBuilder();
            String line;
            while ((line = bufferReader.readLine()) != null) {
                if (cancelled) {
                    closeQuietly(bufferReader);
                    conn.disconnect();
                    return;
                }

                result.append(line);
            }
            closeQuietly(bufferReader);
            // Nothing below runs when uploadingListener is null, not even failure reporting. The
            // listener actually notified is the one FileListenerQueue.removeListener returns for
            // id. The key passed to it is null unless the encrypted branch ran.
            if (null != uploadingListener) {
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    FileTaskListener uploadListener = FileListenerQueue.getInstance().removeListener(id);
                    if (uploadListener != null) {
                        uploadListener.onSuccess(result.toString(), key);
                    }
                }
                else if (conn.getResponseCode() == 400) {
                    // A 400 body must be JSON; a non-JSON or empty body throws JSONException and
                    // is reported as exception_JsonException instead.
                    JSONObject json = new JSONObject(result.toString());
                    if (json != null) {
                        // optString returns an empty string for a missing code, so a body without
                        // one is reported as responseCode_400_ in the second branch.
                        String code = json.optString("code");
                        // Only this code posts FILE_KEY_ERROR on the default EventBus and calls
                        // onFailure; any other 400 is only reported, with no listener call.
                        if ("crypto".equals(code)) {
                            logger.infoToFile("FileStore", "uplaod file error400 need reset file key!");
                            SessionErrorReporter.reportUploadFail(context, "crypto_error");
                            EventBus.getDefault().post(LoginEvent2.FILE_KEY_ERROR);

                            FileTaskListener uploadListener = FileListenerQueue.getInstance().removeListener(id);
                            if (uploadListener != null) {
                                uploadListener.onFailure(result.toString());
                            }
                        } else if (code != null){
                            SessionErrorReporter.reportUploadFail(context, "responseCode_" + conn.getResponseCode() + "_" + code);
                        } else {
                            SessionErrorReporter.reportUploadFail(context, "responseCode_" + conn.getResponseCode());
                        }
                    }
                } else {
                    // Statuses other than 200 and 400 are logged and reported, and no listener is
                    // called.
                    logger.infoToFile("FileStore", "uplaod file response data error:" + result.toString());
                    SessionErrorReporter.reportUploadFail(context, "responseCode_" + conn.getResponseCode());
                }
            }
        }catch (MalformedURLException e) {
            exception = e;
            SessionErrorReporter.reportUploadFail(context, "exception_MalformedURLException");
            if (!e.toString().equals(null)) {
                logger.infoToFile("FileStore", "uplaod file malformedURL exception:" + e.toString());
            }
        }
        catch (IOException e) {
            exception = e;
            SessionErrorReporter.reportUploadFail(context, "exception_IOException");
            if (!e.toString().equals(null)) {
                logger.infoToFile("FileStore", "uplaod file io exception:" + e.toString());
            }
        }catch (JSONException e) {
            exception = e;
            SessionErrorReporter.reportUploadFail(context, "exception_JsonException");
            if (!e.toString().equals(null)) {
                logger.infoToFile("FileStore", "uplaod file json exception:" + e.toString());
            }
        } finally {
            // finally also runs after every early return inside try, so the connection is
            // disconnected on each path that opened one.
            if (exception != null) {
                logger.infoToFile("FileStore", "uploadFile#uploadFile have exception");
            }
            if (null != conn) {
                conn.disconnect();
            }
        }

    }

    /**
     * Returns at once. The host string is the full URL fetched, and dstFile is the directory the
     * file is written into. AsyncTask.execute must be called on the main thread.
     */
    public static void download(String host, File dstFile, FileDownloadTask.DownloadListener l) {
        new FileDownloadTask(dstFile, l).execute(host);
    }

    public static class FileDownloadTask extends AsyncTask<String, Void, File> {

        public interface DownloadListener {
            void onSuccess(File diskFile);

            void onFailure(String errorMsg);
        }

        private DownloadListener listener;
        private File directory;

        public FileDownloadTask(File dir, DownloadListener l) {
            directory = dir;
            listener = l;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        /**
         * Always writes to "EccSite" under the given directory and overwrites any existing file.
         * The return in finally discards exceptions. onPostExecute calls onSuccess only when no
         * failure was reported.
         */
        @Override
        protected File doInBackground(String... params) {
            String f_url = params[0];
            HttpURLConnection conn = null;
            File diskFile = null;
            try {
                int count;
                byte buffer[] = new byte[1024];

                conn = (HttpURLConnection) new URL(f_url).openConnection();
                conn.connect();
                // 下载文件
                BufferedInputStream input = new BufferedInputStream(conn.getInputStream());
                // 存储文件
                String path = directory.getAbsolutePath() + "/EccSite";
                diskFile = new File(path);
                if (!diskFile.exists()) {
                    if (!diskFile.getParentFile().exists())
                        diskFile.getParentFile().mkdirs();
                    diskFile.createNewFile();
                }
                FileOutputStream output = new FileOutputStream(diskFile);
                while ((count = input.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                }
                output.close();
                input.close();
                conn.disconnect();

            }
            catch (Exception e) {
                if (listener != null) {
                    // This onFailure call runs on the background thread, unlike onSuccess, which
                    // comes from onPostExecute on the main thread.
                    listener.onFailure(e.getMessage());
                }
                diskFile = null;
            } finally {
                if (null != conn) {
                    conn.disconnect();
                }
                return diskFile;
            }
        }

        @Override
        protected void onPostExecute(File diskFile) {
            super.onPostExecute(diskFile);
            if (listener != null && diskFile != null) {
                listener.onSuccess(diskFile);
            }
        }
    }
}
