/*
 * Maps TextureThemeEntity objects to and from rows of TEXTURE_THEME for greenDAO. Both bindValues
 * overloads take the eight column values from valuesOf and bind them in one loop by runtime type.
 * Strings are bound as text; any other non-null value is bound as a long, including the Integer
 * state. Reading fills an entity through setters, and the one-argument readEntity builds an empty
 * entity and delegates, so the column mapping lives in one place. After an insert,
 * updateKeyAfterInsert copies the new row id into the entity.
 */
package com.renvozo.shanliao.app.preview.texture.data.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.renvozo.shanliao.app.preview.texture.data.db.entity.TextureThemeEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.TextureDaoSession;

/**
 * greenDAO mapping of TextureThemeEntity to the TEXTURE_THEME table.
 */
public class TextureThemeDao extends AbstractDao<TextureThemeEntity, Long> {

    public static final String TABLENAME = "TEXTURE_THEME";

    /**
     * Each ordinal is both the index into valuesOf's array and the offset added when reading, so
     * reordering one without the others puts values in the wrong columns.
     */
    public static class Properties {
        public static final Property id = new Property(0, Long.class, "id", true, "_id");
        public static final Property themeId = new Property(1, Long.class, "themeId", false, "THEME_ID");
        public static final Property name = new Property(2, String.class, "name", false, "NAME");
        public static final Property coverUrl = new Property(3, String.class, "coverUrl", false, "COVER_URL");
        public static final Property packageUrl = new Property(4, String.class, "packageUrl", false, "PACKAGE_URL");
        public static final Property packageSize = new Property(5, Long.class, "packageSize", false, "PACKAGE_SIZE");
        public static final Property categoryId = new Property(6, Long.class, "categoryId", false, "CATEGORY_ID");
        public static final Property state = new Property(7, Integer.class, "state", false, "STATE");
    }

    private final TextureDaoSession daoSession;

    public TextureThemeDao(DaoConfig config, TextureDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // THEME_ID is UNIQUE, so a duplicate theme id fails a plain insert. CATEGORY_ID has no
        // such constraint, so many themes can share one category.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"TEXTURE_THEME\" ("
                + "\"_id\" INTEGER PRIMARY KEY ,\"THEME_ID\" INTEGER UNIQUE ,\"NAME\" TEXT,\"COVER_URL\" TEXT,"
                + "\"PACKAGE_URL\" TEXT,\"PACKAGE_SIZE\" INTEGER,\"CATEGORY_ID\" INTEGER,\"STATE\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEXTURE_THEME\"");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, TextureThemeEntity entity) {
        // Clearing is needed because null entries are skipped, not bound. Without it a reused
        // statement would keep the previous theme's values in those columns.
        stmt.clearBindings();
        Object[] values = valuesOf(entity);
        for (int i = 0; i < values.length; i++) {
            // The String check must come first, since a String is not a Number and the cast below
            // would throw. For example, a state of Integer 2 at index 7 reaches bindLong(8, 2L).
            if (values[i] instanceof String) {
                stmt.bindString(i + 1, (String) values[i]);
            } else if (values[i] != null) {
                stmt.bindLong(i + 1, ((Number) values[i]).longValue());
            }
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TextureThemeEntity entity) {
        stmt.clearBindings();
        Object[] values = valuesOf(entity);
        for (int i = 0; i < values.length; i++) {
            if (values[i] instanceof String) {
                stmt.bindString(i + 1, (String) values[i]);
            } else if (values[i] != null) {
                stmt.bindLong(i + 1, ((Number) values[i]).longValue());
            }
        }
    }

    /** Column values in Properties order; a null is left unbound (SQL NULL). */
    private static Object[] valuesOf(TextureThemeEntity e) {
        // The order here must follow Properties: id, themeId, name, coverUrl, packageUrl,
        // packageSize, the categoryId column and state. A null entry stays SQL NULL.
        return new Object[] {e.getId(), e.getThemeId(), e.getName(), e.getCoverUrl(), e.getPackageUrl(),
                e.getPackageSize(), e.getCategoryIdValue(), e.getState()};
    }

    @Override
    protected void attachEntity(TextureThemeEntity entity) {
        super.attachEntity(entity);
        entity.attachDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public TextureThemeEntity readEntity(Cursor cursor, int offset) {
        // Building an empty entity and filling it through the three-argument overload keeps both
        // read paths on the same column offsets.
        TextureThemeEntity entity = new TextureThemeEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TextureThemeEntity entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setThemeId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCoverUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPackageUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPackageSize(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCategoryIdValue(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        // The state is read with getInt because the entity holds it as an Integer, while the
        // binding side widens it to a long.
        entity.setState(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(TextureThemeEntity entity, long rowId) {
        // The rowId becomes the id because _id is INTEGER PRIMARY KEY and therefore aliases the
        // SQLite rowid.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TextureThemeEntity entity) {
        // A null entity yields a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(TextureThemeEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
