/*
 * Stages of message-server address lookup and connection; SocketManager keeps one and resets it to
 * NONE in onStart and resetState.
 */
package unnamed;

public enum MsgServerState
{
    NONE,
    REQING_MSG_SERVER_ADDRS,
    REQ_MSG_SERVER_ADDRS_FAILED,
    REQ_MSG_SERVER_ADDRS_SUCCESS,

    CONNECTING_MSG_SERVER,
    CONNECT_MSG_SERVER_SUCCESS,
    CONNECT_MSG_SERVER_FAILED,
    MSG_SERVER_DISCONNECTED,
}
