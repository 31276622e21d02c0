/*
 * Group click listener for an EffectsView. Clicking a group moves the view's effects pager to that
 * group by its index; the EffectGroup argument is not read.
 */
package unnamed;

import com.renvozo.shanliao.app.input.widget.EffectsGroupController;
import com.renvozo.shanliao.app.input.widget.EffectsView;
import com.selravik.effects.animate.model.EffectGroup;

public class EffectGroupSelectListener implements EffectsGroupController.GroupClickListener {
    final EffectsView view;

    public EffectGroupSelectListener(EffectsView view) {
        this.view = view;
    }

    @Override
    public void onGroupClick(int index, EffectGroup group) {
        EffectsView.getPager(this.view).setCurrentGroup(index);
    }
}
