package unnamed;

/**
 * Hands a raw response to the background parser with the request's sinceId, which the listener
 * holds.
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
        adapter.parseInBackground(responseJson, holder.sinceId);
    }
}
