/*
 * Netty 3 upstream handler for the IM connection: connect and disconnect events are first passed
 * on by the superclass and then reported to the ChannelEventListener, exceptions go only to the
 * listener, and each inbound ChannelBuffer is copied into a byte array, parsed into a RecvPacket,
 * logged and handed to the StoreDispatcher as a SoPackage of its type and payload.
 */
package unnamed;

import com.prirara.msg.boot.SoPackage;
import com.prirara.msg.utils.secret.RecvPacket;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelHandler;

/**
 * Last handler of the IM socket's pipeline: passes connection state to the listener, and turns
 * each received frame through the packet parser into a SoPackage for the package queue.
 */
public class ConnectionHandler extends SimpleChannelHandler {

    private static final String TAG = "ConnectionHandler";

    private final ChannelEventListener listener;
    private final StoreDispatcher<SoPackage> packageQueue;
    private final Converter<byte[], RecvPacket> parser;

    public ConnectionHandler(ChannelEventListener listener, StoreDispatcher<SoPackage> packageQueue,
                             Converter<byte[], RecvPacket> parser) {
        this.listener = listener;
        this.packageQueue = packageQueue;
        this.parser = parser;
    }

    @Override
    public void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
        super.channelConnected(ctx, e);
        listener.onChannelConnected(ctx, e);
    }

    @Override
    public void channelDisconnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
        super.channelDisconnected(ctx, e);
        listener.onChannelDisconnected(ctx, e);
    }

    @Override
    public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception {
        // The message must be a ChannelBuffer; any other type throws ClassCastException here.
        ChannelBuffer frame = (ChannelBuffer) e.getMessage();
        byte[] bytes = new byte[frame.readableBytes()];
        // Reading moves the buffer's reader index past every readable byte, so the whole frame is
        // consumed in one copy.
        frame.readBytes(bytes);
        RecvPacket packet = parser.convert(bytes);
        BootLogger.info(TAG, "messageReceived# " + bytes.length + " bytes, packetType = " + packet.packetType);
        // super.messageReceived is not called, so the frame ends here and is not sent further
        // upstream.
        packageQueue.accept(new SoPackage(packet.packetType, packet.outData));
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) throws Exception {
        // Without the super call the exception is not forwarded upstream; the listener alone
        // decides how to react.
        listener.onExceptionCaught(ctx, e);
    }
}
