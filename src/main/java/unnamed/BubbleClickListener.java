/*
 * Handles a tap on a bubble and returns early on a rapid repeat or when the bubble is already
 * expanded. Otherwise it sets the bubble's height to the body container's current height when the
 * two differ, switches the bubble to WRAP_CONTENT through expandBubble, and then calls the
 * presenter's onResend.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

class BubbleClickListener implements View.OnClickListener {
    final BaseBubbleViewHolder holder;

    BubbleClickListener(BaseBubbleViewHolder h) {
        holder = h;
    }

    @Override
    public void onClick(View v) {
        if (CommonUtils.isRapidClick()) {
            return;
        }
        if (holder.isBubbleExpanded()) {
            return;
        }
        if (holder.bubbleView.getHeight() != holder.bodyContainer.getHeight()) {
            ViewGroup.LayoutParams params = holder.bubbleView.getLayoutParams();
            params.height = holder.bodyContainer.getHeight();
            holder.bubbleView.setLayoutParams(params);
        }
        // 展开气泡
        holder.expandBubble();
        holder.messagePresenter.onResend();
    }
}
