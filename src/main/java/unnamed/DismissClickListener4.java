/*
 * Positive-button handler for the mobile-data dialog built by showNonWifiDialog. It dismisses the
 * dialog before passing the same click on to the wrapped listener.
 */
package unnamed;

import android.view.View;

class DismissClickListener4 implements View.OnClickListener {
    final EmoticonItemPresenter presenter;

    final CommonDialog dialog;

    final View.OnClickListener listener;

    DismissClickListener4(EmoticonItemPresenter presenter, CommonDialog dialog, View.OnClickListener listener) {
        this.presenter = presenter;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        listener.onClick(v);
    }

}
