/*
 * Runs the client side of a socket message session and exposes it to other processes through
 * ICoreService. start must run before connectToServer, because the connection handler receives the
 * package queue that start creates. Channel events drive the login, heartbeat and reconnect
 * managers, and each one is republished as a sticky EventBus SocketEvent. Each request stores a
 * PacketListener in the shared GroupListenerQueue under its header sequence number before it is
 * sent, and packetDispatch finds that listener again by the reply's sequence number. Decrypt or
 * certificate failures clear the share key, then either regenerate it or drop the connection.
 */
package unnamed;

import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.GeneratedMessage;
import com.prirara.msg.boot.ICoreService;
import com.prirara.msg.boot.SoPackage;
import com.prirara.msg.protobuf.User;
import com.prirara.msg.protobuf.base.DataBuffer;
import com.prirara.msg.protobuf.base.DefaultHeader;
import com.prirara.msg.protobuf.base.Header;
import com.prirara.msg.utils.secret.JniManager;
import com.prirara.msg.utils.secret.PolicyEntity;
import com.prirara.msg.utils.secret.RecvPacket;
import com.prirara.msg.utils.secret.ShareKey;

import java.net.ConnectException;
import java.util.List;

import org.jboss.netty.buffer.ChannelBufferInputStream;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.greenrobot.eventbus.EventBus;

public class CoreSocketManager extends ContextComponent implements PackageInterceptor<SoPackage>, ChannelEventListener, ICoreService {

    private static final String TAG = "CoreSocketManager";

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly constructed
     * manager.
     */
    private volatile static CoreSocketManager instance;

    /**
     * Created in start. connectToServer hands it to the ConnectionHandler, and pollPackage and
     * pollAllPackages read from it, so all three need start to have run.
     */
    private StoreDispatcher<SoPackage> packageQueue;

    /**
     * Table of replies still awaited, keyed by sequence number: the send methods push a listener,
     * packetDispatch looks it up, and decrypt failures clear it.
     */
    private GroupListenerQueue cryptor = GroupListenerQueue.getInstance();

	/**
	 * Assigned only in connectToServer, so updateShareKey must not be called before the first
	 * connect.
	 */
	private PacketParser keyPolicy;
    /**
     * Last state set through triggerEvent or setState; it stays NONE until the first event.
     */
    private SocketEvent state = SocketEvent.NONE;

    /**
     * Null while no connection is open; sendBytes then returns false and isConnected reports
     * false.
     */
    private SocketClient connection;

    private CoreSocketManager() {}

    public void updateShareKey(ShareKey shareKey) {
        keyPolicy.setShareKey(shareKey);
    }

