/*
 * Sets up the greenDAO layer for the Mask table. The master registers MaskDAO against a database
 * at schema version 1000 and hands out MaskDaoSession objects that share its DAO config map. When
 * the database is created, the open helper builds the table plus a unique index on the id property
 * column. MaskDbManager wraps a writable or readable database from the dev helper in a master,
 * then asks that master for a session.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.renvozo.shanliao.app.videocall.data.db.MaskDAO;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class MaskDaoMaster extends AbstractDaoMaster {
    public static abstract class MaskOpenHelper extends DatabaseOpenHelper {

        public MaskOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            MaskDAO.createTable(db, false);
            db.execSQL("CREATE UNIQUE INDEX  IF NOT EXISTS IDX_Mask_" + MaskDAO.Properties.idProperty.columnName + " ON Mask (" + MaskDAO.Properties.idProperty.columnName + ")");
        }
    }

    public static class MaskDevOpenHelper extends MaskOpenHelper {
        public MaskDevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
 
        }
    }

    /**
     * Passed both to the open helper and to the master, so the two agree on the schema version.
     */
    private static final int SCHEMA_VERSION = 1000;

    public MaskDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(MaskDAO.class);
    }

    @Override
    public AbstractDaoSession newSession() {
        return createSession();
    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType type) {
        return createSessionWithScope(type);
    }

    /**
     * Sessions from here use IdentityScopeType.None, so entities are not cached between queries.
     */
    public MaskDaoSession createSession() {
        return new MaskDaoSession(db, IdentityScopeType.None, daoConfigMap);
    }

    public MaskDaoSession createSessionWithScope(IdentityScopeType type) {
        return new MaskDaoSession(db, type, daoConfigMap);
    }

}
