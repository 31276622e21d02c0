/*
 * Sends protobuf requests to, and dispatches packets received from, the core service behind
 * CoreServiceProxy. sendRequest wraps a body in a header, registers an optional PacketListener
 * under the header's sequence number and encrypts the frame with the stored share key and the
 * policy built in onStart, so start must run first. Received packets are drained on one background
 * HandlerThread: dispatchPackagesToWorker posts a DispatchRunnable, which polls the core service
 * until it returns nothing, decodes each header, answers the waiting listener and routes the body
 * by service id to PacketDispatcher. The worker's idle state and a pending-logout flag report when
 * a drain pass has finished.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.GeneratedMessage;
import com.prirara.msg.boot.SoPackage;
import com.prirara.msg.boot.remote.CoreServiceProxy;
import com.prirara.msg.protobuf.base.DataBuffer;
import com.prirara.msg.protobuf.base.DefaultHeader;
import com.prirara.msg.protobuf.base.Header;
import com.prirara.msg.utils.secret.JniManager;
import com.prirara.msg.utils.secret.PolicyEntity;
import com.prirara.msg.utils.secret.RecvPacket;
import com.prirara.msg.utils.secret.ShareKey;

import java.util.List;

import org.jboss.netty.buffer.ChannelBufferInputStream;

/**
 * 说明：socket收发消息处理类
 */
public class SocketManager extends BaseManager
{
    private SdkLogger logger = SdkLoggerFactory.getLoggerFor(SocketManager.class);

    private static SocketManager instance = new SocketManager();

    /**
     * Maps outgoing sequence numbers to listeners; dispatchPacket looks the listener up when a
     * reply with the same sequence number arrives.
     */
    private GroupListenerQueue requestRegistry = GroupListenerQueue.getInstance();

    private MsgServerState connectState = MsgServerState.NONE;
    /**
     * Set by stopDispatchWorker and cleared again by resetState; while it is set, each dispatch
     * batch stops before its next packet.
     */
    private boolean dispatchStopped = false;
    /**
     * Consumed at the end of the next drain pass, which then posts LOG_OUT_COMPLETE_INTERNAL; if
     * no drain runs, that event never fires.
     */
    private boolean logOutPending = false;

    /**
     * Created lazily by dispatchPackagesToWorker; stopDispatchWorker stops its thread but keeps
     * the object, so a later post starts a new thread.
     */
    PacketDispatchWorker worker;

    /**
     * Built in onStart and used by sendSecretPacket for every encrypted frame; it stays null until
     * start has run.
     */
    public PolicyEntity policy;

    public static SocketManager getInstance()
    {
        return instance;
    }

    public SocketManager()
    {
        logger.logFormatted("login#creating IMSocketManager");
    }

    @Override
    public void onStart()
    {
        connectState = MsgServerState.NONE;

        requestRegistry.destroy();
        requestRegistry.start();

        FileListenerQueue.getInstance().destroy();
        FileListenerQueue.getInstance().start();

        //策略值
        byte secretPolicy = 1;
        //明文
        byte plaintext = 3;
        //加密
        byte ciphertext = 1;
        //自定义头部大小
        JniManager.setExtHeaderSize(32);
        // The 32 given to setExtHeaderSize just above is the same 32 that sendSecretPacket adds to
        // the body size when sizing each frame.
        policy = JniManager.initPolicy(secretPolicy, plaintext, ciphertext);

        logger.infoToFile("IMSocketManager", "doOnStart#init secret policy success");
    }

    public void resetState()
    {
        connectState = MsgServerState.NONE;

        // Stopping the worker raises dispatchStopped, so a batch in progress breaks off; clearing
        // the flag afterwards lets the next posted drain, on a new thread, dispatch normally.
        stopDispatchWorker();

        dispatchStopped = false;
    }

