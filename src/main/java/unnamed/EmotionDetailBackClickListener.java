/*
 * A click closes the emoticon detail screen by finishing its activity.
 */
package unnamed;

import android.view.View;
import com.renvozo.shanliao.app.emoticon.activity.EmotionDetailActivity;

/**
 * Back in the top bar closes the detail.
 */
public class EmotionDetailBackClickListener implements View.OnClickListener {
    final EmotionDetailActivity activity;

    public EmotionDetailBackClickListener(EmotionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
