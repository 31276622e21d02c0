/*
 * Posted for a failed like and shows the failure through the presenter's view.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.shanliao.R;

/**
 * Tells the user a like was not sent, with the server's reason when the event carries one.
 */
class ShowLikeFailedTask implements Runnable {
    final SingleChatPresenter presenter;
    final MomentEvent event;

    ShowLikeFailedTask(SingleChatPresenter presenter, MomentEvent event) {
        this.presenter = presenter;
        this.event = event;
    }

    @Override
    public void run() {
        // The event's own text wins; the generic string resource is used only when it is null or
        // empty.
        if (!TextUtils.isEmpty(event.getContent())) {
            presenter.view.showToast(event.getContent());
        } else {
            presenter.view.showToastRes(R.string.chat_add_friend_accept_reject_failed);
        }
    }
}
