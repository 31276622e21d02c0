/*
 * Constructing the presenter wires both directions: it keeps the view and model, and stores itself
 * in the fragment's package-visible presenter field.
 */
package unnamed;

/**
 * Binds the coin notification page to its model.
 */
public class CoinNotificationPresenter {

    final CoinNotificationFragment view;
    final CoinNotificationModel model;

    public CoinNotificationPresenter(CoinNotificationFragment view, CoinNotificationModel model) {
        this.view = view;
        this.model = model;
        view.presenter = this;
    }
}
