/*
 * On a long press of the text, opens the presenter's popup and consumes the press. With no
 * presenter yet, it returns false so the press passes on.
 */
package unnamed;

import android.view.View;

class TextLongClickListener implements View.OnLongClickListener {

    final TextViewHolder holder;

    TextLongClickListener(TextViewHolder h) {
        holder = h;
    }

    @Override
    public boolean onLongClick(View v) {
        boolean consume = false;
        if (holder.presenter != null) {
            holder.presenter.showPopup(v.getContext());
            consume = true;
        }

        return consume;
    }
}
