/*
 * greenDAO session holding one DAO for categories and one for themes, each built from a private
 * copy of the master's config with the requested identity scope. Registering each DAO under its
 * entity class lets the base session's generic insert, load and delete calls find it.
 * TextureThemeDbManager reaches the DAOs through the two getters.
 */
package unnamed;

import com.renvozo.shanliao.app.preview.texture.data.db.dao.TextureCategoryDao;
import com.renvozo.shanliao.app.preview.texture.data.db.dao.TextureThemeDao;
import com.renvozo.shanliao.app.preview.texture.data.db.entity.TextureCategoryEntity;
import com.renvozo.shanliao.app.preview.texture.data.db.entity.TextureThemeEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class TextureDaoSession extends AbstractDaoSession {

    private final DaoConfig categoryConfig;
    private final DaoConfig themeConfig;

    private final TextureCategoryDao categoryDao;
    private final TextureThemeDao themeDao;

    public TextureDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The config is cloned so that this session's identity scope and cache are not shared with
        // other sessions made from the same master.
        categoryConfig = daoConfigMap.get(TextureCategoryDao.class).clone();
        categoryConfig.initIdentityScope(type);

        themeConfig = daoConfigMap.get(TextureThemeDao.class).clone();
        themeConfig.initIdentityScope(type);

        categoryDao = new TextureCategoryDao(categoryConfig, this);
        themeDao = new TextureThemeDao(themeConfig, this);

        registerDao(TextureCategoryEntity.class, categoryDao);
        registerDao(TextureThemeEntity.class, themeDao);
    }

    public TextureCategoryDao getCategoryDao() {
        return categoryDao;
    }

    public TextureThemeDao getThemeDao() {
        return themeDao;
    }

}
