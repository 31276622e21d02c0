/*
 * One shared list of playing chat rows: add starts a row and records it, remove stops and forgets
 * it, and stopAll stops every recorded row. The other methods are aliases of these three.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps track of the chat rows whose doodle or effect is playing, so that starting one can stop
 * the others and leaving a screen can stop them all.
 */
public class DoodlePlayer {

    private static DoodlePlayer instance;

    private final List<ChatMediaContract.View2> playing = new ArrayList<>();

    public static synchronized DoodlePlayer getInstance() {
        if (instance == null) {
            instance = new DoodlePlayer();
        }
        return instance;
    }

    /** Starts item and keeps it among the playing ones. */
    public void add(ChatMediaContract.View2 item) {
        if (item == null) {
            return;
        }
        // The check keeps a row in the list only once, but startPlayback runs on every call, even
        // for a row that is already playing.
        if (!playing.contains(item)) {
            playing.add(item);
        }
        item.startPlayback();
    }

    public void play(ChatMediaContract.View2 item) {
        add(item);
    }

    /** Stops item and forgets it. */
    public void remove(ChatMediaContract.View2 item) {
        if (item == null) {
            return;
        }
        playing.remove(item);
        item.stopPlayback();
    }

    public void stop(ChatMediaContract.View2 item) {
        remove(item);
    }

    /** Halts item where it is, for rows in select mode. */
    public void pause(ChatMediaContract.View2 item) {
        // Goes through remove, so the row is stopped with stopPlayback and dropped from the list.
        remove(item);
    }

    /** Stops every playing item. */
    public void stopAll() {
        // The copy is taken and the list cleared before any stopPlayback, so a row that calls back
        // into remove or add does not change the list being looped over.
        List<ChatMediaContract.View2> items = new ArrayList<>(playing);
        playing.clear();
        for (ChatMediaContract.View2 item : items) {
            item.stopPlayback();
        }
    }

    public void stop() {
        stopAll();
    }

    public void clear() {
        stopAll();
    }
}
