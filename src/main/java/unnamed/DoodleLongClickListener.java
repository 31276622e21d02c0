/*
 * Forwards a long press on the doodle container to DoodlePlayer2.hidePanel and consumes the event.
 */
package unnamed;

import android.view.View;

class DoodleLongClickListener implements View.OnLongClickListener {
    final DoodlePlayer2 owner;

    DoodleLongClickListener(DoodlePlayer2 owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        owner.hidePanel();
        return true;
    }
}
