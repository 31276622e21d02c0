/*
 * Confirm handler for the dialog that MyselfFragment.checkLogin shows when the nickname is empty.
 * It dismisses that dialog and opens ChangeNickNameActivity, so it relies on logoutDialog already
 * existing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.settings.myaccount.activity.ChangeNickNameActivity;

class LogoutConfirmClickListener implements android.view.View.OnClickListener {

    LogoutConfirmClickListener(MyselfFragment fragment) {
        this.fragment = fragment;
    }

    final MyselfFragment fragment;

    @Override
    public void onClick(View view) {
        this.fragment.logoutDialog.dismiss();
        Intent intent = new Intent(this.fragment.context, ChangeNickNameActivity.class);
        this.fragment.startActivity(intent);
    }
}
