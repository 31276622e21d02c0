/*
 * Toggles doodle playback on a tap, deciding from the player's playing flag.
 */
package unnamed;

import android.view.View;

class DoodleClickListener3 implements View.OnClickListener {
    final DoodlePlayer2 owner;

    DoodleClickListener3(DoodlePlayer2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // When idle, the tap only asks the presenter to start; playing becomes true later, in
        // playDoodle. When playing, the flag is cleared before onStop is called.
        if (!owner.playing) {
            owner.presenter.onStart();
        } else {
            owner.playing = false;
            owner.presenter.onStop();
        }
    }
}
