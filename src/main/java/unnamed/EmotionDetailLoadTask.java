/*
 * When run, binds a loaded group detail to the detail screen.
 */
package unnamed;

import com.renvozo.shanliao.app.emoticon.widget.model.Emotion;
import com.renvozo.shanliao.app.emoticon.widget.model.EmotionDetail;
import com.renvozo.shanliao.app.emoticon.activity.EmotionDetailActivity;

/**
 * Binds the loaded group and its stickers to the screen.
 */
public class EmotionDetailLoadTask implements Runnable {
    final EmotionDetailActivity activity;
    final EmotionDetail detail;
    final Emotion emotion;

    public EmotionDetailLoadTask(EmotionDetailActivity activity, EmotionDetail detail, Emotion emotion) {
        this.activity = activity;
        this.detail = detail;
        this.emotion = emotion;
    }

    @Override
    public void run() {
        // Only the detail is bound here. The emotion held by this task is not passed on.
        EmotionDetailActivity.showDetail(activity, detail);
    }
}
