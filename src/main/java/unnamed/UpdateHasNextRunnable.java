/*
 * Sets hasNextPage on the main thread from the has_next_page field. Only the value 1 keeps paging
 * on, and a missing field turns it off.
 */
package unnamed;

import org.json.JSONObject;

class UpdateHasNextRunnable implements Runnable {
    final CommentAdapter adapter;
    final JSONObject data;

    UpdateHasNextRunnable(CommentAdapter adapter, JSONObject data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void run() {
        adapter.hasNextPage = data.optInt("has_next_page") == 1;
    }

}
