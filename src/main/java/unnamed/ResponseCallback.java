package unnamed;

/**
 * Adapts the network success callback to RpCircleApi.parseResponse.
 */
final class ResponseCallback implements yl.b<String> {
    final SelectionListener callback;

    ResponseCallback(SelectionListener callback) {
        this.callback = callback;
    }

    @Override
    public void a(String response) {
        RpCircleApi.parseResponse(response, callback);
    }
}
