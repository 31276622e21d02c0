/*
 * Maps rows of the RpCircleMessage SQLite table to RpCircleMessageEntity objects and back, as a
 * greenDAO data access class. Each column is described once in Properties. A property's ordinal is
 * both the cursor offset used when reading and one less than the statement index used when
 * writing. Reads go through readEntity into buildEntity or fillEntity, and writes go through
 * either bindValues overload. After an insert, the generated row id is written back into the
 * entity. createTable must have run before any read or write, and dropTable removes the table.
 */
package com.prirara.msg.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.message.entity.RpCircleMessageEntity;
import com.prirara.msg.relation.entity.UserEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonMessageBody;
import unnamed.SendMode;
import unnamed.MessageType;

/**
 * The greenDAO base is used without type arguments, so each override takes Object and casts to
 * RpCircleMessageEntity before delegating to a typed helper.
 */
public class RpCircleMessageDao extends AbstractDao {

    /**
     * Used quoted in the CREATE and DROP statements but unquoted in the index's ON clause.
     */
    public static final String TABLENAME = "RpCircleMessage";


    /**
     * Column n is read at cursor offset+n and bound at statement index n+1. For example, property
     * 5 (MessageBody) is read from offset+5 and written to parameter 6. Adding or reordering a
     * column means changing buildEntity, fillEntity, both bind methods and createTable together.
     */
    public static final class Properties {
        /**
         * The only key property; its _id column is the autoincrement row id that updateKeyValue
         * copies back into the entity after an insert.
         */
        public static final Property Id = new Property(0, Long.class, "id", true,

                "_id");
        /**
         * createTable puts a unique index on this column, so two rows cannot share a msgId.
         */
        public static final Property MessageId = new Property(1, long.class,
                "msgId", false, "MSG_ID");

        public static final Property CircleId = new Property(2, long.class,
                "circleId", false, "CIRCLE_ID");

        public static final Property FromId = new Property(3, long.class,
                "fromId", false, "FROM_ID");

        public static final Property SessionKey = new Property(4, String.class,
                "sessionKey", false, "SESSION_KEY");

        public static final Property MessageBody = new Property(5, String.class,
                "messageBody", false, "MESSAGE_BODY");

        public static final Property MessageType = new Property(6, int.class,
                "msgType", false, "MSG_TYPE");

        public static final Property MessageStatus = new Property(7, int.class,
                "status", false, "STATUS");

        public static final Property MessageCreatedTime = new Property(8, long.class,
                "created", false, "CREATED_TIME");

        public static final Property IsDisplayed = new Property(9, int.class,
                "isDisplayed", false, "IS_DISPLAYED");

        public static final Property ServerTime = new Property(10, long.class,
                "serverTime", false, "SERVER_TIME");

        public static final Property TextContent = new Property(11, String.class,
                "textContent", false, "TEXT_CONTENT");

        public static final Property AtIdList = new Property(12, String.class,
                "atIdList", false, "AT_ID_LIST");

        public static final Property AtAll = new Property(13, int.class,
                "atAll", false, "AT_ALL");

        public static final Property LocalMessageId = new Property(14, long.class,
                "localMsgId", false, "LOCAL_MSG_ID");

        public static final Property BulkId = new Property(15, long.class,

                "bulkId", false, "BULK_ID");

        public static final Property IsResend = new Property(16, int.class,

                "isResend", false, "IS_RESEND");

        /**
         * Columns 17 to 20 describe the sender and are read back together into a single UserEntity
         * rather than into separate entity fields.
         */
        public static final Property UserId = new Property(17, long.class,
                "UserId", false, "USER_ID");

        public static final Property RoleId = new Property(18, int.class,
                "roleId", false, "ROLE_ID");

        public static final Property RoleName = new Property(19, String.class,
                "roleName", false, "ROLE_NAME");

        public static final Property RoleAvatar = new Property(20, String.class,

                "roleAvatar", false, "ROLE_AVATAR");

        public static final Property IsCached = new Property(21, int.class,

                "IsCached", false, "IS_CACHED");

        public static final Property DeleteFlag = new Property(22, int.class,

                "deleteFlag", false, "DELETE_FLAG");

