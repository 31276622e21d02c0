/*
 * Holds a loading row. The constructor gives the layout's ProgressBar the
 * chat_msg_loading_rotation_grey indeterminate drawable. Every other callback is empty or returns
 * a fixed value, so the row shows only the spinner, whatever message it is bound to.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.renvozo.shanliao.R;

public class LoadingViewHolder extends BaseViewHolder {
    private ChatMediaContract.View2 presenter;

    @Override
    public void setPresenter(Object presenter) {
        // The cast requires a ChatMediaContract.View2; any other type throws ClassCastException.
        assignPresenter((ChatMediaContract.View2) presenter);
    }

    public LoadingViewHolder(View itemView) {
        super(itemView);
        ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.msg_loading_pb);
        Drawable drawable = ContextCompat.getDrawable(itemView.getContext(),
                R.drawable.chat_msg_loading_rotation_grey);
        // Uses the same resource as the spinner in AudioViewHolder, so both loading indicators
        // look alike.
        progressBar.setIndeterminateDrawable(drawable);
    }

    @Override
    public void setTimeText(String text) {

    }

    @Override
    public void setTitle(CharSequence text) {

    }

    @Override
    public void bindContent(ChatMessage message) {

    }

    @Override
    public void onPopupLocated(PopupWindow popupWindow, int x, int y) {

    }

    @Override
    public ChatMediaContract.View2 getPresenter() {
        return presenter;
    }

    public void assignPresenter(ChatMediaContract.View2 presenter) {
        this.presenter = presenter;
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
    public void enterSelectMode() {

    }

    @Override
    public void setSelectState(boolean enableSelect, boolean isSelected) {

    }

    @Override
    public Bitmap captureBitmap() {
        // No image is produced for this row; callers receive null.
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
