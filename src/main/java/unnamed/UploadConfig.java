/*
 * Each static factory returns a new object on every call: an offline config whose enabled flag
 * follows ServerConfig.isDebug, a GreenDaoOfflineDao on the app context with NoOpCryptoCallback, a
 * single-thread executor and an unbounded LinkedBlockingQueue. A second call gives a separate
 * executor or queue that shares nothing with the first.
 */
package unnamed;

import com.renvozo.shanliao.offline.model.OfflineRequest;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The parts the main process hands to OfflineManager for its upload queue: the queue's settings,
 * the store its requests survive in, the thread that feeds it and the queue itself.
 */
public class UploadConfig {

    /**
     * Logging of the queue follows the debug setting.
     */
    public static OfflineConfig getHost() {
        return new OfflineConfig.Builder().setEnabled(ServerConfig.isDebug()).build();
    }

    public static OfflineDao<OfflineRequest> getTokenUrl() {
        return new GreenDaoOfflineDao(AppEnv.getAppContext(), new NoOpCryptoCallback());
    }

    public static Executor getBucket() {
        // The single thread runs submitted work one at a time, in order.
        return Executors.newSingleThreadExecutor();
    }

    public static BlockingQueue<OfflineRequest> getDomain() {
        // No capacity is given, so puts never block on a full queue.
        return new LinkedBlockingQueue<>();
    }
}
