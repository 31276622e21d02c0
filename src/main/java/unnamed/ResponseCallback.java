/*
 * Turns a Volley string response into a SelectionListener call through RpCircleApi.parseResponse,
 * which reads the errcode field.
 */
package unnamed;

final class ResponseCallback implements VolleyListeners.ResponseListener<String> {
    final SelectionListener callback;

    ResponseCallback(SelectionListener callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        RpCircleApi.parseResponse(response, callback);
    }
}
