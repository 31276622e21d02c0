/*
 * Runnable that rebuilds the pages of an EffectsViewPager when run, so the rebuild can be posted
 * to happen later.
 */
package unnamed;

import com.renvozo.shanliao.app.input.widget.EffectsViewPager;

public class EffectsPagerRefreshTask implements Runnable {
    final EffectsViewPager pager;

    public EffectsPagerRefreshTask(EffectsViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        EffectsViewPager.rebuildPages(this.pager);
    }
}
