/*
 * Process-wide singleton owning the per-user texture database file named
 * texture_theme_<userId>.db. open must run before any query or save, because it creates the helper
 * that every session relies on. The writable and readable sessions are created lazily on first use
 * and dropped by close, so switching users never reuses a session bound to the previous file.
 * Writes go through writableSession and reads through readableSession, each exposing the greenDAO
 * DAOs for categories and themes.
 */
package unnamed;

import android.content.Context;

import com.renvozo.shanliao.app.preview.texture.data.db.dao.TextureCategoryDao;
import com.renvozo.shanliao.app.preview.texture.data.db.dao.TextureThemeDao;
import com.renvozo.shanliao.app.preview.texture.data.db.entity.TextureCategoryEntity;
import com.renvozo.shanliao.app.preview.texture.data.db.entity.TextureThemeEntity;

import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.DeleteQuery;

public class TextureThemeDbManager {

    private static final String TAG = TextureThemeDbManager.class.getSimpleName();
    private static TextureThemeDbManager instance;

    public static TextureThemeDbManager getInstance() {
        if (null == instance) {
            synchronized (TextureThemeDbManager.class) {
                if (null == instance) {
                    instance = new TextureThemeDbManager();
                }
            }
        }
        return instance;
    }

    private TextureThemeDbManager() {
    }

    /**
     * Set to -1 by close and only meaningful while dbHelper is non-null, which isOpenFor checks
     * first.
     */
    private long currentDbId;
    private TextureDaoMaster.OpenHelper dbHelper;
    private TextureDaoSession writeSession;
    private TextureDaoSession readSession;

    /**
     * A userId of 0 or below is ignored and leaves any open database as it is; a different user
     * closes the current database first. Example: open(ctx, 7) then open(ctx, 9) closes
     * texture_theme_7.db and sets up a helper for texture_theme_9.db.
     */
    public void open(Context context, long userId) {
        if (userId > 0) {
            if (isOpenFor(userId)) {
                Logger.debug(TAG, "texture_theme_" + userId + ".db already initialized.");
            } else {
                close();
                currentDbId = userId;
                // The application context keeps the helper from holding an activity; DevOpenHelper
                // wipes all data on a schema version change.
                dbHelper = new TextureDaoMaster.DevOpenHelper(context.getApplicationContext(), "texture_theme_" + userId + ".db", null);
            }
        }
    }

    public boolean isOpenFor(long userId) {
        return null != dbHelper && currentDbId == userId;
    }

    /**
     * Clearing both sessions makes the next read or write build fresh sessions against whichever
     * database is opened next.
     */
    public synchronized void close() {
        Logger.debug(TAG, "try to close DB.");
        if (null != dbHelper) {
            dbHelper.close();
            dbHelper = null;
            currentDbId = -1;
            writeSession = null;
            readSession = null;
            Logger.debug(TAG, "DB closed.");
        }
    }

    /**
     * Precondition: open has set dbHelper, otherwise this throws NullPointerException.
     */
    private TextureDaoSession writableSession() {
        if (null == writeSession) {
            writeSession = new TextureDaoMaster(dbHelper.getWritableDb()).newSession();
        }
        return writeSession;
    }

    /**
     * This is a separate master and session from the write side, so entities returned by load
     * methods are distinct objects from those cached by the write session.
     */
    private TextureDaoSession readableSession() {
        if (null == readSession) {
            readSession = new TextureDaoMaster(dbHelper.getReadableDb()).newSession();
        }
        return readSession;
    }

    /**
     * insertOrReplaceInTx writes the whole list in one transaction, replacing any row with the
     * same key.
     */
    public void saveCategories(List<TextureCategoryEntity> categories) {
        writableSession()
                .getCategoryDao()
                .insertOrReplaceInTx(categories);
    }

    public void deleteAllCategories() {
        writableSession()
                .getCategoryDao()
                .deleteAll();
    }

