/*
 * Holds one DAO instance per entity type for a single database connection and identity-scope
 * choice. It is built from the master's shared config map. It clones each config before applying
 * the identity scope, so scope state belongs to this session alone. Each DAO is then registered
 * against its entity class so that the generic session methods can route an entity to the right
 * DAO.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.db.dao.CircleUserDao;
import com.renvozo.shanliao.app.mycircles.data.db.dao.CommentDao;
import com.renvozo.shanliao.app.mycircles.data.db.dao.MomentDao;
import com.renvozo.shanliao.app.mycircles.data.db.entity.CircleUserEntity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.CommentEntity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class MyCirclesDaoSession extends AbstractDaoSession {

    private final DaoConfig commentConfig;
    private final DaoConfig momentConfig;
    private final DaoConfig circleUserConfig;

    private final CommentDao commentDao;
    private final MomentDao momentDao;
    private final CircleUserDao circleUserDao;

    public MyCirclesDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps initIdentityScope from altering the master's shared config, so two
        // sessions created with different scope types do not interfere.
        commentConfig = daoConfigMap.get(CommentDao.class).clone();
        commentConfig.initIdentityScope(type);

        momentConfig = daoConfigMap.get(MomentDao.class).clone();
        momentConfig.initIdentityScope(type);

        circleUserConfig = daoConfigMap.get(CircleUserDao.class).clone();
        circleUserConfig.initIdentityScope(type);

        // DAOs are built only after their configs carry an identity scope, because each DAO reads
        // the scope from its config when it is constructed.
        commentDao = new CommentDao(commentConfig, this);
        momentDao = new MomentDao(momentConfig, this);
        circleUserDao = new CircleUserDao(circleUserConfig, this);

        // Maps the entity class to its DAO, so inherited calls such as insert(entity) on the
        // session pick the DAO by the entity's runtime class.
        registerDao(CommentEntity.class, commentDao);
        registerDao(MomentEntity.class, momentDao);
        registerDao(CircleUserEntity.class, circleUserDao);
    }

    public CommentDao getCommentDao() {
        return commentDao;
    }

    public MomentDao getMomentDao() {
        return momentDao;
    }

    public CircleUserDao getCircleUserDao() {
        return circleUserDao;
    }

}
