/*
 * Presents a plain text message: bind sets its badge count, inflateContent builds the action popup
 * with copy shown, and onEmptyHook copies the caption to the clipboard. TextPopupCallback calls
 * back into this presenter for copy, delete and share.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.prirara.msg.message.entity.MessageEntity;

// 文本
public class TextMessageView extends AbsMessagePresenter {
    public TextMessageView(ChatMediaContract.Presenter view,
                           boolean selectable, MessageListView.ItemStatusListener listener) {
        super(view, selectable, listener);
    }

    @Override
    public void bind(ChatMessage msg, SpeakerInfo info) {
        super.bind(msg, info);
        BadgeChatMessage message = (BadgeChatMessage) msg;
        // With showRoleName set, a recalled message gets 1 and any other 2; without it, always 1.
        if (showRoleName) {
            int count = message.isRecalled() ? 1 : 2;
            message.setBadgeCount(count);
        } else {
            message.setBadgeCount(1);
        }
    }

    @Override
    protected void inflateContent(Context context) {
        // pop window
        boolean selectable = showRoleName && ChatStateManager.getInstance().isSelectable();
        if (popupWindow == null) {
            popupWindow = new MessageActionPopup(context, (MessageEntity) message, true);
            popupWindow.setCopyVisibility(true);
            popupWindow.setForwardVisibility(false);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.getContentView().setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            popupWindow.getContentView().measure(0, 0);
            popupWindow.setListener(new TextPopupCallback(this));
        }

        // Share visibility follows the current role and selectable state on every call, not only
        // when the popup is first built.
        popupWindow.setShareVisible(selectable);
    }

    @Override
    public void onEmptyHook() {
        BadgeChatMessage message = (BadgeChatMessage) this.message;
        View item = view.getItemView();
        Context context = item.getContext();
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The caption is copied as plain text with a null label; without a clipboard service
        // nothing happens.
        if (manager != null) {
            ClipData clipData = ClipData.newPlainText(null, message.getCaption());
            manager.setPrimaryClip(clipData);
        }
    }
}
