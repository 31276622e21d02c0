package unnamed;

/**
 * Binds the relation notification page to its repository.
 */
public class RelationNotificationPresenter {

    final RelationNotificationFragment view;
    final RelationNotificationRepository repository;

    public RelationNotificationPresenter(RelationNotificationFragment view, RelationNotificationRepository repository) {
        this.view = view;
        this.repository = repository;
        view.presenter = this;
    }
}
