/*
 * Pairs a ReceivedType tag with an untyped data payload, in two public mutable fields, to label a
 * received message by kind. Readers must check type before casting data, since nothing else ties
 * the payload's class to the tag.
 */
package unnamed;

/**
 * 标识接收到的消息的类型
 * 
 */
public class ReceivedMsg {
    
    /**
     * Constants are grouped by prefix: plain MSG_RECEIVED_ names, the anonymous-relationship ANONY
     * set, and GROUP_ and RPCIRCLE_ sets that repeat the same media kinds (shake, capture, image,
     * audio, video, unknown, notification, HTTP list) for their conversations.
     */
    public enum ReceivedType {
        MSG_RECEIVED_MESSAGE,
        MSG_RECEIVED_SHAKE,
        MSG_RECEIVED_UPDATE_SHAKE,
        MSG_RECEIVED_CAPTURE,
        MSG_RECEIVED_IMAGE,
        MSG_RECEIVED_AUDIO,
        MSG_RECEIVED_VIDEO,
        MSG_RECEIVED_NEW_FRIEND,
        MSG_RECEIVED_UNKNOWN,
        // 系统通知
        MSG_RECEIVED_SYSNOTIFICATION,
        MSG_RECEIVED_LIKE,
        MSG_RECEIVED_MESSAGE_HTTP_LIST,
        // 匿名
        MSG_RECEIVED_ANONYINVITE,     // 收到匿名邀请
        MSG_RECEIVED_ANONYACCEPT,     // 邀请被接受
        MSG_RECEIVED_ANONYREJECT,     // 邀请被拒绝
        MSG_RECEIVED_ANONYREMOVE,     // 好友接受邀请后发出解除关系请求
        MSG_RECEIVED_ANONYCREATE,     // 创建匿名关系
        MSG_RECEIVED_ANONYWARNING,    // 警告，匿名状态下，发送敏感信息
        /** 
         *@Information 群聊数据 
         */
        MSG_RECEIVED_GROUP_MESSAGE,
        MSG_RECEIVED_GROUP_SHAKE,
        MSG_RECEIVED_GROUP_CAPTURE,
        MSG_RECEIVED_GROUP_IMAGE,
        MSG_RECEIVED_GROUP_AUDIO,
        MSG_RECEIVED_GROUP_VIDEO,
        MSG_RECEIVED_GROUP_UNKNOWN,
        MSG_RECEIVED_GROUP_NOTIFICATION,
        MSG_RECEIVED_GROUP_MESSAGE_HTTP_LIST,
        /** 
         *@Information 朋友圈聊天数据 
         */
        MSG_RECEIVED_RPCIRCLE_MESSAGE,
        MSG_RECEIVED_RPCIRCLE_SHAKE,
        MSG_RECEIVED_RPCIRCLE_CAPTURE,
        MSG_RECEIVED_RPCIRCLE_IMAGE,
        MSG_RECEIVED_RPCIRCLE_AUDIO,
        MSG_RECEIVED_RPCIRCLE_VIDEO,
        MSG_RECEIVED_RPCIRCLE_UNKNOWN,
        MSG_RECEIVED_RPCIRCLE_NOTIFICATION,
        MSG_RECEIVED_UPDATE_RPCIRCLE_NOTIFICATION,
             MSG_RECEIVED_RPCIRCLE_SYSNOTIFICATION, 
              MSG_RECEIVED_RPCIRCLE_MESSAGE_HTTP_LIST,
        MSG_RECEIVED_RPCIRCLE_LIKE,
        MSG_RECEIVED_RPCIRCLE_LIKE_OTHERS,
    }
    
    public ReceivedType type;
    /**
     * Declared as Object, so its meaning depends on type; it is null until set.
     */
    public Object data;
}
