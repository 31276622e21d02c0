/*
 * Opens the cover picker of RpCircleEditFragment after hiding the soft keyboard from any focused
 * text field.
 */
package unnamed;

import android.view.View;

class CoverEditClickListener implements View.OnClickListener {
    final RpCircleEditFragment fragment;

    CoverEditClickListener(RpCircleEditFragment rpCircleEditFragment) {
        this.fragment = rpCircleEditFragment;
    }

    @Override
    public void onClick(View view) {
        KeyboardUtils.hideKeyboard(fragment.context);
        fragment.showCoverPicker();
    }
}
