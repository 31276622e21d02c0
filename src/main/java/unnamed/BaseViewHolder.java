/*
 * Gives every chat row holder a default for each ChatMediaContract.Presenter method, so a subclass
 * overrides only the names it uses. Most defaults either do nothing or pass the call along a chain
 * of alternative names, and a chain stops at the first method a subclass overrides.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements ChatMediaContract.Presenter {
    BaseViewHolder(View view) {
        super(view);
    }

    @Override
    public void setChecked(boolean checked) {

    }

    // Fallbacks for the row names of ChatMediaContract.Presenter: each forwards to the name another
    // row family implements, or does nothing for a row without that part.
    @Override public void setTitle(CharSequence title) { }
    @Override public void setName(CharSequence name) { setTitle(name); }
    @Override public void setText(String text) { }
    @Override public void setTimeText(String text) { }
    @Override public void loadAvatar(String avatarUrl) { }
    /**
     * Uses GONE rather than INVISIBLE, so a hidden row takes no space.
     */
    @Override public void setVisible(boolean show) { itemView.setVisibility(show ? View.VISIBLE : View.GONE); }
    @Override public void setState(boolean enable, boolean glow) { setSelectMode(enable, glow); }
    @Override public void setSelectMode(boolean selectMode, boolean checked) { setSelectState(selectMode, checked); }
    @Override public void setSelectState(boolean enableSelect, boolean isSelected) { }
    @Override public void showSelectBox() { enterSelectMode(); }
    @Override public void enterSelectMode() { }
    @Override public void showPopup(PopupWindow popup, int x, int y) { onPopupLocated(popup, x, y); }
    @Override public void onPopupLocated(PopupWindow popupWindow, int x, int y) { }
    @Override public void dismissPopup() { }
    /**
     * getPresenter has no default here, so each concrete holder must supply it; getView just
     * returns it.
     */
    @Override public ChatMediaContract.View2 getView() { return getPresenter(); }
    @Override public View getItemView() { return itemView; }
    /**
     * getAdapterPosition gives RecyclerView.NO_POSITION (-1) when the holder has no current
     * adapter position.
     */
    @Override public int getItemPosition() { return getAdapterPosition(); }
    @Override public View getAnchorView() { return getContentView(); }
    @Override public View getBackgroundView() { return getItemView(); }
    /**
     * Example: getBitmap on a BaseMessageViewHolder reaches that class's getDrawingCache override,
     * while on a holder that overrides neither method it ends in captureBitmap.
     */
    @Override public Bitmap getBitmap() { return getDrawingCache(); }
    @Override public Bitmap getDrawingCache() { return captureBitmap(); }
    @Override public Bitmap captureBitmap() {
        // The drawing cache must be enabled before buildDrawingCache can fill it.
        itemView.setDrawingCacheEnabled(true);
        itemView.buildDrawingCache();
        return itemView.getDrawingCache();
    }
    /**
     * Example: showMessage on a CpNoticeViewHolder runs bindContent and then bindData, which that
     * class overrides, so bind is never reached.
     */
    @Override public void showMessage(ChatMessage msg) { bindContent(msg); }
    @Override public void bindContent(ChatMessage message) { bindData(message); }
    @Override public void bindData(ChatMessage data) { bind(data); }
    @Override public void bind(ChatMessage message) { }
    /**
     * setProgress passes its int on unchanged as a status.
     */
    @Override public void setProgress(int progress) { setStatus(progress); }
    @Override public void setStatus(int status) { }
    @Override public void showLoading() { }
    @Override public void hideLoading() { }
    @Override public void clearEffect() { }
    @Override public void refreshEffect() { }
    @Override public void showLike() { }
    @Override public void hideLike() { }
    @Override public void setLikeCount(int count) { }
    @Override public void like() { }
    @Override public void unlike() { }
    @Override public void onAttached() { }
    @Override public void onDetached() { }
    @Override public void onPause() { }
    @Override public void onRecycle() { }
}
