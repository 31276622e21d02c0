/*
 * Turns a JSON server-list response into a MsgServerDataSet holding message, upload and download
 * server entries, and tests whether a parsed set has any message server. Message servers arrive as
 * colon-separated strings split by extractHost and extractPort, keeping only entries with a
 * non-empty host and a positive port; upload and download servers are kept as non-empty raw
 * strings. The arrays are read in a fixed order, so a JSON error partway leaves the lists already
 * set and drops the rest.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerListParser {

    /**
     * 判断消息服务器列表是否存在至少一个服务器
     */
    public static boolean hasServers(ServerAddressManager.MsgServerDataSet data) {

        // Only the message server list is checked; empty upload or download lists do not make this
        // false.
        return data != null 
                && data.getMsgServerList() != null 
                && data.getMsgServerList().size() > 0;
    }

    public static ServerAddressManager.MsgServerDataSet parseServerList(String serverInfo) {
        if (serverInfo == null) {
            return null;
        }
        
        // Stays null if the text is not valid JSON or has no data object, because those throws
        // happen before the set is created.
        ServerAddressManager.MsgServerDataSet msgServerEntity = null;
        try {
            JSONObject jsonObject = new JSONObject(serverInfo);
            JSONObject jsonData = jsonObject.getJSONObject("data");
            if (jsonData == null) {
                return null;
            }
            
            msgServerEntity = new ServerAddressManager.MsgServerDataSet();
            
            JSONArray jsonMsgServer = jsonData.getJSONArray("msg_server");
            
            if (jsonMsgServer != null) {
                
                List<ServerAddressManager.MsgServerAddressEntity> msgServerList = new ArrayList<ServerAddressManager.MsgServerAddressEntity>();
                
                for (int i = 0; i < jsonMsgServer.length(); i++) {
                    
                    String msgServerTmp = jsonMsgServer.getString(i);
                    if (msgServerTmp != null) {
                        String addr = ServerListParser.extractHost(msgServerTmp);
                        // A missing or non-numeric port comes back as 0, so the entry is
                        // skipped.
                        int port = ServerListParser.extractPort(msgServerTmp);
                        if (!TextUtils.isEmpty(addr) && port > 0) {
                            ServerAddressManager.MsgServerAddressEntity entity = new ServerAddressManager.MsgServerAddressEntity(addr, port);
                            msgServerList.add(entity);
                        }
                    }
                }
                
                msgServerEntity.setMsgServerList(msgServerList);
            }
            
            // org.json throws when this key is missing, so the catch below returns a set whose
            // message list is filled but whose upload and download lists were never set.
            JSONArray jsonUploadServer = jsonData.getJSONArray("upload_server");
            List<ServerAddressManager.UploadServerEntity> uploadServerList = new ArrayList<ServerAddressManager.UploadServerEntity>();
            for (int i = 0; i < jsonUploadServer.length(); i++) {
                String uploadServerTmp = jsonUploadServer.getString(i);
                if (!TextUtils.isEmpty(uploadServerTmp)) {
                    ServerAddressManager.UploadServerEntity entity = new ServerAddressManager.UploadServerEntity(uploadServerTmp);
                    uploadServerList.add(entity);
                }
            }
            msgServerEntity.setUploadServerList(uploadServerList);
            
            JSONArray jsonDownloadServer = jsonData.getJSONArray("download_server");
            List<ServerAddressManager.DownloadServerEntity> downloadServerList = new ArrayList<ServerAddressManager.DownloadServerEntity>();
            for (int i = 0; i < jsonDownloadServer.length(); i++) {
                String downloadServerTmp = jsonDownloadServer.getString(i);
                if (!TextUtils.isEmpty(downloadServerTmp)) {
                    ServerAddressManager.DownloadServerEntity entity = new ServerAddressManager.DownloadServerEntity(downloadServerTmp);
                    downloadServerList.add(entity);
                }
            }
            msgServerEntity.setDownloadServerList(downloadServerList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return msgServerEntity;
    }

    private static String extractHost(String addr) {

        // With no colon the result stays null, which the caller treats as empty and skips.
        // Example: "host:8080" gives "host", ":8080" gives "", and ":" splits to an empty array,
        // giving "".
        String ret = null;

        if (addr != null) {
            if (addr.contains(":")) {
                
                String[] tmp = addr.split(":");
                if (tmp.length > 0 && tmp[0] != null) {
                    ret = tmp[0];
                }
                else {
                    ret = "";
                }
            }
        }

        return ret;
    }

    private static int extractPort(String addr) {

        int ret = 0;

        if (addr != null) {
            if (addr.contains(":")) {
                // Only the second colon-separated part is read. Examples: "host:8080" gives 8080;
                // "host:" splits to one part because split drops trailing empty strings, giving 0;
                // "host:abc" fails to parse, giving 0; "host:-1" gives -1, which the caller
                // rejects.
                String[] tmp = addr.split(":");
                if (tmp.length > 1 && tmp[1] != null) {
                    try {
                        ret = Integer.parseInt(tmp[1]);
                    } catch (NumberFormatException e) {
                        ret = 0;
                    }
                }
            }
        }

        return ret;
    }
}
