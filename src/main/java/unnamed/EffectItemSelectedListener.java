/*
 * Reacts to an effect picked in the pager. It stores the effect and id on the fragment, schedules
 * a preview refresh, saves the id to preferences, and forwards the pick to the fragment's
 * listener.
 */
package unnamed;

import com.renvozo.shanliao.app.input.widget.EffectsViewPager;
import com.selravik.effects.animate.model.Effect;

class EffectItemSelectedListener implements EffectsViewPager.EffectSelectedListener {
    final EffectInputFragment owner;

    EffectItemSelectedListener(EffectInputFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onEffectSelected(int row, Effect effect, int column) {
        // The cell at row 0, column 0 selects the default effect with id -1, the same convention
        // resolveEffect uses.
        if (column == 0 && row == 0) {
        	owner.effect = EffectFactory.createDefault();
        	owner.effectId = -1;
        } else {
        	owner.effect = effect;
        	owner.effectId = owner.effect.getId();
        }

        // EffectSelectRunnable runs 100 ms later and reads whatever effect the fragment holds at
        // that moment.
        owner.presenterHelper.postDelayed(new EffectSelectRunnable(this), 100);

        CommonPreferences.setEffectId(owner.effectId);
        if (owner.listener != null) {
            // The listener receives the pager's own effect argument, even when the default effect
            // was stored above.
            owner.listener.onEffectSelected(row, effect, column);
        }
    }

}
