/*
 * Popup click handler that dismisses MainActivity's loading dialog and then calls
 * hideExploreRedDotNow for the held activity.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.home.activity.MainActivity;

public class PopupSecondItemListener implements View.OnClickListener {
    final MainActivity activity;

    public PopupSecondItemListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.getLoadingDialog(activity).dismiss();
        MainActivity.hideExploreRedDotNow(activity);
    }
}
