/*
 * Names outcomes for session lists, last access ids, pinning, deletion, subtype switching and
 * recommendations, with an optional text message attached to each constant.
 */
package unnamed;

/**
 * Session相关的事件
 */
public enum SessionEvent {

    /**
     * 加载本地列表成功
     */
    LOAD_LOCAL_SESSION_LIST_SUCCESS,

    /**
     * 请求最近session列表失败
     */
    RECENT_SESSION_LIST_FAILURE,

    /**
     * 请求匿名session列表成功
     */
    ANONYMITY_RECENT_SESSION_LIST_SUCCESS,

    /**
     * 请求匿名session列表失败
     */
    ANONYMITY_RECENT_SESSION_LIST_FAILURE,

    /**
     * 匿名session有新消息
     */
    ANONYMITY_RECENT_SESSION_HAS_MESSAGE,

    /**
     * 设置最后访问id成功
     */
    SET_LAST_ACCESS_ID_SUCCESS,

    /**
     * 设置最后访问id失败
     */
    SET_LAST_ACCESS_ID_FAILURE,

    /**
     * 最近session列表有更新
     */
    RECENT_SESSION_LIST_UPDATE,

    /**
     * 最近session列表全部更新
     */
    RECENT_SESSION_LIST_UPDATE_ALL,

    /**
     * 设置session置顶
     */
    SET_SESSION_TOP,

    /**
     * 删除成功
     */
    DELETE_SUCCESS,

    /**
     * 删除失败
     */
    DELETE_FAILED,

    /**
     * 切换子类型
     */
    SWITCH_SUBTYPE,

    /**
     * 获取推荐列表成功
     */
    GET_RECOMMEND_SUCCESS,

    /**
     * 获取推荐列表失败
     */
    GET_RECOMMEND_FAILED;

    /**
     * Each constant is one shared instance, so a message set on it is seen by every holder of that
     * constant until the next setMessage overwrites it; it starts as null.
     */
    private String message = null;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
