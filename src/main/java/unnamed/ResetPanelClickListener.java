/*
 * Opens the input views between the presenter's beginPanelSwitch and endPanelSwitch, then slides
 * the panel up.
 */
package unnamed;

import android.view.View;

class ResetPanelClickListener implements View.OnClickListener {
    final CircleDetailView owner;

    ResetPanelClickListener(CircleDetailView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.getPresenter().beginPanelSwitch();
        owner.showInputViews();
        owner.getPresenter().endPanelSwitch();
        owner.slidingLayout.slideUp();
    }
}