    public List<TextureCategoryEntity> loadCategories() {
        TextureCategoryDao dao = readableSession().getCategoryDao();
        return dao.queryBuilder().build().list();
    }

    /**
     * 保存指定主题(如果已存在则覆盖更新)
     */
    public void saveThemes(List<TextureThemeEntity> themes) {
        TextureThemeDao dao = writableSession().getThemeDao();
        dao.insertOrReplaceInTx(themes);
    }

    public void deleteAllThemes() {
        TextureThemeDao dao = writableSession().getThemeDao();
        dao.deleteAll();
    }

    /**
     * 删除指定分类下的所有主题
     */
    public void deleteThemesIn(List<Long> categoryIds) {
        TextureThemeDao dao = writableSession().getThemeDao();
        DeleteQuery<TextureThemeEntity> query = dao.queryBuilder()
                .where(TextureThemeDao.Properties.categoryId.in(categoryIds))
                .buildDelete();
        // Rows are removed by SQL without detaching the matching entities from the write session's
        // identity scope.
        query.executeDeleteWithoutDetachingEntities();
    }

    /**
     * 删除不是指定分类下的所有主题
     */
    public void deleteThemesNotIn(List<Long> categoryIds) {
        TextureThemeDao dao = writableSession().getThemeDao();
        DeleteQuery<TextureThemeEntity> query = dao.queryBuilder()
                .where(TextureThemeDao.Properties.categoryId.notIn(categoryIds))
                .buildDelete();
        query.executeDeleteWithoutDetachingEntities();
    }

    /**
     * 更新指定主题的状态
     */
    public void updateThemeState(long themeId, int state) {
        // Bypasses the DAO with a raw UPDATE, so entities already cached in a session keep their
        // old state. Example: updateThemeState(5, 2000) runs UPDATE TEXTURE_THEME SET <state
        // column> = 2000 WHERE <themeId column> = 5. setTransactionSuccessful is reached only if
        // execSQL returns normally; otherwise endTransaction rolls the update back.
        Database database = writableSession().getDatabase();
        database.beginTransaction();
        try {
            String stmt = "UPDATE "
                    + "TEXTURE_THEME" + " SET "
                    + TextureThemeDao.Properties.state.columnName + " = " + state
                    + " WHERE " + TextureThemeDao.Properties.themeId.columnName + " = " + themeId;
            database.execSQL(stmt);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * 加载指定分类下的所有主题
     */
    public List<TextureThemeEntity> loadThemesByCategory(long categoryId) {
        // greenDAO's list returns an empty list when no theme matches.
        TextureThemeDao dao = readableSession().getThemeDao();
        List<TextureThemeEntity> list = dao.queryBuilder()
                .where(TextureThemeDao.Properties.categoryId.eq(categoryId))
                .build()
                .list();
        return list;
    }

    /**
     * 加载指定分类下的所有主题
     */
    public List<TextureThemeEntity> loadThemesIn(List<Long> categoryIds) {
        TextureThemeDao dao = readableSession().getThemeDao();
        List<TextureThemeEntity> list = dao.queryBuilder()
                .where(TextureThemeDao.Properties.categoryId.in(categoryIds))
                .build()
                .list();
        return list;
    }

    /**
     * 加载不是指定分类下的所有主题
     */
    public List<TextureThemeEntity> loadThemesNotIn(List<Long> categoryIds) {
        TextureThemeDao dao = readableSession().getThemeDao();
        List<TextureThemeEntity> list = dao.queryBuilder()
                .where(TextureThemeDao.Properties.categoryId.notIn(categoryIds))
                .build()
                .list();
        return list;
    }

    /**
     * Example: state 2000 returns the themes the presenter counts as downloaded.
     */
    public List<TextureThemeEntity> loadThemesByState(int state) {
        TextureThemeDao dao = readableSession().getThemeDao();
        List<TextureThemeEntity> list = dao.queryBuilder()
                .where(TextureThemeDao.Properties.state.eq(state))
                .build()
                .list();
        return list;
    }
}
