/*
 * Keeps a logged-in session alive by sending HeartBeat requests through CoreSocketManager. It also
 * sets an inexact repeating wake-up alarm that broadcasts to the heartbeat receiver every 270000
 * ms (4.5 minutes). onPrepared turns this on: it marks the session logged in, sends one heartbeat
 * at once, registers both receivers and starts the alarm; reset undoes it. A change of system time
 * or time zone sends a heartbeat and restarts the alarm from the new clock. The flag set by
 * onForegroundChanged goes out as each heartbeat's active field.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.prirara.msg.protobuf.Event;

/**
 * <pre>
 * ▷心跳默认间隔时间是270秒{@link #sendHeartbeat()}
 * ▷{@link HeartbeatCallback#onSuccess(Object)}返回的心跳消息
 * ▷系统时区发生变化广播{@link #registerTimeReceiver()}
 * 注:时间变化时,都会取消旧的闹钟定时器,270秒后更新的闹钟定时器
 * </pre>
 *
 * ☆功能范围:
 * <pre>
 * ▶心跳包定时器(心跳间隔: 270秒)
 * ▶服务器时间更新
 * ▶系统时区发生变化
 * </pre>
 */
public class HeartbeatManager extends ContextComponent {

    private static volatile HeartbeatManager instance;
    /**
     * Double-checked lazy creation; the volatile field makes the fully built instance visible to
     * other threads.
     */
    public static HeartbeatManager getInstance() {
        if (instance == null) {
            synchronized (HeartbeatManager.class) {
                if (instance == null) {
                    instance = new HeartbeatManager();
                }
            }
        }
        return instance;
    }
    /**
     * Both receivers are built once here and reused across every onPrepared and reset cycle.
     */
    public HeartbeatManager() {
        heartbeatReceiver = new HeartbeatReceiver(this);
        timeChangeReceiver = new TimeChangeReceiver(this);
    }

    /**
     * Shared by the alarm's PendingIntent and the heartbeat receiver's filter, so the alarm's
     * broadcast reaches that receiver.
     */
    private final String action = "com.shanliao.android.wms.action.Heartbeat";
    private PendingIntent alarmIntent;

    /**
     * Gates onTimeChanged, so time changes before onPrepared or after reset send nothing.
     */
    private boolean loggedIn = false;
    private boolean foreground = false;
    private final BroadcastReceiver timeChangeReceiver;
    private BroadcastReceiver heartbeatReceiver;
    
    @Override
    public void start() {
    }
    public void onStop() {
    }
    /**
     * unregisterReceiver throws when the receiver is not registered, as on a second reset; the
     * exception is printed instead of propagating.
     */
    public void reset() {
        // 停止发送心跳包
        BootLogger.info("HeartbeatManager", "reset# ");
        this.loggedIn = false;
        try {
            context.unregisterReceiver(this.heartbeatReceiver);
            cancelAlarm();
        } catch (Exception e) {
            e.printStackTrace();
        }

        unregisterTimeReceiver();
    }
    public void onPrepared() {

        // 发送心跳包
        // 启动定时器
        this.loggedIn = true;
        sendHeartbeat();

        // 闹钟定时器
        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        context.registerReceiver(heartbeatReceiver, filter);
        // 1000 * 60 * 4 + 1000 * 30 = 270000 ms; the first alarm fires one interval from now
        // because a heartbeat was just sent.
        scheduleAlarm(1000 * 60 * 4 + 1000 * 30); // 4.5分

        // 时区变化
        registerTimeReceiver();
    }
    public void onDestroy() {
        cancelAlarm();
    }

    /**
     * Sends a heartbeat and restarts the alarm after the system time or time zone has changed.
     */
    final void onTimeChanged() {
        BootLogger.info("HeartbeatManager", "onTimeChanged# isLoginSuccess:" + this.loggedIn);

        if (this.loggedIn) {
            sendHeartbeat();

            // Cancelling first drops the schedule based on the old clock before a new one starts
            // 270000 ms from the current time.
            cancelAlarm();

            int heartBeatInterval = 1000 * 60 * 4 + 1000 * 30; // 4.5分
            scheduleAlarm(heartBeatInterval); // 4.5分
        }
    }
    private void registerTimeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);

        context.registerReceiver(this.timeChangeReceiver, filter);
    }
    private void unregisterTimeReceiver() {
        try {
            context.unregisterReceiver(this.timeChangeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void cancelAlarm() {
        if (this.alarmIntent != null) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(this.alarmIntent);
        }
    }
    /**
     * The PendingIntent is made once (request code 0, no flags) and reused, so cancelAlarm and
     * later calls address the same alarm.
     */
    private void scheduleAlarm(int heartBeatInterval) {
        if (this.alarmIntent == null) {
            Intent intent = new Intent(action);
            this.alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
            if (this.alarmIntent == null) {
                return;
            }
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // setInexactRepeating lets the system batch wake-ups, so deliveries may drift from the
        // exact period.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                + heartBeatInterval, heartBeatInterval, alarmIntent); // intervalMillis 间隔周期
    }

    public void sendHeartbeat() {
        BootLogger.info("HeartbeatManager", "sendHeartBeatPacket# isRunningForeground: " + this.foreground);

        PowerManager powerManager = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakelock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                "com.prirara.msg.boot.Heartbeat");
        // The wake lock covers only building the request and handing it to the socket manager; it
        // is released in finally before any reply arrives.
        wakelock.acquire();

        try {
            Event.HeartBeat hb = Event.HeartBeat.newBuilder().setIsActive(this.foreground).build();

            // socket发送数据
            CoreSocketManager.getInstance()
                    .sendRequest(
                            hb,
                            4,
                            769,
                            new HeartbeatCallback(this, 50 * 1000L));
        } finally {
            wakelock.release();
        }
    }

    // 256 marks the app as active, 512 as inactive
    public void onForegroundChanged(int action) {
        // Any other value leaves the flag unchanged; the new value is only sent with the next
        // heartbeat.
        if (action == 256) {
            this.foreground = true;
        } else if (action == 512) {
            this.foreground = false;
        }
    }



}
