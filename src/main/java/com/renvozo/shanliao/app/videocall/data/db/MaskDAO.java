/*
 * Maps MaskEntity rows to the SQLite table Mask for greenDAO, using a Long key. Reads copy cursor
 * columns into an entity through fillEntityFromCursor. Writes bind entity fields to a reused
 * statement through the two bindValues overloads, and inserts store the new row id back as the
 * entity id. createTable builds the table from the column names in Properties.
 */
package com.renvozo.shanliao.app.videocall.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.renvozo.shanliao.app.videocall.data.db.entity.MaskEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class MaskDAO extends AbstractDao<MaskEntity, Long> {
    public static final String TABLENAME = "Mask";

    /**
     * Column descriptors in ordinal order. Only keyProperty is the primary key, and createTable
     * takes every column name from here.
     */
    public static final class Properties {
        public static final Property keyProperty = new Property(0, Long.class, "key", true, "_key");

        public static final Property idProperty = new Property(1, Integer.class, "id", false, "_id");

        public static final Property nameProperty = new Property(2, String.class, "name", false, "_name");

        public static final Property coverUrlProperty = new Property(3, String.class, "coverUrl", false, "_coverUrl");

        public static final Property packageUrlProperty = new Property(4, String.class, "packageUrl", false, "_packageUrl");

        public static final Property packageSizeProperty = new Property(5, Integer.class, "packageSize", false, "_packageSize");

        public static final Property statusProperty = new Property(6, Integer.class, "status", false, "_status");
    }

    public MaskDAO(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected MaskEntity readEntity(Cursor cursor, int offset) {
        MaskEntity entity = new MaskEntity();
        fillEntityFromCursor(cursor, entity, offset);
        return entity;
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Offset 0 is the key column, and SQL NULL yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected void readEntity(Cursor cursor, MaskEntity entity, int offset) {
        fillEntityFromCursor(cursor, entity, offset);
    }

    /**
     * Copies the six columns from offset to offset+5 into id, type, name, filePath, url and
     * status. SQL NULL becomes -1 for id and type, null for the strings and 0 for status. Both
     * readEntity overloads use it, so a change here affects new and refreshed entities alike.
     */
    private void fillEntityFromCursor(Cursor cursor, MaskEntity entity, int offset) {
        entity.setId(Long.valueOf(cursor.isNull(offset + 0) ? -1l : cursor.getLong(offset + 0)));
        entity.setType(cursor.isNull(offset + 1) ? -1 : cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFilePath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? 0 : cursor.getInt(offset + 5));
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, MaskEntity entity) {
        // Statements are reused between rows. Clearing first makes every unbound slot NULL instead
        // of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long key = entity.getId();
        // A null id leaves the key NULL, so SQLite assigns one on insert.
        if (key != null) {
            stmt.bindLong(1, key);
        }
        // type and status are primitive ints and are always bound.
        stmt.bindLong(2, entity.getType());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(4, filePath);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
        stmt.bindLong(6, entity.getStatus());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MaskEntity entity) {
        // Must bind the same indexes as the DatabaseStatement overload above, or the two write
        // paths store different rows.
        stmt.clearBindings();
 
        Long key = entity.getId();
        if (key != null) {
            stmt.bindLong(1, key);
        }
        stmt.bindLong(2, entity.getType());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(4, filePath);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
        stmt.bindLong(6, entity.getStatus());
    }

    @Override
    protected Long updateKeyAfterInsert(MaskEntity entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the row id equals the key, so after this the entity
        // matches its row.
        entity.setId(Long.valueOf(rowId));
        return rowId;
    }

    @Override
    protected Long getKey(MaskEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(MaskEntity entity) {
        // A null id marks an entity that has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * 创建表
     *
     * @param db database
     * @param ifNotExists 如果不存在
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Example: true gives "CREATE TABLE IF NOT EXISTS Mask (_key INTEGER PRIMARY KEY
        // AUTOINCREMENT, _id INTEGER, ...". false gives a plain CREATE TABLE, which fails if the
        // table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : " ";
        db.execSQL("CREATE TABLE " + constraint + "Mask (" + Properties.keyProperty.columnName
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Properties.idProperty.columnName + " INTEGER, "
                + Properties.nameProperty.columnName + " TEXT, " + Properties.coverUrlProperty.columnName + " TEXT, "
                + Properties.packageUrlProperty.columnName + " TEXT, " + Properties.packageSizeProperty.columnName
                + " INTEGER, " + Properties.statusProperty.columnName + " INTEGER);");
    }
 
}
