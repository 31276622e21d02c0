/*
 * When run, reads the downloaded groups from the cache again and installs them as both the
 * activity's list and the adapter's items.
 */
package unnamed;

import com.renvozo.shanliao.app.emoticon.activity.EmotionManagerActivity;
import com.renvozo.shanliao.app.emoticon.widget.model.Emotion;

import java.util.ArrayList;

/**
 * Emoticon groups changed: the list is read again from the cache.
 */
public class EmotionManagerLoadTask implements Runnable {
    final EmotionManagerActivity activity;

    public EmotionManagerLoadTask(EmotionManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The cache result is copied into a new list, because the drag handler reorders the
        // activity's list in place.
        ArrayList<Emotion> emotions = new ArrayList<Emotion>(EmoticonCache.getInstance().queryDownloadedEmotions());
        EmotionManagerActivity.setEmotions(activity, emotions);
        EmotionManagerActivity.getAdapter(activity).setItems(emotions);
    }
}
