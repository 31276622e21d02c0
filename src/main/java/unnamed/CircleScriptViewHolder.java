/*
 * Shows a script notice row as a title and a text body inside a content frame whose width is fixed
 * from the screen width. The body is centered when it fits within a one-line limit and keeps
 * default gravity otherwise. Selection is set up lazily: enterSelectMode inflates a stub into an
 * overlay holding a check box, and setSelectState has no effect until that has happened.
 * captureBitmap renders the row with the overlay hidden, and most lifecycle callbacks are empty.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvozo.shanliao.R;

public class CircleScriptViewHolder extends BaseViewHolder {
    /**
     * Both widths are computed once, when the class loads, from the application's screen width,
     * and they do not change afterwards.
     */
    private static final int singleLineLimit;
    private static final int contentWidth;
    static {
        int screenWidth = ScreenUtils.getScreenWidth(AppForegroundTracker.getApplication());
        // Example: with a 1080 px screen, and dpToPx returning 450 for 150 and 330 for 110,
        // singleLineLimit is 630 px and contentWidth is 750 px.
        singleLineLimit = screenWidth - ScreenUtils.dpToPx(150.0F);
        contentWidth = screenWidth - ScreenUtils.dpToPx(110.0F);
    }

    ChatMediaContract.View2 presenter;
    CheckBox selectBox;

    private FrameLayout contentFrame;
    private TextView scriptTitle;
    private TextView scriptContent;
    private FrameLayout selectOverlay;

    @Override
    public void setPresenter(Object presenter) {
        assignPresenter((ChatMediaContract.View2) presenter);
    }

    public CircleScriptViewHolder(View itemView) {
        super(itemView);
        // Views must be bound before applyContentWidth runs, because it reads contentFrame's
        // layout params.
        bindViews(itemView);
        applyContentWidth();
    }

    private void bindViews(View itemView) {
        contentFrame = (FrameLayout) itemView.findViewById(R.id.chat_msg_content_fl);
        scriptTitle = (TextView) itemView.findViewById(R.id.chat_msg_circle_script_title_tv);
        scriptContent = (TextView) itemView.findViewById(R.id.chat_msg_circle_script_content_tv);
    }

    private void applyContentWidth() {
        ViewGroup.LayoutParams params = contentFrame.getLayoutParams();
        params.width = contentWidth;
        contentFrame.setLayoutParams(params);
    }

    @Override
    public void setTimeText(String text) {

    }

    @Override
    public void setTitle(CharSequence text) {
        scriptTitle.setText(text);
    }

    @Override
    public void bindContent(ChatMessage message) {
        Paint paint = scriptContent.getPaint();
        NoticeChatMessage noticeMessage = (NoticeChatMessage) message;
        CharSequence text = noticeMessage.getText();
        if (text != null) {
            // The text is measured as a single line with the body's paint. The int cast truncates
            // and the +1 adds one pixel, so 200.4 px becomes 201, which is then compared with
            // singleLineLimit.
            float stringWidth = paint.measureText(text, 0, text.length());
            int width = (int) stringWidth + 1;
            if (width > singleLineLimit) {
                scriptContent.setGravity(Gravity.NO_GRAVITY);
            } else {
                scriptContent.setGravity(Gravity.CENTER);
            }
        }
        // setText runs even for null text; the gravity then stays as the previously bound message
        // left it.
        scriptContent.setText(text);
    }

    @Override
    public void onPopupLocated(PopupWindow popupWindow, int x, int y) {

    }

    @Override
    public void setSelectState(boolean enableSelect, boolean isSelected) {
        // selectBox is null until enterSelectMode has inflated the overlay, so any call before
        // that does nothing.
        if (selectBox == null) {
            return;
        }

        if (enableSelect) {
            selectOverlay.setVisibility(View.VISIBLE);
            selectBox.setChecked(isSelected);
        } else {
            selectOverlay.setVisibility(View.GONE);
        }
    }


    @Override
    public void enterSelectMode() {
        if (selectBox == null) {
            // The stub is inflated only once, because later calls find selectBox already set.
            ViewStub viewStub = (ViewStub) itemView.findViewById(R.id.msg_view_stub);
            selectOverlay = (FrameLayout) viewStub.inflate();
            selectBox = (CheckBox) selectOverlay.findViewById(R.id.msg_select_cb);
            // The check box is not clickable, so taps reach the overlay's
            // CircleScriptClickListener, which toggles the box.
            selectBox.setClickable(false);
            selectOverlay.setOnClickListener(new CircleScriptClickListener(this));
        }
    }

    @Override
    public Bitmap captureBitmap() {
        // The overlay is hidden so the check box stays out of the image, then shown again before
        // returning. selectOverlay is created only by enterSelectMode, so this method relies on
        // that having run first.
        selectOverlay.setVisibility(View.GONE);
        // Destroying the old cache makes buildDrawingCache render the row's current state.
        itemView.destroyDrawingCache();
        itemView.setDrawingCacheEnabled(true);
        itemView.buildDrawingCache();
        Bitmap bitmap = itemView.getDrawingCache();
        selectOverlay.setVisibility(View.VISIBLE);
        return bitmap;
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

    @Override
    public ChatMediaContract.View2 getPresenter() {
        return presenter;
    }

    @Override
    public View getContentView() {
        // Both the content view and the popup anchor are the whole row.
        return itemView;
    }

    @Override
    public View getAnchorView() {
        return itemView;
    }

    public void assignPresenter(ChatMediaContract.View2 presenter) {
        this.presenter = presenter;
    }
}
