/*
 * Volley string listener that forwards every response and the stored SelectionListener to
 * UserManager.handleTokenResponse without parsing it.
 */
package unnamed;

class StringSuccessRelay implements VolleyListeners.ResponseListener<String> {

    final UserManager manager;
    final SelectionListener callback;

    StringSuccessRelay(UserManager manager, SelectionListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        manager.handleTokenResponse(response, callback);
    }
}
