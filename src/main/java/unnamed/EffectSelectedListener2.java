/*
 * Handles an effect picked in the effects pager. It stores the effect and its id on the
 * InputBoardCamera and saves the id. It then posts EffectRefreshTask to run 300 ms later and
 * redraw the effect text with the new effect.
 */
package unnamed;

import com.renvozo.shanliao.app.input.widget.EffectsViewPager;
import com.renvozo.shanliao.app.input.widget.InputBoardCamera;
import com.selravik.effects.animate.model.Effect;

public class EffectSelectedListener2 implements EffectsViewPager.EffectSelectedListener {
    final InputBoardCamera camera;

    public EffectSelectedListener2(InputBoardCamera camera) {
        this.camera = camera;
    }

    @Override
    public void onEffectSelected(int page, Effect effect, int index) {
        InputBoardCamera.setSkipEffectFallback(this.camera, true);
        // The first item of the first page picks a random effect from the pager and stores id -1
        // rather than that effect's own id.
        if (index == 0 && page == 0) {
            InputBoardCamera.setEffect(this.camera,
                    InputBoardCamera.getEffectsView(this.camera).getEffectsViewPager().randomEffect());
            InputBoardCamera.setEffectId(this.camera, -1);
        } else {
            InputBoardCamera.setEffect(this.camera, effect);
            InputBoardCamera.setEffectId(this.camera, InputBoardCamera.getEffect2(this.camera).getId());
        }

        this.camera.saveEffectId();
        this.camera.postDelayed(new EffectRefreshTask(this), 300L);
    }
}
