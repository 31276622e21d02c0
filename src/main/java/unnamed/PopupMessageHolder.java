/*
 * Message presenter whose content is a MessageActionPopup. inflateContent builds the popup once
 * per holder, hides forwarding, lets an outside touch close it, and sends its actions to
 * PopupMessageListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import com.prirara.msg.message.entity.MessageEntity;

public class PopupMessageHolder extends AbsMessagePresenter {
    public PopupMessageHolder(ChatMediaContract.Presenter view, boolean useCheckBox, MessageListView.ItemStatusListener listener) {
        super(view, useCheckBox, listener);
    }
    @Override
    protected void inflateContent(Context context) {
        if (popupWindow == null) {
            popupWindow = new MessageActionPopup(context, (MessageEntity) message, true);
            popupWindow.setForwardVisibility(false);
            // The background drawable is set together with outside-touchable so that the popup can
            // close when the user taps outside it.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.getContentView().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Measuring with unspecified specs (0, 0) gives the content its wrap-content size
            // before the popup is shown.
            popupWindow.getContentView().measure(0, 0);
            popupWindow.setListener(new PopupMessageListener(this));
        }
    }
}