    private void onPacketReceived(RecvPacket packet)
    {
        // A null packet is ignored. Type 0 is dispatched; every other type, unknown ones included,
        // drops the packet and clears the stored share key, which sendSecretPacket needs before it
        // sends anything.
        if (packet != null)
        {
            switch (packet.packetType)
            {
                case 0:
                    logger.infoToFile("IMSocketManager", "messageReceived#parsePacket success");
                    dispatchPacket(packet.outData);
                    break;

                case 5:
                    logger.infoToFile("IMSocketManager", "messageReceived#parsePacket error: PEER_DE_CRYPTO_FAILED_PACKET");
                    LoginManager2.getInstance().clearShareKey();
                    break;

                case 7:
                    logger.infoToFile("IMSocketManager", "messageReceived#parsePacket error: INVALID_CERT_PACKET");
                    // 证书无效：清除本地对称密钥
                    LoginManager2.getInstance().clearShareKey();
                    break;

                default:
                    logger.infoToFile("IMSocketManager", "messageReceived#parsePacket error:" + packet.packetType);
                    // 未知错误：清除本地对称密钥
                    LoginManager2.getInstance().clearShareKey();
                    break;
            }
        }
    }

    /**
     * 数据包分发
     */
    private void dispatchPacket(byte[] channelBuffer)
    {
        logger.infoToFile("IMSocketManager", "packetDispatch# channelBuffer: " + channelBuffer);

        DataBuffer buffer = new DataBuffer();
        buffer.writeBytes(channelBuffer);
        Header header = new Header();
        header.decode(buffer);
        short serviceId = header.getServiceId();
        short commandId = header.getCommandId();
        short seqNumber = header.getSeqnum();

        // The same stream goes first to the waiting listener and then to the service router, so
        // anything the listener reads is already consumed when the router parses.
        CodedInputStream codedInputStream = CodedInputStream.newInstance(new ChannelBufferInputStream(buffer.getOrignalBuffer()));

        // Commands 520 and 1544 count as failures for the waiting listener, and any other reply
        // calls onSuccess. The packet is still routed below whether or not a listener was found.
        PacketListener listener = requestRegistry.pop(seqNumber);
        if (listener != null)
        {
            //发消息包Ack错误回复
            if (commandId == 520)
            {

                listener.onFailure();

                logger.infoToFile("IMSocketManager", "packetDispatch# dispatch packet sendMsg onFailed");

            }
            else if (commandId == 1544)
            {
                listener.onFailure();

                logger.infoToFile("IMSocketManager", "packetDispatch# dispatch packet sendRtv onFailed");
            }
            else
            {
                listener.onSuccess(codedInputStream);

                logger.infoToFile("IMSocketManager", "packetDispatch# dispatch packet success");
            }
        }

        // Service ids map to routers: 1 user, 2 buddy, 3 message, 4 event, 7 moment, 8 real-time
        // video, 9 circle; 6 is accepted silently and any other id is logged.
        switch (serviceId)
        {
            case 3:
                PacketDispatcher.dispatchMsg(commandId, codedInputStream);
                break;

            case 1:
                PacketDispatcher.dispatchUser(commandId, codedInputStream);
                break;

            case 2:
                PacketDispatcher.dispatchBuddy(commandId, codedInputStream);
                break;

            case 4:
                PacketDispatcher.dispatchEvent(commandId, codedInputStream);
                break;

            case 6:
                // do nothing
                break;

            case 7:
                PacketDispatcher.dispatchMoment(commandId, codedInputStream);
                break;

            case 8:
                PacketDispatcher.dispatchRealTimeVideo(commandId, codedInputStream);
                break;

            case 9:
                PacketDispatcher.dispatchCircle(commandId, codedInputStream);
                break;

            default:
                logger.logFormatted("packet#unhandled serviceId:{}, commandId:{}", Integer.valueOf(serviceId), Integer.valueOf(commandId));
                break;
        }
    }

    // --------------------------send data to server---------------------------

    /**
     * 发送数据请求
     */
    public void sendRequest(GeneratedMessage msg, int serviceId, int commandId)
    {
        this.sendRequest(msg, serviceId, commandId, null);
    }

