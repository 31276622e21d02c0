/*
 * Holds one TextView inside a wrap-content PopupWindow, created once per anchor and reused for
 * every show. All three show variants go through showAtAnchor. It updates the text, opens the
 * popup only if it is closed and the anchor is attached, and then optionally sends a message.
 */
package unnamed;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Popup with one line of text shown under anchorView. Each show call may also send message what,
 * with arg, to the given handler once the popup is up; a what below 0 sends nothing.
 */
class PopupShower {
    final View anchorView;
    final TextView textView;
    final PopupWindow popup;

    PopupShower(View anchorView) {
        this.anchorView = anchorView;
        textView = new TextView(anchorView.getContext());
        popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    void show() {
        // Uses the anchor's own handler, which is null while the view is detached; with what set
        // to -1, no message is sent either way.
        showAtAnchor(anchorView.getHandler(), null, -1, 0);
    }

    void show(Handler handler, String text, int what, int arg) {
        showAtAnchor(handler, text, what, arg);
    }

    void showMessage(Handler handler, String text, int what, int arg) {
        showAtAnchor(handler, text, what, arg);
    }

    /**
     * A null text keeps the text shown last.
     */
    void showAtAnchor(Handler handler, String text, int what, int arg) {
        if (text != null) {
            textView.setText(text);
        }
        // showAsDropDown needs a window token, so the popup stays closed while the anchor is not
        // attached, though the text update and message still happen.
        if (!popup.isShowing() && anchorView.getWindowToken() != null) {
            popup.showAsDropDown(anchorView);
        }
        // Example: what 3 with arg 7 sends message 3 with arg1 7 and arg2 0; a null handler or a
        // negative what sends nothing.
        if (handler != null && what >= 0) {
            handler.sendMessage(handler.obtainMessage(what, arg, 0));
        }
    }

    static class ItemHolder {
        final View view;

        ItemHolder(View view) {
            this.view = view;
        }
    }
}
