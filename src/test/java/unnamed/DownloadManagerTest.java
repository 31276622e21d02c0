/*
 * Runs DownloadManager against a local HttpServer that serves a fixed 20-byte body and honours a
 * Range start offset with a 206 answer. Robolectric supplies the Android side. Results arrive
 * through a Recorder listener, and the test idles the main looper while polling so that callbacks
 * queued there can run. The cases cover a fresh download into a missing folder, resuming from an
 * existing .tmp file, a 404, and a stop issued before the server answers.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.http.exception.HttpException;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManagerTest {
    private static final byte[] BODY = "0123456789abcdefghij".getBytes();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file.zip", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            // Every non-digit is deleted, so a header of bytes=8- yields 8. With no header the
            // whole body is sent from offset 0.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            byte[] part = Arrays.copyOfRange(BODY, from, BODY.length);
            // 206 marks a partial answer. The declared length is that of the remaining slice, so
            // the client receives exactly BODY.length minus from bytes.
            exchange.sendResponseHeaders(range == null ? 200 : 206, part.length);
            exchange.getResponseBody().write(part);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    static class Recorder extends DownloadListener<File> {
        /**
         * Both fields stay null until a callback fires, and await uses that to tell that the
         * download has ended.
         */
        File result;
        String failure;

        @Override
        public void onSuccess(String url, DownloadResponse<File> response) {
            result = response.result;
        }

        @Override
        public void onFailure(String url, HttpException error, String message) {
            failure = message;
        }

        @Override
        public void onCancelled(String url) {
            failure = "cancelled";
        }
    }

    private void await(Recorder recorder) throws InterruptedException {
        // Polls for at most 250 rounds of 20 ms, about 5 s. On timeout it returns quietly and
        // leaves the failure to the assertions that follow.
        for (int i = 0; i < 250 && recorder.result == null && recorder.failure == null; i++) {
            Thread.sleep(20);
            // Runs whatever is queued on the main looper, where the listener callbacks are
            // expected to be delivered.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void downloadWritesFileAndResumesFromPartialOne() throws Exception {
        // The folder a does not exist yet, and the assertions expect the download to create it.
        File target = new File(folder.getRoot(), "a/file.zip");
        Recorder recorder = new Recorder();
        DownloadHandle handle = DownloadManager.getInstance().download(base + "/file.zip", "file.zip",
                target.getPath(), false, false, recorder);
        await(recorder);
        assertEquals(target, recorder.result);
        assertArrayEquals(BODY, Files.readAllBytes(target.toPath()));
        assertEquals(DownloadHandle.State.SUCCESS, handle.getState());

        File resumed = new File(folder.getRoot(), "b.zip");
        // Writes the first 8 bytes as a partial file beside the target. With resume set, the test
        // expects the manager to fetch bytes from offset 8 onward and then remove the .tmp file.
        try (OutputStream out = new FileOutputStream(resumed.getPath() + ".tmp")) {
            out.write(BODY, 0, 8);
        }
        Recorder second = new Recorder();
        // The query makes this URL differ from the first one. The server context matches on path
        // only, so it still serves file.zip.
        DownloadManager.getInstance().download(base + "/file.zip?2", "b", resumed.getPath(), true, false, second);
        await(second);
        assertArrayEquals(BODY, Files.readAllBytes(resumed.toPath()));
        assertFalse(new File(resumed.getPath() + ".tmp").exists());
    }

    @Test
    public void missingFileReportsFailure() throws Exception {
        File target = new File(folder.getRoot(), "none.zip");
        Recorder recorder = new Recorder();
        // No context is registered for /none.zip, so HttpServer answers 404.
        DownloadHandle handle = DownloadManager.getInstance().download(base + "/none.zip", "none",
                target.getPath(), false, false, recorder);
        await(recorder);
        assertNotNull(recorder.failure);
        assertEquals(DownloadHandle.State.FAILURE, handle.getState());
        assertTrue(!target.exists());
    }

    @Test
    public void aStopWhileTheServerHasNotAnsweredCancelsTheDownload() throws Exception {
        server.createContext("/slow.zip", exchange -> {
            // The handler sleeps 400 ms before answering, while the test stops the download after
            // 150 ms, so the stop lands before any response header arrives.
            try { Thread.sleep(400); } catch (InterruptedException e) { }
            exchange.sendResponseHeaders(200, BODY.length);
            exchange.getResponseBody().write(BODY);
            exchange.close();
        });
        File target = new File(folder.getRoot(), "slow.zip");
        Recorder recorder = new Recorder();
        DownloadHandle handle = DownloadManager.getInstance().download(base + "/slow.zip", "slow",
                target.getPath(), false, false, recorder);
        Thread.sleep(150);
        DownloadManager.getInstance().stop(handle);
        await(recorder);
        assertEquals("cancelled", recorder.failure);
        // A cancelled download leaves no target file behind.
        assertFalse(target.exists());
    }
}
