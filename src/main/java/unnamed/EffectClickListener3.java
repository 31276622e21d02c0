/*
 * Click handler for one effect grid cell. It keeps the position and effect from binding but reads
 * the adapter's listener and specialIndex when clicked, so changes made after binding still apply.
 * With a null listener the click is ignored.
 */
package unnamed;

import android.view.View;

import com.selravik.effects.animate.model.Effect;

class EffectClickListener3 implements View.OnClickListener {
    final EffectGridAdapter adapter;
    final int position;
    final Effect effect;

    EffectClickListener3(EffectGridAdapter adapter, int position, Effect effect) {
        this.adapter = adapter;
        this.position = position;
        this.effect = effect;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onEffectClick(position, effect, adapter.specialIndex);
        }
    }
}
