/*
 * When run, builds the in-process SDK state for an AnalyticsManager. It creates settings, copies
 * the manager's held configuration into them and opens storage. It then creates the trackers and
 * wires them as observers of each other. Finally it registers application callbacks and a default
 * crash handler, and logs the elapsed time at debug level.
 */
package unnamed;

class InitTask extends TaskExecutor.Task {
    final AnalyticsManager manager;

    InitTask(AnalyticsManager manager) {
        this.manager = manager;
    }

    @Override
    protected void runTask() {
        long startTime = System.currentTimeMillis();

        manager.settings = AnalyticsSettings.create(manager.application);

        // Plain fields are copied before initStorage; the DefaultAnalyticsSettings setters used
        // here do not touch storage.
        manager.settings.setChannel(manager.channel);
        manager.settings.setProductKey(manager.productKey);
        manager.settings.setSubChannel(manager.subChannel);
        manager.settings.setProtocolVersion(manager.protocolVersion);
        manager.settings.setVersionName(manager.versionName);
        manager.settings.setUploadEnabled(manager.uploadEnabled);
        manager.settings.setRealtimeEnabled(manager.realtimeEnabled);
        manager.settings.setDebugMode(manager.debugMode);
        manager.settings.setInitialized(manager.initialized);

        manager.settings.initStorage();

        manager.lifecycleDispatcher = new AnalyticsEngine();
        manager.sessionTracker = new SessionTracker(manager.settings);
        manager.appStateTracker = new LaunchTracker(manager.settings);
        manager.eventTracker = new EventLogger(manager.settings);
        manager.pageTracker = new PageTracker(manager.settings);
        manager.networkMonitor = new UploadController(manager.settings);

        // The session tracker feeds the event, launch, page and upload objects, and the event,
        // launch and page trackers also feed the upload controller.
        manager.sessionTracker.addObserver(manager.eventTracker);
        manager.sessionTracker.addObserver(manager.appStateTracker);
        manager.sessionTracker.addObserver(manager.pageTracker);
        manager.sessionTracker.addObserver(manager.networkMonitor);
        manager.eventTracker.addObserver(manager.networkMonitor);
        manager.appStateTracker.addObserver(manager.networkMonitor);
        manager.pageTracker.addObserver(manager.networkMonitor);

        // The engine is the root: its notifications reach the session, page and launch trackers.
        manager.lifecycleDispatcher.addObserver(manager.sessionTracker);
        manager.lifecycleDispatcher.addObserver(manager.pageTracker);
        manager.lifecycleDispatcher.addObserver(manager.appStateTracker);

        // Callbacks are registered only after every component is wired, so the first callback
        // finds them in place.
        manager.registerActivityLifecycleListener();
        manager.registerComponentCallbacksListener();

        // Replaces the process-wide default uncaught exception handler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(manager.lifecycleDispatcher));

        long finishTime = System.currentTimeMillis();
        Logs.logger.debug(manager.settings, AnalyticsManager.TAG, "It costs " + (finishTime - startTime) + " ms to initialize sdk on sdk thread.");
    }
}
