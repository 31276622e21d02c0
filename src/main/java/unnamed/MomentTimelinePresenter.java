/*
 * Drives a moments timeline screen. It first queries the repository's cache with a count of 20 and
 * shows any cached moments at once. It then asks the repository for the newest page from the
 * network, and later for pages before a given time. userType picks the remote call: 1001 goes by
 * user id, while 1002 and 1003 add the secondary key; any other code makes no request. Network
 * outcomes come back through two static callback classes that hold the presenter weakly, and
 * failed load-more requests fall back to the local store through MomentLoadCallback3.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;
import com.renvozo.shanliao.app.mycircles.details.DetailActivity;
import com.renvozo.shanliao.app.mycircles.newmessage.activity.NewMessageActivity;
import com.renvozo.shanliao.app.mycircles.publish.activity.PublishMomentActivity;
import com.renvozo.shanliao.app.profile.ProfileActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MomentTimelinePresenter implements MomentsContract2.Presenter {

    /**
     * Package-visible so MomentLoadCallback3 can call the view directly.
     */
    final MomentsContract2.View2 view;

    private final MomentDataSource         repository;
    private       int                      userType;
    private       long                     userId;
    private       String                   secondaryKey;
    private final String                   accountKey;
    /**
     * Starts at -1 and is overwritten by onLoadStateChanged from either callback class.
     * openMomentDetail reads it to choose how the list is handed over.
     */
    private       int                      friendFlag = -1;

    public MomentTimelinePresenter(MomentsContract2.View2 view, MomentDataSource repository,
                                   int userType, long userId, String momentKey, String accessToken) {
        this.view = view;
        this.repository = repository;
        // The view receives this presenter here; userType, userId and both keys are assigned only
        // after this call.
        view.setPresenter(this);
        this.userType = userType;
        this.userId = userId;
        this.secondaryKey = momentKey;
        // accountKey is the first argument of every remote fetch below.
        this.accountKey = accessToken;
    }

    @Override
    public void hideLoading() {
        // This contract entry point starts the first load of the timeline.
        loadMoments();
    }

    private void loadMoments() {
        view.showLoading();
        List<MomentEntity> cachedData = repository.queryMoments(userId, 20);
        // True for a null or empty cache. It is fixed inside LatestCallback, so a failed network
        // load shows the no-post state only when nothing cached is on screen.
        boolean noCachedData = cachedData == null || cachedData.size() == 0;
        if (!noCachedData) {
            view.hideLoading();
            view.showList();
            view.appendMoments(cachedData);
        }
        LoadStatusCallback latestCallback = new LatestCallback(this, noCachedData);
        // The network request is sent whether or not cached moments were shown. Its page is
        // appended through LatestCallback.onMomentsLoaded.
        requestPage(userType, 20, latestCallback);
    }

    private void requestPage(int userType, int maxCount, LoadStatusCallback callback) {
        // For a userType other than 1001, 1002 or 1003, no request is made and the callback is
        // never invoked.
        switch (userType) {
            case 1001:
                repository.fetchRemoteMoments(accountKey, userId, maxCount, callback);
                break;
            case 1002:
            case 1003:
                repository.fetchRemoteMomentsByKey(accountKey, userId, secondaryKey, maxCount, callback);
                break;
        }
    }

    @Override
    public void requestMomentsByTime(long time) {
        // The paging time is kept in LoadMoreCallback, which hands it back as the cutoff for every
        // local fallback.
        LoadStatusCallback callback = new LoadMoreCallback(this,time);
        requestOlderPage(userType, time, 20, callback);
    }

    private void loadBefore(long time, int maxCount) {
        // Sends time - 1, e.g. 1699 for 1700, as the local boundary, with the count chosen by the
        // caller (20 from every fallback).
        repository.loadMoments(userId, time - 1, maxCount, new MomentLoadCallback3(this));
    }

    private void requestOlderPage(int usertype, long time, int maxcount, LoadStatusCallback callback) {
        switch (usertype) {
            case 1001:
                // The same one-below boundary is used for remote paging, e.g. 1699 for a time of
                // 1700.
                repository.fetchRemoteMomentsAfter(accountKey, userId, time - 1, maxcount, callback);
                break;
            case 1002:
            case 1003:
                repository.fetchRemoteMomentsByKeyAfter(accountKey, userId, secondaryKey, time - 1, maxcount, callback);
                break;
        }
    }

    @Override
    public void removeMoment(MomentEntity moment, int position) {
        // When view.removeMoment reports 0, the list is refilled from the cache with count 20. If
        // the cache returns null or nothing, the no-post state for this userType is shown instead.
        if (view.removeMoment(moment, position) == 0) {
            List<MomentEntity> cacheMoments = repository.queryMoments(userId, 20);
            if (cacheMoments != null && cacheMoments.size() > 0) {
                view.appendMoments(cacheMoments);
            } else {
                view.showNoPost(userType);
            }
        }

    }

    @Override
    public void openNewMessages(Context context) {
        Intent intent = new Intent(context, NewMessageActivity.class);
        intent.putExtra("my_circle_new_message_is_showing_all", true);
        context.startActivity(intent);
    }

    @Override
    public void openPostEditor(Context context) {
        Intent intent = new Intent(context, PublishMomentActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void openProfile(Fragment fragment, UserEntity user) {
        Intent intent = new Intent(fragment.getActivity(), ProfileActivity.class);
        // The cast selects the Parcelable overload of putExtra. The result comes back under
        // request code 300.
        intent.putExtra("intent_userentity", (Parcelable) user);
        fragment.startActivityForResult(intent, 300);
    }

    @Override
    public void openMomentDetail(Fragment fragment, int startIndex, List<MomentEntity> dataList) {
        Intent intent = new Intent(fragment.getActivity(), DetailActivity.class);
        Bundle bundle = new Bundle();
        // The detail screen gets one bundle under "bundle_data" with source type 1002, the tapped
        // position, user type and id, friend flag and the tapped entity.
        bundle.putInt("moment_from_type", 1002);
        bundle.putInt("moment_position", startIndex);
        bundle.putInt("extra_user_type", userType);
        bundle.putLong("moment_user_id", userId);
        bundle.putInt("extra_friend_flag",friendFlag);
        // startIndex must be a valid index into dataList, or get throws.
        bundle.putParcelable("moment_cur_entity",dataList.get(startIndex));
        // A friend flag of 0 or 1 sends the whole list, which must really be an ArrayList for this
        // cast. Any other value, including the initial -1, sends only the list size as
        // moment_load_more_count.
        switch (friendFlag){
            case 0:
            case 1:
                bundle.putParcelableArrayList("moment_list_key",(ArrayList) dataList);
                break;
            default:
                bundle.putInt("moment_load_more_count",dataList.size());
                break;
        }
        intent.putExtra("bundle_data", bundle);

        fragment.startActivityForResult(intent, 100);
    }

    private void setFriendFlag(int friendFlag){
        this.friendFlag = friendFlag;
    }

    /**
     * Called by LatestCallback when the newest page arrives: loading is hidden, the list is shown
     * and the entities are appended.
     */
    private void showMoments(List<MomentEntity> entities) {
        view.hideLoading();
        view.showList();
        view.appendMoments(entities);
    }

    private void showTotal(int size) {
        view.finishLoadMore(size);
    }

    /**
     * An empty newest page shows the no-post state and appends an empty list.
     */
    private void showEmpty() {
        view.hideLoading();
        view.showNoPost(userType);
        view.appendMoments(new ArrayList(0));
    }

    /**
     * Server error on the newest page: loading ends, and no-post is shown only when no cache was
     * displayed.
     */
    private void showFirstPage(boolean b) {
        view.hideLoading();
        if (b) {
            view.showNoPost(userType);
        }
    }

    /**
     * Network error on the newest page additionally marks load-more as ended.
     */
    private void showLatestPage(boolean b) {
        view.hideLoading();
        view.showLoadMoreEnd();
        if (b) {
            view.showNoPost(userType);
        }
    }

    /**
     * Reached from LatestCallback.onFinished. It shows the network-error state, plus no-post when
     * nothing was cached.
     */
    private void showOlderPage(boolean noCache) {
        view.hideLoading();
        view.showNetworkError();
        if (noCache) {
            view.showNoPost(userType);
        }
    }

    private void updateFriendFlag(int friendFlag){
        this.friendFlag = friendFlag;
    }

    /**
     * A load-more page goes through view.showMoments and then showLoadFailed, the same pair
     * MomentLoadCallback3 uses.
     */
    private void appendMoments(List<MomentEntity> entities) {
        view.showMoments(entities);
        view.showLoadFailed();
    }

    private void showNoMore() {
        // An empty load-more result passes the fixed value 2 to finishLoadMore, where showTotal
        // passes the callback's status code.
        view.finishLoadMore(2);
    }

    /**
     * The three load-more failure paths each set a view state and then read moments before the
     * paging time from the local store. The first two show load-more end, and loadWithRetry shows
     * a network error.
     */
    private void loadAfterWithNotice(long time, int maxCount) {
        view.showLoadMoreEnd();
        loadBefore(time, maxCount);
    }

    private void loadBeforeWithNotice(long time, int maxCount) {
        view.showLoadMoreEnd();
        loadBefore(time, maxCount);
    }

    private void loadWithRetry(long time, int maxCount) {
        view.showNetworkError();
        loadBefore(time, maxCount);
    }

    /**
     * Handles the newest-page request. The weak reference lets the presenter be collected while a
     * request is pending, and every later event is then dropped. noCachedData is fixed by
     * loadMoments when it creates the callback.
     */
    static class LatestCallback implements LoadStatusCallback{
        private WeakReference<MomentTimelinePresenter> presenterRef;
        private boolean noCachedData;

        LatestCallback(MomentTimelinePresenter presenter, boolean noCachedData){
            presenterRef = new WeakReference<>(presenter);
            this.noCachedData = noCachedData;
        }

        @Override
        public void onMomentsLoaded(List<MomentEntity> result) {
            MomentTimelinePresenter presenter = presenterRef.get();
            if(presenter != null) {
                presenter.showMoments(result);
            }
        }

        @Override
        public void onStatusChanged(int code) {
            MomentTimelinePresenter presenter = presenterRef.get();
            if(presenter != null) {
                // The status code is passed straight to the view's finishLoadMore.
                presenter.showTotal(code);
            }
        }

        @Override
        public void onLoadStateChanged(int state) {
            MomentTimelinePresenter presenter = presenterRef.get();
            if(presenter != null) {
                presenter.setFriendFlag(state);
            }
        }

        @Override
        public void onEmptyResult() {
            MomentTimelinePresenter presenter = presenterRef.get();
            if(presenter != null) {
                presenter.showEmpty();
            }
        }

        @Override
        public void onServerError(String error) {
            MomentTimelinePresenter presenter = presenterRef.get();
            if(presenter != null) {
                Logger3.warn("OnePostsPresenter", "requestLatestMyTimeLine# onFailed " +
                        error);
                presenter.showFirstPage(noCachedData);
            }
        }

        @Override
        public void onNetworkError(String error) {
            MomentTimelinePresenter presenter = presenterRef.get();
            if(presenter != null) {
                presenter.showLatestPage(noCachedData);
            }
        }

        @Override
        public void onFinished() {
            MomentTimelinePresenter presenter = presenterRef.get();
            if(presenter != null) {
                presenter.showOlderPage(noCachedData);
            }
        }
    }

    /**
     * Handles an older-page request. The field named userId receives the time given to
     * requestMomentsByTime, and each failure path passes it with count 20 to the presenter's local
     * fallback.
     */
    static class LoadMoreCallback implements LoadStatusCallback{
        private WeakReference<MomentTimelinePresenter> presenterRef;
        private long               userId;

        LoadMoreCallback(MomentTimelinePresenter presenter, long userId){
            presenterRef = new WeakReference<>(presenter);
            this.userId = userId;
        }

        @Override
        public void onMomentsLoaded(List<MomentEntity> result) {
            MomentTimelinePresenter presenter = presenterRef.get();
            if (presenter != null) {
                presenter.appendMoments(result);
            }
        }

        /**
         * Status codes are ignored for older pages, unlike in LatestCallback.
         */
        @Override
        public void onStatusChanged(int code) {

        }

        @Override
        public void onLoadStateChanged(int state) {
            MomentTimelinePresenter presenter = presenterRef.get();
            if(presenter != null){
                presenter.updateFriendFlag(state);
            }
        }

        @Override
        public void onEmptyResult() {
            MomentTimelinePresenter presenter = presenterRef.get();
            if (presenter != null) {
                presenter.showNoMore();
            }
        }

        @Override
        public void onServerError(String error) {
            MomentTimelinePresenter presenter = presenterRef.get();
            if (presenter != null) {
                Logger3.warn("OnePostsPresenter", "loadMoreMoments# onFailed " + error);
                // Server error, network error and onFinished all fall back to the local store;
                // they differ only in the view state shown first.
                presenter.loadAfterWithNotice(userId, 20);
            }
        }

        @Override
        public void onNetworkError(String error) {
            MomentTimelinePresenter presenter = presenterRef.get();
            if (presenter != null) {
                presenter.loadBeforeWithNotice(userId, 20);
            }
        }

        @Override
        public void onFinished() {
            MomentTimelinePresenter presenter = presenterRef.get();
            if (presenter != null) {
                presenter.loadWithRetry(userId, 20);
            }
        }
    }
}
