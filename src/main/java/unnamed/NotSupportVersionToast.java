/*
 * Runnable that shows the not-supported-version toast using the owning sender's application
 * context, which must still be set when it runs.
 */
package unnamed;

import com.renvozo.shanliao.R;

class NotSupportVersionToast implements Runnable {

    final GroupMessageSender owner;

    NotSupportVersionToast(GroupMessageSender owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ToastUtils.showGrayToastRes(owner.context.getApplicationContext(), R.string.message_not_support_version);
    }

}
