/*
 * Keeps one shared set of server lists (message servers, upload URLs and download URLs) with an
 * index into each. init loads the JSON last cached in SystemConfigPrefs. applyServerData replaces
 * the lists whenever ServerListParser.hasServers accepts the parsed set, then caches that JSON so
 * the next init restores it. Callers read the current entry with the get methods and move on with
 * the next methods; reset empties everything and clears the cache.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

/**
 * <pre>
 *     desc   : 消息服务器地址管理类
 * </pre>
 */
public class ServerAddressManager {
    public static class MsgServerAddressEntity {
        private String ip;
        private int port;

        MsgServerAddressEntity(String ip, int port) {
            this.ip = ip;
            this.port = port;
        }

        public String getIp() {
            return ip;
        }

        public int getPort() {
            return port;
        }

        @Override
        public String toString() {
            return "MsgServerAddressEntity{" +
                    "ip='" + ip + '\'' +
                    ", port=" + port +
                    '}';
        }

        public static boolean isValid(MsgServerAddressEntity msgServerAddressEntity) {
            return msgServerAddressEntity != null && !TextUtils.isEmpty(msgServerAddressEntity.getIp()) && msgServerAddressEntity.getPort() > 0;
        }
    }

    public static class UploadServerEntity {
        private String url;

        UploadServerEntity(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public String toString() {
            return "FileServerEntity{" +
                    "file_upload_server_url='" + url + '\'' +
                    '}';
        }
    }

    public static class DownloadServerEntity {
        private String url;

        DownloadServerEntity(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public String toString() {
            return "FileServerEntity{" +
                    "file_download_server_url='" + url + '\'' +
                    '}';
        }
    }

    private List<MsgServerAddressEntity> msgServerList;

    private List<UploadServerEntity> uploadServerList;

    private List<DownloadServerEntity> downloadServerList;

    private MsgServerDataSet dataSet;

    private int msgServerIndex;

    private int uploadServerIndex;

    private int downloadServerIndex;

    private Context context;

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private volatile static ServerAddressManager instance;

    private ServerAddressManager() {
    }

    public static ServerAddressManager getInstance() {
        if (instance == null) {
            synchronized (ServerAddressManager.class) {
                if (instance == null) {
                    instance = new ServerAddressManager();
                }
            }
        }

        return instance;
    }

    /**
     * Must run before any method that touches the cache, since loadServerData, reset and
     * applyServerData pass the stored context to SystemConfigPrefs. The application context is
     * kept rather than the caller's.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        loadServerData();
    }

    public MsgServerDataSet getDataSet() {
        return dataSet;
    }

    private void loadServerData() {
        String serverDataCache = readServerData(context);
        if (!TextUtils.isEmpty(serverDataCache)) {
            applyServerData(serverDataCache);
        }
    }

    /**
     * Clearing the lists also empties the ones inside the current dataSet, because both refer to
     * the same objects. Writing an empty string to the cache means the next init loads nothing.
     */
    public void reset() {
        if (msgServerList != null) {
            msgServerList.clear();
            msgServerList = null;
        }

        if (uploadServerList != null) {
            uploadServerList.clear();
            uploadServerList = null;
        }

        if (downloadServerList != null) {
            downloadServerList.clear();
            downloadServerList = null;
        }

        if (dataSet != null) {
            dataSet = null;
        }

        msgServerIndex = 0;
        uploadServerIndex = 0;
        downloadServerIndex = 0;

        saveServerData(context, "");
    }

    public void applyServerData(String serverJson) {
        synchronized (ServerAddressManager.class) {
            // Parsing and the hasServers check come first, so JSON that yields no servers leaves
            // the current lists, indices and cache as they are. reset runs before the save because
            // it writes an empty cache; saving afterwards leaves the new JSON stored. All three
            // indices restart at 0.
            MsgServerDataSet parsedDataSet = ServerListParser.parseServerList(serverJson);
            if (ServerListParser.hasServers(parsedDataSet)) {
                reset();
                dataSet = parsedDataSet;

                msgServerList = dataSet.getMsgServerList();
                uploadServerList = dataSet.getUploadServerList();
                downloadServerList = dataSet.getDownloadServerList();

                saveServerData(context, serverJson);
            }
        }
    }

