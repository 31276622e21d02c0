package unnamed;

/**
 * Contract between the chat screen and its presenter, parallel to the call contract.
 */
public class ChatContract2
{
    /**
     * Presenter for the chat session lifecycle and its audio and camera controls.
     */
    public static interface ChatPresenter extends LoadingView
    {
        /**
         * Mode value is shared with ChatView.setViewMode so both sides agree on the current
         * layout.
         */
        public abstract void setViewMode(int mode);
        public abstract void createVideoCall();
        public abstract void acceptVideoCall();
        public abstract void rejectVideoCall();
        public abstract void switchCamera();
        public abstract void toggleMute();
        public abstract void hangUp();
        public abstract void destroy();
        /**
         * The self online id.
         */
        public abstract long getUserId();
        public abstract String getPeerId();
        public abstract int getMode();
    }

    /**
     * View side of the chat screen; these methods update UI and are expected on the main thread.
     */
    public static interface ChatView extends PresenterBindableView
    {
        public abstract void showMessageList();
        public abstract void hideMessageList();
        public abstract void setSpeakerEnabled(boolean flag);
        public abstract void setFilterOn(boolean flag);
        public abstract void setCameraEnabled(boolean flag);
        public abstract void showTitle(String s);
        public abstract void showAvatar(String s);
        public abstract void showNickname(String s);
        public abstract void showMessageText(String msg);
        public abstract void showLoading();
        public abstract void hideLoading();
        /**
         * Shown after a failed load so the user can try again.
         */
        public abstract void showRetry();
        public abstract void showEmptyView();
        public abstract void hideEmptyView();
        public abstract void clearMessages();
        public abstract void showMuteIcon();
        public abstract void setViewMode(int mode);
        /**
         * Number of messages not yet seen, shown as a badge.
         */
        public abstract void setUnreadCount(int count);
        public abstract void showError(String error);
        public abstract void showEmoji();
        public abstract void showGiftPanel();
        public abstract void hideGiftPanel();
        public abstract void hideInputPanel();
        public abstract void hideKeyboard();
        /**
         * Lets the presenter decide whether back should close the keyboard first.
         */
        public abstract boolean isKeyboardVisible();
    }

}
