package unnamed;

import android.view.View;

class AvatarClickListener implements View.OnClickListener {
    final CreateRoleFragment fragment;

    AvatarClickListener(CreateRoleFragment createRoleFragment) {
        this.fragment = createRoleFragment;
    }

    @Override
    public void onClick(View v) {
        // Opens the picker and hides the keyboard so it does not cover the dialog.
        this.fragment.showAvatarDialog();
        KeyboardUtils.hideKeyboard(this.fragment.context);
    }
}
