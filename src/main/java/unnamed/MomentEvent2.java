/*
 * Describes a change in the moments feature for listeners. It carries a type chosen at
 * construction and, depending on that type, a single message, a list of messages, or an event id.
 * The type has no setter, so each kind of change needs its own new instance. The other fields
 * start as null or 0 until they are set.
 */
package unnamed;

import java.util.List;

/**
 * 瞬间事件
 */

public class MomentEvent2 {

    public enum MomentEventType {
        MOMENT_NEW_MOMENT,              // 有新瞬间更新
        MOMENT_RM_MOMENT,               // 有瞬间被删除
        MOMENT_LIKE,                    // 有点赞／打招呼变化
        MOMENT_COMMENT,                 // 有评论／回复变化
        MOMENT_UNLIKE,                  // 取消点赞／打招呼
        MOMENT_UNCOMMENT,               // 删除评论／回复
        MOMENT_LIST_READY,              // 瞬间列表加载成功
        MOMENT_LIST_REFRESH,            // 刷新瞬间列表
        MOMENT_LIST_DELETE_SUCCESS,     // 删除瞬间成功
        MOMENT_BE_DELETED,              // 瞬间被删除
        MARK_HTTP_READED_SUCCESS,       // 调用标识已读接口成功
        MARK_HTTP_READED_FAILURE,       // 调用标识已读接口失败
    }

    private MomentMsgEntity msg;

    private List<MomentMsgEntity> msgList;

    private MomentEventType type;

    private long eventId;

    /**
     * msg, msgList and eventId stay null or 0 unless their setters are called.
     */
    public MomentEvent2(MomentEventType type) {
        this.type = type;
    }

    public MomentMsgEntity getMsg() {
        return msg;
    }

    public void setMsg(MomentMsgEntity msg) {
        this.msg = msg;
    }

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public MomentEventType getType() {
        return type;
    }

    public List<MomentMsgEntity> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<MomentMsgEntity> msgList) {
        this.msgList = msgList;
    }

}