        /**
         * Stored as JSON text; it is read back through MessageEntity.parseJson and written through
         * JSONObject.toString.
         */
        public static final Property LocalExt = new Property(23, String.class,
                "localExt", false, "LOCAL_EXT");

        public static final Property VoteStatus = new Property(24, int.class,
                "voteStatus", false, "VOTE_STATUS");
        public static final Property VoteCount = new Property(25, int.class,
                "voteCount", false, "VOTE_COUNT");
        /**
         * Stored as an integer but exposed as a boolean: 1 reads as true, and any other value,
         * such as 2 or NULL, reads as false.
         */
        public static final Property RoleOn = new Property(26, int.class,
                "roleOn", false, "ROLE_ON");
        public static final Property SpecialFlag = new Property(27, int.class,
                "specialFlag", false, "SPECIAL_FLAG");
    }

    public RpCircleMessageDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Reads the key from the current row within the given cursor at the given offset.
     *
     * @return the key, or null if the column is null
     */
    protected Long readNullableLong(Cursor cursor, int offset) {
        // Checked first because Cursor.getLong leaves its result for NULL implementation-defined;
        // a row whose key column is NULL gives null.
        if (cursor.isNull(offset)) {
            return null;
        } else {
            return cursor.getLong(offset);
        }
    }

    /**
     * Builds a new entity from the current row within the given cursor at the given offset.
     */
    protected RpCircleMessageEntity buildEntity(Cursor cursor, int offset) {
        // The body text is read once here and is later handed to parseBody when the entity is
        // built.
        String messageBody = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        // A NULL body becomes "" here, which org.json rejects with JSONException. It does the same
        // for malformed text or a missing ext object or text_type string. The catch keeps any of
        // these from stopping the row read.
        try {
            JSONObject j = new JSONObject(messageBody == null ? "" : messageBody);
            JSONObject ext = j.getJSONObject("ext");
            String textType = ext.getString("text_type");
            if (textType != null && textType.equals("doodles")) {
                // the text type is checked but not acted on
            }
        } catch (JSONException e) {
        }
        // A NULL type column falls back to MessageType.UNKNOWN's value. That same int both selects
        // the body parser and is stored on the entity, so the two stay consistent.
        int msgType = cursor.isNull(offset + 6) ? MessageType.UNKNOWN.getValue() : cursor.getInt(offset + 6);
        String textContent = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        // Arguments follow column order 0 to 27. NULL numeric columns 1 to 16 become -1, and NULL
        // columns 21 to 27 become 0. For example, a NULL BULK_ID gives bulkId -1, while a NULL
        // VOTE_COUNT gives 0. Column 16 is passed here as a raw int, whereas fillEntity wraps it
        // in SendMode.fromValue. The sender is always a new UserEntity, so a row written without a
        // user reads back as UserEntity(-1, -1, null, null).
        RpCircleMessageEntity entity = new RpCircleMessageEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? -1 : cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? -1 : cursor.getLong(offset + 2),
                cursor.isNull(offset + 3) ? -1 : cursor.getLong(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                MessageType.fromValue(msgType).parseBody(messageBody),
                msgType,

                cursor.isNull(offset + 7) ? -1 : cursor.getInt(offset + 7),
                cursor.isNull(offset + 8) ? -1 : cursor.getLong(offset + 8),
                cursor.isNull(offset + 9) ? -1 : cursor.getInt(offset + 9),
                cursor.isNull(offset + 10) ? -1 : cursor.getLong(offset + 10),

                textContent,
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
                cursor.isNull(offset + 13) ? -1 : cursor.getInt(offset + 13),
                cursor.isNull(offset + 14) ? -1 : cursor.getLong(offset + 14),
                cursor.isNull(offset + 15) ? -1 : cursor.getLong(offset + 15),
                cursor.isNull(offset + 16) ? -1 : cursor.getInt(offset + 16),
                new UserEntity(
                        cursor.isNull(offset + 17) ? -1 : cursor.getLong(offset + 17),
                        cursor.isNull(offset + 18) ? -1 : cursor.getInt(offset + 18),
                        cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19),
                        cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20)),
                cursor.isNull(offset + 21) ? 0 : cursor.getInt(offset + 21),

