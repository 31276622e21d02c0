/*
 * Keeps the app's analytics session in the database and broadcasts session changes. On app start
 * or resume it closes an unfinished stored session, deletes sessions older than 90 days, then
 * either starts a new session and notifies observers or cancels a pending stop. On pause it
 * updates the end time and schedules SessionStopTask after the configured session interval, so
 * returning within that window keeps the same session. Exit and restart stop the session at once.
 */
package unnamed;

public class SessionTracker extends SessionObservable implements AppLifecycleListener {
    private static final String tag = SessionTracker.class.getSimpleName();

    private AnalyticsSettings context;
    /**
     * Optional store; when null the shared AnalyticsDbHelper instance is used.
     */
    AnalyticsDbHelper sessionManager;
    /**
     * Null while no session is active; set only after a successful insert and cleared only after a
     * successful stop.
     */
    private SessionRecord currentSession;

    public SessionTracker(AnalyticsSettings context) {
        this.context = context;
    }

    /**
     * A single instance, so toggleSession can cancel the same pending stop that scheduleStop
     * queued.
     */
    private TaskExecutor.Task stopTask = new SessionStopTask(this);

    private void scheduleStop(long interval) {
        Logs.Verbose.debug(context, tag, "Session is going to be stopped in " + interval / 1000 + " seconds.");
        Logs.Verbose.toast(context, "Session is going to be stopped in " + interval / 1000 + " seconds.");
        TaskExecutor.getInstance().executeDelayed(stopTask, interval);
    }

    private AnalyticsDbHelper getSessionManager() {
        return sessionManager != null ? sessionManager : AnalyticsDbHelper.getInstance();
    }

    private void correctLastSession() {
        if (currentSession == null) {
            AnalyticsDbHelper dbHelper = getSessionManager();
            // Correct last session.
            SessionRecord session = dbHelper.getLatestSession();
            if (session != null) {
                // endTime 0 and index 0 mark a session that was never stopped; they are set to now
                // and 1, the values stopSession writes.
                if (session.endTime == 0) {
                    Logs.Console.debug(context, tag, "Correct last session end time.");
                    session.endTime = System.currentTimeMillis();
                }
                if (session.index == 0) {
                    Logs.Console.debug(context, tag, "Correct last session state.");
                    session.index = 1;
                }
            }
            dbHelper.updateSession(session);
        }
    }

    private boolean hasSession() {
        return currentSession != null;
    }

    private void toggleSession() {
        // Without a session a new one is started and announced; with one, the user came back
        // before the stop delay, so the pending stop is cancelled and the session continues.
        if (!hasSession()) {
            startNewSession();
            enable();
            notifySessionStart(currentSession);
        } else {
            TaskExecutor.getInstance().cancel(stopTask);
        }
    }

    private void deleteOutdatedSessions() {
        // Sessions older than 90 days.
        int n = getSessionManager().deleteExpiredSessions(7776000000L);
        if (n > 0) {
            Logs.Console.debug(context, tag, "Delete outdated sessions: " + n);
        }
    }

    private void startNewSession() {
        SessionRecord session = new SessionRecord();
        session.sessionId = generateSessionId();
        session.startTime = System.currentTimeMillis();
        // Index 0 marks the session as open; stopSession and correctLastSession set it to 1.
        session.index = 0;
        session.extra = AppUtils.getVersionName(context.getContext());
        session.extra2 = NetworkUtil.getNetworkType(context.getContext(), null);

        long result = getSessionManager().insertSession(session);
        // insertSession returns -1 on failure; currentSession then stays null and the next start
        // or resume tries again.
        if (result != -1) {
            Logs.Verbose.debug(context, tag, "Start a new session.");
            Logs.Verbose.toast(context, "Start a new session.");
            this.currentSession = session;
        } else {
            Logs.Verbose.debug(context, tag, "Failed to start a new session.");
            Logs.Verbose.toast(context, "Failed to start a new session.");
        }
    }

    final void stopSession() {
        if (currentSession == null) {
            Logs.Console.debug(context, tag, "You must start a session before stop it.");
            return;
        }

        currentSession.endTime = System.currentTimeMillis();
        currentSession.index = 1;
        currentSession.extra = AppUtils.getVersionName(context.getContext());
        currentSession.extra2 = NetworkUtil.getNetworkType(context.getContext(), null);

        boolean result = getSessionManager().updateSession(currentSession);
        if (result) {
            Logs.Verbose.debug(context, tag, "Stop current session.");
            Logs.Verbose.toast(context, "Stop current session.");
            // Cleared only when the update was stored, so a failed write keeps the session live
            // for the next stop.
            currentSession = null;
        } else {
            Logs.Verbose.debug(context, tag, "Failed to stop current session.");
            Logs.Verbose.toast(context, "Failed to stop current session.");
        }
    }

    private boolean updateSession() {
        if (currentSession == null) {
            Logs.Console.debug(context, tag, "You must start a session before update it.");
            return false;
        }

        // Records progress without closing: index stays 0, so a session left open here is later
        // finished by correctLastSession.
        currentSession.endTime = System.currentTimeMillis();
        currentSession.extra = AppUtils.getVersionName(context.getContext());
        currentSession.extra2 = NetworkUtil.getNetworkType(context.getContext(), null);

        return AnalyticsDbHelper.getInstance().updateSession(currentSession);
    }

    private String generateSessionId() {
        long current = System.currentTimeMillis();
        double random = Math.random();
        // MD5 of the current time and a random double, so two calls in the same millisecond still
        // differ.
        return FileUtils.getStringMd5(String.valueOf(current) + String.valueOf(random));
    }

    @Override
    public void onAppStart() {
        correctLastSession();
        deleteOutdatedSessions();
        toggleSession();
    }

    @Override
    public void onAppResume() {
        correctLastSession();
        deleteOutdatedSessions();
        toggleSession();
    }

    @Override
    public void onAppPause() {
        updateSession();
        // The session ends only if the app stays paused for the whole interval; a resume before
        // then cancels the stop.
        scheduleStop(context.getSessionInterval());
    }

    @Override
    public void onAppStop() {
    }

    @Override
    public void onAppExit() {
        stopSession();
        enable();
        notifyPause();
    }

    @Override
    public void onAppRestart() {
        stopSession();
        enable();
        notifyResume();
    }
}
