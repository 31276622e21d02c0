/*
 * Backs a paged comment list. Once at least 50 comments are shown and another page remains, an
 * extra footer row shows a spinner, and rendering that row calls loadMore. Pages come from the
 * local database, or from the network in cursor mode. A network response passes through a
 * main-thread runnable to a background job. The job parses it, saves users and comments to the
 * database, and posts runnables that replace or append the list and update hasNextPage and
 * isLoading. comments, hasNextPage, isLoading and loadedCount are package-private so those
 * runnables can change them, and each such runnable is posted to the main thread.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;
import com.renvozo.shanliao.app.mycircles.data.db.entity.CircleUserEntity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.CommentEntity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;

public class CommentAdapter extends BaseAdapter {

    private static final String TAG = CommentAdapter.class.getName();

    /**
     * Holds every presenter created in getView so that release can free them. It is null after
     * release.
     */
    private ArrayList<MomentActionContract.ActionPresenter> presenters;

    List<CommentEntity> comments;
    private Context context;
    private MomentEntity moment;
    /**
     * Starts true, is set from has_next_page, and is turned off on failure. It adds the footer row
     * only together with at least 50 comments.
     */
    boolean hasNextPage = true;
    /**
     * Stops a footer rendered again during a request from starting a second load.
     * ClearLoadingRunnable or RefreshCommentsRunnable clears it.
     */
    boolean isLoading = false;

    /**
     * True makes loadMore page from the network; false makes it read pages of 20 from the
     * database.
     */
    private boolean useCursorPaging = true;

    /**
     * Holds the id of the last comment in the most recently parsed network page. It stays 0 until
     * a non-empty page arrives.
     */
    private long lastCommentId;

    /**
     * Holds the list size after the last network page was applied. loadMore trims back to this
     * size before requesting the page after lastCommentId.
     */
    int loadedCount = 0;

    public CommentAdapter(List<CommentEntity> comments, Context context, MomentEntity momentEntity, boolean useCursorPaging) {
        this.comments = comments;
        this.context = context;
        this.moment = momentEntity;
        this.useCursorPaging = useCursorPaging;
        presenters = new ArrayList<MomentActionContract.ActionPresenter>();
    }

    @Override
    public int getCount() {
        // Adds one footer row only when there are 50 or more comments and another page is pending.
        // For example, 50 comments give 51 rows, while 49 give 49.
        int commentSize = comments == null ? 0 : comments.size();
        if (hasNextPage && commentSize >= 50) {
            commentSize += 1;
        }
        return commentSize;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int count = getCount();

        // The footer is always the last row, so its index minus one is the last comment's index,
        // which loadMore receives. A new spinner is built on every call, and because it has no
        // tag, a recycled spinner later takes the new-row path.
        if (hasNextPage && position == count - 1 && count >= 50) {
            convertView = new ProgressBar(context);
            loadMore(position - 1);
        } else {
            // A reused row keeps its presenter in the tag, so only the comment and the moment are
            // rebound.
            if (convertView != null && convertView.getTag() != null) {
                MomentActionContract.ActionPresenter presenter = (MomentActionContract.ActionPresenter) convertView.getTag();
                presenter.setData(comments.get(position));
                presenter.setEntity(moment);
            } else {
                // The view and the presenter reference each other. The presenter becomes the tag
                // for later reuse and is recorded for release.
                MomentActionContract.ActionView view = new CommentItemView();
                MomentActionContract.ActionPresenter presenter = new CommentItemPresenter();
                view.setPresenter(presenter);

                view.setContext(context);
                presenter.setView(view);
                presenter.setData(comments.get(position));
                presenter.setEntity(moment);

                convertView = view.getView();
                convertView.setTag(presenter);

                presenters.add(presenter);
            }
        }

        return convertView;
    }

    public void setComments(List<CommentEntity> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    public void replaceComment(CommentEntity comment) {
        // Posted so the id update runs on the main thread, like the other list changes.
        ThreadHelper.getInstance().postToMain(new CommentIdSyncTask(this, comment));
    }

    public void addComment(CommentEntity comment) {
        if (comments == null) {
            comments = new ArrayList<CommentEntity>();
        }
        comments.add(comment);
        notifyDataSetChanged();
    }

    // 删除评论
    public void removeComment(CommentEntity comment) {
        // Matches by server comment id first. When that id is null or no entry matches, it falls
        // back to removing by equals. The list is refreshed even when nothing is removed.
        if (comments != null) {
            Long targetId = comment.getCommentId();
            CommentEntity targetComment = null;
            if (targetId != null) {
                for (int i = 0; i < comments.size(); i++) {
                    CommentEntity c = comments.get(i);
                    Long id = c.getCommentId();
                    if (id != null && targetId.longValue() == id.longValue()) {
                        targetComment = c;
                        break;
                    }
                }
            }

            if (targetComment != null) {
                comments.remove(targetComment);
            } else {
                comments.remove(comment);
            }
        }
        notifyDataSetChanged();
    }

    public void appendComments(List<CommentEntity> comments) {
        if (this.comments == null) {
            this.comments = new ArrayList<CommentEntity>();
        }

        this.comments.addAll(comments);
        notifyDataSetChanged();
        Logger3.debug("refreshDataFromButtom:", "" + this.comments.size());
    }

    public void appendComment(CommentEntity commentEntity) {
        if (this.comments == null) {
            this.comments = new ArrayList<CommentEntity>();
        }

        this.comments.add(commentEntity);
        notifyDataSetChanged();
    }

    public void removeCommentById(CommentEntity commentEntity) {
        if (this.comments != null) {

            int removePos = -1;

            for (int i = 0; i < this.comments.size(); i++) {
                CommentEntity e = this.comments.get(i);
                // Compares server ids, so the argument and every scanned entry need a non-null
                // getCommentId. Only the first match is removed, and the list is refreshed only in
                // that case.
                if (e.getCommentId().compareTo(commentEntity.getCommentId()) == 0) {
                    removePos = i;
                    break;
                }
            }

            if (removePos >= 0 && removePos < this.comments.size()) {
                this.comments.remove(removePos);
                notifyDataSetChanged();
            }
        }
    }

    private void loadMore(int bottom) {
        // Does nothing while a load is in flight; the flag is set before any fetch starts.
        if (!isLoading) {
            isLoading = true;

            long sinceId = 0;

            // When the last index is usable, getLastCommentId supplies the cursor and also drops
            // trailing entries with negative ids.
            if (bottom > 0 && comments != null && comments.size() > bottom) {

                sinceId = getLastCommentId();
            }

            if (useCursorPaging) {
                // After a network page, the cursor is lastCommentId, and rows added past
                // loadedCount are trimmed first. For example, loadedCount 60 with 62 rows cuts the
                // list back to 60 before loading from lastCommentId + 1.
                if (lastCommentId > 0) {
                    if (loadedCount > 0) {
                        trimComments(loadedCount);
                    }
                    loadCommentsFromNetwork(lastCommentId + 1);
                } else {
                    loadCommentsFromNetwork(sinceId + 1);
                }
            } else {
                loadCommentsFromDb(sinceId + 1, 20);
            }
        }
    }

    void loadCommentsFromDb(long sinceId, int count) {
        // Reads synchronously on the calling thread; only the append is posted to the main thread.
        MyCirclesDbManager manager = MyCirclesDbManager.getInstance();
        List<CommentEntity> comments = manager.getCommentsByMomentIdFrom(sinceId, moment.getMomentId(), count);
        ThreadHelper.getInstance().postToMain(new AppendCommentsRunnable(this, comments));
    }

    private void loadCommentsFromNetwork(long sinceId) {
        // Both listeners carry sinceId, so the parse and the database fallback reuse the same
        // cursor.
        MomentApi2.loadMomentCommentsSince(UserManager.getInstance().getAccessToken(), moment.getUserId(), moment.getMomentId(), sinceId, new CommentResponseListener(this, sinceId), new CommentErrorListener(this, sinceId));
    }

    static class CommentResponseListener implements VolleyListeners.ResponseListener<String> {

        /**
         * The reference is weak, so a pending request does not keep the adapter reachable. A
         * response that arrives after the adapter is collected is dropped.
         */
        private WeakReference<CommentAdapter> adapterRef;
        final long sinceId;

        public CommentResponseListener(CommentAdapter adapter, Long sinceId) {
            adapterRef = new WeakReference<CommentAdapter>(adapter);
            this.sinceId = sinceId;
        }

        @Override
        public void onResponse(String response) {
            CommentAdapter adapter = adapterRef.get();
            if (adapter != null) {
                ThreadHelper.getInstance().postToMain(new DeliverResponseRunnable(this, adapter, response));
            }
        }
    }

    void parseCommentsResponse(String response, long sinceId) throws JSONException {
        JSONObject jso = new JSONObject(response);
        // optInt gives 0 for a missing errcode, so a missing code also counts as success. Any
        // other code only clears isLoading at the end.
        int errcode = jso.optInt("errcode");
        if (errcode == 0) {
            JSONObject data = jso.optJSONObject("data");
            if (data != null) {
                // hasNextPage is taken from the data object whether or not a comments array is
                // present.
                ThreadHelper.getInstance().postToMain(new UpdateHasNextRunnable(this, data));

                // users
                JSONObject userObj = data.optJSONObject("users");
                if (userObj != null) {
                    List<CircleUserEntity> userEntityList = MomentJsonParser.parseCircleUserMap(userObj);
                    // User saving is queued as a separate job, so it may finish after the comments
                    // below are handled.
                    saveCircleUsers(userEntityList);
                }

                // comments

                JSONArray comments = data.optJSONArray("comments");

                if (comments != null) {

                    final List<CommentEntity> comEntities = MomentJsonParser.parseComments(comments);

                    CommentCache.getInstance().loadComments(0, sinceId, 20, comEntities, moment.getMomentId());

                    // update db
                    for (CommentEntity c : comEntities) {
                        // Each parsed comment is written to the database before the read-back for
                        // appended pages below.
                        MyCirclesDbManager.getInstance().insertOrReplaceComment(c);
                    }
                    // 设置上次请求最后评论id
                    if (comEntities.size() > 0) {
                        // getCommentId is unboxed here, so the last parsed comment needs a
                        // non-null id.
                        lastCommentId = comEntities.get(comEntities.size() - 1).getCommentId();
                    }

                    // A sinceId of 0 marks a first page: it replaces the list and posts
                    // EmptyEvent(0) if non-empty. Any other page is read back from the database,
                    // up to as many rows as were received, and appended.
                    if (sinceId == 0) {
                        if (comEntities.size() > 0) {
                            EventBus.getDefault().post(new EmptyEvent(0));
                        }

                        ThreadHelper.getInstance().postToMain(new SetCommentsRunnable(this, comEntities));
                    } else {
                        List<CommentEntity> dbComments = MyCirclesDbManager.getInstance().getCommentsByMomentIdFrom(sinceId, moment.getMomentId(), comEntities.size());
                        ThreadHelper.getInstance().postToMain(new AppendRemoteCommentsRunnable(this, dbComments));
                    }
                } else {
                    // With no comments array, the list is only refreshed.
                    ThreadHelper.getInstance().postToMain(new NotifyDataRunnable2(this));
                }
            } else {
                // With no data object, paging stops.
                ThreadHelper.getInstance().postToMain(new DisableLoadMoreRunnable(this));
            }
        }
        // Reached on every path that does not throw. If the JSON cannot be parsed, the exception
        // skips this post and LoadCommentsTask handles it instead.
        ThreadHelper.getInstance().postToMain(new ClearLoadingRunnable(this));
    }

    static class CommentErrorListener implements VolleyListeners.ErrorListener {

        private WeakReference<CommentAdapter> adapterRef;
        private final long sinceId;

        public CommentErrorListener(CommentAdapter adapter, Long sinceId) {
            adapterRef = new WeakReference<CommentAdapter>(adapter);
            this.sinceId = sinceId;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            CommentAdapter adapter = adapterRef.get();
            if (adapter != null) {
                // On a request error, comments after the same sinceId are loaded from the database
                // and paging stops.
                adapter.reloadComments(sinceId);
            }
        }
    }

    private void reloadComments(Long sinceId) {
        ThreadHelper.getInstance().postToMain(new RefreshCommentsRunnable(this, sinceId));
    }

    final void parseInBackground(String response, long sinceId) {
        JobManager jobManager = JobManagerProvider.getInstance().getJobManager();
        // Parsing is queued as a LoadCommentsTask job rather than run on the posting thread.
        jobManager.addJob(new LoadCommentsTask(this, new TaskBuilder(50), response, sinceId));
    }

    private void saveCircleUsers(List<CircleUserEntity> userEntityList) {
        JobManager jobManager = JobManagerProvider.getInstance().getJobManager();
        jobManager.addJob(new SaveCircleUsersTask(this, new TaskBuilder(50), userEntityList));
    }

    public long getLastCommentId() {
        // Requires a non-empty list. Walks back from the end past negative ids: with ids [5, 6,
        // -1] it stops at 6 with position 0 and trims to 2 entries. If every id is negative, the
        // first entry's id is returned and nothing is trimmed, and an id of 0 also skips the trim.
        int position = comments.size() - 1;

        long lastCommentId;

        do {
            CommentEntity last = comments.get(position);
            lastCommentId = last.getCommentId();
            position--;
        } while (lastCommentId < 0 && position >= 0);

        if (lastCommentId > 0) {
            trimComments(position + 2);
        }

        return lastCommentId;
    }

    private void trimComments(int i) {

        // Position counts from 1, so the entries after the first i are removed. An i at or above
        // the size removes nothing.
        int position = 1;

        Iterator<CommentEntity> it = comments.iterator();
        while (it.hasNext()) {
            it.next();
            if (position > i) {
                it.remove();
            }
            position += 1;
        }

        notifyDataSetChanged();
    }

    /**
     * presenters is null afterwards, so call this only once no more rows will be created.
     */
    public void release() {
        for (MomentActionContract.ActionPresenter p : presenters) {
            p.release();
        }
        presenters.clear();
        presenters = null;
    }
}
