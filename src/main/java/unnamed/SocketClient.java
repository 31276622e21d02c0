/*
 * Opens a TCP connection and exchanges length-prefixed packets through one ChannelHandler. The
 * constructor sets up the bootstrap and a pipeline factory. start connects asynchronously and
 * keeps the channel. send writes raw bytes. disconnect closes the channel and releases the
 * bootstrap's threads. The channel field is volatile and is read into a local before use, so other
 * threads see it either set or null.
 */
package unnamed;

import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandler;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;
import org.jboss.netty.handler.codec.frame.LengthFieldBasedFrameDecoder;

/**
 * The IM socket (netty 3). Each packet on the wire starts with its total length as a 4-byte
 * big-endian int, the length itself included; received packets are cut at those lengths and
 * handed whole to the handler.
 */
public class SocketClient {

    private static final String TAG = "SocketClient";
    /**
     * A frame whose length field exceeds 8 MiB makes the decoder fail instead of buffering it.
     */
    private static final int MAX_PACKET_LENGTH = 8 * 1024 * 1024;

    private final String host;
    private final int port;
    private final ChannelHandler handler;
    private final ClientBootstrap bootstrap;
    /**
     * Null before start and after disconnect; send and isConnected treat null as not connected.
     */
    private volatile Channel channel;

    public SocketClient(String host, int port, ChannelHandler handler) {
        this.host = host;
        this.port = port;
        this.handler = handler;
        // Separate cached pools serve the boss and worker threads; releaseExternalResources in
        // disconnect shuts both down.
        bootstrap = new ClientBootstrap(new NioClientSocketChannelFactory(
                Executors.newCachedThreadPool(), Executors.newCachedThreadPool()));
        bootstrap.setOption("tcpNoDelay", true);
        bootstrap.setOption("keepAlive", true);
        bootstrap.setOption("connectTimeoutMillis", 10000);
        bootstrap.setPipelineFactory(new ChannelPipelineFactory() {
            @Override
            public ChannelPipeline getPipeline() {
                return Channels.pipeline(
                        new LengthFieldBasedFrameDecoder(MAX_PACKET_LENGTH, 0, 4, -4, 0),
                        SocketClient.this.handler);
            }
        });
    }

    /**
     * Connects without waiting; the handler hears of success or failure.
     */
    public void start() {
        BootLogger.info(TAG, "start# " + host + ":" + port);
        // The channel is stored while still connecting, so isConnected stays false until the
        // connection completes.
        channel = bootstrap.connect(new InetSocketAddress(host, port)).getChannel();
    }

    public boolean isConnected() {
        Channel c = channel;
        return c != null && c.isConnected();
    }

    /**
     * Returns false for null bytes or no live connection. True only means the write was queued,
     * not delivered.
     */
    public boolean send(byte[] bytes) {
        Channel c = channel;
        if (bytes == null || c == null || !c.isConnected()) {
            return false;
        }
        // Wraps the array without copying it, so the caller must not change it after calling send.
        c.write(ChannelBuffers.wrappedBuffer(bytes));
        return true;
    }

    /**
     * Closes the socket and frees the threads. The handler is taken off first, so a closing that
     * was asked for reports no disconnect (which would tear down the next connection). The freeing
     * runs on a thread of its own, as this may be called from one of the socket's own threads.
     */
    public void disconnect() {
        Channel c = channel;
        // Cleared first so concurrent send and isConnected calls stop using the closing channel at
        // once.
        channel = null;
        if (c != null) {
            // Removal is skipped when no handler of that class is in the pipeline, since removing
            // an absent handler fails.
            if (c.getPipeline().get(handler.getClass()) != null) {
                c.getPipeline().remove(handler);
            }
            c.close();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // After this the bootstrap's thread pools are gone, so this SocketClient cannot
                // start again and a new instance is needed.
                bootstrap.releaseExternalResources();
            }
        }, "SocketClient-release").start();
    }
}
