/*
 * Groups the chat screen's contracts: ChatView is the presenter side that the fragments call,
 * ChatBaseView is the screen side with list, guide, share and input-panel hooks, and ChatPresenter
 * and ChatViewActions extend them with loading state, two-way attachment and role-invite replies.
 * Many ChatBaseView defaults route to other members, so an implementation mainly supplies the core
 * list and dialog methods.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.prirara.msg.message.entity.MessageEntity;
import com.renvozo.shanliao.app.share.model.share.ShareBean;

import java.util.List;

public interface ChatContract {
    interface ChatView extends LoadingView {

        void clearInput();

        void onMessagesLoaded(List<ChatMessage> messages);

        void likeMessage(MessageEntity message);

        void showGuide();

        void scrollToBottom();

        void toggleSelectMode();

        void shareTo(Activity activity, ShareBean target, String platformType);

        void onStop();

        void destroy();

        void onPause();

        void onResume();

        void scrollToLast();

        void clearMessages();

        void showShareDialog();

        void onMessageDeleted(ChatMessage message);

        void showMessageDetail(MessageEntity message);

        void onActivityResultReceived(int requestCode, int resultCode, Intent data);

        void openMenu();

        /**
         * Returns whether a further guide step was shown; BackKeyListener consumes the back key
         * only on true, while MenuClickListener ignores the result.
         */
        boolean showNextGuide();

        void resendMessage(ChatMessage message);

        boolean onBackHandled();

        void loadHistory(int page);

        /**
         * By default a scroll start is handled exactly like onRelease; ScrollStateListener calls
         * this when the list leaves the idle state.
         */
        default void onScrollStarted() { onRelease(); }

        void onRelease();

        void onTouchOverlay(View view, MotionEvent event);


    }

    interface ChatBaseView<T> extends PresenterBindableView<T>, LoadingView {
        // Input-panel methods below have empty defaults: the message list holds no input panel,
        // ChatActivity's input fragment does.

        void setMoreLoadable(boolean loadable);

        void setUnreadCount(int count);

        void setLoadingItem(boolean show);

        boolean isAtTop();

        boolean isScrolling();

        void showRoleChangeTip(String newRoleName, String roleName);

        void showAudioTip();

        void hideAudioTip();

        void showShareDialog();

        void dismissShareDialog();

        void refreshPanel();

        void showLikeBarrage();

        void hideLikeBarrage();

        void showLikeGuide();

        void showBeLikedGuide();

        void hideTopBarRight();

        void showTopBarRight();

        void showGuidePopup(int resId);

        boolean isGuideShowing();

        void updateGuidePopup(int resId);

        void resetGuidePopup();

        void dismissGuidePopup();

        void sendUpdateMessage(int pos, ChatMessage msg);

        void showLoading(String text);

        void dismissDialog();

        void showToastRes(int resId);

        void showLoadingView();

        void hideUnreadCount();

        default void showUnreadCount(int count) { setUnreadCount(count); }

        default void updateItem(int position, ChatMessage message) { sendUpdateMessage(position, message); }

        void showToast(String content);

        /**
         * By default the title is dropped and only the content is shown, through showWarning.
         */
        default void showTip(String title, String content) { showWarning(content); }

        void showDialog(BaseShareDialog dialog);

        void showActionTip(String text, int actionType, View.OnClickListener listener);

        void showResultToast(String content, boolean isSuccess);

        void showSaveResult(boolean isSuccess, String firstPath);

        void setTitle(CharSequence title);

        /**
         * The defaults show how the arguments are used: scrollToItem passes (position, 0, false),
         * and scrollListToBottom passes (count - 1, 0, true), so with 10 rows it asks for position
         * 9 from the bottom.
         */
        void scrollToPosition(int position, int index, boolean fromBottom);

        void showWarning(String warning);

        void setLoadingState(boolean loading);

        default void scrollToItem(int position) { scrollToPosition(position, 0, false); }

        void setSelectMode(boolean selectMode);

        void setInputEnabled(boolean enabled);

        void showNetworkDisabledError();

        default void setKeyboardVisible(boolean visible) { }

        default void hideNetworkDisabledError() { } // the error is a toast; nothing stays to hide

        RecyclerView getRecyclerView();

        MessageListView getAdapter();

        boolean isAtBottom();

        /**
         * Select mode is read from the shared ChatStateManager singleton by default, so every view
         * using the default reports the same state.
         */
        default boolean isSelectMode() { return ChatStateManager.getInstance().isSelectionMode(); }

        default void showEmojiLayout() { }

        default void hideEmojiLayout() { }

        default void showMoreLayout() { }

        default void hideMoreLayout() { }

        default void hideKeyboard() { }

        default void showKeyboard() { }

        /**
         * The target is the adapter's last row; with an empty adapter the position passed is -1.
         */
        default void scrollListToBottom() { scrollToPosition(getAdapter().getCount() - 1, 0, true); }

        default void clearInputText() { }

        default void hideLoadingView() { dismissDialog(); }

        /**
         * Refreshes through the adapter, which makes RecyclerView rebind every visible row.
         */
        default void notifyListChanged() { getAdapter().notifyDataSetChanged(); }

        /**
         * Reports the keyboard hidden by default, matching the empty keyboard defaults above.
         */
        default boolean isKeyboardShown() { return false; }

        default void showMenuLayout() { }

        default void hideMenuLayout() { }
    }

    /**
     * Screen side with loading state, bound to a presenter that also answers role invites.
     */
    interface ChatPresenter extends ChatBaseView {
        boolean isLoading();

        void showLoading();

        /**
         * Receives the presenter; GroupChatFragment's override calls the base version first and
         * then keeps the same object cast to GroupView.
         */
        void attachPresenter(ChatView view);

        void attachView(ChatViewActions view);
    }


    /**
     * Chat actions plus accepting or rejecting the peer's role invite.
     */
    interface ChatViewActions extends ChatView {
        void acceptRoleInvite();

        void rejectRoleInvite();
    }

}
