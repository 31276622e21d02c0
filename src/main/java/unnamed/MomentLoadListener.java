/*
 * Receives the outcome of a moment request: moments, a server or network error message, an empty
 * result, or completion.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

import java.util.List;

public interface MomentLoadListener {

    void onMomentsLoaded(List<MomentEntity> entityList);

    void onServerError(String errorMessage);

    void onNetworkError(String errorMessage);

    void onEmptyResult();

    void onFinished();
}
