/*
 * On long-press of a text bubble, opens the presenter's popup and reports the event as handled, so
 * no click follows.
 */
package unnamed;

import android.view.View;

class TextLongClickListener3 implements View.OnLongClickListener {
    final TextViewHolder3 host;

    TextLongClickListener3(TextViewHolder3 host) {
        this.host = host;
    }

    @Override
    public boolean onLongClick(View v) {
        // 现在文本气泡长按一直都会弹出 pop
        host.presenter.showPopup(v.getContext());
        return true;
    }
}
