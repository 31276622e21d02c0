/*
 * Maps MissionEntity objects to rows of the MISSION table for greenDAO's AbstractDao, which calls
 * these hooks for inserts, updates, loads and key handling. Column order is one fixed layout used
 * everywhere: Property ordinal n is cursor column offset + n when reading and statement parameter
 * n + 1 when binding. The content object is stored as text via MissionEntity.contentToJson. It is
 * rebuilt with MissionEntity.parseContent, which also receives the row's type, so content decoding
 * depends on the type column. A unique index stops two rows from sharing the same mid, uid and
 * dateline.
 */
package com.renvozo.shanliao.app.chat.mission.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.renvozo.shanliao.app.chat.mission.data.entity.MissionEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.prirara.msg.db.dao.DaoSession;

/**
 * DAO for table "MISSION".
 */
public class MissionDao extends AbstractDao<MissionEntity, Long> {

    public static final String TABLENAME = "MISSION";

    /**
     * Properties of entity MissionEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, field name, primary-key flag and column name;
         * only id is the key, and it is the only nullable Long among the non-text columns.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property midProperty = new Property(1, int.class, "mid", false, "MID");
        public final static Property typeProperty = new Property(2, int.class, "type", false, "TYPE");
        public final static Property statusProperty = new Property(3, int.class, "status", false, "STATUS");
        public final static Property bothProperty = new Property(4, int.class, "both", false, "BOTH");
        public final static Property scoreProperty = new Property(5, int.class, "score", false, "SCORE");
        public final static Property uidProperty = new Property(6, long.class, "uid", false, "UID");
        public final static Property datelineProperty = new Property(7, long.class, "dateline", false, "DATELINE");
        public final static Property shownTipProperty = new Property(8, boolean.class, "shownTip", false, "SHOWN_TIP");
        public final static Property contentProperty = new Property(9, String.class, "content", false, "CONTENT");
    }

    public MissionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }


    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix guards both the table and the index statements, so calling this with
        // true on an existing schema does nothing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MISSION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MID\" INTEGER NOT NULL ," + // 1: mid
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"STATUS\" INTEGER NOT NULL ," + // 3: status
                "\"BOTH\" INTEGER NOT NULL ," + // 4: both
                "\"SCORE\" INTEGER NOT NULL ," + // 5: score
                "\"UID\" INTEGER NOT NULL ," + // 6: uid
                "\"DATELINE\" INTEGER NOT NULL ," + // 7: dateline
                "\"SHOWN_TIP\" INTEGER NOT NULL ," + // 8: shownTip
                "\"CONTENT\" TEXT);"); // 9: content
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_MISSION_MID_UID_DATELINE ON MISSION" +
                " (\"MID\",\"UID\",\"DATELINE\");");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // SQLite drops a table's indexes along with it, so the unique index needs no separate
        // statement.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MISSION\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MissionEntity entity) {
        // Clearing first matters because id and content are bound only when non-null; skipped
        // parameters then stay NULL instead of keeping a previous entity's values.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id unbound, so SQLite assigns the next AUTOINCREMENT rowid, which
        // updateKeyAfterInsert then writes back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMissionId());
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getStatus());
        stmt.bindLong(5, entity.getBoth());
        stmt.bindLong(6, entity.getScore());
        stmt.bindLong(7, entity.getUid());
        stmt.bindLong(8, entity.getDateline());
        // The boolean is stored as 1 or 0 in the INTEGER column and read back as any non-zero
        // value meaning true.
        stmt.bindLong(9, entity.isShownTip() ? 1L : 0L);

        String content = MissionEntity.contentToJson(entity.getContent());
        if (content != null) {
            stmt.bindString(10, content);
        }
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, MissionEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMissionId());
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getStatus());
        stmt.bindLong(5, entity.getBoth());
        stmt.bindLong(6, entity.getScore());
        stmt.bindLong(7, entity.getUid());
        stmt.bindLong(8, entity.getDateline());
        stmt.bindLong(9, entity.isShownTip() ? 1L : 0L);

        String content = MissionEntity.contentToJson(entity.getContent());
        if (content != null) {
            stmt.bindString(10, content);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset lets the entity's columns start anywhere in the cursor, for example after other
        // columns in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public MissionEntity readEntity(Cursor cursor, int offset) {
        MissionEntity entity = new MissionEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // mid
                cursor.getInt(offset + 2), // type
                cursor.getInt(offset + 3), // status
                cursor.getInt(offset + 4), // both
                cursor.getInt(offset + 5), // score
                cursor.getLong(offset + 6), // uid
                cursor.getLong(offset + 7), // dateline
                cursor.getShort(offset + 8) != 0, // shownTip
                MissionEntity.parseContent(cursor.getInt(offset + 2), cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9))             // content
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, MissionEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMissionId(cursor.getInt(offset + 1));
        // The type must be set before the content line below, because parseContent reads it back
        // through entity.getType().
        entity.setType(cursor.getInt(offset + 2));
        entity.setStatus(cursor.getInt(offset + 3));
        entity.setBoth(cursor.getInt(offset + 4));
        entity.setScore(cursor.getInt(offset + 5));
        entity.setUid(cursor.getLong(offset + 6));
        entity.setDateline(cursor.getLong(offset + 7));
        entity.setShownTip(cursor.getShort(offset + 8) != 0);
        String content = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.setContent(MissionEntity.parseContent(entity.getType(), content));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(MissionEntity entity, long rowId) {
        // Stores the SQLite rowid as the entity's id so later updates and deletes find the
        // inserted row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(MissionEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean hasKey(MissionEntity entity) {
        // False for a null entity or an entity with no id yet, that is, one never inserted or
        // loaded.
        return entity != null && entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update operations on existing rows for this entity.
        return true;
    }

}
