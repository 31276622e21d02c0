/*
 * Volley string listener that passes every response, with the stored SelectionListener, to
 * UserManager.handleTokenResponse; it does no parsing of its own.
 */
package unnamed;

class StringSuccessForwarder implements VolleyListeners.ResponseListener<String> {

    final UserManager manager;
    final SelectionListener callback;

    StringSuccessForwarder(UserManager manager, SelectionListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        manager.handleTokenResponse(response, callback);
    }
}
