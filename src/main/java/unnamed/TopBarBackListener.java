/*
 * Top-bar back button of the create-role screen. It does the same unsaved-input check as
 * onBackPressedAction, without the avatar-dialog case.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.NameEditText;

class TopBarBackListener implements View.OnClickListener {
    final CreateRoleFragment fragment;

    TopBarBackListener(CreateRoleFragment createRoleFragment) {
        this.fragment = createRoleFragment;
    }

    @Override
    public void onClick(View v) {
        int letterNameLength = NameEditText.getNameLength(this.fragment.nameEdit.getEditableText().toString());
        int letterDescriptLength = NameEditText.getNameLength(this.fragment.descriptionEdit.getEditableText().toString());
        // Any entered name or description, or a changed avatar, hides the keyboard and asks for
        // confirmation, and LeaveConfirmListener finishes on confirm. Empty fields with no avatar
        // finish at once.
        if (letterNameLength > 0 || letterDescriptLength > 0 || this.fragment.avatarChanged) {
            KeyboardUtils.hideKeyboard(this.fragment.context);
            this.fragment.showSimpleDialog("", this.fragment.getString(R.string.myrole_detail_create_role_exit), new LeaveConfirmListener(this));
            return;
        }
        this.fragment.getActivity().finish();
    }
}
