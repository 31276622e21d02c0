/*
 * Handles taps on a video-thumbnail card. Taps are ignored while loading, and a failed load is
 * retried by restoring the play icon and calling updateButtons on the bound VideoMessageHolder.
 * Otherwise the tap calls the presenter's enterSelectMode.
 */
package unnamed;

import android.view.View;

class ImageClickListener2 implements View.OnClickListener
{
    final ImageMessageHolder holder;

    ImageClickListener2(ImageMessageHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public void onClick(View view)
    {
        if (CommonUtils.isRapidClick()) return;

        if (holder.loading) return;

        if (holder.loadFailed)
        {
            // 重试
            holder.showPlayIcon();
            holder.message.updateButtons();
        }
        else
        {
            holder.presenter.enterSelectMode(); // the row presenter's open-media action
        }

    }
}
