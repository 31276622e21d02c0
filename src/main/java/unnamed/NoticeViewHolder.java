/*
 * Shows a notice row as a line of text set to size 11, with a decorator view on each side. The
 * decorators are shown only for messages whose view type is -3 and are GONE otherwise. The message
 * must be a NoticeChatMessage. Other callbacks are empty, captureBitmap returns null, and the
 * presenter is only stored.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvozo.shanliao.R;

public class NoticeViewHolder extends BaseViewHolder {
    private TextView noticeText;
    private View leftDecorator;
    private View rightDecorator;

    private ChatMediaContract.View2 presenter;

    @Override
    public void setPresenter(Object presenter) {
        assignPresenter((ChatMediaContract.View2) presenter);
    }

    public NoticeViewHolder(View itemView) {
        super(itemView);
        noticeText = (TextView) itemView.findViewById(R.id.msg_notice_tv);
        leftDecorator = itemView.findViewById(R.id.msg_notice_left_decorator);
        rightDecorator = itemView.findViewById(R.id.msg_notice_right_decorator);
        // setTextSize with a plain number is in scaled pixels, so the text follows the user's font
        // scale.
        noticeText.setTextSize(11);
    }

    public void assignPresenter(ChatMediaContract.View2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setTimeText(String text) {

    }

    @Override
    public void setTitle(CharSequence text) {

    }

    @Override
    public void bindContent(ChatMessage message) {
        // Both branches set the same text and differ only in the decorators; GONE also frees the
        // decorators' space in layout.
        if (message.getViewType() == -3) {
            leftDecorator.setVisibility(View.VISIBLE);
            rightDecorator.setVisibility(View.VISIBLE);
            // The cast throws ClassCastException for any message that is not a NoticeChatMessage.
            NoticeChatMessage noticeMessage = (NoticeChatMessage) message;
            noticeText.setText(noticeMessage.getText());
        } else {
            NoticeChatMessage noticeMessage = (NoticeChatMessage) message;
            noticeText.setText(noticeMessage.getText());
            leftDecorator.setVisibility(View.GONE);
            rightDecorator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPopupLocated(PopupWindow popupWindow, int x, int y) {

    }

    @Override
    public ChatMediaContract.View2 getPresenter() {
        return presenter;
    }

    @Override
    public View getContentView() {
        // The whole row serves as both the content view and the popup anchor.
        return itemView;
    }

    @Override
    public View getAnchorView() {
        return itemView;
    }

    @Override
    public void setSelectState(boolean enableSelect, boolean isSelected) {

    }

    @Override
    public void enterSelectMode() {

    }

    @Override
    public Bitmap captureBitmap() {
        // Notices are not captured as images; callers receive null.
        return null;
    }

    @Override
    public void onAttached() {

    }

    @Override
    public void onDetached() {

    }

    @Override
    public void setStatus(int status) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onRecycle() {

    }
}
