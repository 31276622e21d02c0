/*
 * Popup click handler: it dismisses the dialog returned by MainActivity.getLoadingDialog, then
 * calls hideExploreRedDot for the held activity.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.home.activity.MainActivity;

public class PopupFirstItemListener implements View.OnClickListener {
    final MainActivity activity;

    public PopupFirstItemListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.getLoadingDialog(activity).dismiss();
        MainActivity.hideExploreRedDot(activity);
    }
}
