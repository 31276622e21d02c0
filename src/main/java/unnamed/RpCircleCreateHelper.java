/*
 * Decides what happens when the user asks to create a circle, based on the limit configured in
 * CircleManager. A positive limit opens the create screen while the user's count is below it and
 * otherwise shows the limit toast. Zero shows a dialog that opens either the configured URL or the
 * level page, and a negative value shows a network error and requests the config again.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.rpcircle.create.activity.RpCircleCreateActivity;

public class RpCircleCreateHelper {

    public static void showCreateEntry(Context context, View anchorView) {
        // Example: with limit 3 and a count of 3 the tip is shown with "3"; with a count of 2 the
        // create screen opens.
        int maxCount = CircleManager.getInstance().loadConfigValue();
        if (maxCount > 0) {
            long count = CircleManager.getInstance().getMemberCount(UserManager.getInstance().getUserId());
            if (count >= maxCount) {
                ToastUtils.showGrayToast(context,
                        String.format(context.getString(R.string.rp_circle_create_limit_tips),
                                String.valueOf(maxCount)));
            } else {
                startCreateActivity(context);
            }
        } else if (CircleManager.getInstance().loadConfigValue() == 0) {
            String url = CircleManager.getInstance().loadConfigName();
            // A null or empty config name selects the level-page dialog, which shows an icon
            // instead of the tip and button texts.
            if (!TextUtils.isEmpty(url)) {
                RejectReasonDialog dialog = new RejectReasonDialog(context, new OpenBrowserDialogCallback(context,
                        url));
                dialog.setTipText(context.getString(R.string.rp_circle_created_grant_dialog_msg));
                dialog.setConfirmText(context.getString(R.string.rp_circle_created_grant_dialog_enter_btn));
                dialog.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
            } else {
                RejectReasonDialog dialog = new RejectReasonDialog(context, new OpenLevelPageCallback(context));
                dialog.setIconRes(R.drawable.rp_circle_can_not_create_icon);
                dialog.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
            }
        } else {
            // Any negative value reaches here; the toast is shown and a fresh config request is
            // started, so a later tap can see an updated value.
            ToastUtils.showGrayToastRes(context, R.string.rp_circle_network_error);
            // 先刷新一波结果
            CircleManager.getInstance().requestConfigFromServer();
        }
    }

    private static void startCreateActivity(Context context) {
        Intent intent = new Intent(context, RpCircleCreateActivity.class);
        // The entity travels as a Parcelable extra under "rp_role_entity"; the cast fails at
        // runtime if toUserEntity returns a type that is not Parcelable.
        intent.putExtra("rp_role_entity", (Parcelable) UserManager.getInstance().toUserEntity());
        context.startActivity(intent);
    }

}
