/*
 * Disables the picker while a stroke is drawn and re-enables it afterward. At the end of a stroke
 * it shows undo and enables send, but only while the fragment's root layout is visible.
 */
package unnamed;

import android.view.View;

class DoodleStateListener implements DoodleListener {
    private final ChatDoodleFragment chat;

    DoodleStateListener(ChatDoodleFragment chat) {
        this.chat = chat;
    }

    @Override
    public void onStrokeStart() {
        chat.picker.setEnablePicker(false);
    }

    @Override
    public void onStrokeEnd() {
        chat.picker.setEnablePicker(true);
        if (chat.rootLayout.getVisibility() == View.VISIBLE) {
            chat.setUndoVisible(true); // 图画被改变，显示发送和撤销按钮
        }
    }
}
