/*
 * Handles the edit screen's back control: hides the keyboard, then asks for confirmation when
 * RpCircleEditFragment reports unsaved input, or finishes the activity at once.
 */
package unnamed;

import android.view.View;

class BackClickListener8 extends ThrottledClickListener {
    final RpCircleEditFragment fragment;

    BackClickListener8(RpCircleEditFragment rpCircleEditFragment) {
        this.fragment = rpCircleEditFragment;
    }

    @Override
    public void onThrottledClick(View v) {
        KeyboardUtils.hideKeyboard(fragment.context);
        if (fragment.hasUnsavedInput()) {
            fragment.showConfirmDialog(new LeaveConfirmClickListener(this));
        } else {
            fragment.getActivity().finish();
        }
    }
}
