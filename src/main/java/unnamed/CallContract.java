/*
 * Declares the presenter and view contract for a one-to-one video call screen. The view binds a
 * CallPresenter and sends user actions to it, such as hang up, mute, camera switch, matching and
 * friend requests. The presenter drives the view back through CallView's display methods: network
 * status, countdown, mini window, add-friend button state and permission prompts. CallPresenter
 * also extends LoadingView. Nothing here has behaviour, so threading and call order are left to
 * the implementations.
 */
package unnamed;

import android.content.Context;

public class CallContract
{
    /**
     * Presenter for the call lifecycle.
     */
    public static interface CallPresenter extends LoadingView
    {
        /**
         * Opens the report screen for the peer of the current call.
         */
        public abstract void reportPeer(Context context);
        public abstract void changeAnotherOne(HangupReason hangupreason);
        public abstract void displayMiniWindow(int uid);
        public abstract void switchCamera();
        public abstract void switchMute();
        public abstract void hangUp();
        public abstract void matchUser();
        public abstract void inviteOrAccept();
        public abstract void refreshAddFriendButton();
        public abstract void locateCityIfEnabled();
        public abstract void updateVideoMode();
        public abstract void close();
        public abstract void destroy();
        public abstract String getPeerName();
        public abstract int getCallState();
        public abstract long getUserId();
    }

    /**
     * View side of the call contract, typed so that only a CallPresenter can be bound.
     */
    public static interface CallView extends PresenterBindableView<CallPresenter>
    {
        /**
         * Gives the presenter an Android Context; apart from reportPeer, the presenter methods
         * take none.
         */
        public abstract Context getViewContext();
        public abstract void switchVideoMode(int mode);
        public abstract void loadAvatar(String avatarUrl);
        public abstract void showNetworkPoor();
        public abstract void showErrorToast(String msg);
        public abstract void hideNetworkStatus();
        public abstract void dismissMiniWindow();
        public abstract void startCountDownProgress(long duration);
        public abstract void setLayoutMode(int layout);
        public abstract void showInnerError();
        public abstract void displayMiniWindow(int uid, boolean isCalling);
        public abstract void stopCountDownProgress();
        public abstract void showAudioPermissionDialog();
        public abstract void showInviteAccepted();
        public abstract void showInviteFailed();
        /**
         * Returns a boolean the presenter can check before starting network work.
         */
        public abstract boolean checkNetworkAvailable();
        public abstract void finishActivity();
        public abstract void showNetworkPoorToast();
        public abstract void showPeerNetworkPoor();
        public abstract void showAddFriendLoading();
        public abstract void showAddFriendWaiting();
        public abstract void showAddFriendRequesting();
        public abstract void showAddFriendAccept();
        public abstract void setNickname(String nickname);
        public abstract void setCity(String city);
        public abstract void setMuted(boolean flag);
        public abstract void updateAddFriendButton(boolean flag);
        public abstract void setAddFriendHidden(boolean flag);
        public abstract void setAudioTipEnabled(boolean enabled);
        public abstract void switchCamera(boolean flag);
        public abstract void showFriendLimited();
        public abstract void showInviteFailedMessage(String message);
        /**
         * Takes Android permission name strings, so the presenter can ask for runtime permissions
         * through the view.
         */
        public abstract void requestPermissions(String permissions[]);
    }


}
