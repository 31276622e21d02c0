/*
 * Undoes AvatarPopup.show, which set the activity window's alpha to 0.5.
 */
package unnamed;

import android.view.WindowManager;
import android.widget.PopupWindow;

import com.renvozo.shanliao.app.anonymity.AnonymitySettingActivity;

/** The avatar popup closed: the screen behind it is no longer dimmed. */
public class AvatarPopupDismissListener implements PopupWindow.OnDismissListener {
    final AnonymitySettingActivity activity;

    public AvatarPopupDismissListener(AnonymitySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        // The attributes must be written back, because changing the returned object alone does not
        // update the window.
        activity.getWindow().setAttributes(lp);
    }
}
