/*
 * One lazily made instance holds a single listener, a list of rows in select mode, and lastId, the
 * local id of the voice message played last. playMessage records that id and starts
 * AudioPlayManager. onPlayComplete and onDownloadComplete tell the listener which id to continue
 * after. stop, reset and release clear lastId, so the chain halts.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays voice messages one after another. When a message ends (or its file finishes
 * downloading) the chat's listener gets that message's local id, and the chat looks for the next
 * unplayed voice message after it.
 */
public class TimeTickManager {

    /** Told the local id of the message whose playback just ended. */
    public interface TimeTickListener {
        void onTick(long id);
    }

    private static TimeTickManager instance;

    /**
     * Only one listener is kept; addListener and setListener both replace it.
     */
    private TimeTickListener listener;
    private final List<Object> registered = new ArrayList<Object>();
    /**
     * -1 means no chain is in progress; onDownloadComplete does nothing then.
     */
    private long lastId = -1;

    public static synchronized TimeTickManager getInstance() {
        if (instance == null) {
            instance = new TimeTickManager();
        }
        return instance;
    }

    public void addListener(TimeTickListener listener) {
        this.listener = listener;
    }

    public void setListener(TimeTickListener listener) {
        this.listener = listener;
    }

    /** A row in select mode that playback must not leave stale. */
    public void register(Object row) {
        // Duplicates are ignored, so a single unregister call removes a row.
        if (!registered.contains(row)) {
            registered.add(row);
        }
    }

    public void unregister(Object row) {
        registered.remove(row);
    }

    /** Forgets where the chain stood, so nothing plays on by itself. */
    public void reset() {
        lastId = -1;
    }

    public void playMessage(ChatMessage message, String url) {
        // The id is recorded and handed to the player before play starts, so both agree on which
        // message is playing.
        lastId = message.getLocalMsgId();
        AudioPlayManager.getInstance().setMsgId(lastId);
        AudioPlayManager.getInstance().play(url);
    }

    /** Called by the player when a message ends: the chain moves on from it, unless rows are in select mode. */
    public void onPlayComplete(long id) {
        // Negative ids are ignored and leave lastId as it was.
        if (id < 0) {
            return;
        }
        // lastId moves on even when rows are in select mode, so a later onDownloadComplete can
        // still continue from this message.
        lastId = id;
        if (listener != null && registered.isEmpty()) {
            listener.onTick(id);
        }
    }

    /** The file the chain waited for is here: look again from the message played last. */
    public void onDownloadComplete() {
        if (listener != null && lastId != -1) {
            listener.onTick(lastId);
        }
    }

    public void stop() {
        lastId = -1;
        AudioPlayManager.getInstance().stop();
    }

    public void release() {
        stop();
        // Dropping the listener and every registered row leaves the manager holding no chat
        // objects.
        listener = null;
        registered.clear();
    }
}
