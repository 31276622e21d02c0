/*
 * Popup click handler that dismisses MainActivity's loading dialog and then calls
 * hideContactRedDotNow for the held activity.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.home.activity.MainActivity;

public class PopupThirdItemListener implements View.OnClickListener {
    final MainActivity activity;

    public PopupThirdItemListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.getLoadingDialog(activity).dismiss();
        MainActivity.hideContactRedDotNow(activity);
    }
}
