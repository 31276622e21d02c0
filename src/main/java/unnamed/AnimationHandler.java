/*
 * Drives the fade animation of a SectionIndexOverlay by reading and writing the overlay's shared
 * state and alpha fields on each message, then asking the owner for the next tick. Each tick in a
 * fading state moves alpha 20% of the way toward its target, redraws the list, and queues another
 * tick 10 ms later.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class AnimationHandler extends Handler {
    final SectionIndexOverlay owner;

    AnimationHandler(SectionIndexOverlay owner) {
        // The no-argument Handler constructor binds to the calling thread's Looper, so the overlay
        // that creates this must be built on a looper thread such as the UI thread.
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (owner.state) {
            case SectionIndexOverlay.APPEARING:
                // From 0 this gives 0.2, 0.36, 0.488 and so on, passing 0.9 on the eleventh tick
                // (about 0.914), after which alpha snaps to 1.
                owner.alpha += (1 - owner.alpha) * .2;
                if (owner.alpha > .9) {
                    owner.alpha = 1;
                    owner.setState(SectionIndexOverlay.VISIBLE);
                }
                owner.listView.invalidate();
                // This still runs after the switch to VISIBLE, so one more tick arrives 10 ms
                // later and the VISIBLE case below moves on to DISAPPEARING.
                owner.scheduleTick(10);
                break;
            case SectionIndexOverlay.VISIBLE:
                owner.setState(SectionIndexOverlay.DISAPPEARING);
                break;
            case SectionIndexOverlay.DISAPPEARING:
                owner.alpha = (float) (owner.alpha - owner.alpha * 0.2);
                if (owner.alpha < .1) {
                    owner.alpha = 0;
                    owner.setState(SectionIndexOverlay.IDLE);
                }
                owner.listView.invalidate();
                owner.scheduleTick(10);
                break;
        }
    }
};
