/*
 * Shows the unsupported-version toast with the sender's application context; the sender posts it
 * to the main thread.
 */
package unnamed;

import com.renvozo.shanliao.R;

class NotSupportVersionToast2 implements Runnable {
    final ChatMessageSender sender;

    NotSupportVersionToast2(ChatMessageSender sender) {
        this.sender = sender;
    }

    @Override
    public void run() {
        ToastUtils.showGrayToastRes(this.sender.context.getApplicationContext(), R.string.message_not_support_version);
    }
}
