// Stand-in for Agora RTC's IRtcEngineEventHandlerEx (Agora's video-call SDK, which no registry here
// serves).
package io.agora.rtc;

public abstract class IRtcEngineEventHandlerEx extends IRtcEngineEventHandler {
}
