/*
 * When run, hides the detail screen's section for the author's other groups.
 */
package unnamed;

import com.renvozo.shanliao.app.emoticon.activity.EmotionDetailActivity;

/**
 * The author has no other groups: that section is hidden.
 */
public class EmotionDetailHideViewsTask implements Runnable {
    final EmotionDetailActivity activity;

    public EmotionDetailHideViewsTask(EmotionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        EmotionDetailActivity.hideOtherGroups(activity);
    }
}
