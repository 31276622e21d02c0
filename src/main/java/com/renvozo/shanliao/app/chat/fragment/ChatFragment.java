/*
 * Chat message list that acts as its own presenter and relays list events to a ChatViewActions
 * object. The attach entry points all route into attachView, which passes the view to the base
 * class, keeps it for the callbacks and, if it also listens for item ids, connects it to the
 * adapter. A single lazily built dialog doubles as the loading state that isLoading reports.
 */
package com.renvozo.shanliao.app.chat.fragment;

import android.support.annotation.StringRes;
import android.view.View;

import com.renvozo.shanliao.R;

import unnamed.ChangeNickNameClickListener;
import unnamed.ChatContract;
import unnamed.ChatMessage;
import unnamed.ChatMessageListFragment;
import unnamed.CommonDialog;
import unnamed.DialogHelper;
import unnamed.DismissClickListener3;
import unnamed.MessageListView;

public class ChatFragment extends ChatMessageListFragment implements MessageListView.ItemStatusListener, ChatContract.ChatPresenter {

    private static final String TAG = ChatFragment.class.getSimpleName();

    /**
     * Set only in attachView; the relay methods below dereference it, so one of the attach methods
     * must run first.
     */
    private ChatContract.ChatViewActions viewActions;

    @Override
    public void attachPresenter(ChatContract.ChatView chatView) {
        // The cast throws ClassCastException unless the view passed in also implements
        // ChatViewActions.
        this.attachView((ChatContract.ChatViewActions) chatView);
    }

    @Override
    public void attachView(ChatContract.ChatViewActions chatViewActions) {
        super.attachPresenter(chatViewActions);
        this.viewActions = chatViewActions;
        // A view without ItemIdListener leaves the adapter's item listener as it was.
        if (viewActions instanceof MessageListView.ItemIdListener) {
            adapter.setItemListener((MessageListView.ItemIdListener) viewActions);
        }
    }

    @Override
    public void setPresenter(Object presenter) {
        this.attachView((ChatContract.ChatViewActions) presenter);
    }

    @Override
    public void onLoadingChanged(boolean isRefreshing) {
        // A true flag accepts the role invite, and a false flag rejects it.
        if (isRefreshing) {
            viewActions.acceptRoleInvite();
        } else {
            viewActions.rejectRoleInvite();
        }
    }

    @Override
    public void onItemClick(ChatMessage item) {
        viewActions.onMessageDeleted(item);
    }

    @Override
    public void onItemLongClick(ChatMessage item) {
        viewActions.resendMessage(item);
    }

    private CommonDialog dialog2;

    public static CommonDialog getDialog(ChatFragment fragment) {
        return fragment.dialog2;
    }

    @Override
    public boolean isLoading() {
        // False before the first showLoading, while dialog2 is still null.
        return dialog2 != null && dialog2.isShowing();
    }



    private void showDialog(@StringRes int titleRes, String content, View.OnClickListener confirmListener) {
        // Built once and reused, so later calls show the same title, content and confirm listener
        // as the first one.
        if (dialog2 == null) {
            dialog2 = DialogHelper.newOptionalButtonDialog(context, getString(titleRes), content, R.string.account_set_nickname, confirmListener, R.string.cancel, new DismissClickListener3(this), true);
        }
        dialog2.show();
    }

    @Override
    public void showLoading() {
        showDialog(R.string.myrole_detail_logout_role_dialog_title, getString(R.string.account_user_name_dialog_content), new ChangeNickNameClickListener(this));
    }


}
