/*
 * Maps MessageEntity objects to rows of the Message SQLite table for greenDAO, and creates, drops
 * and extends that table. Writes go through the two bindValues overloads, which bind each field to
 * the statement parameter one past its Properties ordinal; reads go through the readEntity
 * methods, which take the same fields from cursor position offset plus that ordinal. Properties,
 * the createTable column list, both binders and both readers must therefore keep one column order.
 * Message bodies are stored as text and rebuilt on read by the parser of the row's message type,
 * and the sender is stored as the string UserEntity.toJson returns. The add*Column methods and
 * addExtraColumns bring older tables up to the column set createTable builds.
 */
package com.prirara.msg.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.relation.entity.UserEntity;

import org.greenrobot.greendao.AbstractDao;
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
 * DAO for table "Message".
 */
public class MessageDao extends AbstractDao<MessageEntity, Long> {

    public static final String TABLENAME = "Message";
    public static final String KEY_TEXT_TYPE = "text_type";
    public static final String KEY_EXT = "ext";
    public static final String KEY_DOODLES = "doodles";

    /**
     * Properties of entity MessageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument (ordinal) is both the cursor position relative to offset in
         * readEntity and one less than the bind parameter index, and the last argument must match
         * the column name used in createTable and the ALTER statements. Id is the only primary-key
         * property and maps to the _id rowid column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MsgId = new Property(1, long.class, "msgId", false, "MSG_ID");
        public final static Property FromId = new Property(2, long.class, "fromId", false, "FROM_ID");
        public final static Property ToId = new Property(3, long.class, "toId", false, "TO_ID");
        public final static Property SessionKey = new Property(4, String.class, "sessionKey", false, "SESSION_KEY");
        public final static Property MessageBody = new Property(5, String.class, "messageBody", false, "MESSAGE_BODY");
        /**
         * MsgType is a nullable Integer because MSG_TYPE has no NOT NULL constraint; a NULL read
         * back from the table becomes type -1 in both readers.
         */
        public final static Property MsgType = new Property(6, Integer.class, "msgType", false, "MSG_TYPE");
        public final static Property Status = new Property(7, int.class, "status", false, "STATUS");
        public final static Property Created = new Property(8, long.class, "created", false, "CREATED");
        public final static Property IsDelivered = new Property(9, int.class, "isDelivered", false, "IS_DELIVERED");
        public final static Property IsAcked = new Property(10, int.class, "isAcked", false, "IS_ACKED");
        public final static Property Participant = new Property(11, String.class, "participant", false, "PARTICIPANT");
        /**
         * The column names ISLISTENED and GROUPNAME have no underscore, unlike the property names
         * suggest, and queries must use them exactly as created.
         */
        public final static Property IsListened = new Property(12, int.class, "isListened", false, "ISLISTENED");
        public final static Property GroupName = new Property(13, String.class, "groupName", false, "GROUPNAME");
        public final static Property IsDisplayed = new Property(14, int.class, "isDisplayed", false, "IS_DISPLAYED");
        public final static Property BulkId = new Property(15, long.class, "bulkId", false, "BULK_ID");
        public final static Property LocalMsgId = new Property(16, long.class, "localMsgId", false, "LOCAL_MSG_ID");
        public final static Property ServerTime = new Property(17, long.class, "serverTime", false, "SERVER_TIME");
        public final static Property TextContent = new Property(18, String.class, "textContent", false, "TEXT_CONTENT");
        public final static Property IsResend = new Property(19, int.class, "isResend", false, "IS_RESEND");
        public final static Property IsCached = new Property(20, int.class, "isCached", false, "IS_CACHED");
        public final static Property StatisticsType = new Property(21, long.class, "statisticsType", false, "STATISTICS_TYPE");
        public final static Property DeleteFlag = new Property(22, int.class, "deleteFlag", false, "DELETE_FLAG");
        public final static Property LocalExt = new Property(23, String.class, "localExt", false, "LOCAL_EXT");
        public final static Property VoteStatus = new Property(24, int.class, "voteStatus", false, "VOTE_STATUS");
        public final static Property VoteCount = new Property(25, int.class, "voteCount", false, "VOTE_COUNT");
        public final static Property RoleOn = new Property(26, int.class, "roleOn", false, "ROLE_ON");
        public final static Property SessionToken = new Property(27, String.class, "sessionToken", false, "SESSION_TOKEN");
        public final static Property FromUserInfo = new Property(28, String.class, "fromUserInfo", false, "FROM_USER_INFO");
        public final static Property SpecialFlag = new Property(29, int.class, "specialFlag", false, "SPECIAL_FLAG");
    }


    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is reused for the unique index, so with ifNotExists true a second call
        // on one database does nothing, while with false it fails at CREATE TABLE.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is AUTOINCREMENT, so a row inserted with a NULL id gets a new rowid above any used
        // before in this table. The unique index on MSG_ID makes a second row with an equal msgId
        // violate the constraint. DEFAULT values apply only when an insert omits a column; a
        // parameter left unbound by bindValues is written as NULL, which the readers map back to 0
        // or null.
        db.execSQL("CREATE TABLE " + constraint + "'Message' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "'MSG_ID' INTEGER NOT NULL," + // 1: msgId
                "'FROM_ID' INTEGER," + // 2: fromId
                "'TO_ID' INTEGER," + // 3: toId
                "'SESSION_KEY' TEXT," + // 4: sessionKey
                "'MESSAGE_BODY' TEXT," + // 5: messageBody
                "'MSG_TYPE' INTEGER," + // 6: msgType
                "'STATUS' INTEGER NOT NULL," + // 7: status
                "'CREATED' INTEGER NOT NULL," + // 8: created
                "'IS_DELIVERED' INTEGER DEFAULT 0," + // 9: isDelivered
                "'IS_ACKED' INTEGER DEFAULT 0," + // 10: isAcked
                "'PARTICIPANT' TEXT," + // 11: participant
                "'ISLISTENED' INTEGER DEFAULT 0," + // 12: isListened
                "'GROUPNAME' TEXT," + // 13: groupName
                "'IS_DISPLAYED' INTEGER DEFAULT 0," + // 14: isDisplayed
                "'BULK_ID' INTEGER DEFAULT 0," + // 15: bulkId
                "'LOCAL_MSG_ID' INTEGER NOT NULL," + // 16: localMsgId
                "'SERVER_TIME' INTEGER DEFAULT 0," + // 17: serverTime
                "'TEXT_CONTENT' TEXT," + // 18: textContent
                "'IS_RESEND' INTEGER," + // 19: isResend
                "'IS_CACHED' INTEGER DEFAULT 0," + // 20: isCached
                "'STATISTICS_TYPE' INTEGER DEFAULT 0," + // 21: statisticsType
                "'DELETE_FLAG' INTEGER DEFAULT 0," + // 22: deleteFlag
                "'LOCAL_EXT' TEXT," + // 23: localExt
                "'VOTE_STATUS' INTEGER DEFAULT 0," + // 24: voteStatus
                "'VOTE_COUNT' INTEGER DEFAULT 0," + // 25: voteCount
                "'ROLE_ON' INTEGER DEFAULT 0," + // 26: roleOn
                "'SESSION_TOKEN' TEXT," + // 27: sessionToken
                "'FROM_USER_INFO' TEXT," + // 28: fromUserInfo
                "'SPECIAL_FLAG' INTEGER DEFAULT 0" + // 29: specialFlag
                ");");
        // 添加索引
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_Message_MSG_ID ON Message"
                + " (MSG_ID);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS turns the drop into a no-op on a database without the table; SQLite drops the
        // table's index along with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'Message'";
        db.execSQL(sql);
    }

    public static void addBulkIdColumn(Database database) {
        // SQLite rejects ADD for a column that already exists, so each of these methods must run
        // only against a table that lacks its column, once per upgrade step.
        database.execSQL("ALTER TABLE 'Message' ADD BULK_ID INTEGER DEFAULT 0");
    }

    public static void addLocalMsgIdColumn(Database database) {
        // SQLite will not add a NOT NULL column without a non-NULL default, so DEFAULT 0 is
        // required here and every existing row reads back localMsgId 0.
        database.execSQL("ALTER TABLE 'Message' ADD LOCAL_MSG_ID INTEGER NOT NULL DEFAULT 0");
    }

    public static void addServerTimeColumn(Database database) {
        // Same constraint as LOCAL_MSG_ID: existing rows receive serverTime 0.
        database.execSQL("ALTER TABLE 'Message' ADD SERVER_TIME INTEGER NOT NULL DEFAULT 0");
    }

    public static void addTextContentColumn(Database database) {
        // No default, so existing rows hold NULL and are read back as a null textContent.
        database.execSQL("ALTER TABLE 'Message' ADD TEXT_CONTENT TEXT");
    }

    public static void addIsResendColumn(Database database) {
        // Existing rows get 0, which readEntity passes to SendMode.fromValue as the resend state.
        database.execSQL("ALTER TABLE 'Message' ADD IS_RESEND INTEGER NOT NULL DEFAULT 0");
    }

    public static void addIsCachedColumn(Database database) {
        // Taking the name from Properties keeps this ALTER and the column the mapping reads and
        // writes identical.
        database.execSQL("ALTER TABLE Message ADD " + Properties.IsCached.columnName + " INTEGER DEFAULT 0");
    }

    public static void addStatisticsTypeColumn(Database database) {
        database.execSQL("ALTER TABLE Message ADD " + Properties.StatisticsType.columnName + " INTEGER DEFAULT 0");
    }

    public static void addExtraColumns(Database db) {
        // All eight columns are added inside one transaction: if, say, SESSION_TOKEN already
        // exists, the sixth ALTER throws, endTransaction runs without the success mark, the first
        // five additions are rolled back and the exception propagates, leaving the table
        // unchanged.
        db.beginTransaction();
        try {
            db.execSQL("ALTER TABLE Message ADD " + Properties.DeleteFlag.columnName + " INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE Message ADD " + Properties.LocalExt.columnName + " TEXT");
            db.execSQL("ALTER TABLE Message ADD " + Properties.VoteStatus.columnName + " INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE Message ADD " + Properties.VoteCount.columnName + " INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE Message ADD " + Properties.RoleOn.columnName + " INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE Message ADD " + Properties.SessionToken.columnName + " TEXT");
            db.execSQL("ALTER TABLE Message ADD " + Properties.FromUserInfo.columnName + " TEXT");
            db.execSQL("ALTER TABLE Message ADD " + Properties.SpecialFlag.columnName + " INTEGER DEFAULT 0");
            // Must stay the last statement in the try so the commit happens only after every ALTER
            // has succeeded.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, MessageEntity entity) {
        // The statement may be reused across entities, so clearing first makes every parameter
        // skipped below for a null value bind as SQL NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();

        // A null id leaves parameter 1 as NULL so SQLite assigns the rowid; updateKeyAfterInsert
        // then stores it back on the entity.
        Long id = entity.getDbId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameter index is ordinal plus one, e.g. MsgId has ordinal 1 and binds to parameter 2;
        // msgId falls under the unique MSG_ID index.
        stmt.bindLong(2, entity.getMsgId());
        stmt.bindLong(3, entity.getFromId());
        stmt.bindLong(4, entity.getToId());

        String sessionKey = entity.getSessionKey();
        if (sessionKey != null) {
            stmt.bindString(5, sessionKey);
        }

        // The body is stored as its toString text; a null body leaves MESSAGE_BODY NULL, and the
        // readers then pass null to the type's parseBody.
        JsonMessageBody messageBody = entity.getMessageBody();
        if (messageBody != null) {
            String body = messageBody.toString();
            try {
                String textType = entity.getExtraStringStrict(KEY_TEXT_TYPE);
                if (textType != null && textType.equals(KEY_DOODLES)) {
                }
            } catch (JSONException e) {

            }
            stmt.bindString(6, body);
        }

        // A null msgType is stored as NULL and comes back as -1 from both readers.
        Integer msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindLong(7, msgType);
        }
        // STATUS and CREATED are NOT NULL columns and are always bound from primitive getters.
        stmt.bindLong(8, entity.getStatus());
        stmt.bindLong(9, entity.getCreated());
        stmt.bindLong(10, entity.getDelivered());
        stmt.bindLong(11, entity.getAcked());

        String participant = entity.getParticipant();
        if (participant != null) {
            stmt.bindString(12, participant);
        }
        stmt.bindLong(13, entity.getListened());

        String groupname = entity.getGroupName();
        if (groupname != null) {
            stmt.bindString(14, groupname);
        }
        stmt.bindLong(15, entity.getDisplayed());
        stmt.bindLong(16, entity.getBulkId());
        stmt.bindLong(17, entity.getLocalMsgId());
        stmt.bindLong(18, entity.getServerTime());

        String textContent = entity.getTextContent();
        if (textContent != null) {
            stmt.bindString(19, textContent);
        }

        // The resend state is stored as its numeric value; readEntity rebuilds it with
        // SendMode.fromValue, reading NULL as 0.
        stmt.bindLong(20, entity.getResendState().getValue());

        stmt.bindLong(21, entity.getCached());
        stmt.bindLong(22, entity.getStatisticsType());
        stmt.bindLong(23, entity.getDeleteFlag());

        // The entity's ext JSON is stored as text in LOCAL_EXT (ordinal 23, parameter 24) and
        // parsed back with MessageEntity.parseJson.
        JSONObject json = entity.getExt();
        if (json != null) {
            stmt.bindString(24, json.toString());
        }
        // getExtraA and getExtraB fill VOTE_STATUS and VOTE_COUNT; the readers put the same
        // columns back through setExtraA and setExtraB.
        stmt.bindLong(25, entity.getExtraA());
        stmt.bindLong(26, entity.getExtraB());
        // roleOn is stored as 1 or 0; readers treat only the value 1 as true.
        stmt.bindLong(27, entity.isRoleOn() ? 1 : 0);

        // getExtraText is written to SESSION_TOKEN and read back into setExtraText.
        String token = entity.getExtraText();
        if (token != null) {
            stmt.bindString(28, token);
        }
        // The sender is serialized with UserEntity.toJson; a null result leaves FROM_USER_INFO
        // NULL.
        String senderJson = UserEntity.toJson(entity.getFromUser());
        if (senderJson != null) {
            stmt.bindString(29, senderJson);
        }
        // getFlags fills SPECIAL_FLAG, the last of the 30 parameters.
        stmt.bindLong(30, entity.getFlags());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MessageEntity entity) {
        // Same mapping as the DatabaseStatement overload for a raw SQLiteStatement; any column
        // change has to be made in both overloads, in Properties, in createTable and in both
        // readers, at the same position.
        stmt.clearBindings();

        Long id = entity.getDbId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMsgId());
        stmt.bindLong(3, entity.getFromId());
        stmt.bindLong(4, entity.getToId());

        String sessionKey = entity.getSessionKey();
        if (sessionKey != null) {
            stmt.bindString(5, sessionKey);
        }

        JsonMessageBody messageBody = entity.getMessageBody();
        if (messageBody != null) {
            String body = messageBody.toString();
            try {
                String textType = entity.getExtraStringStrict(KEY_TEXT_TYPE);
                if (textType != null && textType.equals(KEY_DOODLES)) {
                }

            } catch (JSONException e) {

            }
            stmt.bindString(6, body);
        }

        Integer msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindLong(7, msgType);
        }
        stmt.bindLong(8, entity.getStatus());
        stmt.bindLong(9, entity.getCreated());
        stmt.bindLong(10, entity.getDelivered());
        stmt.bindLong(11, entity.getAcked());

        String participant = entity.getParticipant();
        if (participant != null) {
            stmt.bindString(12, participant);
        }
        stmt.bindLong(13, entity.getListened());

        String groupname = entity.getGroupName();
        if (groupname != null) {
            stmt.bindString(14, groupname);
        }
        stmt.bindLong(15, entity.getDisplayed());
        stmt.bindLong(16, entity.getBulkId());
        stmt.bindLong(17, entity.getLocalMsgId());
        stmt.bindLong(18, entity.getServerTime());

        String textContent = entity.getTextContent();
        if (textContent != null) {
            stmt.bindString(19, textContent);
        }

        // Resend state again stored by numeric value, matching parameter 20 of the other overload.
        stmt.bindLong(20, entity.getResendState().getValue());
        stmt.bindLong(21, entity.getCached());
        stmt.bindLong(22, entity.getStatisticsType());
        stmt.bindLong(23, entity.getDeleteFlag());

        JSONObject json = entity.getExt();
        if (json != null) {
            stmt.bindString(24, json.toString());
        }
        stmt.bindLong(25, entity.getExtraA());
        stmt.bindLong(26, entity.getExtraB());
        stmt.bindLong(27, entity.isRoleOn() ? 1 : 0);
        String token = entity.getExtraText();
        if (token != null) {
            stmt.bindString(28, token);
        }

        String senderJson = UserEntity.toJson(entity.getFromUser());
        if (senderJson != null) {
            stmt.bindString(29, senderJson);
        }
        stmt.bindLong(30, entity.getFlags());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the entity's offset; NULL yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public MessageEntity readEntity(Cursor cursor, int offset) {
        // The type is read before the entity is built because it selects the parser for the body.
        // With offset 0 it comes from column 6 and the body from column 5; with offset 30, as when
        // another 30-column entity precedes this one in a joined cursor, they come from 36 and 35.
        int type;
        if (cursor.isNull(offset + 6)) {
            type = -1;
        } else {
            type = cursor.getInt(offset + 6);
        }
        String raw;
        if (cursor.isNull(offset + 5)) {
            raw = null;
        } else {
            raw = cursor.getString(offset + 5);
        }
        try {
            JSONObject json = new JSONObject(raw == null ? "{}" : raw);
            JSONObject ext = json.getJSONObject(KEY_EXT);
            String textType = ext.getString(KEY_TEXT_TYPE);
            if (textType != null && textType.equals(KEY_DOODLES)) {
            }
        } catch (JSONException e) {

        }
        // Arguments follow the MessageEntity constructor order. NOT NULL columns (msgId, status,
        // created) are read without a null check, fromId and toId fall back to -1, counters and
        // flags fall back to 0, and text columns fall back to null.
        MessageEntity entity = new MessageEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),           // id
                cursor.getLong(offset + 1),                                             // msgId
                cursor.isNull(offset + 2) ? -1L : cursor.getLong(offset + 2),           // fromId
                cursor.isNull(offset + 3) ? -1L : cursor.getLong(offset + 3),           // toId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),        // sessionKey
                MessageType.fromValue(type).parseBody(raw),                             // messageBody
                type,
                cursor.getInt(offset + 7),                                              // status
                cursor.getLong(offset + 8),                                            // created
                cursor.isNull(offset + 9) ? 0 : cursor.getInt(offset + 9),             // isDelivered
                cursor.isNull(offset + 10) ? 0 : cursor.getInt(offset + 10),           // isAcked
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),     // participant
                cursor.isNull(offset + 12) ? 0 : cursor.getInt(offset + 12),           // isListened
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),     // groupName
                cursor.isNull(offset + 14) ? 0 : cursor.getInt(offset + 14),           // isDisplayed
                cursor.isNull(offset + 15) ? 0 : cursor.getLong(offset + 15),          // bulkId
                cursor.isNull(offset + 16) ? 0 : cursor.getLong(offset + 16),          // localMsgId
                cursor.isNull(offset + 17) ? 0 : cursor.getLong(offset + 17),          // serverTime
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18),     // textContent
                cursor.isNull(offset + 19) ? 0 : cursor.getInt(offset + 19),           // isResend
                cursor.isNull(offset + 20) ? 0 : cursor.getInt(offset + 20),           // isCached
                cursor.isNull(offset + 21) ? 0 : cursor.getLong(offset + 21),          // statisticsType
                cursor.isNull(offset + 22) ? 0 : cursor.getInt(offset + 22),           // deleteFlag
                cursor.isNull(offset + 23) ? null : MessageEntity.parseJson(cursor.getString(offset + 23)),     // localExt
                cursor.isNull(offset + 24) ? 0 : cursor.getInt(offset + 24),           // voteStatus
                cursor.isNull(offset + 25) ? 0 : cursor.getInt(offset + 25),           // voteCount
                (cursor.isNull(offset + 26) ? 0 : cursor.getInt(offset + 26)) == 1,    // roleOn
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27),     // sessionToken
                UserEntity.fromJson(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28)),// fromUserInfo
                cursor.isNull(offset + 29) ? 0 : cursor.getInt(offset + 29)            // specialFlag
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, MessageEntity entity, int offset) {
        // Fills an existing entity in place, for example on refresh, with the same column
        // positions and null fallbacks as the constructing readEntity.
        entity.setDbId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgId(cursor.getLong(offset + 1));
        entity.setFromId(cursor.isNull(offset + 2) ? -1L : cursor.getLong(offset + 2));
        entity.setToId(cursor.isNull(offset + 3) ? -1L : cursor.getLong(offset + 3));
        entity.setSessionKey(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        String raw;
        if (cursor.isNull(offset + 5)) {
            raw = null;
        } else {
            raw = cursor.getString(offset + 5);
        }
        try {
            JSONObject json = new JSONObject(raw == null ? "{}" : raw);
            JSONObject ext = json.getJSONObject(KEY_EXT);
            String textType = ext.getString(KEY_TEXT_TYPE);
            if (textType != null && textType.equals(KEY_DOODLES)) {
            }
        } catch (JSONException e) {

        }
        int type;
        if (cursor.isNull(offset + 6)) {
            type = -1;
        } else {
            type = cursor.getInt(offset + 6);
        }
        // The raw int is kept as msgType while the resolved MessageType only chooses how the body
        // text is parsed.
        MessageType msgType = MessageType.fromValue(type);
        entity.setMsgType(type);
        JsonMessageBody body = msgType.parseBody(raw);
        entity.setMessageBody(body);
        entity.setStatus(cursor.getInt(offset + 7));
        entity.setCreated(cursor.getLong(offset + 8));
        entity.setDelivered(cursor.isNull(offset + 9) ? 0 : cursor.getInt(offset + 9));
        entity.setAcked(cursor.isNull(offset + 10) ? 0 : cursor.getInt(offset + 10));
        entity.setParticipant(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setListened(cursor.isNull(offset + 12) ? 0 : cursor.getInt(offset + 12));
        entity.setGroupName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDisplayed(cursor.isNull(offset + 14) ? 0 : cursor.getInt(offset + 14));
        entity.setBulkId(cursor.isNull(offset + 15) ? 0 : cursor.getLong(offset + 15));
        entity.setLocalMsgId(cursor.isNull(offset + 16) ? 0 : cursor.getLong(offset + 16));
        entity.setServerTime(cursor.isNull(offset + 17) ? 0 : cursor.getLong(offset + 17));
        entity.setTextContent(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // NULL resend columns, as in rows predating IS_RESEND, are read as 0 before conversion to
        // a SendMode.
        entity.setResendState(SendMode.fromValue(cursor.isNull(offset + 19) ? 0 : cursor.getInt(offset + 19)));
        entity.setCached(cursor.isNull(offset + 20) ? 0 : cursor.getInt(offset + 20));
        entity.setStatisticsType(cursor.isNull(offset + 21) ? 0 : cursor.getLong(offset + 21));
        entity.setDeleteFlag(cursor.isNull(offset + 22) ? 0 : cursor.getInt(offset + 22));
        entity.setExt(cursor.isNull(offset + 23) ? null : MessageEntity.parseJson(cursor.getString(offset + 23)));
        entity.setExtraA(cursor.isNull(offset + 24) ? 0 : cursor.getInt(offset + 24));
        entity.setExtraB(cursor.isNull(offset + 25) ? 0 : cursor.getInt(offset + 25));
        // Only a stored 1 gives true; NULL and any other number give false.
        entity.setRoleOn((cursor.isNull(offset + 26) ? 0 : cursor.getInt(offset + 26)) == 1);

        entity.setExtraText(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setFromUser(UserEntity.fromJson(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28)));
        entity.setFlags(cursor.isNull(offset + 29) ? 0 : cursor.getInt(offset + 29));
    }

    @Override
    protected Long updateKeyAfterInsert(MessageEntity entity, long rowId) {
        // Copies the rowid of a fresh insert into dbId so later updates and deletes of this entity
        // address its row.
        entity.setDbId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(MessageEntity entity) {
        // A null entity yields a null key instead of an exception.
        return entity != null ? entity.getDbId() : null;
    }

    @Override
    protected boolean hasKey(MessageEntity entity) {
        // True once the entity has a dbId, which it gets after insert or when loaded from the
        // table.
        return entity.getDbId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Enables update and in-place refresh for this entity type.
        return true;
    }
}
