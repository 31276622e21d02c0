/*
 * Per-item click listener built with one effect group and its index. A click passes both of them
 * to the EffectsGroupController's group click listener.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.input.widget.EffectsGroupController;
import com.selravik.effects.animate.model.EffectGroup;

public class EffectGroupClickListener implements View.OnClickListener {
    final EffectsGroupController controller;
    /**
     * Position of this group in the controller's row, passed unchanged as the first argument of
     * onGroupClick.
     */
    final int index;
    final EffectGroup group;

    public EffectGroupClickListener(EffectsGroupController controller, int index, EffectGroup group) {
        this.controller = controller;
        this.index = index;
        this.group = group;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, the click is dropped.
        if (EffectsGroupController.getClickListener(this.controller) != null) {
            EffectsGroupController.getClickListener(this.controller).onGroupClick(this.index, this.group);
        }
    }
}
