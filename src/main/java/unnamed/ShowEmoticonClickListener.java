/*
 * Opens the input views and slides the panel up, restores the draft, then focuses the edit text
 * and opens the keyboard 300 ms later.
 */
package unnamed;

import android.view.View;

class ShowEmoticonClickListener implements View.OnClickListener {
    final CircleDetailView owner;

    ShowEmoticonClickListener(CircleDetailView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.getPresenter().beginPanelSwitch();
        owner.showInputViews();
        owner.getPresenter().endPanelSwitch();
        owner.slidingLayout.slideUp();
        owner.getPresenter().restoreDraft();
        owner.updateInputHeight();
        // The focus and keyboard wait 300 ms, but inputState becomes 1 immediately.
        owner.handler.postDelayed(new ShowKeyboardRunnable(this), 300);
        owner.inputState = 1;
    }
}
