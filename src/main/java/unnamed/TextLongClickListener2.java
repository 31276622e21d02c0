/*
 * Long-pressing the text opens the presenter's popup, with no rapid-click check, and always
 * consumes the press.
 */
package unnamed;

import android.view.View;

class TextLongClickListener2 implements View.OnLongClickListener {

    final TextViewHolder2 holder;

    TextLongClickListener2(TextViewHolder2 holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        holder.presenter.showPopup(view.getContext());
        return true;
    }

}
