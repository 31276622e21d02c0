/*
 * Playback callbacks for one list row that pause or stop the list's playback tasks.
 */
package unnamed;

import com.renvozo.shanliao.widget.LoadMoreListView;

/**
 * Follows a row the user started playing: auto-play waits while it plays, and the list forgets it
 * once it stops.
 */
public class HolderPlayListener implements VoiceHolder.PlayListener {

    final LoadMoreListView list;
    final VoiceHolder holder;

    public HolderPlayListener(LoadMoreListView list, VoiceHolder holder) {
        this.list = list;
        this.holder = holder;
    }

    @Override
    public void onPlayStart() {
        list.cancelDelayedTasks();
    }

    @Override
    public void onPlayStop() {
        // Stops the tasks only while this row is still the one the list records as playing, so a
        // late stop from another row changes nothing.
        if (list.getViewHolderIsPlaying() == holder) {
            list.stopAllTasks();
        }
    }
}
