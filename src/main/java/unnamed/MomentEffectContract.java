/*
 * Extends the shared moment contract with one view call that applies an effect to a sized media
 * item identified by id.
 */
package unnamed;

import com.selravik.effects.animate.model.Effect;

public interface MomentEffectContract extends MyCirclesContract {
    interface View2 extends MyCirclesContract.View2 {
        void applyEffect(String url, int width, int height, String edit, Effect effect, int length, long id);
    }

}
