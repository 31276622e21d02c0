/*
 * Stores moment-message entities in the SQLite table MomentMessage through greenDAO and rebuilds
 * them from cursors. Writes go through the bindValues pair, which bind the sixteen fields to
 * positions one to sixteen. Reads go through buildEntity or the in-place readEntity, which read
 * column offset plus ordinal as laid out in Properties. The message body is stored as text and
 * parsed back by the parser chosen by its message type. The sender is stored as user JSON through
 * Json2JavaBean. The key is the autoincrement _id, copied back onto the entity after insert.
 */
package com.prirara.msg.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.prirara.msg.protobuf.helper.Json2JavaBean;
import com.prirara.msg.relation.entity.UserEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonMessage;
import unnamed.MomentMsgEntity;
import unnamed.MomentMsgType;
import unnamed.MomentMsgType2;

public class MomentMessageDao extends AbstractDao<MomentMsgEntity, Long> {

    /**
     * Same name as the literal used in the CREATE, DROP and ALTER statements below, so a rename
     * must change all of them together.
     */
    public static final String TABLENAME = "MomentMessage";
    public static final String KEY_TEXT_TYPE = "text_type";
    public static final String KEY_DOODLES = "doodles";
    public static final String KEY_EXT = "ext";

    public MomentMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a second call on an existing table does nothing instead of
        // failing; the column order below follows the Properties ordinals.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "MomentMessage (" +
                Properties.Id.columnName + " INTEGER PRIMARY KEY AUTOINCREMENT ," +
                Properties.MomentMsgId.columnName + " INTEGER NOT NULL ," +
                Properties.MomentMsgType.columnName + " INTEGER," +
                Properties.MomentMsgBody.columnName + " TEXT," +
                Properties.FromId.columnName + " INTEGER," +
                Properties.FromUser.columnName + " TEXT NOT NULL," +
                Properties.Created.columnName + " INTEGER," +
                Properties.MomentId.columnName + " INTEGER NOT NULL," +
                Properties.MomentType.columnName + " INTEGER NOT NULL," +
                Properties.IsDisplayed.columnName + " INTEGER DEFAULT 0," +
                Properties.IsCached.columnName + " INTEGER DEFAULT 0," +
                Properties.IsMsgDeleted.columnName + " INTEGER DEFAULT 0," +
                Properties.MomentStatus.columnName + " INTEGER DEFAULT 0," +
                Properties.SourceId.columnName + " INTEGER DEFAULT 0," +
                Properties.MomentUid.columnName + " INTEGER DEFAULT 0," +
                Properties.ToId.columnName + " INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "MomentMessage");
    }

    /**
     * 升级时添加 to_id 列所需的SQL
     */
    public static void addToIdColumn(Database database) {
        // Unlike createTable, which leaves TO_ID without a default, rows that existed before this
        // upgrade get 0. Reads map NULL to 0L anyway. On a table built by createTable the column
        // already exists, so SQLite rejects the ALTER.
        String sql = "ALTER TABLE MomentMessage ADD " + Properties.ToId.columnName + " INTEGER DEFAULT 0";
        database.execSQL(sql);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, MomentMsgEntity entity) {
        // Clearing first keeps a statement reused across entities from carrying an earlier id into
        // position 1. With no id bound, the insert leaves _id NULL and SQLite assigns the next
        // autoincrement value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMomentMsgId());

        // Positions are ordinal plus one, so MOMENT_MSG_TYPE with ordinal 2 binds at position 3;
        // when the type's value is null the position stays unbound and the column stores NULL.
        Integer momentMsgType = entity.getMomentMsgType().getValue();
        if (momentMsgType != null) {
            stmt.bindLong(3, momentMsgType);
        }
        // The parsed body is written as its toString text. buildEntity turns that text back into
        // an object with the parser of the stored message type.
        stmt.bindString(4, entity.getMomentMsgBody().toString());
        stmt.bindLong(5, entity.getFromId());
        // The sender user is stored as a JSON string in the NOT NULL FROM_USER column.
        stmt.bindString(6, Json2JavaBean.getUserEntityJsonString(entity.getFromUser()));
        stmt.bindLong(7, entity.getCreated());
        stmt.bindLong(8, entity.getMomentId());
        stmt.bindLong(9, entity.getMomentType().getValue());
        stmt.bindLong(10, entity.getIsDisplayed());
        stmt.bindLong(11, entity.getIsCached());
        stmt.bindLong(12, entity.getIsMsgDeleted());
        stmt.bindLong(13, entity.getMomentStatus());
        stmt.bindLong(14, entity.getSourceId());
        stmt.bindLong(15, entity.getMomentUid());
        stmt.bindLong(16, entity.getToId());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MomentMsgEntity entity) {
        // Same bindings as the DatabaseStatement overload for the plain Android statement type;
        // any column change must be made in both methods.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMomentMsgId());

        Integer momentMsgType = entity.getMomentMsgType().getValue();
        if (momentMsgType != null) {
            stmt.bindLong(3, momentMsgType);
        }
        stmt.bindString(4, entity.getMomentMsgBody().toString());
        stmt.bindLong(5, entity.getFromId());
        stmt.bindString(6, Json2JavaBean.getUserEntityJsonString(entity.getFromUser()));
        stmt.bindLong(7, entity.getCreated());
        stmt.bindLong(8, entity.getMomentId());
        stmt.bindLong(9, entity.getMomentType().getValue());
        stmt.bindLong(10, entity.getIsDisplayed());
        stmt.bindLong(11, entity.getIsCached());
        stmt.bindLong(12, entity.getIsMsgDeleted());
        stmt.bindLong(13, entity.getMomentStatus());
        stmt.bindLong(14, entity.getSourceId());
        stmt.bindLong(15, entity.getMomentUid());
        stmt.bindLong(16, entity.getToId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return readId(cursor, offset);
    }

    public Long readId(Cursor cursor, int offset) {
        // The key is column 0 of the row's slice starting at offset; a NULL _id yields a null key
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MomentMsgEntity readEntity(Cursor cursor, int offset) {
        return buildEntity(cursor, offset);
    }

    public MomentMsgEntity buildEntity(Cursor cursor, int offset) {
        // A NULL type column falls back to 0, so MomentMsgType.fromValue(0) picks which parser
        // reads the body.
        int momentMsgType = cursor.isNull(offset + 2) ? 0 : cursor.getInt(offset + 2);
        String momentMsgBodyStr = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        // The type decides how the stored text is parsed, so the type column must be read before
        // the body.
        JsonMessage jsonBody = MomentMsgType.fromValue(momentMsgType).parseBody(momentMsgBodyStr);
        String userStr = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        UserEntity fromUser = null;
        // If the stored user text is not valid JSON, the JSONException is only logged and fromUser
        // stays null in the built entity.
        try {
            fromUser = Json2JavaBean.getUserEntity(new JSONObject(userStr));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Column 8 holds the moment type, mapped through MomentMsgType2 rather than the
        // message-type enum. NULL becomes 0.
        int type = cursor.isNull(offset + 8) ? 0 : cursor.getInt(offset + 8);
        // Arguments follow column order 0 to 15. Each nullable column is replaced by 0, so a row
        // whose _id is NULL is built with id 0, not null.
        MomentMsgEntity entity = new MomentMsgEntity(
                cursor.isNull(offset + 0) ? 0 : cursor.getLong(offset + 0),   // id
                cursor.getLong(offset + 1),
                MomentMsgType.fromValue(momentMsgType),
                jsonBody,
                cursor.isNull(offset + 4) ? 0 : cursor.getLong(offset + 4),  // from id
                fromUser,
                cursor.isNull(offset + 6) ? 0 : cursor.getLong(offset + 6),  // created
                cursor.isNull(offset + 7) ? 0 : cursor.getLong(offset + 7),  // moment_id
                MomentMsgType2.fromValue(type),
                cursor.isNull(offset + 9) ? 0 : cursor.getInt(offset + 9),  // is_displayed
                cursor.isNull(offset + 10) ? 0 : cursor.getInt(offset + 10), // is_cached
                cursor.isNull(offset + 11) ? 0 : cursor.getInt(offset + 11), // is_msg_deleted
                cursor.isNull(offset + 12) ? 0 : cursor.getInt(offset + 12),   // moment_status
                cursor.isNull(offset + 13) ? 0 : cursor.getLong(offset + 13),   // source_id
                cursor.isNull(offset + 14) ? 0 : cursor.getLong(offset + 14),   // moment_uid
                cursor.isNull(offset + 15) ? 0L : cursor.getLong(offset + 15)   // to_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MomentMsgEntity entity, int offset) {
        // This overload refreshes an existing entity in place. Unlike buildEntity it reads the
        // type, moment type, id, sender id, created and moment id columns without NULL checks.
        int type = cursor.getInt(offset + 2);
        String momentMsgBodyStr = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        JsonMessage jsonBody = MomentMsgType.fromValue(type).parseBody(momentMsgBodyStr);
        String userStr = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        UserEntity fromUser = null;
        try {
            fromUser = Json2JavaBean.getUserEntity(new JSONObject(userStr));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int momentType = cursor.getInt(offset + 8);
        // Setters run in column order and overwrite every field, so no value from the entity's
        // earlier state survives the refresh.
        entity.setId(cursor.getLong(offset + 0));
        entity.setMomentMsgId(cursor.getLong(offset + 1));
        entity.setMomentMsgType(MomentMsgType.fromValue(type));
        entity.setMomentMsgBody(jsonBody);
        entity.setFromId(cursor.getLong(offset + 4));
        entity.setFromUser(fromUser);
        entity.setCreated(cursor.getLong(offset + 6));
        entity.setMomentId(cursor.getLong(offset + 7));
        entity.setMomentType(MomentMsgType2.fromValue(momentType));
        entity.setIsDisplayed(cursor.isNull(offset + 9) ? 0 : cursor.getInt(offset + 9));
        entity.setIsCached(cursor.isNull(offset + 10) ? 0 : cursor.getInt(offset + 10));
        entity.setIsMsgDeleted(cursor.isNull(offset + 11) ? 0 : cursor.getInt(offset + 11));
        entity.setMomentStatus(cursor.isNull(offset + 12) ? 0 : cursor.getInt(offset + 12));
        entity.setSourceId(cursor.isNull(offset + 13) ? 0 : cursor.getLong(offset + 13));
        entity.setMomentUid(cursor.isNull(offset + 14) ? 0 : cursor.getLong(offset + 14));
        entity.setToId(cursor.isNull(offset + 15) ? 0L : cursor.getLong(offset + 15));
    }

    @Override
    protected Long updateKeyAfterInsert(MomentMsgEntity entity, long rowId) {
        // rowId is the value SQLite assigned to the INTEGER PRIMARY KEY _id. Writing it back lets
        // later updates and deletes find this row by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MomentMsgEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean hasKey(MomentMsgEntity entity) {
        // A null id marks an entity that has not been inserted; greenDAO uses this check to tell
        // inserts from updates.
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO refresh loaded entities in place through the three-argument
        // readEntity.
        return true;
    }

    /**
     * Each Property's ordinal is both its cursor offset from the row start and, plus one, its bind
     * position. Id maps to the _id column and is the only primary-key property, so new properties
     * must keep this numbering in step with createTable and both bindValues methods.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property MomentMsgId = new Property(1, long.class, "momentMsgId", false, "MOMENT_MSG_ID");
        public final static Property MomentMsgType = new Property(2, int.class, "momentMsgType", false, "MOMENT_MSG_TYPE");
        public final static Property MomentMsgBody = new Property(3, String.class, "momentMsgBody", false, "MOMENT_MSG_BODY");
        public final static Property FromId = new Property(4, long.class, "fromId", false, "FROM_ID");
        public final static Property FromUser = new Property(5, String.class, "fromUser", false, "FROM_USER");
        public final static Property Created = new Property(6, long.class, "created", false, "CREATED");
        public final static Property MomentId = new Property(7, long.class, "momentId", false, "MOMENT_ID");
        public final static Property MomentType = new Property(8, int.class, "momentType", false, "MOMENT_TYPE");
        public final static Property IsDisplayed = new Property(9, int.class, "isDisplayed", false, "IS_DISPLAYED");
        public final static Property IsCached = new Property(10, int.class, "isCached", false, "IS_CACHED");
        public final static Property IsMsgDeleted = new Property(11, int.class, "isMsgDeleted", false, "IS_MSG_DELETED");
        public final static Property MomentStatus = new Property(12, int.class, "momentStatus", false, "MOMENT_STATUS");
        public final static Property SourceId = new Property(13, long.class, "sourceId", false, "SOURCE_ID");
        public final static Property MomentUid = new Property(14, long.class, "momentUid", false, "MOMENT_UID");
        public final static Property ToId = new Property(15, long.class, "toId", false, "TO_ID");
    }
}
