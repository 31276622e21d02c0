/*
 * Reports either a list of loaded moments or that there were none.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

import java.util.List;

public interface MomentLoadCallback {
    void onResult(List<MomentEntity> list);

    void onNoResult();
}
