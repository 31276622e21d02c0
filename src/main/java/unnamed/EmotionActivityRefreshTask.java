/*
 * When run, rebuilds the sections of the emoticon screen with the hot details it already holds.
 */
package unnamed;

import com.renvozo.shanliao.app.emoticon.activity.EmotionActivity;

/**
 * The latest groups arrived: the sections are rebuilt with the hot details stored so far.
 */
public class EmotionActivityRefreshTask implements Runnable {
    final EmotionActivity.EmotionResponseListener listener;
    final EmotionActivity activity;

    public EmotionActivityRefreshTask(EmotionActivity.EmotionResponseListener listener, EmotionActivity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Passes in the activity's current details, so no new request is made.
        EmotionActivity.refreshSections(activity, EmotionActivity.getDetails(activity));
    }
}
