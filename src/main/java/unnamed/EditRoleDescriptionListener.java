/*
 * Click handler that opens the role description editor and passes the current role name as the
 * "role_name" extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.settings.myrole.description.activity.UpdateRoleDesActivity;

class EditRoleDescriptionListener implements View.OnClickListener {
    final MyRoleDetailFragment fragment;

    EditRoleDescriptionListener(MyRoleDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.fragment.context, UpdateRoleDesActivity.class);
        // The name is read from UserManager at click time, not when the listener was built, so it
        // reflects the role current at the tap.
        intent.putExtra("role_name", UserManager.getInstance().getRoleName());
        this.fragment.startActivity(intent);
    }
}
