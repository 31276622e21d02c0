/*
 * Maps GroupMessageEntity objects to rows of the GroupMessage SQLite table through greenDAO's
 * AbstractDao, keyed by the autoincrement _id column. The Properties ordinals, the column order in
 * createTable, the cursor offsets in both readEntity methods and the parameter indices in both
 * bindValues methods all follow one layout: ordinal n is read at offset + n and bound at index n +
 * 1. A column change must therefore be made in all of them together. Static helpers create or drop
 * the table and add later columns to an existing table. On read, the stored message type picks the
 * parser for the message body, and SQL NULLs become -1, 0 or null; on write, null fields are left
 * unbound and so are stored as NULL.
 */
package com.prirara.msg.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.prirara.msg.group.entity.GroupMessagePeerFrom;
import com.prirara.msg.message.entity.GroupMessageEntity;
import com.prirara.msg.message.entity.MessageEntity;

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
 * DAO for table "GroupMessage".
*/
public class GroupMessageDao extends AbstractDao<GroupMessageEntity, Long> {

    /**
     * Used by the ALTER helpers below; createTable and dropTable write the quoted name literally
     * instead.
     */
    public static final String TABLENAME = "GroupMessage";

    /**
     * Properties of entity GroupMessageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static final class Properties {
        /**
         * Ordinal 0 is the primary key, as the fourth argument true marks, stored in _id; its Long
         * type lets an unsaved entity carry a null key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * MSG_ID has a unique index from createTable, so no two rows can share a msgId.
         */
        public final static Property MessageId = new Property(1, long.class, "msgId", false, "MSG_ID");
        public final static Property GroupId = new Property(2, long.class, "groupId", false, "GROUP_ID");
        public final static Property FromId = new Property(3, long.class, "fromId", false, "FROM_ID");
        public final static Property SessionKey = new Property(4, String.class, "sessionKey", false, "SESSION_KEY");
        public final static Property MessageBody = new Property(5, String.class, "messageBody", false, "MESSAGE_BODY");
        public final static Property MessageType = new Property(6, int.class, "msgType", false, "MSG_TYPE");
        public final static Property MessageStatus = new Property(7, int.class, "status", false, "STATUS");
        public final static Property MessageCreatedTime = new Property(8, long.class, "created", false, "CREATED_TIME");
        public final static Property IsDisplayed = new Property(9, int.class, "isDisplayed", false, "IS_DISPLAYED");
        public final static Property ServerTime = new Property(10, long.class, "serverTime", false, "SERVER_TIME");
        public final static Property TextContent = new Property(11, String.class, "textContent", false, "TEXT_CONTENT");
        public final static Property AtIdList = new Property(12, String.class, "atIdList", false, "AT_ID_LIST");
        public final static Property AtAll = new Property(13, int.class, "atAll", false, "AT_ALL");
        public final static Property LocalMessageId = new Property(14, long.class, "localMsgId", false, "LOCAL_MSG_ID");
        public final static Property BulkId = new Property(15, long.class, "bulkId", false, "BULK_ID");
        public final static Property IsResend = new Property(16, int.class, "isResend", false, "IS_RESEND");
        /**
         * Ordinals 17 to 21 hold the sender's profile fields, which both read methods pack into
         * one GroupMessagePeerFrom.
         */
        public final static Property UserId = new Property(17, long.class, "UserId", false, "USER_ID");
        public final static Property UserName = new Property(18, String.class, "UserName", false, "USER_NAME");
        public final static Property UserNickname = new Property(19, String.class, "UserNickname", false, "USER_NICKNAME");
        public final static Property UserLuckyColor = new Property(20, int.class, "UserLuckyColor", false, "USER_LUCKYCOLOR");
        public final static Property UserAvatar = new Property(21, int.class, "UserAvatar", false, "USER_AVATAR");
        /**
         * IS_CACHED and the three columns from DELETE_FLAG on are the ones the ALTER helpers add
         * to an existing table, so rows already present then take the column defaults.
         */
        public final static Property IsCached = new Property(22, int.class, "IsCached", false, "IS_CACHED");
        public final static Property DeleteFlag = new Property(23, int.class, "deleteFlag", false, "DELETE_FLAG");
        public final static Property LocalExt = new Property(24, String.class, "localExt", false, "LOCAL_EXT");
        public final static Property VoteStatus = new Property(25, int.class, "voteStatus", false, "VOTE_STATUS");
    }


    /**
     * Hands the configuration and owning session to AbstractDao; this class keeps no state of its
     * own.
     */
    public GroupMessageDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the same IF NOT EXISTS prefix goes on both the table and its
        // index, so a second call on an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must follow the Properties ordinals because reads use offset + ordinal;
        // IS_CACHED, DELETE_FLAG and VOTE_STATUS default to 0.
        db.execSQL("CREATE TABLE " + constraint + "'GroupMessage' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'MSG_ID' INTEGER NOT NULL ," + // 1: msgId
                "'GROUP_ID' INTEGER NOT NULL ," + // 2: groupId
                "'FROM_ID' INTEGER NOT NULL ," + // 3: fromId
                "'SESSION_KEY' TEXT," + // 4: sessionKey
                "'MESSAGE_BODY' TEXT," + // 5: messageBody
                "'MSG_TYPE' INTEGER," + // 6: msgType
                "'STATUS' INTEGER NOT NULL ," + // 7: status
                "'CREATED_TIME' INTEGER NOT NULL ," + // 8: created
                "'IS_DISPLAYED' INTEGER NOT NULL ," + // 9: isDisplayed
                "'SERVER_TIME' INTEGER NOT NULL ," + // 10: serverTime
                "'TEXT_CONTENT' TEXT," + // 11: textContent
                "'AT_ID_LIST' INTEGER," + // 12: atIdList
                "'AT_ALL' INTEGER," + // 13: atAll
                "'LOCAL_MSG_ID' INTEGER NOT NULL ," + // 14: localMsgId
                "'BULK_ID' INTEGER NOT NULL ," + // 15: bulkId
                "'IS_RESEND' INTEGER NOT NULL ," + // 16: isResend
                "'USER_ID' INTEGER," + // 17: UserId
                "'USER_NAME' TEXT," + // 18: UserName
                "'USER_NICKNAME' TEXT," + // 19: UserNickname
                "'USER_LUCKYCOLOR' INTEGER," + // 20: UserLuckyColor
                "'USER_AVATAR' TEXT," + // 21: UserAvatar
                "'IS_CACHED' INTEGER DEFAULT 0," + // 22: IsCached
                "'DELETE_FLAG' INTEGER DEFAULT 0," + // 23: deleteFlag
                "'LOCAL_EXT' TEXT," + // 24: localExt
                "'VOTE_STATUS' INTEGER DEFAULT 0);"); // 25: voteStatus
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_GroupMessage_MSG_ID ON GroupMessage" +
                " (MSG_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL raise an SQLite
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GroupMessage'";
        db.execSQL(sql);
    }

    /**
     * 增加 IsCached 列
     */
    public static void addIsCachedColumn(Database db) {
        // SQLite rejects adding a column that already exists, so this must run only on a table
        // lacking IS_CACHED; existing rows then read 0 for it.
        final String sql = "ALTER TABLE " + TABLENAME + " ADD " + Properties.IsCached.columnName + " INTEGER DEFAULT 0";
        db.execSQL(sql);
    }

    /** 在一个事务中增加 DeleteFlag、LocalExt、VoteStatus 列 */
    public static void addLaterColumns (Database db) {
        // The three ALTER statements share one transaction, so either all three columns appear or,
        // if one fails, none do.
        db.beginTransaction();
        try {
            String sql = "ALTER TABLE " + TABLENAME + " ADD " + Properties.DeleteFlag.columnName + " INTEGER DEFAULT 0";
            db.execSQL(sql);
            sql = "ALTER TABLE " + TABLENAME + " ADD " + Properties.LocalExt.columnName + " TEXT";
            db.execSQL(sql);
            sql = "ALTER TABLE " + TABLENAME + " ADD " + Properties.VoteStatus.columnName + " INTEGER DEFAULT 0";
            db.execSQL(sql);
            // Reached only when all three statements succeeded; an exception skips it, and
            // endTransaction then rolls the whole change back.
            db.setTransactionSuccessful();
        } finally{
            // Runs even after an exception, committing only if the transaction was marked
            // successful above.
            db.endTransaction();
        }
    }

    /** @inheritdoc */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The key comes from _id at ordinal 0; a NULL there yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    protected GroupMessageEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row at offset. The body text is read first because its
        // parsing depends on the type read next. Numeric NULLs become -1 up to USER_ID and 0 from
        // USER_LUCKYCOLOR on, while text NULLs stay null.
        String messageBody = (cursor.isNull(offset + 5)) ? null : cursor.getString(offset + 5);
        // KEEP APPEND_TEXT_MSG_SUPPORT
        //检查消息扩展中的 text_type 是否为涂鸦（结果未使用）
        try{
            // A null body is read as "{}", which has no "ext" object, so getJSONObject throws; the
            // JSONException is caught, and a body lacking ext or text_type takes the same path, so
            // reading goes on.
            JSONObject messageData = new JSONObject(messageBody != null ? messageBody : "{}");
            JSONObject ext = messageData.getJSONObject("ext");
            String textType = ext.getString("text_type");
            if (null != textType && textType.equals("doodles")){
            }
        }catch (JSONException jex){

        }
        // KEEP APPEND_TEXT_MSG_SUPPORT_END
        int msgType = MessageType.UNKNOWN.getValue();
        // KEEP APPEND_TYPE_MSG_SUPPORT
        if (!cursor.isNull(offset + 6)) {
            // MSG_TYPE is nullable, so a NULL keeps the UNKNOWN value; for example, a NULL type
            // makes MessageType.fromValue(UNKNOWN.getValue()).parseBody(body) build the message
            // body.
            msgType = cursor.getInt(offset + 6);
        }
        // KEEP APPEND_TYPE_MSG_SUPPORT_END
        // KEEP APPEND_TEXT_MSG_SUPPORT
        String textContent = (cursor.isNull(offset + 11)) ? null : cursor.getString(offset + 11);
        // KEEP APPEND_TEXT_MSG_SUPPORT_END
        GroupMessageEntity entity = new GroupMessageEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? -1 : cursor.getLong(offset + 1), // msgId
            cursor.isNull(offset + 2) ? -1 : cursor.getLong(offset + 2), // groupId
            cursor.isNull(offset + 3) ? -1 : cursor.getLong(offset + 3), // fromId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sessionKey
            MessageType.fromValue(msgType).parseBody(messageBody), // messageBody
            msgType, // msgType
            cursor.isNull(offset + 7) ? -1 : cursor.getInt(offset + 7), // status
            cursor.isNull(offset + 8) ? -1 : cursor.getLong(offset + 8), // created
            cursor.isNull(offset + 9) ? -1 : cursor.getInt(offset + 9), // isDisplayed
            cursor.isNull(offset + 10) ? -1 : cursor.getLong(offset + 10), // serverTime
            textContent, // textContent
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // atIdList
            cursor.isNull(offset + 13) ? -1 : cursor.getInt(offset + 13), // atAll
            cursor.isNull(offset + 14) ? -1 : cursor.getLong(offset + 14), // localMsgId
            cursor.isNull(offset + 15) ? -1 : cursor.getLong(offset + 15), // bulkId
            cursor.isNull(offset + 16) ? -1 : cursor.getInt(offset + 16), // isResend
            new GroupMessagePeerFrom(
                    cursor.isNull(offset + 17) ? -1 : cursor.getLong(offset + 17),
                    cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18),
                    cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19),
                    cursor.isNull(offset + 20) ? 0 : cursor.getInt(offset + 20),
                    cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21)
            ),
            cursor.isNull(offset + 22) ? 0 : cursor.getInt(offset + 22),
            cursor.isNull(offset + 23) ? 0 : cursor.getInt(offset + 23),
            cursor.isNull(offset + 24) ? null : MessageEntity.parseJson(cursor.getString(offset + 24)),
            cursor.isNull(offset + 25) ? 0 : cursor.getInt(offset + 25)
        );
        // The peer-from object is always created, even when every sender column is NULL, in which
        // case it holds -1, null, null, 0 and null.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, GroupMessageEntity entity, int offset) {
        // Refills an existing entity with the same offsets and NULL defaults as the
        // constructor-based read above, so the two must change together.
        String messageBody = (cursor.isNull(offset + 5)) ? null : cursor.getString(offset + 5);
        // KEEP APPEND_TEXT_MSG_SUPPORT
        //检查消息扩展中的 text_type 是否为涂鸦（结果未使用）
        try{
            // As in the other read, any JSONException here is caught, so the setters below always
            // run.
            JSONObject messageData = new JSONObject(messageBody != null ? messageBody : "{}");
            JSONObject ext = messageData.getJSONObject("ext");
            String textType = ext.getString("text_type");
            if (null != textType && textType.equals("doodles")){
            }
        }catch (JSONException jex){

        }
        // KEEP APPEND_TEXT_MSG_SUPPORT_END
        int msgType = MessageType.UNKNOWN.getValue();
        // KEEP APPEND_TYPE_MSG_SUPPORT
        if (!cursor.isNull(offset + 6)) {
            // A NULL MSG_TYPE leaves the UNKNOWN value, which still selects a parser for the body.
            msgType = cursor.getInt(offset + 6);
        }
        // KEEP APPEND_TYPE_MSG_SUPPORT_END
        // KEEP APPEND_TEXT_MSG_SUPPORT
        String textContent = (cursor.isNull(offset + 11)) ? null : cursor.getString(offset + 11);
        // KEEP APPEND_TEXT_MSG_SUPPORT_END
        entity.setDbId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Columns declared NOT NULL still get a -1 fallback here, matching the other read method.
        entity.setMsgId(cursor.isNull(offset + 1) ? -1 : cursor.getLong(offset + 1));
        entity.setGroupId(cursor.isNull(offset + 2) ? -1 : cursor.getLong(offset + 2));
        entity.setFromId(cursor.isNull(offset + 3) ? -1 : cursor.getLong(offset + 3));
        entity.setSessionKey(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // The body is parsed by the parser of the type just read, and setMsgType receives that
        // same value, which keeps body and type in step.
        entity.setMessageBody(MessageType.fromValue(msgType).parseBody(messageBody));
        // KEEP APPEND_TYPE_MSG_SUPPORT
        entity.setMsgType(msgType);
        // KEEP APPEND_TYPE_MSG_SUPPORT_END
        entity.setStatus(cursor.isNull(offset + 7) ? -1 : cursor.getInt(offset + 7));
        entity.setCreated(cursor.isNull(offset + 8) ? -1 : cursor.getLong(offset + 8));
        entity.setDisplayed(cursor.isNull(offset + 9) ? -1 : cursor.getInt(offset + 9));
        entity.setServerTime(cursor.isNull(offset + 10) ? -1 : cursor.getLong(offset + 10));
        // KEEP APPEND_TEXT_MSG_SUPPORT
        entity.setTextContent(textContent);
        // KEEP APPEND_TEXT_MSG_SUPPORT_END
        entity.setAtIdList(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAtAll(cursor.isNull(offset + 13) ? -1 : cursor.getInt(offset + 13));
        entity.setLocalMsgId(cursor.isNull(offset + 14) ? -1 : cursor.getLong(offset + 14));
        // After BULK_ID, IS_RESEND is turned into a SendMode with SendMode.fromValue, a NULL being
        // passed as -1; bindValues writes it back with getValue.
        entity.setBulkId(cursor.isNull(offset + 15) ? -1 : cursor.getLong(offset + 15));
        // KEEP APPEND_TYPE_MSG_SUPPORT
        entity.setResendState(SendMode.fromValue(cursor.isNull(offset + 16) ? -1 : cursor.getInt(offset + 16)));
        // KEEP APPEND_TYPE_MSG_SUPPORT_END
        entity.setPeerFrom(new GroupMessagePeerFrom(
            cursor.isNull(offset + 17) ? -1 : cursor.getLong(offset + 17),
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18),
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19),
            cursor.isNull(offset + 20) ? 0 : cursor.getInt(offset + 20),
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21)
        ));
        // IS_CACHED, DELETE_FLAG and VOTE_STATUS fall back to 0, the same value as their column
        // defaults.
        entity.setCached(cursor.isNull(offset + 22) ? 0 : cursor.getInt(offset + 22));
        entity.setDeleteFlag(cursor.isNull(offset + 23) ? 0 : cursor.getInt(offset + 23));
        // LOCAL_EXT text goes through MessageEntity.parseJson only when it is not NULL; a NULL
        // leaves ext null, matching bindValues, which leaves the column unbound for a null ext.
        entity.setExt(cursor.isNull(offset + 24) ? null : MessageEntity.parseJson(cursor.getString(offset + 24)));
        // VOTE_STATUS at ordinal 25 is stored through setExtraA and written back from getExtraA.
        entity.setExtraA(cursor.isNull(offset + 25) ? 0 : cursor.getInt(offset + 25));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GroupMessageEntity entity, long rowId) {
        // Because _id is INTEGER PRIMARY KEY, SQLite's row id and _id are the same value, so the
        // returned row id becomes the entity's key.
        entity.setDbId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    protected Long getKey(GroupMessageEntity entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getDbId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean hasKey(GroupMessageEntity entity) {
        // True once the entity holds a row id, as after updateKeyAfterInsert or a read; a null id
        // marks an entity not yet stored.
        return entity.getDbId() != null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // KEEP ENTITY_UPDATABLE
        return true;
        // KEEP ENTITY_UPDATABLE_END
    }
    
    /**
     * Fills an insert or update statement for one entity, binding ordinal n at index n + 1. This
     * overload takes Android's SQLiteStatement, and its body matches the DatabaseStatement
     * overload below, so an edit must go into both.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, GroupMessageEntity entity) {
        // Statements are reused across entities, so clearing first makes every parameter skipped
        // below for a null value bind as NULL rather than keep the previous entity's value.
        stmt.clearBindings();
 
        Long dbId = entity.getDbId();
        // A null id leaves index 1 NULL, letting AUTOINCREMENT choose the id on insert.
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
        // A plain insert of a msgId already in the table violates the unique index on MSG_ID.
        stmt.bindLong(2, entity.getMsgId());
        stmt.bindLong(3, entity.getGroupId());
        stmt.bindLong(4, entity.getFromId());
 
        String sessionKey = entity.getSessionKey();
        if (sessionKey != null) {
            stmt.bindString(5, sessionKey);
        }
 
        // The body is stored as its toString() text and parsed back on read by the parser for
        // MSG_TYPE; a null body leaves index 6 NULL.
        JsonMessageBody messageBody = entity.getMessageBody();
        if (messageBody != null) {
            String messageBodyData = messageBody.toString();
            // KEEP APPEND_TEXT_MSG_SUPPORT
            //检查消息扩展中的 text_type 是否为涂鸦（结果未使用）
            try{
                // getExtraStringStrict may throw JSONException; catching it lets the body still be
                // bound below.
                String textType = entity.getExtraStringStrict("text_type");
                if (null != textType && textType.equals("doodles")){
                }
            }catch (JSONException jex){
            }
            // KEEP APPEND_TEXT_MSG_SUPPORT_END
                stmt.bindString(6, messageBodyData);
        }
 
        // Indices 7 to 11 are bound without checks, so these fields always store a value.
        stmt.bindLong(7, entity.getMsgType());
        stmt.bindLong(8, entity.getStatus());
        stmt.bindLong(9, entity.getCreated());
        stmt.bindLong(10, entity.getDisplayed());
        stmt.bindLong(11, entity.getServerTime());
        // KEEP APPEND_TEXT_MSG_SUPPORT
        String tempTextBody = entity.getTextContent();
        // TEXT_CONTENT, like the other text fields, is bound only when non-null.
        if (tempTextBody != null ) stmt.bindString(12, tempTextBody);
        // KEEP APPEND_TEXT_MSG_SUPPORT_END
 
        String atIdList = entity.getAtIdList();
        if (atIdList != null) {
            stmt.bindString(13, atIdList);
        }
        stmt.bindLong(14, entity.getAtAll());
        stmt.bindLong(15, entity.getLocalMsgId());
        stmt.bindLong(16, entity.getBulkId());
 
        // getResendState must return a SendMode, since getValue is called on it without a null
        // check; readEntity turns the stored number back with SendMode.fromValue.
        SendMode isResend = entity.getResendState();
        // KEEP APPEND_TYPE_MSG_SUPPORT
        stmt.bindLong(17, isResend.getValue());
        // KEEP APPEND_TYPE_MSG_SUPPORT_END
        GroupMessagePeerFrom peerFrom = entity.getPeerFrom();
        // With no peer-from, indices 18 to 22 stay NULL, and a later read builds a
        // GroupMessagePeerFrom of -1, null, null, 0 and null from them.
        if (peerFrom != null) {
            stmt.bindLong(18, peerFrom.getUserId());
 
            String userName = peerFrom.getUserName();
            if (userName != null) {
                stmt.bindString(19, userName);
            }
 
            String userNickname = peerFrom.getUserNickname();
            if (userNickname != null) {
                stmt.bindString(20, userNickname);
            }
            stmt.bindLong(21, peerFrom.getUserLuckyColor());
 
            String userAvatar = peerFrom.getUserAvatar();
            if (userAvatar != null) {
                stmt.bindString(22, userAvatar);
            }
        }
        // IS_CACHED, DELETE_FLAG and VOTE_STATUS are always bound here, so their column defaults
        // apply only to rows the ALTER helpers found already in the table.
        stmt.bindLong(23, entity.getCached());
        stmt.bindLong(24, entity.getDeleteFlag());
        // The ext JSON is stored as its toString() text and read back through
        // MessageEntity.parseJson; a null ext leaves LOCAL_EXT NULL.
        JSONObject json = entity.getExt();
        if (null != json) {
            stmt.bindString(25, json.toString());
        }
        // Index 26 is the last parameter, VOTE_STATUS, taken from getExtraA.
        stmt.bindLong(26, entity.getExtraA());
   }

    /**
     * Same binding as the SQLiteStatement overload, written against greenDAO's DatabaseStatement;
     * the two must stay identical in indices and null handling.
     */
    @Override
    protected void bindValues(DatabaseStatement stmt, GroupMessageEntity entity) {
        // Clearing first keeps skipped nullable parameters NULL when the statement is reused.
        stmt.clearBindings();
 
        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
        stmt.bindLong(2, entity.getMsgId());
        stmt.bindLong(3, entity.getGroupId());
        stmt.bindLong(4, entity.getFromId());
 
        String sessionKey = entity.getSessionKey();
        if (sessionKey != null) {
            stmt.bindString(5, sessionKey);
        }
 
        JsonMessageBody messageBody = entity.getMessageBody();
        if (messageBody != null) {
            String messageBodyData = messageBody.toString();
            // KEEP APPEND_TEXT_MSG_SUPPORT
            //检查消息扩展中的 text_type 是否为涂鸦（结果未使用）
            try{
                // A JSONException from the strict lookup is caught, so index 6 is still bound.
                String textType = entity.getExtraStringStrict("text_type");
                if (null != textType && textType.equals("doodles")){
                }
            }catch (JSONException jex){
            }
            // KEEP APPEND_TEXT_MSG_SUPPORT_END
                stmt.bindString(6, messageBodyData);
        }
 
        stmt.bindLong(7, entity.getMsgType());
        stmt.bindLong(8, entity.getStatus());
        stmt.bindLong(9, entity.getCreated());
        stmt.bindLong(10, entity.getDisplayed());
        stmt.bindLong(11, entity.getServerTime());
        // KEEP APPEND_TEXT_MSG_SUPPORT
        String tempTextBody = entity.getTextContent();
        if (tempTextBody != null ) stmt.bindString(12, tempTextBody);
        // KEEP APPEND_TEXT_MSG_SUPPORT_END
 
        String atIdList = entity.getAtIdList();
        if (atIdList != null) {
            stmt.bindString(13, atIdList);
        }
        stmt.bindLong(14, entity.getAtAll());
        stmt.bindLong(15, entity.getLocalMsgId());
        stmt.bindLong(16, entity.getBulkId());
 
        // There is no null check on the resend state here either, so every entity passed in needs
        // one set.
        SendMode isResend = entity.getResendState();
        // KEEP APPEND_TYPE_MSG_SUPPORT
        stmt.bindLong(17, isResend.getValue());
        // KEEP APPEND_TYPE_MSG_SUPPORT_END
        GroupMessagePeerFrom peerFrom = entity.getPeerFrom();
        // A null peer-from leaves indices 18 to 22 NULL, which read back as -1, null, null, 0 and
        // null.
        if (peerFrom != null) {
            stmt.bindLong(18, peerFrom.getUserId());
 
            String userName = peerFrom.getUserName();
            if (userName != null) {
                stmt.bindString(19, userName);
            }
 
            String userNickname = peerFrom.getUserNickname();
            if (userNickname != null) {
                stmt.bindString(20, userNickname);
            }
            stmt.bindLong(21, peerFrom.getUserLuckyColor());
 
            String userAvatar = peerFrom.getUserAvatar();
            if (userAvatar != null) {
                stmt.bindString(22, userAvatar);
            }
        }
        stmt.bindLong(23, entity.getCached());
        stmt.bindLong(24, entity.getDeleteFlag());
        // A null ext leaves index 25 NULL, which a read turns back into a null ext.
        JSONObject json = entity.getExt();
        if (null != json) {
            stmt.bindString(25, json.toString());
        }
        stmt.bindLong(26, entity.getExtraA());
   }

}
