/*
 * Applies a JSON change result on the UI thread. With errcode 0 it stores the chosen open state in
 * UserManager, shows the matching icon, refreshes the view and shows the success result, whose
 * dismissal finishes the activity. A null body, another errcode or a missing errcode key all end
 * in the failure result with the default text.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.settings.activity.ChangeCPActivity;

import org.json.JSONException;
import org.json.JSONObject;

class ChangeCPSuccessRunnable implements Runnable {
    final ChangeCPResultCallback outer;
    final JSONObject json;

    ChangeCPSuccessRunnable(ChangeCPResultCallback outer, JSONObject json) {
        this.outer = outer;
        this.json = json;
    }

    @Override
    public void run() {
        if (json != null) {
            try {
                int status = json.getInt("errcode");
                // Example: {"errcode":0} takes the success path, while {"errcode":3} skips it and
                // reaches the failure call at the end.
                if (status == 0) {
                    // 更改选择状态
                    UserManager.getInstance().setSettingSix(ChangeCPActivity.isOpenState(outer.activity));
                    if (ChangeCPActivity.isOpenState(outer.activity)) {
                        // Each click listener acts only while its own icon is shown, so this pair
                        // decides which direction the next tap changes.
                        ChangeCPActivity.getOpenIcon(outer.activity).setVisibility(View.VISIBLE);
                        ChangeCPActivity.getCloseIcon(outer.activity).setVisibility(View.INVISIBLE);
                    } else {
                        ChangeCPActivity.getOpenIcon(outer.activity).setVisibility(View.INVISIBLE);
                        ChangeCPActivity.getCloseIcon(outer.activity).setVisibility(View.VISIBLE);
                    }
                    ChangeCPActivity.refreshCpView(outer.activity);
                    // 更改页面结果
                    ChangeCPActivity.handleChangeResult(outer.activity, true, R.string.settings_change_success,
                            new ChangeCPSuccessDialogCallback(this));
                    // Returning here keeps the failure call below from also running after a
                    // success.
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ChangeCPActivity.onChangeResult(outer.activity, false,
                outer.activity.getString(R.string.settings_change_fail));
    }
}
