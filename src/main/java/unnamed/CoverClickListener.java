/*
 * A tap on the cover hides the keyboard, then opens the cover picker, which creates the crop
 * dialog on first use.
 */
package unnamed;

import android.view.View;

class CoverClickListener implements View.OnClickListener {
    final BaseRpCircleEditFragment fragment;

    CoverClickListener(BaseRpCircleEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideKeyboard(this.fragment.context);
        this.fragment.showCoverPicker();
    }
}
