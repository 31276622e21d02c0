/*
 * Ignores rapid taps and taps made while loading. After a failed load a tap calls the model's
 * updateButtons; otherwise it opens the GIF preview.
 */
package unnamed;

import android.view.View;

class GifClickListener implements View.OnClickListener {

    final GifViewHolder holder;

    GifClickListener(GifViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (!CommonUtils.isRapidClick() && !holder.loading) {
            if (holder.loadFailed) {
                holder.model.updateButtons();
            } else {
                holder.model.openPreview(view.getContext());
            }
        }
    }

}
