/*
 * When the selection overlay is tapped, toggles the row's check box and passes the new checked
 * state to the presenter's onSelectChanged; rapid repeats are ignored.
 */
package unnamed;

import android.view.View;

class CircleScriptClickListener implements View.OnClickListener {
    final CircleScriptViewHolder holder;

    CircleScriptClickListener(CircleScriptViewHolder h) {
        holder = h;
    }

    @Override
    public void onClick(View v) {
        if (CommonUtils.isRapidClick()) {
            return;
        }
        holder.selectBox.setChecked(!holder.selectBox.isChecked());
        holder.presenter.onSelectChanged(holder.selectBox.isChecked());
    }
}
