/*
 * Contract for moment data. queryMoments returns stored moments directly; loadMoments delivers
 * them through a callback. The fetch methods ask the server, for all moments or by key, either as
 * the newest page or as the page before a local id.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

import java.util.List;

public interface MomentDataSource {
    List<MomentEntity> queryMoments(long userId, int count);
    void loadMoments(long userId, long localId, int count, MomentLoadCallback callback);
    void fetchRemoteMoments(String token, long userId, int count, LoadStatusCallback callback);
    void fetchRemoteMomentsAfter(String token, long userId, long beforeLocalId, int count, LoadStatusCallback callback);
    void fetchRemoteMomentsByKey(String token, long userId, String key, int count, LoadStatusCallback callback);
    void fetchRemoteMomentsByKeyAfter(String token, long userId, String key, long beforeLocalId, int count, LoadStatusCallback callback);
}
