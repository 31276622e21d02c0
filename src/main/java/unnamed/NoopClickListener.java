/*
 * Click listener whose onClick is empty, so clicks on its view have no effect, although it holds
 * the activity.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.broastcastchat.activity.ChooseContactsActivity;

public class NoopClickListener implements View.OnClickListener {
    final ChooseContactsActivity activity;


    public NoopClickListener(ChooseContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
