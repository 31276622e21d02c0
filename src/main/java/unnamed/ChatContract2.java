/*
 * Presenter and view contract for a direct video chat with a known peer. The presenter creates,
 * accepts, rejects and hangs up calls and controls camera and mute. The view shows peer details,
 * remote video, and a toast for each call outcome, such as busy, rejected, blocked or unsupported
 * version. The presenter also reports its own user id, the peer id and the current mode.
 */
package unnamed;

public class ChatContract2
{
    public static interface ChatPresenter extends LoadingView
    {
        /**
         * Mode can be set on both presenter and view; the int values are left to the
         * implementations.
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
        /**
         * The peer id is a String, while the user id is a long.
         */
        public abstract String getPeerId();
        public abstract int getMode();
    }

    /**
     * Extends PresenterBindableView without a type argument, so the type of the bound presenter is
     * not checked.
     */
    public static interface ChatView extends PresenterBindableView
    {
        public abstract void showPeerCancelToast();
        public abstract void showPeerNetworkPoorToast();
        public abstract void toggleCamera(boolean flag);
        public abstract void setAudioTipEnabled(boolean enabled);
        public abstract void setMuteSelected(boolean flag);
        public abstract void showToast(String s);
        public abstract void showNotFriendToast(String s);
        public abstract void showDebugToast(String s);
        public abstract void showPeerName(String name);
        public abstract void showCallOverToast();
        public abstract void showBusyToast();
        /**
         * Shown when the caller cancels the call before it connects.
         */
        public abstract void showCreateCancelToast();
        public abstract void showVersionNotSupportedToast();
        public abstract void showPeerDeviceNotSupportedToast();
        public abstract void showBlockedToast();
        public abstract void showAudioPermissionDialog();
        public abstract void setViewMode(int mode);
        /**
         * Called when the first remote video frame is decoded.
         */
        public abstract void showRemoteVideo(int uid);
        public abstract void showPeerAvatar(String avatarUrl);
        public abstract void hideNetworkPoorLabel();
        public abstract void showInnerErrorToast();
        public abstract void showNetworkPoorLabel();
        public abstract void showRejectedToast();
        public abstract void finishActivity();
        public abstract boolean checkNetworkAvailable();
    }

}
