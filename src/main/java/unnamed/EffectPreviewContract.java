/*
 * Extends the shared moment contract with one view call, which shows an effect with its title and
 * display settings. The presenter adds nothing.
 */
package unnamed;

import com.selravik.effects.animate.model.Effect;

public interface EffectPreviewContract extends MyCirclesContract {
    interface View2 extends MyCirclesContract.View2 {
        void showEffect(Effect effect, String title, int radius, int maxLines, int align, boolean isTransparent, boolean isFull);
    }

    interface Presenter extends MyCirclesContract.Presenter {
    }
}
