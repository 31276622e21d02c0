/*
 * Sends failure diagnostics for messages, uploads, downloads, socket connects, login, heartbeat
 * and rtv operations as analytics events. Each public method builds a fresh map of string
 * parameters, usually an error_type plus the current network type, whether the network is
 * connected and the device model, then hands it with an event id to sendEvent, which passes it to
 * MobclickAgent.onEvent. Some reports add CoreServiceProxy's login flag, a message id, an error
 * message or an operation type. The methods share no state, so they can be called in any order.
 */
package unnamed;

import android.content.Context;

import com.prirara.msg.boot.remote.CoreServiceProxy;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class SessionErrorReporter {

    /**
     * Example: clientMsgId 42 with messageType 1 sends event message_timeout with message_id "42",
     * message_type "1", and is_socket_connected taken from CoreServiceProxy's login flag at this
     * moment.
     */
    public static void reportTimeout(Context context, long clientMsgId, int messageType){
        Map<String, String> p = new HashMap<>();
        p.put("error_type", "time_out");
        p.put("network_type", NetworkUtils.getNetworkType(context));
        p.put("network_connected", String.valueOf(NetworkUtils.isNetworkConnected(context)));
        p.put("message_id", String.valueOf(clientMsgId));
        p.put("is_socket_connected", String.valueOf(CoreServiceProxy.instance().isLogined()));
        p.put("device_model", MemoryUtils.getDeviceModel());
        p.put("message_type", String.valueOf(messageType));
        sendEvent(context, "message_timeout", p);
    }

    public static void reportSendError(Context context, int errorCode, long messageId){
        Map<String, String> p = new HashMap<>();
        // The code is folded into the error type, so errorCode 5 gives "send_error_code_5" under
        // event tcp_fail.
        p.put("error_type", "send_error_code_" + errorCode);
        p.put("network_type", NetworkUtils.getNetworkType(context));
        p.put("network_connected", String.valueOf(NetworkUtils.isNetworkConnected(context)));
        p.put("message_id", String.valueOf(messageId));
        p.put("device_model", MemoryUtils.getDeviceModel());
        sendEvent(context, "tcp_fail", p);
    }

    public static void reportPacketFail(Context context, int errorCode){
        Map<String, String> p = new HashMap<>();
        // Same folding as the send error, so errorCode 7 gives "packet_fail_code_7"; no message id
        // is sent.
        p.put("error_type", "packet_fail_code_" + errorCode);
        p.put("network_type", NetworkUtils.getNetworkType(context));
        p.put("network_connected", String.valueOf(NetworkUtils.isNetworkConnected(context)));
        p.put("device_model", MemoryUtils.getDeviceModel());
        sendEvent(context, "packet_fail", p);
    }

    public static void reportInvalidUid(Context context, String invalidDetail){
        Map<String, String> p = new HashMap<>();
        // Carries only the detail string; no network or device fields are gathered for this event.
        p.put("invalid_uid_packet_detail", invalidDetail);
        sendEvent(context, "invalid_uid_packet", p);
    }

    public static void reportUploadFail(Context context, String reason){
        Map<String, String> p = new HashMap<>();
        // The caller's reason goes in verbatim as the error type, unlike the fixed or code-built
        // types elsewhere.
        p.put("error_type", reason);
        p.put("network_type", NetworkUtils.getNetworkType(context));
        p.put("network_connected", String.valueOf(NetworkUtils.isNetworkConnected(context)));
        p.put("device_model", MemoryUtils.getDeviceModel());
        sendEvent(context, "upload_fail", p);
    }

    public static void reportDownloadFail(Context context, String reason){
        Map<String, String> p = new HashMap<>();
        p.put("error_type", reason);
        p.put("network_type", NetworkUtils.getNetworkType(context));
        p.put("network_connected", String.valueOf(NetworkUtils.isNetworkConnected(context)));
        p.put("device_model", MemoryUtils.getDeviceModel());
        sendEvent(context, "download_fail", p);
    }
    
    public static void reportSocketConnectFail(Context context, String exceptionInfo){
        Map<String, String> p = new HashMap<>();
        p.put("error_type", "socket_connect_error");
        p.put("error_msg", exceptionInfo);
        p.put("network_type", NetworkUtils.getNetworkType(context));
        p.put("network_connected", String.valueOf(NetworkUtils.isNetworkConnected(context)));
        p.put("device_model", MemoryUtils.getDeviceModel());
        sendEvent(context, "socket_connect_fail", p);
    }

    /**
     * Shares the event id socket_connect_fail with reportSocketConnectFail; only the extra
     * exception_time parameter, the passed long as a string, tells the two apart.
     */
    public static void reportSocketConnectFailWithTime(Context context,
            String exceptionInfo, long exceptionTime){
        Map<String, String> p = new HashMap<>();
        p.put("error_type", "socket_connect_error");
        p.put("error_msg", exceptionInfo);
        p.put("exception_time", String.valueOf(exceptionTime));
        p.put("network_type", NetworkUtils.getNetworkType(context));
        p.put("network_connected", String.valueOf(NetworkUtils.isNetworkConnected(context)));
        p.put("device_model", MemoryUtils.getDeviceModel());
        sendEvent(context, "socket_connect_fail", p);
    }
    
    public static void reportLoginFail(Context context, String exceptionInfo){
        Map<String, String> p = new HashMap<>();
        p.put("error_type", "login_error");
        p.put("error_msg", exceptionInfo);
        p.put("network_type", NetworkUtils.getNetworkType(context));
        p.put("network_connected", String.valueOf(NetworkUtils.isNetworkConnected(context)));
        p.put("device_model", MemoryUtils.getDeviceModel());
        sendEvent(context, "login_fail", p);
    }
    
    public static void reportHeartbeatFail(Context context, String exceptionInfo){
        Map<String, String> p = new HashMap<>();
        p.put("error_type", "heartbeat_error");
        p.put("error_msg", exceptionInfo);
        p.put("network_type", NetworkUtils.getNetworkType(context));
        p.put("network_connected", String.valueOf(NetworkUtils.isNetworkConnected(context)));
        p.put("device_model", MemoryUtils.getDeviceModel());
        sendEvent(context, "heartbeat_fail", p);
    }
    
    public static void reportRtvSendError(Context context, int errorCode, int rtvOperationType){
        Map<String, String> p = new HashMap<>();
        // Uses the same error_type format as reportSendError but reports under rtv_tcp_fail and
        // adds the rtv operation type.
        p.put("error_type", "send_error_code_" + errorCode);
        p.put("network_type", NetworkUtils.getNetworkType(context));
        p.put("network_connected", String.valueOf(NetworkUtils.isNetworkConnected(context)));
        p.put("is_socket_connected", String.valueOf(CoreServiceProxy.instance().isLogined()));
        p.put("device_model", MemoryUtils.getDeviceModel());
        p.put("rtv_operation_type", String.valueOf(rtvOperationType));
        sendEvent(context, "rtv_tcp_fail", p);
    }
    
    /**
     * Parallels reportTimeout for rtv operations, sending the operation type and no message id.
     */
    public static void reportRtvTimeout(Context context, int rtvOperationType){
        Map<String, String> p = new HashMap<>();
        p.put("error_type", "time_out");
        p.put("network_type", NetworkUtils.getNetworkType(context));
        p.put("network_connected", String.valueOf(NetworkUtils.isNetworkConnected(context)));
        p.put("is_socket_connected", String.valueOf(CoreServiceProxy.instance().isLogined()));
        p.put("device_model", MemoryUtils.getDeviceModel());
        p.put("rtv_operation_type", String.valueOf(rtvOperationType));
        sendEvent(context, "rtv_tcp_timeout", p);
    }
    
    /**
     * Reported under an rtv event id although the error type is mask_search_error.
     */
    public static void reportMaskSearchFail(Context context, String exceptionInfo){
        Map<String, String> p = new HashMap<>();
        p.put("error_type", "mask_search_error");
        p.put("error_msg", exceptionInfo);
        p.put("network_type", NetworkUtils.getNetworkType(context));
        p.put("network_connected", String.valueOf(NetworkUtils.isNetworkConnected(context)));
        p.put("is_socket_connected", String.valueOf(CoreServiceProxy.instance().isLogined()));
        p.put("device_model", MemoryUtils.getDeviceModel());
        sendEvent(context, "rtv_mask_search_fail", p);
    }
    
    @SuppressWarnings({
        "unchecked", "rawtypes"
    })
    private static void sendEvent(Context context, String eventId, Map map) {
        // Exceptions thrown by the analytics call are printed and dropped so reporting does not
        // disturb the caller; failures while gathering network or device fields happen before this
        // and are not caught.
        try {
            MobclickAgent.onEvent(context, eventId, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
