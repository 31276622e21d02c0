package unnamed;

/**
 * Hands a raw response to the background parser; the listener holds the request's sinceId, so
 * it is still reachable here.
 */
class DeliverResponseRunnable implements Runnable {
    final CommentAdapter.CommentResponseListener holder;
    final CommentAdapter adapter;
    final String responseJson;

    DeliverResponseRunnable(CommentAdapter.CommentResponseListener holder, CommentAdapter adapter, String responseJson) {
        this.holder = holder;
        this.adapter = adapter;
        this.responseJson = responseJson;
    }


    @Override
    public void run() {
        // idRef is weak, but the listener keeps the boxed id reachable, so it is not cleared.
        Long id = holder.idRef.get();
        if (id != null) {
            adapter.parseInBackground(responseJson, id);
        }
    }
}
