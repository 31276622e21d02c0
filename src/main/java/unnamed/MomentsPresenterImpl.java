/*
 * Presenter for a circle's moments screen. hideLoading runs an InitialLoadTask on ThreadHelper,
 * which shows cached moments and then requests the first page. refreshLatest fetches that page
 * again and merges it with the shown list; loadBefore fetches older items and falls back to the
 * local database on any failure. Results return through callback classes that hold the presenter
 * weakly, so a reply arriving after the presenter is collected is dropped. view and repository are
 * package-private so that InitialLoadTask and LoadLocalBeforeCallback can read them.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;
import com.renvozo.shanliao.app.mycircles.details.DetailActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

public class MomentsPresenterImpl implements MomentsContract.MomentsPresenter {

    private static final String TAG = MomentsPresenterImpl.class.getSimpleName();

    final MomentsContract.MomentsView view;
    final MomentRepository2 repository;
    private final String circleId;

    public MomentsPresenterImpl(MomentsContract.MomentsView view, MomentRepository2 repository, String circleId) {
        this.view = view;
        this.repository = repository;
        this.circleId = circleId;
        // Registers itself while being built, so the view holds this presenter from the start.
        view.setPresenter(this);
    }

    @Override
    public void hideLoading() {
        // 先显示缓存数据，再从服务器加载
        ThreadHelper.getInstance().execute(new InitialLoadTask(this));
    }

    public void refresh() {
        repository.loadFirstPage(circleId, new InitialCallback(this));
    }

    private void showMoments(List<MomentEntity> moments) {
        view.showMoments(moments, false);
    }

    private void hideLoadingBar() {
        view.hideLoadingBar();
    }

    private void showNoNetwork() {
        view.showNoNetwork();
    }

    private void showError() {
        view.showError();
    }

    private void onNewMomentsLoaded(List<MomentEntity> moments) {

        // The merged list is shown with append true. After that, a ClearEvent of the
        // new-moment-icon type is posted on the default EventBus.
        List<MomentEntity> sources = mergeMoments(moments, view.getMoments());

        view.showMoments(sources, true);

        ClearEvent clearEvent = new ClearEvent(ClearEvent.ClearType.CLEAR_MYCIRCLE_NEW_MOMENT_ICON);
        EventBus.getDefault().post(clearEvent);
    }

    public void refreshLatest() {
        repository.refreshFirstPage(circleId, new RefreshCallback(this));
    }

    /**
     * Joins a full server page with the shown list. Temporary local entries that also appear on
     * the server are removed first. Then the local list is cut just after the server page's last
     * real moment id, and the rest is appended. Example: server ids 120..101, local 110..90; 101
     * sits at local index 9, so the result is 120..101 followed by 100..90.
     */
    private List<MomentEntity> mergeMoments(List<MomentEntity> serverMoments, List<MomentEntity> localMoments) {

        // A null list, or fewer than 20 server items, comes back as is with no local items added.
        if (serverMoments == null || serverMoments.size() < 20) {
            //如果服务器返回的条数小于目标条数时不合并
            return serverMoments;
        }

        if (localMoments == null || localMoments.size() == 0) {
            //如果界面中没有数据，也不用合并
            return serverMoments;
        }

        //先把所有临时的momentEntity给删除
        List<MomentEntity> result = removeTempMoments(serverMoments, localMoments);

        // result is the view's own list after the in-place removal; it is empty only if every
        // shown entry was a temporary one matched on the server.
        if (result == null || result.size() == 0) {
            return serverMoments;
        }

        int leftCount = serverMoments.size();
        int rightCount = result.size();

        //在本地数据中找到服务器返回的最后一条数据
        int compareIndex = -1;
        // If no server entry has an id above -1, this is 0, and only a local entry with moment id
        // 0 can match.
        long momentId = lastValidMomentId(serverMoments);
        for (int i = 0; i < rightCount; i++) {
            MomentEntity entity = result.get(i);
            if (momentId == entity.getMomentId()) {
                compareIndex = i;
                break;
            }
        }

        //如果没有找到对应的MomentEntity
        //那么直接把服务器的moment和本地的moment合并
        //如果找到了，那么就服务器的moment+对应节点的后面moment来进行合并
        List<MomentEntity> sources = new ArrayList<>(leftCount + rightCount);
        // Not found: all remaining local items follow the server page. Found at the last local
        // index: nothing local is added.
        if (compareIndex == -1) {
            sources.addAll(serverMoments);
            sources.addAll(result);
        } else {
            sources.addAll(serverMoments);
            if (compareIndex < rightCount - 1) {
                sources.addAll(result.subList(compareIndex + 1, rightCount));
            }
        }

        return sources;
    }

    /**
     * Treats shown entries with a moment id of -1 or less as temporary. Each one whose getId also
     * appears on a server entry is deleted from localMoments, and that same list is changed and
     * returned.
     */
    private List<MomentEntity> removeTempMoments(List<MomentEntity> serverMoments, List<MomentEntity> localMoments) {
        //找出所有临时的MomentEntity，记录它们的id和index
        List<Long> tempIds = new ArrayList<>();
        List<Integer> tempIndexes = new ArrayList<>();

        int count = localMoments.size();
        for (int i = 0; i < count; i++) {
            MomentEntity entity = localMoments.get(i);
            if (entity.getMomentId() <= -1) {
                tempIds.add(entity.getId());
                tempIndexes.add(i);
            }
        }

        //为了处理上面找到的id，把对应的moment给删除掉
        if (tempIds.size() != 0) {
            // Walks the recorded indexes from highest to lowest, so a removal never shifts an
            // index still to be used. Example: temps at 2 and 5 are removed as 5, then 2.
            for (int i = tempIds.size() - 1; i >= 0; i--) {
                int count2 = serverMoments.size();
                for (int j = 0; j < count2; j++) {
                    MomentEntity entity = serverMoments.get(j);
                    if (tempIds.get(i).longValue() == entity.getId().longValue()) {
                        // The int cast picks List.remove(int index); an Integer argument would
                        // call remove(Object) and look for an equal element instead.
                        localMoments.remove((int) tempIndexes.get(i));
                        break;
                    }
                }
            }
        }

        return localMoments;
    }

    private long lastValidMomentId(List<MomentEntity> serverMoments) {
        int count = serverMoments.size();
        for (int i = count - 1; i >= 0; i--) {
            MomentEntity entity = serverMoments.get(i);
            long momentId = entity.getMomentId();
            if (momentId > -1) {
                return momentId;
            }
        }
        return 0;
    }

    public void loadBefore(long fromId) {
        // Asks for items older than fromId by passing fromId - 1 as endId; for example, 500 gives
        // 499. The callback keeps the original 500 for its local fallback.
        repository.loadBefore(circleId, fromId - 1, new LoadMoreCallback(this, fromId));
    }

    private void appendMoments(List<MomentEntity> moments) {
        view.appendMoments(moments);
    }

    private void showTheEnd() {
        view.showTheEnd();
    }

    private void loadLocalBefore(long fromId) {
        // Subtracts one again, so a fallback from LoadMoreCallback holding 500 reads local ids
        // before 499, the same bound as the server request.
        repository.loadLocalBefore(fromId - 1, new LoadLocalBeforeCallback(this));
    }

    /**
     * Opens DetailActivity for a result with request code 100. One bundle carries the source type
     * 1001, the position, the list size and the entity at that position, so position must be a
     * valid index into moments.
     */
    public void openDetail(Fragment fragment, int position, List<MomentEntity> moments) {
        Intent intent = new Intent(fragment.getActivity(), DetailActivity.class);
        Bundle data = new Bundle();
        data.putInt("moment_from_type", 1001);
        data.putInt("moment_position", position);
        data.putInt("moment_load_more_count", moments.size());
        data.putParcelable("moment_cur_entity", moments.get(position));
        intent.putExtra("bundle_data", data);
        fragment.startActivityForResult(intent, 100);
    }

    /**
     * Handles refreshLatest. A loaded page is merged through onNewMomentsLoaded, and an empty one
     * only hides the loading bar. Server and network errors are logged and show no network.
     * onFinished, sent when no network is found, shows the error state.
     */
    static class RefreshCallback implements MomentLoadListener {

        private WeakReference<MomentsPresenterImpl> presenterRef;

        public RefreshCallback(MomentsPresenterImpl presenter) {
            this.presenterRef = new WeakReference<MomentsPresenterImpl>(presenter);
        }

        @Override
        public void onMomentsLoaded(List<MomentEntity> moments) {
            MomentsPresenterImpl presenter = presenterRef.get();
            if (presenter != null) {
                presenter.onNewMomentsLoaded(moments);
            }
        }

        @Override
        public void onEmptyResult() {
            MomentsPresenterImpl presenter = presenterRef.get();
            if (presenter != null) {
                presenter.hideLoadingBar();
            }
        }

        @Override
        public void onServerError(String message) {
            Logger3.error(TAG, "message: " + message);
            MomentsPresenterImpl presenter = presenterRef.get();
            if (presenter != null) {
                presenter.showNoNetwork();
            }
        }

        @Override
        public void onFinished() {
            MomentsPresenterImpl presenter = presenterRef.get();
            if (presenter != null) {
                presenter.showError();
            }
        }

        @Override
        public void onNetworkError(String message) {
            Logger3.error(TAG, "message: " + message);
            MomentsPresenterImpl presenter = presenterRef.get();
            if (presenter != null) {
                presenter.showNoNetwork();
            }
        }
    }

    /**
     * Handles the first load. A page replaces the view's list through showMoments with append
     * false; the other cases match RefreshCallback but are not logged.
     */
    static class InitialCallback implements MomentLoadListener {

        private WeakReference<MomentsPresenterImpl> presenterRef;

        public InitialCallback(MomentsPresenterImpl presenter) {
            this.presenterRef = new WeakReference<MomentsPresenterImpl>(presenter);
        }

        @Override
        public void onMomentsLoaded(List<MomentEntity> moments) {
            MomentsPresenterImpl presenter = presenterRef.get();
            if (presenter != null) {
                presenter.showMoments(moments);
            }
        }

        @Override
        public void onEmptyResult() {
            MomentsPresenterImpl presenter = presenterRef.get();
            if (presenter != null) {
                presenter.hideLoadingBar();
            }
        }

        @Override
        public void onServerError(String message) {
            MomentsPresenterImpl presenter = presenterRef.get();
            if (presenter != null) {
                presenter.showNoNetwork();
            }
        }

        @Override
        public void onFinished() {
            MomentsPresenterImpl presenter = presenterRef.get();
            if (presenter != null) {
                presenter.showError();
            }
        }

        @Override
        public void onNetworkError(String message) {
            MomentsPresenterImpl presenter = presenterRef.get();
            if (presenter != null) {
                presenter.showNoNetwork();
            }
        }
    }

    /**
     * Handles loadBefore. A page is appended and an empty page shows the end. Server errors,
     * network errors and onFinished all fall back to loading older moments from the local
     * database.
     */
    static class LoadMoreCallback implements MomentLoadListener {

        private WeakReference<MomentsPresenterImpl> presenterRef;
        private long fromId;

        public LoadMoreCallback(MomentsPresenterImpl presenter, long fromId) {
            this.presenterRef = new WeakReference<MomentsPresenterImpl>(presenter);
            this.fromId = fromId;
        }

        @Override
        public void onMomentsLoaded(List<MomentEntity> moments) {
            MomentsPresenterImpl presenter = presenterRef.get();
            if (presenter != null) {
                presenter.appendMoments(moments);
            }
        }

        @Override
        public void onEmptyResult() {
            MomentsPresenterImpl presenter = presenterRef.get();
            if (presenter != null) {
                presenter.showTheEnd();
            }
        }

        @Override
        public void onServerError(String message) {
            Logger3.error(TAG, "message: " + message);
            MomentsPresenterImpl presenter = presenterRef.get();
            if (presenter != null) {
                presenter.loadLocalBefore(fromId);
            }
        }

        @Override
        public void onFinished() {
            MomentsPresenterImpl presenter = presenterRef.get();
            if (presenter != null) {
                presenter.loadLocalBefore(fromId);
            }
        }

        @Override
        public void onNetworkError(String message) {
            Logger3.error(TAG, "message: " + message);
            MomentsPresenterImpl presenter = presenterRef.get();
            if (presenter != null) {
                presenter.loadLocalBefore(fromId);
            }
        }
    }
}
