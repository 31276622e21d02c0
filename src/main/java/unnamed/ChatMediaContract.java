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
	public static interface Presenter extends PresenterBindableView<View2> {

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
	}

	/**
	 * View side: playback, the sending state and showing messages with speaker info.
	 */
	public static interface View2 extends LoadingView {

		public void attachContext(Context contex);

		public void showMessage(ChatMessage msg, SpeakerInfo speaker);

		public void setSending(boolean sending);

		public void clearMessage();

		public void refreshView();

		public void startPlayback();

		public void stopPlayback();

		public void resetState();

		public boolean isPlaying();

		public long getDuration();

		// The row's presenter side, which AbsMessagePresenter implements and the rows call.
		public void bind(ChatMessage message, SpeakerInfo speaker);

		public void showPopup(Context context);

		public void onResend();

		public void onAvatarClick();

		public void onForward();

		public void enterSelectMode();

		public void exitSelectMode();

		public boolean isSelectMode();

		public long getMessageTime();

		public void onSelectChanged(boolean selected);
	}
}
