/*
 * Toggles a message row's selection checkbox on tap and reports the new checked state to the row's
 * presenter, skipping rapid repeat taps.
 */
package unnamed;

import android.view.View;

class SelectClickListener implements View.OnClickListener {
    final BaseMessageViewHolder messageView;

    SelectClickListener(BaseMessageViewHolder holder) {
        this.messageView = holder;
    }

    @Override
    public void onClick(View view) {
        if (!CommonUtils.isRapidClick()) {
            this.messageView.selectBox.setChecked(!this.messageView.selectBox.isChecked());
            this.messageView.presenter.onSelectChanged(this.messageView.selectBox.isChecked());
        }

    }
}
