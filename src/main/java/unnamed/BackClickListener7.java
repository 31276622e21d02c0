/*
 * Back button handler for the create screen. It hides the keyboard, then either asks for
 * confirmation when input is unsaved or finishes the host activity.
 */
package unnamed;

import android.view.View;

class BackClickListener7 implements View.OnClickListener {
    final RpCircleCreateFragment fragment;

    BackClickListener7(RpCircleCreateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideKeyboard(this.fragment.context);
        if(this.fragment.hasUnsavedInput()) {
            this.fragment.showConfirmDialog(new BackConfirmListener(this));
        } else {
            this.fragment.getActivity().finish();
        }

    }
}
