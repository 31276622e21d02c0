/*
 * greenDAO master for the texture database, covering the category table and the theme table. The
 * constructor registers both DAO classes, so each session built by newSession gets a config for
 * each, and the static helpers create or drop both tables together. OpenHelper builds the tables
 * on first open. DevOpenHelper handles any schema version change by dropping and recreating
 * everything, which discards all stored rows.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.renvozo.shanliao.app.preview.texture.data.db.dao.TextureCategoryDao;
import com.renvozo.shanliao.app.preview.texture.data.db.dao.TextureThemeDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class TextureDaoMaster extends AbstractDaoMaster {

    public static void createAllTables(Database db, boolean ifNotExists) {
        TextureCategoryDao.createTable(db, ifNotExists);
        TextureThemeDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        TextureCategoryDao.dropTable(db, ifExists);
        TextureThemeDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // SCHEMA_VERSION is handed to the helper, so a database stored under another version
            // number triggers onUpgrade.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }

    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public static final int SCHEMA_VERSION = 1;

    public TextureDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(TextureCategoryDao.class);
        registerDaoClass(TextureThemeDao.class);
    }

    @Override
    public TextureDaoSession newSession() {
        // Default sessions use session identity scope, so an entity loaded twice through one
        // session comes back as the same object.
        return new TextureDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public TextureDaoSession newSession(IdentityScopeType type) {
        return new TextureDaoSession(db, type, daoConfigMap);
    }

}
