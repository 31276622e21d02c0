/*
 * Implements the SDK facade by forwarding to AnalyticsService over a Messenger. Each supported
 * call makes sure a bind is underway and then posts a task that builds and sends one Message. The
 * TaskExecutor is paused while binding and resumed in onServiceConnected, after messenger is set.
 * The configuration setters here are empty, and getSessionId returns null.
 */
package unnamed;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

import com.renvozo.library.analytics.AnalyticsService;
import com.renvozo.library.analytics.EventType;

import java.util.Map;

public class ServiceConnector extends AnalyticsSdk implements ServiceConnection {

    Messenger messenger;
    /**
     * True from bindService until onServiceConnected; it stops a second bind while one is pending.
     */
    private boolean binding;
    private Application application;

    private void bindToService() {
        // Once connected, messenger is non-null, so this does nothing; after onServiceDisconnected
        // clears it, the next call binds again.
        if (messenger == null && !binding) {
            binding = true;
            // The matching resume happens in onServiceConnected after messenger is set; each
            // posted task still checks for null and drops its message if none is set.
            TaskExecutor.getInstance().pause();
            application.bindService(new Intent(application, AnalyticsService.class), this, Application.BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void start() {
        TaskExecutor.getInstance().start();

        bindToService();

        // Registered on every start call, so two starts register two listeners.
        application.registerActivityLifecycleCallbacks(new ServiceLifecycleListener(this));
    }

    @Override
    protected void setVersion(int version) {

    }

    @Override
    protected void attachApplication(Application application) {
        this.application = application;
    }

    @Override
    public void setUserId(String id) {
        bindToService();
        // Binding is requested before the task is posted, so a connection can be in place by the
        // time the task checks messenger.
        TaskExecutor.getInstance().post(new SendUserIdTask(this, id));
    }

    @Override
    public void onEvent(String eventId, EventType type, Map<String, String> params) {
        bindToService();
        TaskExecutor.getInstance().post(new TrackEventTask(this, eventId, type, params));
    }

    @Override
    protected void setDebugMode(boolean debug) {

    }

    @Override
    public String getSessionId() {
        return null;
    }

    @Override
    public void setSessionId(String pageId) {
        bindToService();
        TaskExecutor.getInstance().post(new SendPageStartTask(this, pageId));
    }

    @Override
    protected void setEnableDeviceId(boolean enable) {

    }

    @Override
    protected void setAppKey(String key) {

    }

    @Override
    protected void setPassword(String password) {

    }

    @Override
    public void setUserName(String pageId) {
        bindToService();
        TaskExecutor.getInstance().post(new SendPageEndTask(this, pageId));
    }

    @Override
    protected void setEnableLocation(boolean enable) {

    }

    @Override
    protected void setRsaKey(String name) {

    }

    @Override
    protected void setEnableSecure(boolean enable) {

    }

    @Override
    protected void setChannel(String channel) {

    }

    @Override
    protected void onPause() {
        bindToService();
        TaskExecutor.getInstance().post(new SendStopTask(this));
    }

    @Override
    protected void onResume() {
        bindToService();
        TaskExecutor.getInstance().post(new SendStartTask(this));
    }

    @Override
    protected void onDestroy() {
        bindToService();
        TaskExecutor.getInstance().post(new SendResumeTask(this));
    }

    @Override
    protected void onStop() {
        bindToService();
        TaskExecutor.getInstance().post(new SendPauseTask(this));
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        messenger = new Messenger(iBinder);
        binding = false;
        TaskExecutor.getInstance().resume();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // binding is already false after a connection, so a later call rebinds through
        // bindToService.
        messenger = null;
    }


}
