/*
 * Wires the three greenDAO DAOs (comments, moments, circle users) to one schema version. It
 * creates or drops their tables and builds sessions that share the registered DAO configs. The
 * nested open helpers run table creation on a fresh database. The development helper answers any
 * version change by dropping every table and recreating it, so stored rows are lost.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.renvozo.shanliao.app.mycircles.data.db.dao.CircleUserDao;
import com.renvozo.shanliao.app.mycircles.data.db.dao.CommentDao;
import com.renvozo.shanliao.app.mycircles.data.db.dao.MomentDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class MyCirclesDaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the master and to the open helpers. Raising it makes an existing database
     * file go through onUpgrade, which under DevOpenHelper wipes all three tables.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each DAO issues its own CREATE TABLE. With ifNotExists false, running this on a database
        // that already has a table fails, so onCreate relies on the file being new.
        CommentDao.createTable(db, ifNotExists);
        MomentDao.createTable(db, ifNotExists);
        CircleUserDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        CommentDao.dropTable(db, ifExists);
        MomentDao.dropTable(db, ifExists);
        CircleUserDao.dropTable(db, ifExists);
    }

    public MyCirclesDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration fills daoConfigMap, one config per DAO class; sessions later look up and
        // clone these entries, so a DAO missing here would be missing from every session.
        registerDaoClass(CommentDao.class);
        registerDaoClass(MomentDao.class);
        registerDaoClass((Class) CircleUserDao.class);
    }

    @Override
    public AbstractDaoSession newSession() {
        return createSession();
    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType type) {
        return createSession(type);
    }

    /**
     * The no-argument form uses IdentityScopeType.None, so sessions built this way keep no entity
     * cache and every query returns freshly loaded objects.
     */
    public MyCirclesDaoSession createSession() {
        return new MyCirclesDaoSession(db, IdentityScopeType.None, daoConfigMap);
    }

    public MyCirclesDaoSession createSession(IdentityScopeType type) {
        return new MyCirclesDaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}
     */
    public static abstract class MyCirclesOpenHelper extends DatabaseOpenHelper {
        public MyCirclesOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Logger2.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /**
     * WARNING: Drops all table on Upgrade!
     */
    public static class DevOpenHelper extends MyCirclesOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Logger2.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion
                    + " by dropping all tables");
            // Uses ifExists true so that a partly created schema can still be dropped, then
            // onCreate rebuilds all tables empty at the current SCHEMA_VERSION.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
