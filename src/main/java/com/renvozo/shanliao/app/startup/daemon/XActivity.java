/*
 * Logs, starts the core service through CoreServiceLauncher and reports startup stats in onCreate,
 * then calls finish(), so the activity never stays on screen.
 */
package com.renvozo.shanliao.app.startup.daemon;

import android.os.Bundle;
import android.os.Process;
import android.support.v7.app.AppCompatActivity;

import unnamed.CoreServiceLauncher;
import unnamed.StatsReporter;
import unnamed.Logger3;

/**
 * 空activity, 启动服务后立即结束, 销毁时杀掉自身进程
 */
public class XActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger3.infoWithFile("XActivity", "onCreate", true);
        CoreServiceLauncher.startService(this);
        StatsReporter.reportStartup(getApplicationContext());
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger3.infoWithFile("XActivity", "onDestroy", true);
        // killProcess with the app's own pid ends everything running in this process, so it has to
        // stay the last step of onDestroy.
        Process.killProcess(Process.myPid());
    }
}
