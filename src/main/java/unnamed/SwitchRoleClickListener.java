/*
 * Click handler that opens the role switch screen with startActivity, so no activity result comes
 * back to the detail fragment.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.settings.myrole.switchrole.activity.SwitchRoleActivity;

class SwitchRoleClickListener implements View.OnClickListener {
    final MyRoleDetailFragment fragment;

    SwitchRoleClickListener(MyRoleDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.fragment.context, SwitchRoleActivity.class);
        this.fragment.startActivity(intent);
    }
}
