/*
 * Click listener that dismisses the given fragment's tip dialog and does nothing else.
 */
package unnamed;

import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
    final BaseFragment fragment;

    CancelDialogClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissTipDialog();
    }
}