    public static CoreSocketManager getInstance() {
        if(instance == null) {
            synchronized (CoreSocketManager.class) {
                if(instance == null) {
                    instance = new CoreSocketManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each manager's init receives the context inherited from ContextComponent, so that context
     * must be set before this runs.
     */
    @Override
    public void start() {
        // 初始化登录管理器
        ServerAddressManager.getInstance().init(context);
        LoginManager.getInstance().init(context);
        // 初始化心跳管理器
        HeartbeatManager.getInstance().init(context);
        // 初始化重连管理器
        ReconnectManager.getInstance().init(context);
        // 数据包监听器开始执行
        cryptor.destroy();
        // Destroying the listener queue just before restarting it drops any listeners still
        // waiting from an earlier start.
        cryptor.start();
        // 解包存储区
        packageQueue = new SoPackageCache(context, this);
    }

    /**
     * Every registered callback is unregistered, and the list stays usable, so clients can
     * register again after a logout or kick-out.
     */
    public void reset() {
        BootLogger.info(TAG, "reset# ");
        // Login, heartbeat and reconnect state is cleared first, then the callbacks, and the
        // socket is closed last.
        LoginManager.getInstance().reset();
        HeartbeatManager.getInstance().reset();
        ReconnectManager.getInstance().reset();
        // beginBroadcast fixes a snapshot count, so unregistering inside the loop does not shift
        // the items being read. finishBroadcast must follow, or the next beginBroadcast fails.
        int count = callbacks.beginBroadcast();
        for (int i = 0; i < count; i++) {
            callbacks.unregister(callbacks.getBroadcastItem(i));
        }
        callbacks.finishBroadcast();
        disconnectServer();
    }

    public SocketEvent getState() {
        return state;
    }

    public void setState(SocketEvent state) {
        this.state = state;
    }

    /**
     * postSticky also keeps this event as the latest of its type, so subscribers that register
     * later still receive it.
     */
    public void triggerEvent(SocketEvent event) {
        BootLogger.info(TAG, "triggerEvent# " + event);
        setState(event);
        EventBus.getDefault().postSticky(event);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public int getPid() throws RemoteException {
        return android.os.Process.myPid();
    }

    /**
     * Binder clients registered through registerCallback. The base RemoteCallbackList drops a
     * client whose process dies.
     */
    private final RemoteCallbackList<ISoPackageCallback> callbacks = new CallbackList(this);

    /**
     * Built while the singleton is constructed, so it handles reconnect messages on the looper of
     * the thread that first calls getInstance.
     */
    private Handler reconnectHandler = new ReconnectHandler(this);

    @Override
    public void registerCallback(ISoPackageCallback callback) throws RemoteException {
        // Null callbacks are ignored instead of being passed to the list.
        if(callback != null) {
            callbacks.register(callback);
        }
    }

    @Override
    public void unregisterCallback(ISoPackageCallback callback) throws RemoteException {
        if(callback != null) {
            callbacks.unregister(callback);
        }
    }

    @Override
    public void onChannelConnected(ChannelHandlerContext ctx, ChannelStateEvent e) {
        BootLogger.info(TAG, "onChannelConnected# ");

        onServerConnected();
    }

    @Override
    public void onChannelDisconnected(ChannelHandlerContext ctx, ChannelStateEvent e) {
        BootLogger.info(TAG, "onChannelDisconnected# ");

        onServerDisconnected();
    }

    @Override
    public void onExceptionCaught(ChannelHandlerContext context, ExceptionEvent event) {
        // The constant's description is overwritten with this cause before it is posted.
        SocketEvent socketEvent = SocketEvent.ANALYSTIC_SOCKET_CONNECT_FAILED;
        socketEvent.setDescription(event.getCause().toString());
        triggerEvent(socketEvent);

        Channel channel = event.getChannel();
        if(channel != null) {
            BootLogger.info(TAG, "exceptionCaught#: is channel connected: " + channel.isConnected());
        } else {
            BootLogger.info(TAG, "exceptionCaught#: channel is null: ");
        }
        // Both branches tear the connection down. Only a ConnectException also moves
        // ServerAddressManager to its next server first.
        if (event.getCause() instanceof ConnectException) {
            BootLogger.info(TAG, "exceptionCaught# Switch to next IP, Exception: " + event);
            ServerAddressManager.getInstance().nextMsgServer();
            onServerDisconnected();
        } else {
            BootLogger.info(TAG, "onExceptionCaught# " + event);
            onServerDisconnected();
        }
    }

    public void onServerConnected() {
        BootLogger.info(TAG, "onServerConnected, go to verifyShareKey!");

        // Login state is emptied, and the heartbeat and reconnect managers are stopped, before
        // success is announced. verifyShareKey then starts the handshake on the new connection.
        LoginManager.getInstance().empty();
        HeartbeatManager.getInstance().onStop();
        ReconnectManager.getInstance().onStop();
        triggerEvent(SocketEvent.CONNECT_SERVER_SUCCESS);

        LoginManager.getInstance().verifyShareKey();
    }

    public void onServerDisconnected() {
        BootLogger.info(TAG, "onServerDisconnected!");
        // The socket is closed before the managers are told, so any send they attempt while
        // reacting returns false.
        disconnectServer();
        LoginManager.getInstance().onServerDisconnected();
        ReconnectManager.getInstance().onDestroy();

        // connected --> disconnected
        HeartbeatManager.getInstance().reset();

        triggerEvent(SocketEvent.SERVER_DISCONNECTED);
    }

    public boolean isConnected() {
        if(connection != null && connection.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Synchronized so two connects cannot interleave. Any existing connection is closed first, and
     * a new PacketParser is built from the current share key and policy, so a key changed later
     * reaches the parser only through updateShareKey or another connect.
     */
    public synchronized void connectToServer(String host, int port) {
        BootLogger.info(TAG, "connectToServer# disconnect potential Server firstly: " + host + ":" + port);
        disconnectServer(); // disconnect potential Server
        BootLogger.info(TAG, "connectToServer# host: " + host + ":" + port);
        triggerEvent(SocketEvent.CONNECTING_SERVER);
        LoginManager.getInstance().setProcessingLogin(true);

        keyPolicy = new PacketParser(LoginManager.getInstance().getShareKey(), LoginManager.getInstance().getPolicyEntity());
        ConnectionHandler handler = new ConnectionHandler(this, packageQueue, keyPolicy);
        connection = new SocketClient(host, port, handler);
        connection.start();
    }

    public void disconnectServer() {
        BootLogger.info(TAG, "disconnectServer");
        if(connection != null) {
            connection.disconnect();
            // Clearing the field means a second call does nothing, and sendBytes fails until the
            // next connectToServer.
            connection = null;
            BootLogger.info(TAG, "disconnectServer# do real disconnectServer ok");
        }
    }

    public void reconnectToServerDelayed(long delayTime) {
        // Integer division in the log: a delay of 1500 ms prints as 1s.
        BootLogger.info(TAG, "reconnectToServerDelayed# delayTime: " + (delayTime / 1000) + "s");
        triggerEvent(SocketEvent.RECONNECTING_SERVER);
        if (reconnectHandler != null) {
            // 2001: reconnect message handled by ReconnectHandler
            reconnectHandler.removeMessages(2001);
            reconnectHandler.sendEmptyMessageDelayed(2001, delayTime);
        }
    }

    /**
     * Called from ReconnectHandler, and it locks the same class monitor that getInstance uses. A
     * valid stored server is reconnected to directly; without one, any socket is closed and
     * LoginManager is asked to log in again.
     */
    final void reconnectToServer() {
        BootLogger.info(TAG, "reconnectToServer# ");
        synchronized (CoreSocketManager.class) {
            ServerAddressManager.MsgServerAddressEntity currentMsgServer = ServerAddressManager.getInstance().getMsgServer();
            if (ServerAddressManager.MsgServerAddressEntity.isValid(currentMsgServer)) {
                BootLogger.info(TAG, "reconnectToServer# current msg server: " + currentMsgServer);
                connectToServer(currentMsgServer.getIp(), currentMsgServer.getPort());
            } else {
                BootLogger.info(TAG, "reconnectToServer# current msg server is null!");
                disconnectServer();
                LoginManager.getInstance().reLogin();
            }
        }
    }

    @Override
    public boolean intercept(SoPackage pkg) {
        // The package's code becomes the RecvPacket's packet type, which dispatchAllPackage
        // switches on.
        boolean intercepted = dispatchAllPackage(new RecvPacket(pkg.getCode(), pkg.getData()));
        BootLogger.info(TAG, "onIntercept# isIntercepted = " + intercepted);
        return intercepted;
    }

    /**
     * Only packet type 0 can be claimed. Every other type is reported to SessionErrorReporter, and
     * the method returns false. A null packet returns false and does nothing beyond logging.
     */
    public boolean dispatchAllPackage(RecvPacket packet) {
        boolean isIntercepted = false;
        BootLogger.info(TAG, "dispatchAllPackage# packetType = " + packet);
        if (packet != null) {
            int packetType = packet.packetType;
            byte[] outData = packet.outData;
            BootLogger.info(TAG, "dispatchAllPackage# packetType = " + packetType);

            if (packetType != 0) {
                SessionErrorReporter.reportPacketFail(context, packetType);
            }
            switch (packetType) {
                case 0:
                    isIntercepted = packetDispatch(outData);
                    break;

                // Type 4, type 5 and unknown types share one recovery: pending listeners and the
                // share key are discarded, then a new key is generated under auto-login, or the
                // socket is closed otherwise.
                case 4:
                    BootLogger.info(TAG, "dispatchAllPackage# packetType = DE_CRYPTO_FAILED_PACKET");
                    cryptor.clear();
                    LoginManager.getInstance().clearShareKey();
                    if (LoginManager.getInstance().isAutoLogin()) {
                        LoginManager.getInstance().generateNewShareKey();
                    } else {
                        disconnectServer();
                    }
                    break;
                case 5:
                    BootLogger.info(TAG, "dispatchAllPackage# packetType = PEER_DE_CRYPTO_FAILED_PACKET");
                    cryptor.clear();
                    LoginManager.getInstance().clearShareKey();
                    if (LoginManager.getInstance().isAutoLogin()) {
                        LoginManager.getInstance().generateNewShareKey();
                    } else {
                        disconnectServer();
                    }
                    break;
                // Unlike the other failures, type 7 also requests a certificate download address
                // and never generates a new share key. The socket is closed only when auto-login
                // is off.
                case 7:
                    BootLogger.info(TAG, "dispatchAllPackage# packetType = INVALID_CERT_PACKET");
                    cryptor.clear();
                    LoginManager.getInstance().clearShareKey();
                    LoginManager.getInstance().requestCertDownloadAddress();
                    if (!LoginManager.getInstance().isAutoLogin()) {
                        BootLogger.info(TAG, "dispatchAllPackage# packetType = INVALID_CERT_PACKET");
                        disconnectServer();
                    }
                    break;
                default:
                    BootLogger.info(TAG, "dispatchAllPackage# parsePacket error:" + packet.packetType);
                    cryptor.clear();
                    LoginManager.getInstance().clearShareKey();
                    if (LoginManager.getInstance().isAutoLogin()) {
                        LoginManager.getInstance().generateNewShareKey();
                    } else {
                        disconnectServer();
                    }
                    break;
            }
        }
        return isIntercepted;
    }

    /**
     * Decodes the header from the front of the bytes, then looks up the listener stored under its
     * sequence number. A reply that no listener waits for returns false. Null bytes also return
     * false.
     */
    @SuppressWarnings("unused")
    private boolean packetDispatch(byte[] channelBuffer) {
        boolean isProcessed = false;
        BootLogger.info(TAG, "packetDispatch# channelBuffer: " + channelBuffer);
        if (channelBuffer != null) {
            // 头文件的解析
            DataBuffer buffer = new DataBuffer();
            buffer.writeBytes(channelBuffer);

            Header header = new Header();
            header.decode(buffer);

            short commandId = header.getCommandId();
            short moduleId = header.getServiceId();
            short seqNum = header.getSeqnum();

            PacketListener listener = cryptor.pop(seqNum);
            if (listener != null) {
                CodedInputStream codedInputStream = null;

                // Command 520 takes the failure path and gets no stream; any other command gets
                // onSuccess with a protobuf CodedInputStream over the DataBuffer's backing buffer.
                if (commandId == 520) { // 失败回调
                    BootLogger.info(TAG, "packetDispatch# dispatch packet onFailed");
                    listener.onFailure();
                } else { // 成功回调
                    codedInputStream = CodedInputStream.newInstance(new ChannelBufferInputStream(buffer.getOrignalBuffer()));
                    BootLogger.info(TAG, "packetDispatch# dispatch packet onSuccess");
                    listener.onSuccess(codedInputStream);
                }
                isProcessed = true;
            }
        }
        return isProcessed;
    }

    @Override
    public SoPackage pollPackage() {
        return packageQueue.take();
    }

    @Override
    public List<SoPackage> pollAllPackages() {
        return packageQueue.takeAll();
    }

    /**
     * These getters read through to LoginManager; this class keeps no copy of the session values.
     */
    @Override
    public long getUserId() throws RemoteException {
        return LoginManager.getInstance().getUserId();
    }

    @Override
    public String getUserName() throws RemoteException {
        return LoginManager.getInstance().getUserName();
    }

    @Override
    public String getToken() throws RemoteException {
        return LoginManager.getInstance().getAccessToken();
    }

    @Override
    public String getFileKey() throws RemoteException {
        return LoginManager.getInstance().getFileKey();
    }

    @Override
    public void setFileKey(String fileKey) throws RemoteException {
        LoginManager.getInstance().setFileKey(fileKey);
    }

    @Override
    public ShareKey getShareKey() throws RemoteException {
        return LoginManager.getInstance().getShareKey();
    }

    @Override
    public String getServerInfoJsonFormat() throws RemoteException {
        return LoginManager.getInstance().getSavedDeviceInfo();
    }

    @Override
    public boolean isLogined() throws RemoteException {
        return LoginManager.getInstance().isLoginSuccess();
    }

    /**
     * Only asks LoginManager to try auto-login; the socket is not touched here.
     */
    public void refreshSession() {
        LoginManager.getInstance().tryAutoLogin();
    }

    /**
     * reset runs before LoginManager.logout, so clients are unregistered and the socket is closed
     * before LoginManager handles the logout.
     */
    @Override
    public void logout() throws RemoteException {
        BootLogger.info(TAG, "logout# ");
        reset();
        LoginManager.getInstance().logout();
    }

    /**
     * Same order as logout, plus clearing every sticky EventBus event, so a later subscriber does
     * not receive the old session's last SocketEvent.
     */
    @Override
    public void kickOut() throws RemoteException {
        BootLogger.info(TAG, "kickOut# ");
        reset();
        LoginManager.getInstance().kickOut();
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Override
    public void login(String userName, long userId, String token, String fileKey) throws RemoteException {
        LoginManager.getInstance().login(userName, userId, token, fileKey);
    }

    @Override
    public void updateLoginInfoAndLogin(String userName, long userId, String token, String fileKey) throws RemoteException {
        LoginManager.getInstance().autoLogin(userName, userId, token, fileKey);
    }

    @Override
    public void cleanLoginInfo() throws RemoteException {
        BootLogger.info(TAG, "cleanLoginInfo# ");
        LoginManager.getInstance().resetLoginData();
        LoginManager.getInstance().clearShareKey();
    }

    /**
     * The package's bytes are sent as they are, with no header or encryption added here, and the
     * send result is discarded.
     */
    @Override
    public void sendPackage(SoPackage pkg) {
        BootLogger.info(TAG, "sendPackage package = " + pkg);
    	// 发送数据包
        sendBytes(pkg.getData());
    }

    /**
     * The heartbeat is skipped silently until login has succeeded.
     */
    @Override
    public void checkHeartbeat() throws RemoteException {
        if (!LoginManager.getInstance().isLoginSuccess()) {
            return;
        }
        HeartbeatManager.getInstance().sendHeartbeat();
    }

    /**
     * The listener is pushed before sending, so a fast reply can already find it. On any
     * exception, the listener gets onFailure and is popped again; command 769 is also reported as
     * a heartbeat failure, and command 4 as a login failure.
     */
    public void sendRequest(GeneratedMessage message, int moduleId,
                            int commandId, PacketListener listener) {
        short seqNum = 0;
        try {
            Header header = new DefaultHeader(moduleId, commandId, true);
            seqNum = header.getSeqnum();

            cryptor.push(seqNum, listener);

            buildAndSendPacket(message, header, true);
        } catch (Exception e) {
            e.printStackTrace();
            if (commandId == 769) {
                SessionErrorReporter.reportHeartbeatFail(context, "sendRequest have exception: " + e.toString());
            } else if (commandId == 4) {
                SessionErrorReporter.reportLoginFail(context, "sendRequest have exception: " + e.toString());
            }
            if (listener != null) {
                listener.onFailure();
            }
            cryptor.pop(seqNum);
        }

    }

    /**
     * 发送shareKey请求
     *
     * @param listener
     */
    public void sendShareKeyRequest(long userId, PacketListener listener) {
        short seqNum = 0;

        User.ShareKeyReq shareKeyRequest = User.ShareKeyReq.newBuilder()
                .setUserId(userId)
                .build();
        try {
            Header header = new DefaultHeader(1, 1, true);
            seqNum = header.getSeqnum();

            cryptor.push(seqNum, listener);

            // Unlike sendRequest, isPolicy is false here, so the packet uses the fixed initPolicy
            // result rather than LoginManager's policy entity, and failures are not reported to
            // SessionErrorReporter.
            buildAndSendPacket(shareKeyRequest, header, false);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFailure();
            }
            cryptor.pop(seqNum);
        }

    }

    /**
     * Sends prebuilt bytes unchanged and returns false if no connection is open.
     */
    public boolean sendPkeyPacket(byte[] pkeyPacket) {
        BootLogger.info(TAG, "sendPkeyPacketRequest# pkeyPacket = " + pkeyPacket);
        return sendBytes(pkeyPacket);
    }

    /**
     * Joins the encoded header and the serialized message in one buffer, then passes it with the
     * share key to JniManager.BuildPacket. isPolicy true uses LoginManager's policy entity, and
     * false uses a fixed initPolicy result. With no share key, nothing is sent and false is
     * returned.
     */
    private boolean buildAndSendPacket(GeneratedMessage message, Header header, boolean isPolicy) {
        boolean isSuccess = false;
        DataBuffer headerBuffer = header.encode();
        DataBuffer dataBuffer = new DataBuffer();
        final int length = message.getSerializedSize();
        dataBuffer.writeBytes(message.toByteArray());

        // 32 bytes reserved for the header
        DataBuffer destBuffer = new DataBuffer(length + 32);
        destBuffer.writeDataBuffer(headerBuffer);
        destBuffer.writeDataBuffer(dataBuffer);

        final ShareKey shareKey = LoginManager.getInstance().getShareKey();

        if (shareKey == null) {
            BootLogger.error(TAG, "sendRequest# shareKey is null, return!!");
            return false;
        }

        byte[] shortSendBuffer = null;

        if (!isPolicy) {
            PolicyEntity policyEntity = JniManager.initPolicy(1, 0, 1);
            // BuildPacket is told length + 32 bytes: a 100-byte message gives a 132-byte input,
            // which relies on the encoded header filling the 32 reserved bytes.
            shortSendBuffer = JniManager.BuildPacket(destBuffer.array(),
                    length + 32, policyEntity,
                    shareKey.shareKey, shareKey.shareKey.length);
        } else {
            PolicyEntity policyEntity = LoginManager.getInstance().getPolicyEntity();
            shortSendBuffer = JniManager.BuildPacket(destBuffer.array(),
                    length + 32, policyEntity,
                    shareKey.shareKey, shareKey.shareKey.length);
        }

        isSuccess = sendBytes(shortSendBuffer);

        return isSuccess;
    }


    private boolean sendBytes(byte[] packBinary) {
        if (connection != null) {
            return connection.send(packBinary);
        } else {
            return false;
        }
    }

    /**
     * Forwards a named event and its timestamp to the socket-connect-failure report.
     */
    public void logEvent(String name, long timestamp) {
        SessionErrorReporter.reportSocketConnectFailWithTime(context, name, timestamp);
    }
}