    /**
     * 发送请求包，在返回的时候并有回调
     *
     * @param msg              数据包
     * @param serviceId        服务id
     * @param commandId        命令id
     * @param packetListener   回调
     */
    public void sendRequest(GeneratedMessage msg, int serviceId, int commandId, PacketListener packetListener)
    {
        try
        {
            // The header supplies the sequence number; the listener, possibly null, is registered
            // under it before the frame is sent, so a reply cannot arrive ahead of its
            // registration.
            Header header = new DefaultHeader(serviceId, commandId, false);

            msg.getSerializedSize();

            short seqNo = header.getSeqnum();
            requestRegistry.push(seqNo, packetListener);

            this.sendSecretPacket(msg, header, true);
        }
        catch (Exception e)
        {
            // Any exception while building, registering or sending is printed and swallowed, and
            // the result of sendSecretPacket is not returned, so this method gives callers no sign
            // of whether anything was sent.
            e.printStackTrace();
        }
    }

    /**
     * 发送密文数据流
     *
     * @param isEncrypt 是否加密
     */
    private boolean sendSecretPacket(GeneratedMessage msg, Header header, boolean isEncrypt)
    {
        logger.infoToFile("IMSocketManager", "sendRequest#sendSecretPacket, isEncrypt: " + isEncrypt);

        DataBuffer headBuffer = header.encode();

        DataBuffer msgBuffer = new DataBuffer();

        int size = msg.getSerializedSize();

        msgBuffer.writeBytes(msg.toByteArray());

        // Frame length is 32 plus the serialized body size; a 10-byte body gives 42, the length
        // passed to BuildPacket.
        int length = 32 + size;

        DataBuffer requestBuffer = new DataBuffer(length);
        requestBuffer.writeDataBuffer(headBuffer);
        requestBuffer.writeDataBuffer(msgBuffer);

        boolean ret = false;

        //获取本地密钥
        ShareKey shareKey = LoginManager2.getInstance().getShareKey();

        if (shareKey == null)
        {
            logger.infoToFile("IMSocketManager", "sendRequest# shareKey is null, return!!");
        }
        else
        {
            byte[] packentbuff;
            // The encrypted path uses the policy from onStart; the other path builds a one-off
            // policy with plaintext value 0 instead of the 3 used in onStart.
            if (isEncrypt)
            {
                packentbuff = JniManager.BuildPacket(requestBuffer.array(), length, SocketManager.getInstance().policy, shareKey.shareKey, shareKey.shareKey.length);
            }
            else
            {
                //明文
                byte plaintext = 0;

                //加密
                byte ciphertext = 1;

                PolicyEntity pEntity = JniManager.initPolicy((byte) 1, plaintext, ciphertext);
                packentbuff = JniManager.BuildPacket(requestBuffer.array(), length, pEntity, shareKey.shareKey, shareKey.shareKey.length);
            }
            ret = sendPackage2(packentbuff);
        }

        return ret;
    }

    /**
     * Returns true only when the core service takes the package without a RemoteException.
     */
    private boolean sendPackage2(byte[] bytes)
    {
        boolean ret = false;
        try
        {
            SoPackage soPackage = new SoPackage(bytes);
            CoreServiceProxy.instance().sendPackage(soPackage);
            ret = true;
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }

        return ret;
    }

    // --------------------------dispatch data to worker---------------------------

    /**
     * 新开线程来进行分发数据包
     */
    public void dispatchPackagesToWorker()
    {
        // One worker is reused; each call queues one more DispatchRunnable, and because the worker
        // runs them one at a time on its thread, drain passes never overlap.
        if (worker == null)
        {
            logger.infoToFile("IMSocketManager", "dispatchPackagesToWorker# new worker");

            worker = new PacketDispatchWorker();
        }

        worker.post(new DispatchRunnable(this));
    }

    /**
     * 真正的异步分发数据操作
     */
    final void dispatchPackages()
    {
        List<SoPackage> list = CoreServiceProxy.instance().pollAllPackages();
        if (list == null)
        {
            logger.infoToFile("IMSocketManager", "dispatchPackagesInternal# pollAllPackages = null");

            // A null first poll still marks the worker idle and runs the pending-logout check.
            worker.setIdle(true);

            if (logOutPending)
            {
                logOutPending = false;
                LoginManager2.getInstance().triggerEvent(LoginEvent2.LOG_OUT_COMPLETE_INTERNAL);
            }
        }
        else
        {
            // Polls again after each batch and stops only on a null or empty list, so packets
            // queued during dispatch are handled in the same pass.
            while (list != null && list.size() > 0)
            {
                dispatchPackagesInternal(list);
                list = CoreServiceProxy.instance().pollAllPackages();
            }

            worker.setIdle(true);

            // 分发所有数据包后进行注销
            if (logOutPending)
            {
                logOutPending = false;
                LoginManager2.getInstance().triggerEvent(LoginEvent2.LOG_OUT_COMPLETE_INTERNAL);
            }
        }
    }

