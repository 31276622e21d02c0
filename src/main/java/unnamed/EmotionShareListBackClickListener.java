/*
 * A click finishes the shared emoticon list activity.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.emoticon.activity.EmotionShareListActivity;

/**
 * Back in the top bar closes the shared emoticon list.
 */
public class EmotionShareListBackClickListener implements View.OnClickListener {
    final EmotionShareListActivity activity;

    public EmotionShareListBackClickListener(EmotionShareListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