                cursor.isNull(offset + 22) ? 0 : cursor.getInt(offset + 22),
                cursor.isNull(offset + 23) ? null : MessageEntity.parseJson(cursor.getString(offset + 23)),
                cursor.isNull(offset + 24) ? 0 : cursor.getInt(offset + 24),
                cursor.isNull(offset + 25) ? 0 : cursor.getInt(offset + 25),
                (cursor.isNull(offset + 26) ? 0 : cursor.getInt(offset + 26)) == 1,
                cursor.isNull(offset + 27) ? 0 : cursor.getInt(offset + 27)
        );
        return entity;
    }

    /**
     * Fills the given entity from the current row within the given cursor at the given offset.
     */
    protected void fillEntity(Cursor cursor, RpCircleMessageEntity entity, int offset) {
        // Performs the same column reads as buildEntity but writes them into an existing entity
        // through setters; it is reached through the three-argument readEntity override.
        String messageBody = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        try {
            JSONObject j = new JSONObject(messageBody == null ? "" : messageBody);
            JSONObject ext = j.getJSONObject("ext");
            String textType = ext.getString("text_type");
            if (textType != null && textType.equals("doodles")) {
                // the text type is checked but not acted on
            }
        } catch (JSONException e) {
        }
        // The resolved type is needed before setMessageBody below, because it picks the parser for
        // the body text.
        int msgType = cursor.isNull(offset + 6) ? MessageType.UNKNOWN.getValue() : cursor.getInt(offset + 6);
        String textContent = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        // A NULL _id sets dbId to null, which leaves the entity without a key, so hasKey reports
        // false for it.
        entity.setDbId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgId(cursor.isNull(offset + 1) ? -1 : cursor.getLong(offset + 1));
        entity.setCircleId(cursor.isNull(offset + 2) ? -1 : cursor.getLong(offset + 2));
        entity.setFromId(cursor.isNull(offset + 3) ? -1 : cursor.getLong(offset + 3));
        entity.setSessionKey(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMessageBody(MessageType.fromValue(msgType).parseBody(messageBody));
        entity.setMsgType(msgType);
        entity.setStatus(cursor.isNull(offset + 7) ? -1 : cursor.getInt(offset + 7));
        entity.setCreated(cursor.isNull(offset + 8) ? -1 : cursor.getLong(offset + 8));
        entity.setDisplayed(cursor.isNull(offset + 9) ? -1 : cursor.getInt(offset + 9));
        entity.setServerTime(cursor.isNull(offset + 10) ? -1 : cursor.getLong(offset + 10));
        entity.setTextContent(textContent);
        entity.setAtIdList(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAtAll(cursor.isNull(offset + 13) ? -1 : cursor.getInt(offset + 13));
        entity.setLocalMsgId(cursor.isNull(offset + 14) ? -1 : cursor.getLong(offset + 14));
        entity.setBulkId(cursor.isNull(offset + 15) ? -1 : cursor.getLong(offset + 15));
        // NULL is mapped to -1 before conversion through SendMode.fromValue; the bind methods
        // write back getResendState().getValue().
        entity.setResendState(SendMode.fromValue(cursor.isNull(offset + 16) ? -1 : cursor.getInt(offset + 16)));
        // A fresh UserEntity replaces whatever sender object the entity held, rather than updating
        // that object in place.
        entity.setFromUser(new UserEntity(
                cursor.isNull(offset + 17) ? -1 : cursor.getLong(offset + 17),
                cursor.isNull(offset + 18) ? -1 : cursor.getInt(offset + 18),
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19),
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20)));
        entity.setCached(cursor.isNull(offset + 21) ? 0 : cursor.getInt(offset + 21));
        entity.setDeleteFlag(cursor.isNull(offset + 22) ? 0 : cursor.getInt(offset + 22));
        // LOCAL_EXT is routed to setExt; a NULL column sets ext to null, which the bind methods
        // then leave unbound.
        entity.setExt(cursor.isNull(offset + 23) ? null : MessageEntity.parseJson(cursor.getString(offset + 23)));
        // Columns 24 and 25 go to setExtraA and setExtraB; a NULL reads as 0, matching the DEFAULT
        // 0 in createTable.
        entity.setExtraA(cursor.isNull(offset + 24) ? 0 : cursor.getInt(offset + 24));
        entity.setExtraB(cursor.isNull(offset + 25) ? 0 : cursor.getInt(offset + 25));
        entity.setRoleOn((cursor.isNull(offset + 26) ? 0 : cursor.getInt(offset + 26)) == 1);
        entity.setFlags(cursor.isNull(offset + 27) ? 0 : cursor.getInt(offset + 27));
    }

    /**
     * Binds the entity's values to the given statement.
     */
    protected void bindEntity(DatabaseStatement statement, RpCircleMessageEntity entity) {
        // clearBindings resets every parameter to NULL, so a value skipped below because it is
        // null is stored as NULL. Without this, a reused statement would keep the previous
        // entity's value in that slot.
        statement.clearBindings();
        Long dbId = entity.getDbId();
        // When no key is bound, _id is NULL and SQLite's INTEGER PRIMARY KEY AUTOINCREMENT assigns
        // a new row id. updateKeyAfterInsert then copies that id into the entity.
        if (dbId != null) {
            statement.bindLong(1, dbId);
        }
        statement.bindLong(2, entity.getMsgId());
        statement.bindLong(3, entity.getCircleId());
        statement.bindLong(4, entity.getFromId());

        String sessionKey = entity.getSessionKey();
        if (sessionKey != null) {
            statement.bindString(5, sessionKey);
        }
        // The body is serialised with toString and stored as text in parameter 6. A null body
        // leaves MESSAGE_BODY NULL, and buildEntity later passes that null to parseBody.
        JsonMessageBody messageBody = entity.getMessageBody();
        if (messageBody != null) {
            String s = messageBody.toString();
            // Any JSONException from the getExtraStringStrict lookup is caught, so it never
            // prevents the body from being bound.
            try {

                String textType = entity.getExtraStringStrict("text_type");
                if (textType != null && textType.equals("doodles")) {
                    // the text type is checked but not acted on
                }
            } catch (JSONException e) {
            }
            statement.bindString(6, s);
        }

        // Primitive values are bound unconditionally, which keeps NOT NULL columns such as STATUS
        // and SERVER_TIME filled on every insert.
        statement.bindLong(7, entity.getMsgType());
        statement.bindLong(8, entity.getStatus());
        statement.bindLong(9, entity.getCreated());
        statement.bindLong(10, entity.getDisplayed());
        statement.bindLong(11, entity.getServerTime());

        String textContent = entity.getTextContent();
        if (textContent != null) {
            statement.bindString(12, textContent);
        }
        String atIdList = entity.getAtIdList();
        if (atIdList != null) {
            statement.bindString(13, atIdList);
        }
        statement.bindLong(14, entity.getAtAll());
        statement.bindLong(15, entity.getLocalMsgId());
        statement.bindLong(16, entity.getBulkId());
        // The resend state is dereferenced without a check, so it must be non-null. Its integer
        // value is what fillEntity turns back into a SendMode.
        statement.bindLong(17, entity.getResendState().getValue());
        UserEntity fromUser = entity.getFromUser();
        // With no sender, parameters 18 to 21 stay NULL from clearBindings. getRole() is
        // dereferenced without a check, so a user bound here must carry a role.
        if (fromUser != null) {
            statement.bindLong(18, fromUser.getUserId());
            statement.bindLong(19, fromUser.getRole().getId());
            String roleName = fromUser.getRole().getName();
            if (roleName != null) {
                statement.bindString(20, roleName);
            }
            String roleAvatar = fromUser.getRole().getAvatar();
            if (roleAvatar != null) {
                statement.bindString(21, roleAvatar);
            }
        }
        statement.bindLong(22, entity.getCached());
        statement.bindLong(23, entity.getDeleteFlag());
        // The ext object is stored as its JSON text, which buildEntity and fillEntity parse back
        // with MessageEntity.parseJson.
        JSONObject ext = entity.getExt();
        if (ext != null) {
            statement.bindString(24, ext.toString());
        }
        statement.bindLong(25, entity.getExtraA());
        statement.bindLong(26, entity.getExtraB());
        // Written as 1 or 0, so the == 1 test on read restores the same boolean.
        statement.bindLong(27, entity.isRoleOn() ? 1L : 0L);
        statement.bindLong(28, entity.getFlags());
    }


    /**
     * This is the android.database.sqlite.SQLiteStatement path of the base class; it must bind
     * exactly the same parameters as the DatabaseStatement path.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindSQLiteEntity(stmt, (RpCircleMessageEntity) entity);
    }


    /**
     * A line-for-line copy of bindEntity for SQLiteStatement. Any column change must be made in
     * both methods so the two write paths produce identical rows.
     */
    protected void bindSQLiteEntity(SQLiteStatement statement, RpCircleMessageEntity entity) {
        statement.clearBindings();
        Long dbId = entity.getDbId();
        if (dbId != null) {
            statement.bindLong(1, dbId);
        }
        statement.bindLong(2, entity.getMsgId());
        statement.bindLong(3, entity.getCircleId());
        statement.bindLong(4, entity.getFromId());

        String sessionKey = entity.getSessionKey();
        if (sessionKey != null) {
            statement.bindString(5, sessionKey);
        }
        JsonMessageBody messageBody = entity.getMessageBody();
        if (messageBody != null) {
            String s = messageBody.toString();
            try {

                String textType = entity.getExtraStringStrict("text_type");
                if (textType != null && textType.equals("doodles")) {
                    // the text type is checked but not acted on
                }
            } catch (JSONException e) {
            }
            statement.bindString(6, s);
        }

        statement.bindLong(7, entity.getMsgType());
        statement.bindLong(8, entity.getStatus());
        statement.bindLong(9, entity.getCreated());
        statement.bindLong(10, entity.getDisplayed());
        statement.bindLong(11, entity.getServerTime());

        String textContent = entity.getTextContent();
        if (textContent != null) {
            statement.bindString(12, textContent);
        }
        String atIdList = entity.getAtIdList();
        if (atIdList != null) {
            statement.bindString(13, atIdList);
        }
        statement.bindLong(14, entity.getAtAll());
        statement.bindLong(15, entity.getLocalMsgId());
        statement.bindLong(16, entity.getBulkId());
        statement.bindLong(17, entity.getResendState().getValue());
        UserEntity fromUser = entity.getFromUser();
        if (fromUser != null) {
            statement.bindLong(18, fromUser.getUserId());
            statement.bindLong(19, fromUser.getRole().getId());
            String roleName = fromUser.getRole().getName();
            if (roleName != null) {
                statement.bindString(20, roleName);
            }
            String roleAvatar = fromUser.getRole().getAvatar();
            if (roleAvatar != null) {
                statement.bindString(21, roleAvatar);
            }
        }
        statement.bindLong(22, entity.getCached());
        statement.bindLong(23, entity.getDeleteFlag());
        JSONObject ext = entity.getExt();
        if (ext != null) {
            statement.bindString(24, ext.toString());
        }
        statement.bindLong(25, entity.getExtraA());
        statement.bindLong(26, entity.getExtraB());
        statement.bindLong(27, entity.isRoleOn() ? 1L : 0L);
        statement.bindLong(28, entity.getFlags());
    }

    /**
     * Receives the row id SQLite assigned to the newly inserted row and returns it as the entity's
     * key.
     */
    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return updateKeyValue((RpCircleMessageEntity) entity, rowId);
    }

    /**
     * Overwrites any id the entity had with rowId. For example, inserting an entity with a null
     * dbId that SQLite stores as row 42 leaves getDbId() returning 42.
     */
    protected Long updateKeyValue(RpCircleMessageEntity entity, long rowId) {
        entity.setDbId(rowId);

        return rowId;
    }

    /**
     * A null entity gives a null key instead of an exception.
     */
    protected Long extractKey(RpCircleMessageEntity entity) {
        return entity != null ? entity.getDbId() : null;
    }

    /**
     * Unlike extractKey, it has no null check, so a null entity throws NullPointerException.
     */
    protected boolean isKeySet(RpCircleMessageEntity entity) {
        return entity.getDbId() != null;
    }

    /**
     * Reads the key from cursor column offset, which is the _id column when offset points at the
     * start of the row.
     */
    @Override
    protected Object readKey(Cursor cursor, int offset) {
        return readNullableLong(cursor, offset);
    }

    /**
     * Builds a new entity for each row, while the three-argument overload below refills an entity
     * that already exists.
     */
    @Override
    protected Object readEntity(Cursor cursor, int offset) {
        return buildEntity(cursor, offset);
    }


    @Override
    protected void readEntity(Cursor cursor, Object entity, int offset) {
        fillEntity(cursor, (RpCircleMessageEntity) entity, offset);
    }


    @Override
    protected Object getKey(Object entity) {
        return extractKey((RpCircleMessageEntity) entity);
    }

    @Override
    protected boolean hasKey(Object entity) {
        return isKeySet((RpCircleMessageEntity) entity);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * This is greenDAO's own statement abstraction; it routes to bindEntity.
     */
    @Override
    protected void bindValues(DatabaseStatement statement, Object entity) {
        bindEntity(statement, (RpCircleMessageEntity) entity);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is applied to both the table and the index statements. With ifNotExists
        // true, running this on an existing schema leaves it unchanged instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns are declared in Properties ordinal order, and each trailing number is that
        // ordinal. The unique index created afterwards on MSG_ID makes inserting a second row with
        // an existing msgId fail with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" +

                "'" + Properties.Id.columnName + "' INTEGER PRIMARY KEY AUTOINCREMENT," +

                "'" + Properties.MessageId.columnName + "' INTEGER NOT NULL," + // 1: msgId
                "'" + Properties.CircleId.columnName + "' INTEGER NOT NULL," + // 2: circle
                "'" + Properties.FromId.columnName + "' INTEGER NOT NULL," + // 3: fromId
                "'" + Properties.SessionKey.columnName + "' TEXT," + // 4: sessionKey
                "'" + Properties.MessageBody.columnName + "' TEXT," + // 5: messageBody
                "'" + Properties.MessageType.columnName + "' INTEGER," + // 6: #MSG_TYPE
                "'" + Properties.MessageStatus.columnName + "' INTEGER NOT NULL," + // 7: #STATUS
                "'" + Properties.MessageCreatedTime.columnName + "' INTEGER NOT NULL," + // 8: #CREATED_TIME
                "'" + Properties.IsDisplayed.columnName + "' INTEGER NOT NULL," + // 9: #IS_DISPLAYED
                "'" + Properties.ServerTime.columnName + "' INTEGER NOT NULL," + // 10: #SERVER_TIME

                "'" + Properties.TextContent.columnName + "' TEXT," + // 11: #TEXT_CONTENT
                "'" + Properties.AtIdList.columnName + "' INTEGER," + // 12: @ list
                "'" + Properties.AtAll.columnName + "' INTEGER," + // 13:@all
                "'" + Properties.LocalMessageId.columnName + "' INTEGER NOT NULL," + //14
                "'" + Properties.BulkId.columnName + "' INTEGER NOT NULL," + //15
                "'" + Properties.IsResend.columnName + "' INTEGER NOT NULL," + //16
                "'" + Properties.UserId.columnName + "' INTEGER," + //17
                "'" + Properties.RoleId.columnName + "' INTEGER," + //18
                "'" + Properties.RoleName.columnName + "' TEXT," + //19
                "'" + Properties.RoleAvatar.columnName + "' TEXT," + //20
                "'" + Properties.IsCached.columnName + "' INTEGER DEFAULT 0," + //21
                "'" + Properties.DeleteFlag.columnName + "' INTEGER DEFAULT 0," + //22
                "'" + Properties.LocalExt.columnName + "' TEXT," + //23
                "'" + Properties.VoteStatus.columnName + "' INTEGER DEFAULT 0," + //24
                "'" + Properties.VoteCount.columnName + "' INTEGER DEFAULT 0," + //25
                "'" + Properties.RoleOn.columnName + "' INTEGER DEFAULT 0," + //26
                "'" + Properties.SpecialFlag.columnName + "' INTEGER DEFAULT 0);"); //27
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_RpCircleMessage_MSG_ID" +
                " ON " + TABLENAME + " (" +
                Properties.MessageId.columnName + ");");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail with an SQL
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }
}
