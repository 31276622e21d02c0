/*
 * A single instance is built eagerly. release posts PositionHolder.create(0) on the default
 * EventBus and keeps no state, so repeated calls simply post again.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

/**
 * The open chat screen's input focus: releasing it (when the message list starts to scroll) asks
 * the screen to close the keyboard and input panels, the same request a touch on the list makes.
 */
public class ChatSessionHelper {
    private static final ChatSessionHelper INSTANCE = new ChatSessionHelper();

    public static ChatSessionHelper getInstance() {
        return INSTANCE;
    }

    public void release() {
        EventBus.getDefault().post(PositionHolder.create(0));
    }
}
