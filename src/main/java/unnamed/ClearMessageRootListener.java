/*
 * Dismisses the RefreshHelper popup whenever its root RelativeLayout receives a click.
 */
package unnamed;

import android.view.View;

class ClearMessageRootListener implements View.OnClickListener {
    final RefreshHelper popup;

    ClearMessageRootListener(RefreshHelper popupWindow) {
        popup = popupWindow;
    }

    @Override
    public void onClick(View view) {
        popup.dismiss();
    }
}
