/*
 * Cancel button handler for the share dialog that first notifies the fragment's dismiss listener,
 * if set, with its dialog and then dismisses the fragment.
 */
package unnamed;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ShareDialogFragment fragment;

    DismissClickListener(ShareDialogFragment adapter) {
        this.fragment = adapter;
    }

    @Override
    public void onClick(View v) {
        if (fragment.dismissListener != null) {
            fragment.dismissListener.onDismiss(fragment.getDialog());
        }
        fragment.dismiss();
    }
}
