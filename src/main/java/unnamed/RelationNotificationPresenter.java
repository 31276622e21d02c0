/*
 * start loads the notices into the view, accept passes a tap on, and onInviteEvent turns replies
 * into a reload or a toast.
 */
package unnamed;

import com.renvozo.shanliao.R;

/**
 * Binds the relation notification page to its repository.
 */
public class RelationNotificationPresenter {

    final RelationNotificationFragment view;
    final RelationNotificationRepository repository;

    public RelationNotificationPresenter(RelationNotificationFragment view, RelationNotificationRepository repository) {
        this.view = view;
        this.repository = repository;
        // The fragment reads this field in onCreateView, so the presenter must be built before the
        // fragment's view exists.
        view.presenter = this;
    }

    public void start() {
        view.showNotices(repository.loadNotices());
    }

    public void accept(GroupInvite notice) {
        repository.accept(notice);
    }

    /** 17: accepted, the list is read again; 18: the server's message; 19: the friend list is full. */
    public void onInviteEvent(InviteEvent event) {
        // Any other type, including 519 and 520 from refusal replies, changes nothing here.
        if (event.getType() == 17) {
            start();
        } else if (event.getType() == 18) {
            view.showMessage(event.getContent());
        } else if (event.getType() == 19) {
            view.showMessage(view.getString(R.string.profiel_friend_limited));
        }
    }
}
