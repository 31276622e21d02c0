package unnamed;

/**
 * Hands a raw response to the background parser, but only while the request's sinceId is still
 * reachable.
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
        // idRef is weak; if the boxed id has been collected, the response is dropped and isLoading
        // stays set.
        Long id = holder.idRef.get();
        if (id != null) {
            adapter.parseInBackground(responseJson, id);
        }
    }
}
