/*
 * Runnable that shows the you-have-been-kicked-out toast using the owning sender's application
 * context.
 */
package unnamed;

import com.renvozo.shanliao.R;

class KickedOutToast implements Runnable {

    final GroupMessageSender owner;

    KickedOutToast(GroupMessageSender owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ToastUtils.showGrayToastRes(owner.context.getApplicationContext(), R.string.you_have_been_kicked_out);
    }
}
