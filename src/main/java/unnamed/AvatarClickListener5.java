/*
 * Click handler that forwards a tap on the avatar header to the fragment's showAvatarPicker, which
 * hides the keyboard and shows the crop dialog.
 */
package unnamed;

import android.view.View;

class AvatarClickListener5 implements View.OnClickListener {
    final MyRoleDetailFragment fragment;

    AvatarClickListener5(MyRoleDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.showAvatarPicker();
    }
}
