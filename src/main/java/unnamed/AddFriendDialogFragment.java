/*
 * Shows a confirm dialog for sending a friend request to one user, built from the shared
 * common_dialog layout. newInstance stores the target id, display name and remark in fields.
 * onCreateView fills in the texts, attaches click handling and registers with the default
 * EventBus, and onDestroyView unregisters and drops the listener. Tapping OK puts the button into
 * its sending state and hands the request either to UserManager (in the main process) or to the
 * AddFriendListener. Results arrive as InviteEvent on the main thread, and handleSendResult routes
 * them to small Runnable tasks that toast and then either dismiss the dialog or restore the idle
 * button.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.renvozo.shanliao.R;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddFriendDialogFragment extends DialogFragment implements View.OnClickListener {
    private Button okButton;
    private Button cancelButton;
    /**
     * Used only when OK is tapped outside the main process; cleared in onDestroyView.
     */
    private AddFriendListener listener;

    private String userId;
    private String userName;
    private String remark;

    public AddFriendDialogFragment() {
        // Required empty public constructor
    }

    /**
     * The fields are assigned directly rather than through setArguments. An instance built by the
     * empty constructor has all three null, and onClick then ignores OK because userId is empty.
     */
    public static AddFriendDialogFragment newInstance(String userId, String userName, String remark) {
        AddFriendDialogFragment fragment = new AddFriendDialogFragment();
        fragment.userId = userId;
        fragment.userName = userName;
        fragment.remark = remark;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.common_dialog, container, false);
        bindViews(root);
        bindListeners();
        return root;
    }

    private void bindViews(View root) {
        TextView title = (TextView) root.findViewById(R.id.common_dialog_title);
        TextView message = (TextView) root.findViewById(R.id.common_dialog_message);
        okButton = (Button) root.findViewById(R.id.common_dialog_ok_btn);
        cancelButton = (Button) root.findViewById(R.id.common_dialog_cancel_btn);
        // add_friend_tips is a format string that takes the name first and the id second.
        message.setText(String.format(getString(R.string.add_friend_tips), userName, userId));
        title.setText(R.string.add_friend_dialog_title);
        okButton.setText(R.string.add_friend_send_positive_btn);
    }

    public void setListener(AddFriendListener listener) {
        this.listener = listener;
    }

    private void bindListeners() {
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Paired with unregister in onDestroyView, so each view creation registers once.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (okButton.getId() == id) {
            // A missing id or remark makes OK do nothing: no sending state is shown and the button
            // stays enabled.
            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(remark)) {
                return;
            }
            // The target id is compared with the current user's getUserName. On a match the
            // already-friend toast is shown and the dialog closes without sending.
            if (userId.equals(UserManager.getInstance().getUserName())) {
                ToastUtils.showGrayToastRes(getActivity(), R.string.add_friend_already_friend);
                this.dismissAllowingStateLoss();
                return;
            }

            // The greeting is the i_am string followed directly by the current display name, with
            // no separator added here.
            String greeting = getString(R.string.i_am) + UserManager.getInstance().getDisplayName();
            // The sending state is applied before dispatch, so a second tap cannot send again.
            // Only the result tasks restore the button or dismiss the dialog.
            showSending();

            // In the main process the request goes through UserManager; elsewhere it goes to the
            // listener. With no listener nothing is sent, and the button stays in its sending
            // state.
            if (ProcessUtils.isMainProcess(getContext())) {
                UserManager.getInstance().saveUserFieldPair(userId, greeting, remark);
            } else if (listener != null) {
                listener.onSendFriendRequest(userId, greeting, remark);
            }

        } else if (cancelButton.getId() == id) {
            this.dismissAllowingStateLoss();
            return;
        }
    }

    /**
     * Blocks cancel-on-outside-touch and disables OK while a request is pending; showIdle reverses
     * exactly these three settings.
     */
    public void showSending() {
        getDialog().setCanceledOnTouchOutside(false);
        okButton.setText(R.string.add_friend_sending_positive_btn);
        okButton.setClickable(false);
    }

    public void showIdle() {
        getDialog().setCanceledOnTouchOutside(true);
        okButton.setText(R.string.add_friend_send_positive_btn);
        okButton.setClickable(true);
    }

    /**
     * EventBus delivers this on the main thread; the event's type and content are passed through
     * unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final InviteEvent event) {
        int code = event.getType();
        String data = event.getContent();
        handleSendResult(code, data);
    }

    /**
     * Maps result codes to UI tasks posted to the main thread. Codes 7 and 3 toast and dismiss,
     * codes 5 and 52 toast and return to idle, and any other code is ignored. For code 5,
     * non-empty data replaces the default failure text, so data "limit" is toasted as "limit".
     */
    public void handleSendResult(int code, String data) {
        switch (code) {
            case 7: {
                ThreadHelper.getInstance().postToMain(new AlreadyFriendTask(this));
                break;
            }
            case 3: {
                ThreadHelper.getInstance().postToMain(new RequestSentTask(this));
                break;
            }
            case 5: {
                String errorMsg = getString(R.string.add_friend_request_failed);
                if (!TextUtils.isEmpty(data)) {
                    errorMsg = data;
                }
                ThreadHelper.getInstance().postToMain(new ErrorMessageTask(this, errorMsg));
                break;
            }
            case 52: {
                ThreadHelper.getInstance().postToMain(new NetworkDisabledTask(this));
                break;
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Plain Dialog without a title bar, since the inflated layout carries its own title view.
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        listener = null;
    }

    /**
     * Receives the target id, the built greeting and the remark when the dialog runs outside the
     * main process.
     */
    public interface AddFriendListener {
        void onSendFriendRequest(String userId, String greeting, String remarkName);
    }
}
