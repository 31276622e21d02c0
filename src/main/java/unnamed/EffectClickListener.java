package unnamed;

import android.view.View;

class EffectClickListener implements View.OnClickListener {

    final EffectViewHolder holder;

    EffectClickListener(EffectViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (!CommonUtils.isRapidClick()) {
            boolean isSelectMode = holder.presenter.isSelectMode();
            if (isSelectMode) {
                DoodlePlayer.getInstance().remove(holder.presenter);
            } else {
                DoodlePlayer.getInstance().clear();
                DoodlePlayer.getInstance().add(holder.presenter);
            }
        }
    }

}
