/*
 * A job that parses a comments response through parseCommentsResponse, with the request's sinceId
 * passed as lastId. Any exception from the parse is caught and hides the footer by posting
 * HideLoadMoreRunnable. The retry limit is 1.
 */
package unnamed;

class LoadCommentsTask extends BaseTask {
    final CommentAdapter adapter;
    final String json;
    final long lastId;

    LoadCommentsTask(CommentAdapter adapter, TaskBuilder builder, String json, long lastId) {
        super(builder);
        this.adapter = adapter;
        this.json = json;
        this.lastId = lastId;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        try {
            adapter.parseCommentsResponse(json, lastId);
        } catch (Exception e) {
            ThreadHelper.getInstance().postToMain(new HideLoadMoreRunnable(this));
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected int getRetryLimit() {
        return 1;
    }

}
