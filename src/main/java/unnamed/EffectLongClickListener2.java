/*
 * Opens the message popup on a long press. It returns true on both paths, so the event is consumed
 * even when a rapid repeat is dropped.
 */
package unnamed;

import android.view.View;

class EffectLongClickListener2 implements View.OnLongClickListener
{
    final EffectMessageHolder holder;

    EffectLongClickListener2(EffectMessageHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view)
    {
        if (CommonUtils.isRapidClick()) return true;

        holder.presenter.showPopup(view.getContext());
        return true;
    }
}
