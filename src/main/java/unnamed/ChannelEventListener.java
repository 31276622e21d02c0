/*
 * A callback interface with one method for each Netty channel event; every method receives the
 * handler context and the event.
 */
package unnamed;

import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;

/**
 * Told by ConnectionHandler when the IM socket connects, disconnects or fails.
 */
public interface ChannelEventListener {

    void onChannelConnected(ChannelHandlerContext ctx, ChannelStateEvent e);

    void onChannelDisconnected(ChannelHandlerContext ctx, ChannelStateEvent e);

    /**
     * Receives the ExceptionEvent that carries the channel's failure.
     */
    void onExceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e);
}
