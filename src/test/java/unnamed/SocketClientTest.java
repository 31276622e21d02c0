/*
 * Runs SocketClient against a ServerSocket on a free loopback port, with latches that count the
 * connect, disconnect and receive callbacks. The ConnectionHandler turns received bytes into
 * packets through the test's parser and hands them to a StoreDispatcher queue, whose notifier
 * counts each arrival. The client is started before each test accepts the connection, and close
 * disconnects the client before shutting the server.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prirara.msg.boot.SoPackage;
import com.prirara.msg.utils.secret.RecvPacket;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The IM socket against a local server: connection state reaches the listener, received packets
 * are cut at their length prefix and queued whole, and a disconnect that was asked for is not
 * reported as a lost connection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SocketClientTest {

    private final CountDownLatch connected = new CountDownLatch(1);
    private final CountDownLatch disconnected = new CountDownLatch(1);
    /**
     * Two, one for each packet in the test's single write.
     */
    private final CountDownLatch received = new CountDownLatch(2);
    private ServerSocket server;
    private StoreDispatcher<SoPackage> queue;
    private SocketClient client;

    @Before
    public void connect() throws Exception {
        // Port 0 takes any free port, and the backlog of one suits the single client.
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        queue = new StoreDispatcher<>(new ConcurrentQueue<SoPackage>(), null, new Notifier() {
            @Override
            public void notifyReceived() {
                received.countDown();
            }
        });
        ChannelEventListener listener = new ChannelEventListener() {
            @Override
            public void onChannelConnected(ChannelHandlerContext ctx, ChannelStateEvent e) {
                connected.countDown();
            }

            @Override
            public void onChannelDisconnected(ChannelHandlerContext ctx, ChannelStateEvent e) {
                disconnected.countDown();
            }

            @Override
            public void onExceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
            }
        };
        Converter<byte[], RecvPacket> parser = new Converter<byte[], RecvPacket>() {
            @Override
            public RecvPacket convert(byte[] in) {
                // The parser tells the packets apart by total length: the 7-byte one gets code 0
                // and any other gets 5, as the test asserts.
                return new RecvPacket(in.length == 7 ? 0 : 5, in);
            }
        };
        client = new SocketClient("127.0.0.1", server.getLocalPort(), new ConnectionHandler(listener, queue, parser));
        client.start();
    }

    @After
    public void close() throws Exception {
        client.disconnect();
        server.close();
    }

    @Test
    public void framesArriveWholeAndSendsReachTheServer() throws Exception {
        Socket peer = server.accept();
        assertTrue(connected.await(5, TimeUnit.SECONDS));
        assertTrue(client.isConnected());

        // two packets in one write, the second split by nothing but its length
        OutputStream out = peer.getOutputStream();
        // Each packet starts with a four-byte big-endian length that counts the prefix too: 7 is 4
        // plus "abc" and 6 is 4 plus "de", 13 bytes in all.
        out.write(new byte[]{0, 0, 0, 7, 'a', 'b', 'c', 0, 0, 0, 6, 'd', 'e'});
        out.flush();
        assertTrue(received.await(5, TimeUnit.SECONDS));
        // takeAll drains the queue; each packet arrives with its length prefix kept.
        List<SoPackage> packages = queue.takeAll();
        assertEquals(2, packages.size());
        assertEquals(0, packages.get(0).getCode());
        assertArrayEquals(new byte[]{0, 0, 0, 7, 'a', 'b', 'c'}, packages.get(0).getData());
        assertEquals(5, packages.get(1).getCode());
        assertArrayEquals(new byte[]{0, 0, 0, 6, 'd', 'e'}, packages.get(1).getData());

        // While connected, send returns true and the bytes reach the peer unchanged.
        assertTrue(client.send(new byte[]{0, 0, 0, 5, 'x'}));
        byte[] got = new byte[5];
        new DataInputStream(peer.getInputStream()).readFully(got);
        assertArrayEquals(new byte[]{0, 0, 0, 5, 'x'}, got);

        // closing it ourselves is no lost connection
        client.disconnect();
        // A one-second wait with no callback shows the client's own close does not fire
        // onChannelDisconnected.
        assertFalse(disconnected.await(1, TimeUnit.SECONDS));
        assertFalse(client.isConnected());
        // After disconnect, send returns false.
        assertFalse(client.send(new byte[]{0, 0, 0, 4}));
        peer.close();
    }

    @Test
    public void serverClosingIsReportedAsDisconnect() throws Exception {
        Socket peer = server.accept();
        assertTrue(connected.await(5, TimeUnit.SECONDS));
        // A close from the server side, with no client disconnect, must fire onChannelDisconnected
        // within five seconds.
        peer.close();
        assertTrue(disconnected.await(5, TimeUnit.SECONDS));
    }
}
