package unnamed;

/**
 * The event related to the socket connection
 */
public enum SocketEvent {
    /** 未尝试链接服务器 */
    NONE,

    /** 正在链接服务器 */
    CONNECTING_SERVER,

    /** 链接服务器成功 */
    CONNECT_SERVER_SUCCESS,

    /** 链接服务器失败 */
    CONNECT_SERVER_FAILED,

    /** Socket Disconnect */
    SERVER_DISCONNECTED, RECONNECTING_SERVER, ANALYSTIC_SOCKET_CONNECT_FAILED;

    /**
     * The description is mutable state on a shared enum constant, so the last value set is seen
     * everywhere.
     */
    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
