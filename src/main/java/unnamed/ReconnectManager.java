/*
 * Restores the server connection after it drops. Socket and login events from EventBus, and the
 * connectivity and schedule broadcasts caught by ReconnectReceiver, become debounced messages on a
 * main-looper handler. tryReconnect then either asks CoreSocketManager for a randomly delayed
 * reconnect when a network is available, or sets a one-shot wake-up alarm whose interval grows on
 * each attempt; that alarm's broadcast returns through onAction to onScheduleReconnect. onPrepared
 * registers the listeners and sets status to SUCCESS; reset reverses both and sets NONE, so
 * tryReconnect stops acting.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import java.util.Random;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ReconnectManager
        extends ContextComponent {

    private static volatile ReconnectManager instance;
    public static ReconnectManager getInstance() {
        if (instance == null) {
            synchronized (ReconnectManager.class) {
                if (instance == null) {
                    instance = new ReconnectManager();
                }
            }
        }

        return instance;
    }
    private ReconnectManager() {
        // Bound to the main looper, so messages are handled on the same thread as the EventBus
        // subscribers.
        mHandler = new ReconnectHandler2(this, Looper.getMainLooper());
    }

    /**
     * Distinct message codes let each debounce clear only its own kind of pending message.
     */
    private final int reconnectMessage = 0x3eb;
    private final int networkMessage = 0x3ea;
    private Handler mHandler;

    private ReconnectReceiver mReconnectReceiver;
    private PendingIntent mReconnIntent;

    /**
     * Written by onPrepared and reset, read by isConnected and tryReconnect; NONE makes
     * tryReconnect return early.
     */
    private volatile ReconnectStatus status = ReconnectStatus.NONE;

    /**
     * Offline retry backoff starts at 5000 ms and is clamped to maxInterval by
     * increaseReconnectInterval.
     */
    private final int initialInterval = 5000;
    private int reconnInterval = initialInterval;
    private final int maxRetries = 2;

    private final int maxInterval = 1000 * 60;
    private final int retryDelay = 3;

    /**
     * Compared with reconnInterval in onScheduleReconnect to choose a full reLogin over a plain
     * socket reconnect.
     */
    private final int reLoginThreshold = 180000;


    @Override
    public void start() {
    }

    public void onStop() {
    }

    /**
     * Clearing mReconnectReceiver lets the next onPrepared register a fresh receiver.
     */
    public void reset() {
        BootLogger.info("ReconnectManager", "reset# ");

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (mReconnectReceiver != null) {
            context.unregisterReceiver(mReconnectReceiver);
            mReconnectReceiver =null;
        }

        this.status = ReconnectStatus.NONE;
    }

    public void onDestroy() {
    }

    /**
     * Both registrations are guarded, so a repeated onPrepared does not register twice.
     */
    public void onPrepared() {
        BootLogger.info("ReconnectManager", "onPrepared");

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (mReconnectReceiver == null) {
            mReconnectReceiver = new ReconnectReceiver();

            IntentFilter filter = new IntentFilter();
            // 定时触发
            filter.addAction("com.shanliao.android.wms.action.RECONNECT_SCHEDULE");
            filter.addAction("com.shanliao.android.wms.action.CONNECTIVITY_CHANGE_INTERNAL");
            context.registerReceiver(mReconnectReceiver, filter);
        }

        this.status = ReconnectStatus.SUCCESS;
    }

    /**
     * Reflects only the prepared state, not whether the socket is open.
     */
    public boolean isConnected() {
        return status == ReconnectStatus.SUCCESS;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SocketEvent socketEvent) {
        BootLogger.info("ReconnectManager", "onEventMainThread# SocketEvent " + socketEvent);
        // Other socket events, such as CONNECTING_SERVER, are ignored.
        switch (socketEvent) {
            case CONNECT_SERVER_FAILED:
            case SERVER_DISCONNECTED:
                // 被踢掉时，无需重连
                if (!LoginManager.getInstance().getKickedOut()) {
                    sendReconnectMessage();
                }
                break;

            case CONNECT_SERVER_SUCCESS:
                // A successful connect drops any pending offline alarm and restarts backoff at
                // 5000 ms.
                cancelAlarm();
                resetReconnectInterval();
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent loginEvent) {
        BootLogger.info("ReconnectManager", "onEventMainThread# LoginEvent " + loginEvent);
        // Only these two login events act; all others are just logged.
        switch (loginEvent) {
            case LOGIN_SUCCESS:
                resetReconnectInterval();
                break;
            case LOGIN_INTERNAL_FAILED:
                // 内部原因，重连
                sendReconnectMessage();
                break;
        }
    }

    /**
     * True while a connection or login attempt is already in flight, so the offline path does not
     * stack another alarm on it.
     */
    private boolean isConnecting() {
        SocketEvent socketEvent = CoreSocketManager.getInstance().getState();
        LoginEvent loginEvent = LoginManager.getInstance().getStatus();
        return socketEvent.equals(SocketEvent.CONNECTING_SERVER) ||
                loginEvent.equals(LoginEvent.REQUESTING_SERVER_ADDRESS) ||
                loginEvent.equals(LoginEvent.LOGIN_ING);
    }

    /**
     * Bursts collapse into one: triggers at 0 and 1000 ms leave a single message due at 2500 ms.
     */
    private void sendReconnectMessage() {
        if (mHandler != null) {
            // 去除所有重连消息
            mHandler.removeMessages(reconnectMessage);

            // 发送一条延迟1500毫秒的
            mHandler.sendEmptyMessageDelayed(reconnectMessage, 1500);
        }
    }


    final void tryReconnect() {
        BootLogger.info("ReconnectManager", "tryReconnect#");

        ConnectivityManager mgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = mgr.getActiveNetworkInfo();
        if ((info != null) && (info.isAvailable())) {
            synchronized (this) {
                BootLogger.info("ReconnectManager", "tryReconnect# network is available");

                boolean isLoginInfoValid = LoginManager.getInstance().hasValidLoginInfo();
                boolean isKickedOut = LoginManager.getInstance().getKickedOut();
                boolean isSocketConnect = CoreSocketManager.getInstance().isConnected();

                // Nothing to do when not prepared, login info is invalid, the session was kicked
                // out or the socket is already open; the processing-login flag is cleared before
                // returning.
                if ((status == ReconnectStatus.NONE) || !isLoginInfoValid || isKickedOut || isSocketConnect) {
                    BootLogger.info("ReconnectManager",
                            "tryReconnect# " + "无需启动重连程序, return!! " + "isLoginInfoValid=" + isLoginInfoValid +
                                    ", isKickedOut=" + isKickedOut + ", isSocketConnect=:" + isSocketConnect + ", ReconnectEvent status=" +
                                    status);
                    LoginManager.getInstance().setProcessingLogin(false);
                    return;
                }

                boolean isLoginSuccess = LoginManager.getInstance().isLoginSuccess();
                BootLogger.info("ReconnectManager", "tryReconnect# isLoginSucceeded=" + isLoginSuccess);

                // Before a successful login the reconnect is spread over 1000 to 10000 ms:
                // nextInt(10) gives 0 to 9, plus 1, times 1000. After a successful login nothing
                // happens here.
                if (!isLoginSuccess) {
                    BootLogger.info("ReconnectManager", "tryReconnect# 正常重连，非定时器。。。");
                    int time = (new Random().nextInt(10) + 1) * 1000;
                    CoreSocketManager.getInstance().reconnectToServerDelayed(time);
                }
            }
        } else {
            BootLogger.info("ReconnectManager", "tryReconnect#网络不可用!! 定时器重连。。。");
            LoginManager.getInstance().setProcessingLogin(false);

            // Without a network, an alarm is only set when no attempt is already running.
            if (this.isConnecting()) {
                BootLogger.info("ReconnectManager", "tryReconnect#网络不可用!! 定时器重连。。。isReconnecting, return!!");
            } else {

                // The alarm uses the current interval, which then doubles for next time: 5000,
                // 10000, 20000, 40000, 80000 (doubled from 40000, still below the cap), then 60000
                // on every later call.
                scheduleAlarm(this.reconnInterval);
                increaseReconnectInterval();
            }
        }
    }

    /**
     * Runs when the schedule alarm's broadcast arrives; the wake lock keeps the CPU awake while
     * the reconnect or reLogin is started.
     */
    private void onScheduleReconnect() {
        BootLogger.info("ReconnectManager", "onScheduleReconnect# 定时任务触发");

        PowerManager mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock mWakeLock = mPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.prirara.msg.boot.ReconnectManager");
        mWakeLock.acquire();

        try {
            // The interval was already advanced when the alarm was set, so unless a reset happened
            // meanwhile this compares the next interval, not the one that elapsed.
            if (this.reconnInterval > reLoginThreshold) {
                BootLogger.info("ReconnectManager", "onScheduleReconnect# reLogin(秒) > 180");

                LoginManager.getInstance().reLogin();
            } else {
                BootLogger.info("ReconnectManager", "onScheduleReconnect# reconnectToServerDelayed(秒) <= 180");

                CoreSocketManager.getInstance().reconnectToServerDelayed(1000L);
            }
        } finally {
            mWakeLock.release();
        }
    }

    /**
     * One-shot alarm; the reused PendingIntent means each set replaces the previous pending
     * reconnect alarm rather than adding another.
     */
    private void scheduleAlarm(int interval) {
        if (this.mReconnIntent == null) {
            Intent intent = new Intent("com.shanliao.android.wms.action.RECONNECT_SCHEDULE");
            this.mReconnIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            if (this.mReconnIntent == null) {
                return;
            }
        }

        AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        mAlarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (long) interval, this.mReconnIntent);
    }

    private void cancelAlarm() {
        if (this.mReconnIntent != null) {
            AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            mAlarmManager.cancel(this.mReconnIntent);
        }

    }

    private void increaseReconnectInterval() {
        // Doubling happens only below the cap, so one step can overshoot it before the next call
        // clamps it back.
        if (this.reconnInterval >= maxInterval) {
            this.reconnInterval = maxInterval;
        } else {
            this.reconnInterval *= 2;
        }

        BootLogger.info("ReconnectManager", "increaseReconnectInterval# 下次重连时间间隔(秒):" + this.reconnInterval / 1000);
    }

    private void resetReconnectInterval() {
        BootLogger.info("ReconnectManager", "reconnect#resetReconnectTime");
        this.reconnInterval = initialInterval;
    }

    /**
     * Unknown actions fall through and are ignored.
     */
    private void onAction(String action) {
        if (action.equals("com.shanliao.android.wms.action.CONNECTIVITY_CHANGE_INTERNAL")) {
            BootLogger.info("ReconnectManager", "onAction# ACTION_CONNECTIVITY_CHANGE_INTERNAL 网络状态发生变化!!");
            postNetworkChanged();
        } else if (action.equals("com.shanliao.android.wms.action.RECONNECT_SCHEDULE")) {
            BootLogger.info("ReconnectManager", "onAction# 定时器周期发送重连尝试!!");
            onScheduleReconnect();
        }

    }

    /**
     * Debounced like sendReconnectMessage but under its own code, so network changes and reconnect
     * requests do not cancel each other.
     */
    private void postNetworkChanged() {
        if (this.mHandler != null) {
            this.mHandler.removeMessages(networkMessage);
            this.mHandler.sendEmptyMessageDelayed(networkMessage, 1500);
        }

    }

    /**
     * Uses the caller's context rather than the component's field.
     */
    final void onNetworkStateChanged(Context context) {
        BootLogger.info("ReconnectManager", "onNetworkStateChanged#");
        ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = mgr.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            int netType = info.getType();
            if (netType == ConnectivityManager.TYPE_WIFI) {
                BootLogger.info("ReconnectManager", "onNetworkStateChanged# network is TYPE_WIFI!");
            } else if (netType == ConnectivityManager.TYPE_MOBILE) {
                BootLogger.info("ReconnectManager", "onNetworkStateChanged# network is TYPE_MOBILE!");
            } else {
                BootLogger.info("ReconnectManager", "onNetworkStateChanged# network is " + netType);
            }

            // Any available network schedules a debounced reconnect; the type is only logged.
            sendReconnectMessage();
        } else {
            BootLogger.info("ReconnectManager", "onNetworkStateChanged# networkInfo is null!");

            // With no network, a socket still reporting connected is closed by hand so its state
            // matches the lost link.
            boolean isSocketConnect = CoreSocketManager.getInstance().isConnected();
            if (isSocketConnect) {
                BootLogger.info("ReconnectManager", "onNetworkStateChanged# isSocketConnect is true! close socket manually!");
                CoreSocketManager.getInstance().onServerDisconnected();
            } else {
                BootLogger.info("ReconnectManager", "onNetworkStateChanged# isSocketConnect is false!");
            }
        }

    }

    /**
     * Inner class so onReceive can reach the outer onAction; receivers registered without a
     * handler run on the main thread.
     */
    class ReconnectReceiver extends BroadcastReceiver {
        private ReconnectReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            onAction(intent.getAction());
        }
    }

}
