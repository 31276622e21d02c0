/*
 * Long-pressing an effect bubble opens the presenter's popup unless the press counts as a rapid
 * click, and the long press is always consumed.
 */
package unnamed;

import android.view.View;

class EffectLongClickListener implements View.OnLongClickListener {

    final EffectViewHolder holder;

    EffectLongClickListener(EffectViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        if (!CommonUtils.isRapidClick()) {
            holder.presenter.showPopup(view.getContext());
        }
        return true;
    }

}
