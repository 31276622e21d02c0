// Stand-in for Agora RTC's RtcEngine (Agora's video-call SDK, which no registry here serves): one
// engine a process, created and destroyed here; RtcEngineEx holds what it does.
package io.agora.rtc;

import android.content.Context;

public abstract class RtcEngine {
    private static RtcEngineEx engine;

    RtcEngine() {
    }

    /** Returns the process's engine, creating it with this handler the first time. */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (engine == null) {
            engine = new RtcEngineEx(handler);
        }
        return engine;
    }

    /** Leaves any channel and drops the engine, so the next create makes a new one. */
    public static synchronized void destroy() {
        if (engine != null) {
            engine.leaveChannel();
            engine = null;
        }
    }
}
