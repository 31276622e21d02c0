package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Contract between a chat media presenter and its view.
 */
public interface ChatMediaContract {

	/**
	 * Presenter side, bound to a View2 for drawing, popups, progress and effects.
	 */
	public static interface Presenter extends PresenterBindableView {

		public void setTitle(CharSequence title);

		public void setText(String text);

		public void setVisible(boolean show);

		public void setState(boolean enable, boolean glow);

		public void showPopup(PopupWindow popup, int x, int y);

		public void dismissPopup();

		public View2 getView();

		public View getContentView();

		public View getBackgroundView();

		public Bitmap getBitmap();

		public void showMessage(ChatMessage msg);

		/**
		 * Progress is a plain int; its range is up to the implementation.
		 */
		public void setProgress(int progress);

		public void showLoading();

		public void hideLoading();

		public void clearEffect();

		public void refreshEffect();

		// The names the row holders implement: BaseMessageViewHolder and CpNoticeViewHolder, and the
		// notice rows (LoadingViewHolder, NoticeViewHolder, CircleScriptViewHolder) under their own
		// names. BaseViewHolder forwards each to its other name, or does nothing for a row that
		// lacks the part (a notice row has no like button).
		public void setName(CharSequence name);

		public void loadAvatar(String avatarUrl);

		public View2 getPresenter();

		public View getItemView();

		public int getItemPosition();

		public View getAnchorView();

		public void setSelectMode(boolean selectMode, boolean checked);

		public void setSelectState(boolean enableSelect, boolean isSelected);

		public void showSelectBox();

		public void enterSelectMode();

		public void setChecked(boolean checked);

		public Bitmap getDrawingCache();

		public Bitmap captureBitmap();

		public void onPopupLocated(PopupWindow popupWindow, int x, int y);

		public void bindContent(ChatMessage message);

		public void bindData(ChatMessage data);

		public void bind(ChatMessage message);

		public void setTimeText(String text);

		public void setStatus(int status);

		public void showLike();

		public void hideLike();

		public void setLikeCount(int count);

		public void like();

		public void unlike();

		public void onAttached();

		public void onDetached();

		public void onPause();

		public void onRecycle();
	}

	/**
	 * View side: playback, the sending state and showing messages with speaker info.
	 */
	public static interface View2 extends LoadingView {
		// Defaults below: the row presenters (AbsMessagePresenter) use their own names for binding and
		// refreshing; a row without media has no playback.

		public default void attachContext(Context contex) { }

		public default void showMessage(ChatMessage msg, SpeakerInfo speaker) { bind(msg, speaker); }

		public default void setSending(boolean sending) { }

		public default void clearMessage() { }

		public default void refreshView() { hideLoading(); }

		public default void startPlayback() { }

		public default void stopPlayback() { }

		public default void resetState() { }

		public default boolean isPlaying() { return false; }

		public default long getDuration() { return 0; }

		// The row's presenter side, which AbsMessagePresenter implements and the rows call.
		public void bind(ChatMessage message, SpeakerInfo speaker);

		public void showPopup(Context context);

		public void onResend();

		public void onAvatarClick();

		public void onForward();

		public void enterSelectMode();

		public void exitSelectMode();

		public boolean isSelectMode();

		public long getLocalMsgId();

		public void onSelectChanged(boolean selected);
	}
}
