/*
 * Click handler that opens the custom role creation screen with startActivity, so no activity
 * result comes back to the detail fragment.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.settings.myrole.createrole.activity.CreateCustomRoleActivity;

class CreateRoleClickListener implements View.OnClickListener {
    final MyRoleDetailFragment fragment;

    CreateRoleClickListener(MyRoleDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.fragment.context, CreateCustomRoleActivity.class);
        this.fragment.startActivity(intent);
    }
}
