/*
 * When run, gives the author's other emoticon groups to the detail screen to show.
 */
package unnamed;

import com.renvozo.shanliao.app.emoticon.widget.model.Emotion;

import java.util.List;
import com.renvozo.shanliao.app.emoticon.activity.EmotionDetailActivity;

/**
 * Shows the author's other emoticon groups.
 */
public class EmotionDetailSetItemsTask implements Runnable {
    final EmotionDetailActivity activity;
    final List<Emotion> emotions;

    public EmotionDetailSetItemsTask(EmotionDetailActivity activity, List<Emotion> emotions) {
        this.activity = activity;
        this.emotions = emotions;
    }

    @Override
    public void run() {
        EmotionDetailActivity.showOtherGroups(activity, emotions);
    }
}
