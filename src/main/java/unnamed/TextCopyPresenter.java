/*
 * Presenter for a row whose view is also an InputPanelView: entering select mode shows that panel,
 * exiting resets it, and hideLoading dismisses it. Its popup offers copy and delete, and copy goes
 * through onEmptyHook, which puts the message's text on the clipboard.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.prirara.msg.message.entity.MessageEntity;

public class TextCopyPresenter extends AbsMessagePresenter {
    private InputPanelView handler;

    public TextCopyPresenter(ChatMediaContract.Presenter view, boolean selectMode, MessageListView.ItemStatusListener listener) {
        super(view, selectMode, listener);
        // The view argument must also be an InputPanelView, or this cast throws
        // ClassCastException.
        handler = (InputPanelView) view;
    }

    @Override
    public void exitSelectMode() {
        super.exitSelectMode();
        handler.reset();
    }

    @Override
    protected void inflateContent(Context context) {
        if (popupWindow == null) {
            // Built once per presenter, with copy shown and forward hidden.
            popupWindow = new MessageActionPopup(context, (MessageEntity) message, true);
            popupWindow.setCopyVisibility(true);
            popupWindow.setForwardVisibility(false);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.getContentView().setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

            popupWindow.setListener(new MessageActionPopup.MessageActionListener() {

                @Override
                public void onShare(MessageEntity message) {

                }

                @Override
                public void onSave() {

                }

                @Override
                public void onForward(MessageEntity message) {

                }

                @Override
                public void onDelete() {
                    TextCopyPresenter.this.onDelete();
                }

                @Override
                public void onCopy() {
                    // Copy is routed through onEmptyHook, so any caller of that inherited method
                    // copies the same text.
                    onEmptyHook();
                }
            });
        }
    }

    @Override
    public void onEmptyHook() {
        // The bound message must be a RichTextChatMessage; its text is copied with a null label,
        // and nothing happens if no clipboard service is returned.
        RichTextChatMessage richTextChatMessage = (RichTextChatMessage)message;
        ClipboardManager cmb = (ClipboardManager) view.getItemView().getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb != null) {
            cmb.setPrimaryClip(ClipData.newPlainText(null, richTextChatMessage.getText()));
        }
    }

    @Override
    public void enterSelectMode() {
        super.enterSelectMode();
        handler.show();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        handler.dismiss();
    }
}
