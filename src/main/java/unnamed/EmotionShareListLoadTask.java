/*
 * When run, maps the answer's JSON array to groups and merges each with the cache. It then gives
 * them to the adapter and shows the list.
 */
package unnamed;

import com.renvozo.shanliao.app.emoticon.activity.EmotionShareListActivity;
import com.renvozo.shanliao.app.emoticon.widget.model.Emotion;

import org.json.JSONArray;

import java.util.List;

/**
 * Shows the emoticon groups of the answer; each is cached so its download state is shared.
 */
public class EmotionShareListLoadTask implements Runnable {
    final EmotionShareListActivity activity;
    final JSONArray data;

    public EmotionShareListLoadTask(EmotionShareListActivity activity, JSONArray data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void run() {
        // An anonymous TypeToken carries List<Emotion>, so the mapper builds Emotion elements
        // rather than plain maps.
        List<Emotion> emotions = new JsonMapper().fromJson(data.toString(),
                new com.google.gson.reflect.TypeToken<List<Emotion>>() { }.getType());
        // If the mapping gives null, the screen is left as it was.
        if (emotions == null) {
            return;
        }
        for (Emotion emotion : emotions) {
            // A group already in the cache takes its download state from the cached copy. A new
            // group is added to the cache, so later lookups find it.
            Emotion cached = EmoticonCache.getInstance().getCachedEmotion(emotion);
            if (cached != null) {
                emotion.setDownloadState(cached.getDownloadState());
            } else {
                EmoticonCache.getInstance().cacheEmotion(emotion);
            }
        }
        EmotionShareListActivity.getShareAdapter(activity).setEmotions(emotions);
        EmotionShareListActivity.showList(activity);
    }
}
