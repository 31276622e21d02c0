/*
 * Click listener that dismisses the fragment's tip dialog, then hides the soft keyboard using the
 * fragment's context.
 */
package unnamed;

import android.view.View;

class CancelDialogAndCopyClickListener implements View.OnClickListener {
    final BaseFragment fragment;

    CancelDialogAndCopyClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissTipDialog();
        InputFocusHelper.hideSoftInput(fragment.context);
    }
}
