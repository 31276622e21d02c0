/*
 * Click listener for effect grid items. It marks the clicked item selected in the EffectsViewPager
 * by page and index. It then passes the same page, effect and index to the pager's effect selected
 * listener, if one is set.
 */
package unnamed;

import com.renvozo.shanliao.app.input.widget.EffectsViewPager;
import com.selravik.effects.animate.model.Effect;

public class EffectSelectionListener implements EffectGridAdapter.OnEffectClickListener {
    final EffectsViewPager pager;

    public EffectSelectionListener(EffectsViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onEffectClick(int page, Effect effect, int index) {
        this.pager.selectPage(page, index);
        if (EffectsViewPager.getEffectSelectedListener(this.pager) != null) {
            EffectsViewPager.getEffectSelectedListener(this.pager).onEffectSelected(page, effect, index);
        }
    }
}
