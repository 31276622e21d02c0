/*
 * Builds the session-level MaskDAO from the master's config map and registers it for MaskEntity,
 * so generic session calls for that entity route to this DAO.
 */
package unnamed;

import com.renvozo.shanliao.app.videocall.data.db.MaskDAO;
import com.renvozo.shanliao.app.videocall.data.db.entity.MaskEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class MaskDaoSession extends AbstractDaoSession {

    private final DaoConfig maskDaoConfig;

    private MaskDAO maskDao;

    public MaskDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The config is cloned before its identity scope is set, so each session's scope stays
        // separate from the shared map's entry.
        maskDaoConfig = daoConfigMap.get(MaskDAO.class).clone();
        maskDaoConfig.initIdentityScope(type);

        maskDao = new MaskDAO(maskDaoConfig, this);

        registerDao(MaskEntity.class, maskDao);
    }

    public MaskDAO getMaskDao() {
        return maskDao;
    }
}
