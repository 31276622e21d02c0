/*
 * On a tap, releases the detail view's input, then hides the emoticon panel 200 ms later through
 * the edit text's queue.
 */
package unnamed;

import android.view.View;

class DelayedHideClickListener implements View.OnClickListener {
    final CircleDetailView owner;

    DelayedHideClickListener(CircleDetailView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.releaseAll();
        owner.inputEditText.postDelayed(new DelayedHideRunnable(this), 200);
    }
}
