/*
 * A click passes the clicked view on to the manager activity's onBack.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.emoticon.activity.EmotionManagerActivity;

/**
 * The top bar's back text closes the manager screen.
 */
public class EmotionManagerBackClickListener implements View.OnClickListener {
    final EmotionManagerActivity activity;

    public EmotionManagerBackClickListener(EmotionManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBack(v);
    }
}
