/*
 * Reorders the manager's downloaded groups after a drag, persists the order through download
 * times, refreshes the list and posts an event. It changes the activity's own list in place.
 */
package unnamed;

import com.renvozo.shanliao.app.emoticon.activity.EmotionManagerActivity;
import com.renvozo.shanliao.app.emoticon.widget.model.Emotion;
import com.renvozo.shanliao.widget.drag.DragSortListView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * A group was dragged to a new place. Groups are listed newest download first, so the new order
 * is kept by giving each group a download time that falls with its place in the list; then the
 * emoticons are reloaded (event type 2).
 */
public class EmotionManagerDragListener implements DragSortListView.DropListener {
    final EmotionManagerActivity activity;

    public EmotionManagerDragListener(EmotionManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void drop(int from, int to) {
        ArrayList<Emotion> emotions = EmotionManagerActivity.getEmotions(activity);
        // The item is removed and then inserted at "to". For example, [A,B,C,D] with drop(0, 2)
        // becomes [B,C,A,D].
        emotions.add(to, emotions.remove(from));
        long now = System.currentTimeMillis();
        for (int i = 0; i < emotions.size(); i++) {
            // now - i makes the times fall strictly with position, so the first group gets the
            // newest time. Each group is written to the cache so the order lasts.
            emotions.get(i).setDownloadTs(now - i);
            EmoticonCache.getInstance().updateEmotion(emotions.get(i));
        }
        EmotionManagerActivity.getAdapter(activity).setItems(emotions);
        EmoticonManager.EmoticonEvent event = new EmoticonManager.EmoticonEvent();
        event.setType(2);
        // Type 2 tells subscribers to reload the emoticons.
        EventBus.getDefault().post(event);
    }
}
