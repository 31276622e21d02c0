/*
 * Maps TextureCategoryEntity objects to and from rows of the TEXTURE_CATEGORY table for greenDAO.
 * On insert or update, greenDAO calls bindValues, which binds the entity's four fields into a
 * reused statement. On load, it calls readKey and readEntity, which read the same four columns
 * back from a cursor starting at a given offset. After an insert, updateKeyAfterInsert copies the
 * new SQLite row id into the entity. attachEntity gives every entity this DAO handles the shared
 * TextureDaoSession.
 */
package com.renvozo.shanliao.app.preview.texture.data.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.renvozo.shanliao.app.preview.texture.data.db.entity.TextureCategoryEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.TextureDaoSession;

/**
 * greenDAO mapping of TextureCategoryEntity to the TEXTURE_CATEGORY table (themes are not stored
 * here; they live in TEXTURE_THEME, keyed by CATEGORY_ID).
 */
public class TextureCategoryDao extends AbstractDao<TextureCategoryEntity, Long> {

    public static final String TABLENAME = "TEXTURE_CATEGORY";

    /**
     * Each ordinal is the column's position in createTable, the bind index minus one and the
     * cursor offset added in readEntity, so all four places must change together.
     */
    public static class Properties {
        public static final Property id = new Property(0, Long.class, "id", true, "_id");
        public static final Property categoryId = new Property(1, Long.class, "categoryId", false, "CATEGORY_ID");
        public static final Property name = new Property(2, String.class, "name", false, "NAME");
        public static final Property version = new Property(3, Long.class, "version", false, "VERSION");
    }

    private final TextureDaoSession daoSession;

    /**
     * The session is kept so attachEntity can hand it to each entity.
     */
    public TextureCategoryDao(DaoConfig config, TextureDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * With ifNotExists true the statement does nothing when the table is already there. Because
     * _id is INTEGER PRIMARY KEY, it aliases the SQLite rowid. Because CATEGORY_ID is UNIQUE, a
     * second row with the same category id makes a plain insert fail.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"TEXTURE_CATEGORY\" ("
                + "\"_id\" INTEGER PRIMARY KEY ,\"CATEGORY_ID\" INTEGER UNIQUE ,\"NAME\" TEXT,\"VERSION\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEXTURE_CATEGORY\"");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, TextureCategoryEntity entity) {
        // The statement is reused, and null fields below are skipped rather than bound. Without
        // this clear, a null name would keep the previous entity's name instead of becoming SQL
        // NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // Leaving a null id unbound lets SQLite pick the rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(2, categoryId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        Long version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(4, version);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TextureCategoryEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(2, categoryId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        Long version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(4, version);
        }
    }

    @Override
    protected void attachEntity(TextureCategoryEntity entity) {
        super.attachEntity(entity);
        entity.attachDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of the row, read at the given offset; a NULL there yields a null
        // key.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public TextureCategoryEntity readEntity(Cursor cursor, int offset) {
        // Columns are read at offset, offset+1, offset+2 and offset+3 in Properties order. For
        // example, with offset 5 the name comes from cursor column 7.
        return new TextureCategoryEntity(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, TextureCategoryEntity entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setCategoryId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVersion(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(TextureCategoryEntity entity, long rowId) {
        // The rowId SQLite returns is the _id value because _id aliases the rowid, so it becomes
        // both the entity id and the cache key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TextureCategoryEntity entity) {
        // A null entity gives a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(TextureCategoryEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells greenDAO that entities of this type may be changed in place and written back.
        return true;
    }
}
