/*
 * Singleton entry point for moment data. loadMoments reads from the local database. fetchTimeline
 * and fetchMultiDetail start network requests through MomentApi2 and hand the responses to
 * listener objects, which store the results and report to a MomentLoadListener. The timeline
 * listener calls back into saveMoments before it inserts a fresh page.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

import java.util.List;

public class MomentRepository {
    private static MomentRepository instance;

    private MomentRepository() {
    }

    /**
     * Lazy creation with double checking: the lock is taken only while instance is still null.
     */
    public static MomentRepository getInstance() {
        if(instance==null){
            synchronized (MomentRepository.class){
                if(instance==null){
                    instance= new MomentRepository();
                }
            }
        }
        return instance;
    }

    public List<MomentEntity> loadMoments(long userId, int expectedSize) {
        return MyCirclesDbManager.getInstance().getCircleMoments(userId, expectedSize);
    }

    public void fetchTimeline(String accessToken, long userId, String momentRange, boolean isLoadMore, MomentLoadListener callback) {
        // An empty token or range returns without a request and without any callback, so the
        // listener is never notified.
        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(momentRange)) {
            return;
        }
        MomentApi2.loadUserInfo(accessToken, momentRange, new TimelineResponseListener(this,userId,callback ), new TimelineErrorListener(this,callback ));
    }

    /**
     * A page shorter than expectSize triggers markCircleMomentsDeleted for the user; otherwise the
     * first and last moment ids bound the marking. Example: expectSize 3 and ids [30, 20, 10] pass
     * 30 as the upper id and 10 as the lower. With a positive expectSize an empty list takes the
     * first branch, so get(0) never runs on it.
     */
    final  void saveMoments(int expectSize, long userId, List<MomentEntity> list) {
        if (list != null) {
            if (list.size() < expectSize) {
                 MyCirclesDbManager.getInstance().markCircleMomentsDeleted(userId);
            } else {
                Long upIndicator = list.get(0).getMomentId();
                Long downIndicator = list.get(list.size() - 1).getMomentId();
                 MyCirclesDbManager.getInstance().markCircleMomentsAfterLocalId(userId, upIndicator);
                 MyCirclesDbManager.getInstance().markCircleMomentsMissingInRange(userId, downIndicator, upIndicator, list);
            }
        }
    }

    public void fetchMultiDetail(String accessToken, String momentRanges, String selfMomentRange, MomentLoadListener callback) {
        MomentApi2.loadMomentsByIds(accessToken, momentRanges, selfMomentRange, new MultiDetailResponseListener(this, callback), new MultiDetailErrorListener(this,callback ));
    }
}
