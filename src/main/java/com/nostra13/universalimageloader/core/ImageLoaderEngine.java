/*
 * Schedules image load tasks and keeps the shared state they read while running. A submitted task
 * first goes to the task distributor, which checks the disk cache and sends it to the
 * cached-images executor or the main executor. Views are tracked by id against the memory cache
 * key they should show, and one lock per URI lets tasks for the same URI take turns. Pause,
 * network-denied and slow-network flags are atomics that tasks read. stop() shuts down only
 * library-made executors, which are rebuilt on the next submission.
 */
package com.nostra13.universalimageloader.core;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs the load tasks: remembers which URI each view waits for, holds one lock per URI, and the
 * paused, network-denied and slow-network states the tasks read.
 */
class ImageLoaderEngine {
    final ImageLoaderConfiguration configuration;

    private Executor taskExecutor;
    private Executor taskExecutorForCachedImages;
    private Executor taskDistributor;

    /**
     * Keyed by ImageAware.getId(); the synchronized wrapper makes each single get, put or remove
     * atomic.
     */
    private final Map<Integer, String> cacheKeysForImageAwares = Collections.synchronizedMap(new HashMap<Integer, String>());
    /**
     * WeakHashMap holds its String keys weakly, so an entry can be dropped once no other strong
     * reference to that key object remains.
     */
    private final Map<String, ReentrantLock> uriLocks = new WeakHashMap<>();

    private final AtomicBoolean paused = new AtomicBoolean(false);
    private final AtomicBoolean networkDenied = new AtomicBoolean(false);
    private final AtomicBoolean slowNetwork = new AtomicBoolean(false);

    private final Object pauseLock = new Object();

    ImageLoaderEngine(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
        taskExecutor = configuration.taskExecutor;
        taskExecutorForCachedImages = configuration.taskExecutorForCachedImages;
        taskDistributor = DefaultConfigurationFactory.createTaskDistributor();
    }

    /** Runs the task on the cached-images executor when its image is already on disk. */
    void submit(final BaseLoadAndDisplayTask task) {
        // The disk look-up runs on the distributor's thread, not the caller's.
        taskDistributor.execute(new Runnable() {
            @Override
            public void run() {
                String uri = task.getLoadingUri();
                // A null URI counts as not cached, so the task goes to the main executor.
                java.io.File image = uri == null ? null : configuration.diskCache.get(uri);
                boolean isImageCachedOnDisk = image != null && image.exists();
                // Called right before execute because stop() may have shut the executors down
                // since the last task.
                initExecutorsIfNeed();
                if (isImageCachedOnDisk) {
                    taskExecutorForCachedImages.execute(task);
                } else {
                    taskExecutor.execute(task);
                }
            }
        });
    }

    /** Runs a task that needs no disk look-up, e.g. one that makes its image itself. */
    void submit(Runnable task) {
        initExecutorsIfNeed();
        taskExecutorForCachedImages.execute(task);
    }

    private void initExecutorsIfNeed() {
        // The cast is reached only for library-made executors, because the custom-executor check
        // short-circuits first.
        if (!configuration.customExecutor && ((ExecutorService) taskExecutor).isShutdown()) {
            taskExecutor = DefaultConfigurationFactory.createExecutor(configuration.threadPoolSize,
                    configuration.threadPriority, configuration.tasksProcessingType);
        }
        if (!configuration.customExecutorForCachedImages && ((ExecutorService) taskExecutorForCachedImages).isShutdown()) {
            taskExecutorForCachedImages = DefaultConfigurationFactory.createExecutor(configuration.threadPoolSize,
                    configuration.threadPriority, configuration.tasksProcessingType);
        }
    }

    String getLoadingUriForView(ImageAware imageAware) {
        // Returns the key prepareDisplayTaskFor stored for this view, or null after
        // cancelDisplayTaskFor or stop().
        return cacheKeysForImageAwares.get(imageAware.getId());
    }

    void prepareDisplayTaskFor(ImageAware imageAware, String memoryCacheKey) {
        // A newer call for the same view id overwrites the older key.
        cacheKeysForImageAwares.put(imageAware.getId(), memoryCacheKey);
    }

    void cancelDisplayTaskFor(ImageAware imageAware) {
        cacheKeysForImageAwares.remove(imageAware.getId());
    }

    void denyNetworkDownloads(boolean denyNetworkDownloads) {
        networkDenied.set(denyNetworkDownloads);
    }

    void handleSlowNetwork(boolean handleSlowNetwork) {
        slowNetwork.set(handleSlowNetwork);
    }

    void pause() {
        paused.set(true);
    }

    void resume() {
        // The flag is cleared before notifyAll, so threads woken on pauseLock already see false.
        paused.set(false);
        synchronized (pauseLock) {
            pauseLock.notifyAll();
        }
    }

    /** Stops the running tasks and forgets the views; executors are made anew on the next task. */
    void stop() {
        if (!configuration.customExecutor) {
            ((ExecutorService) taskExecutor).shutdownNow();
        }
        if (!configuration.customExecutorForCachedImages) {
            ((ExecutorService) taskExecutorForCachedImages).shutdownNow();
        }
        cacheKeysForImageAwares.clear();
        uriLocks.clear();
    }

    void fireCallback(Runnable r) {
        taskDistributor.execute(r);
    }

    ReentrantLock getLockForUri(String uri) {
        // WeakHashMap is not synchronized itself, so look-up and insert happen under its own
        // monitor; equal URI strings get the same lock while the entry lives.
        synchronized (uriLocks) {
            ReentrantLock lock = uriLocks.get(uri);
            if (lock == null) {
                lock = new ReentrantLock();
                uriLocks.put(uri, lock);
            }
            return lock;
        }
    }

    AtomicBoolean getPause() {
        return paused;
    }

    Object getPauseLock() {
        return pauseLock;
    }

    boolean isNetworkDenied() {
        return networkDenied.get();
    }

    boolean isSlowNetwork() {
        return slowNetwork.get();
    }
}
