package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.prirara.msg.message.entity.MessageEntity;
import com.renvozo.shanliao.app.share.model.share.ShareBean;

import java.util.List;

/**
 * Contract between the chat screen and its presenter; the names are swapped. ChatView lists the
 * presenter actions, and ChatBaseView the UI operations.
 */
public interface ChatContract {
    /**
     * Actions the fragment calls on its presenter in response to user input and lifecycle events.
     */
    interface ChatView extends LoadingView {

        void clearInput();

        void onMessagesLoaded(List<ChatMessage> messages);

        void onMessageResend(MessageEntity message);

        void refreshTitle();

        void scrollToBottom();

        void dismissDialog();

        void shareTo(Activity activity, ShareBean target, String platformType);

        void showEmojiPanel();

        void hideEmojiPanel();

        void showMorePanel();

        void hideMorePanel();

        void showMenu();

        void hideInputPanel();

        void showTipDialog();

        void onMessageDeleted(ChatMessage message);

        void showMessageDetail(MessageEntity message);

        void onActivityResultReceived(int requestCode, int resultCode, Intent data);

        void showReportDialog();

        /**
         * Returns true when the presenter used up the back press; the key listener then consumes
         * the event.
         */
        boolean onBackIntercepted();

        void onMessageRecalled(ChatMessage message);

        boolean onBackHandled();

        void onPageChanged(int page);

        /**
         * Called once per change from idle to scrolling.
         */
        void onScrollStarted();

        void onTouchOverlay(View view, MotionEvent event);


    }

    /**
     * UI operations the presenter calls back on the chat screen, bound to a presenter of type T.
     */
    interface ChatBaseView<T> extends PresenterBindableView<T> {

        void hideUnreadCount();

        void showUnreadCount(int count);

        void updateItem(int position, ChatMessage message);

        void showToast(String content);

        void showTip(String title, String content);

        void showToastRes(int resId);

        void showDialog(BaseShareDialog dialog);

        void showActionTip(String text, int actionType, View.OnClickListener listener);

        void showResultToast(String content, boolean isSuccess);

        void showSaveResult(boolean isSuccess, String firstPath);

        void setTitle(CharSequence title);

        /**
         * The exact meanings of index and fromBottom are set by the implementing screen.
         */
        void scrollToPosition(int position, int index, boolean fromBottom);

        void showWarning(String warning);

        void setLoadingState(boolean loading);

        void scrollToItem(int position);

        void setSelectMode(boolean selectMode);

        void setInputEnabled(boolean enabled);

        void showNetworkDisabledError();

        void setKeyboardVisible(boolean visible);

        void hideNetworkDisabledError();

        RecyclerView getRecyclerView();

        /**
         * Exposes the list as a MessageListView, so callers are not tied to the adapter class.
         */
        MessageListView getAdapter();

        boolean isAtBottom();

        boolean isSelectMode();

        void showEmojiLayout();

        void hideEmojiLayout();

        void showMoreLayout();

        void hideMoreLayout();

        void hideKeyboard();

        void showKeyboard();

        void scrollListToBottom();

        void clearInputText();

        void showLoadingView();

        void hideLoadingView();

        void notifyListChanged();

        boolean isKeyboardShown();

        void showMenuLayout();

        void hideMenuLayout();
    }

    /**
     * Screen side with loading state, bound to a presenter that also has resume and refresh.
     */
    interface ChatPresenter extends ChatBaseView<ChatViewActions> {
        boolean isLoading();

        void showLoading();

        void attachPresenter(ChatViewActions view);
    }


    /**
     * Chat actions plus resume and refresh, which the group and circle screens call after
     * returning.
     */
    interface ChatViewActions extends ChatView {
        void onResumeView();

        void refreshList();
    }

}
