/*
 * Base for per-process startup: subclasses implement init, and onRelease is optional.
 */
package unnamed;

import android.app.Application;

/**
 * 每个子进程的启动器
 */
public abstract class BaseProfile {
    public Application application;

    public abstract void init();
    public void onRelease() {

    }
}
