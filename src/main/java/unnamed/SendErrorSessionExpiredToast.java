package unnamed;

import com.renvozo.shanliao.R;

class SendErrorSessionExpiredToast implements Runnable {
    final ChatMessageSender sender;

    SendErrorSessionExpiredToast(ChatMessageSender sender) {
        this.sender = sender;
    }

    @Override
    public void run() {
        // Runs on the main thread through runOnUi and uses the application context.
        ToastUtils.showGrayToastRes(this.sender.context.getApplicationContext(), R.string.msg_send_error_session_expired);
    }
}