    private void saveServerData(Context context, String serverJson) {
        SystemConfigPrefs.setMsgServerDataCache(context, serverJson);
    }

    private String readServerData(Context context) {
        return SystemConfigPrefs.getMsgServerDataCache(context);
    }

    /**
     * Returns null once nextMsgServer has moved past the end, and never wraps. With two servers,
     * indices 0 and 1 give entries and index 2 gives null until reset or applyServerData.
     */
    public MsgServerAddressEntity getMsgServer() {
        if (msgServerList != null && msgServerList.size() > 0) {
            if (msgServerIndex < msgServerList.size()) {
                return msgServerList.get(msgServerIndex);
            }
        }

        return null;
    }

    public void nextMsgServer() {
        ++msgServerIndex;
    }

    public UploadServerEntity getUploadServer() {
        if (uploadServerList != null && uploadServerList.size() > 0) {
            return uploadServerList.get(uploadServerIndex);
        }

        return null;
    }

    /**
     * Moves to the next upload server and returns it; at the last entry it returns null and
     * rewinds to 0. With three servers starting at 0, calls return entries 1 and 2, then null,
     * after which getUploadServer gives entry 0 again. An empty or missing list also yields null.
     */
    public UploadServerEntity nextUploadServer() {
        UploadServerEntity uploadServerEntity = null;

        if (hasNextUploadServer()) {
            advanceUploadIndex();
            uploadServerEntity = getUploadServer();
        } else {
            uploadServerIndex = 0;
        }

        return uploadServerEntity;
    }

    public void advanceUploadIndex() {
        ++uploadServerIndex;
    }

    private boolean hasNextUploadServer() {
        return uploadServerList != null && uploadServerIndex < uploadServerList.size() - 1;
    }

    public DownloadServerEntity getDownloadServer() {
        if (downloadServerList != null && downloadServerList.size() > 0) {
            return downloadServerList.get(downloadServerIndex);
        }

        return null;
    }

    /**
     * Looks one place past downloadServerIndex without moving it, so repeated calls return the
     * same entry. Past the end it falls back to entry 0, or to null when the list is empty or
     * absent. Only reset changes downloadServerIndex in this class, so with two servers this
     * returns entry 1 each time.
     */
    public DownloadServerEntity nextDownloadServer() {
        if (hasNextDownloadServer()) {
            return downloadServerList.get(downloadServerIndex + 1);
        } else {
            return downloadServerList != null && downloadServerList.size() > 0 ? downloadServerList.get(0) : null;
        }
    }

    private boolean hasNextDownloadServer() {
        return downloadServerList != null && downloadServerIndex < downloadServerList.size() - 1;
    }

    /**
     * Returned by ServerListParser.parseServerList; applyServerData adopts its three lists by
     * reference as the live ones.
     */
    public static class MsgServerDataSet {
        private List<MsgServerAddressEntity> msgServerList;

        private List<UploadServerEntity> uploadServerList;

        private List<DownloadServerEntity> downloadServerList;

        MsgServerDataSet() {
        }

        List<MsgServerAddressEntity> getMsgServerList() {
            return msgServerList;
        }

        void setMsgServerList(List<MsgServerAddressEntity> msgServerList) {
            this.msgServerList = msgServerList;
        }

        List<UploadServerEntity> getUploadServerList() {
            return uploadServerList;
        }

        void setUploadServerList(List<UploadServerEntity> uploadServerList) {
            this.uploadServerList = uploadServerList;
        }

        List<DownloadServerEntity> getDownloadServerList() {
            return downloadServerList;
        }

        void setDownloadServerList(List<DownloadServerEntity> downloadServerList) {
            this.downloadServerList = downloadServerList;
        }

        @Override
        public String toString() {
            return "MsgServerDataSet{" +
                    "msgServerEntityList=" + msgServerList +
                    ", uploadFileServerEntityList=" + uploadServerList +
                    ", downloadFileServerEntityList=" + downloadServerList +
                    '}';
        }
    }
}