    private void dispatchPackagesInternal(List<SoPackage> list)
    {
        try
        {
            int size = list.size();

            logger.infoToFile("IMSocketManager", "dispatchPackagesInternal# pollAllPackages = " + size);

            for (int i = 0; i < size; i++)
            {
                // The check runs before every packet: once dispatch is stopped or the user's
                // database is not initialised, the rest of this list is skipped and the outer loop
                // polls again.
                if (dispatchStopped || !DbInterface.getInstance().isInitOk())
                {
                    logger.infoToFile("IMSocketManager", "dispatchPackagesInternal# for each return");

                    break;
                }

                SoPackage soPackage = list.get(i);

                RecvPacket packet = new RecvPacket(
                        soPackage.getCode(),
                        soPackage.getData()
                );

                onPacketReceived(packet);
            }
        }
        catch (IllegalStateException ex)
        {
            // An IllegalStateException ends this batch only; dispatchPackages still polls for the
            // next one.
            ex.printStackTrace();
        }
    }

    /**
     * 暂停分发数据包
     */
    private void stopDispatchWorker()
    {
        logger.infoToFile("IMSocketManager", "stopDispatchWorker#");

        dispatchStopped = true;
        if (worker != null)
        {
            worker.stop();

            logger.infoToFile("IMSocketManager", "stopDispatchWorker# complete");
        }
    }

    public boolean isIdle()
    {
        return worker == null || worker.isIdle();
    }

    public void markLogOutPending()
    {
        logOutPending = true;
    }

    /**
     * 数据分发线程
     */
    static class PacketDispatchWorker
    {
        private static final String TAG = PacketDispatchWorker.class.getSimpleName();

        /**
         * handleMessage does nothing: message 100 only marks the queue, sitting behind the
         * runnable posted with it until that runnable has run.
         */
        final class DispatchHandler extends Handler
        {
            public DispatchHandler(Looper looper)
            {
                super(looper);
            }

            @Override
            public void handleMessage(Message msg)
            {
            }
        }

        private volatile Looper looper;
        private volatile DispatchHandler handler;
        private SdkLogger logger = SdkLoggerFactory.getLoggerFor(PacketDispatchWorker.class);

        private boolean idle = false;

        public boolean isIdle()
        {
            // Idle needs both the flag and no marker message 100 still queued. Example: after two
            // posts the queue holds runnable, marker, runnable, marker, so isIdle stays false
            // until the last marker is taken.
            boolean flag = true;
            flag &= idle;

            flag &= !(handler != null && handler.hasMessages(100));

            logger.infoToFile(TAG, "isIdle# " + flag);

            return flag;
        }

        public void setIdle(boolean value)
        {
            logger.infoToFile(TAG, "setIdle# " + value);

            idle = value;
        }

        public void post(Runnable runable)
        {
            // idle is cleared here, before the runnable runs, so isIdle cannot report idle between
            // posting and the runnable starting.
            idle = false;

            start();

            handler.post(runable);

            // 标记队列中仍有待处理的任务
            handler.sendEmptyMessage(100);
        }

        public void start()
        {
            if (looper == null)
            {
                HandlerThread handlerThread = new HandlerThread("PacketDispatchQueue HandlerThread");
                handlerThread.start();
                looper = handlerThread.getLooper();
                handler = new DispatchHandler(looper);
            }
        }

        public void stop()
        {
            logger.infoToFile(TAG, "stop#");

            if (looper != null)
            {
                // Queued runnables and markers are discarded before the looper quits, so pending
                // drains never run; the next post starts a fresh thread.
                handler.removeCallbacksAndMessages(null);
                handler = null;

                looper.quit();
                looper = null;

                logger.infoToFile(TAG, "stop# complete");
            }
        }
    }
}
