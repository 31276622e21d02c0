/*
 * On a tap, releases the detail view's input and hides the emoticon panel 200 ms later on the edit
 * text's queue.
 */
package unnamed;

import android.view.View;

class SecondDelayedHideClickListener implements View.OnClickListener {
    final CircleDetailView owner;

    SecondDelayedHideClickListener(CircleDetailView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.releaseAll();
        owner.inputEditText.postDelayed(new SecondDelayedHideRunnable(this), 200);
    }
}
