/*
 * Maps ChatSession objects to rows of the SQLite table Session through greenDAO's AbstractDao,
 * with Long row ids as keys. The static methods create or drop the table and add later columns to
 * an existing one. The instance methods are callbacks AbstractDao drives: bindValues fills a
 * statement from an entity, the two readEntity methods build or refill an entity from a cursor row
 * starting at a column offset, and the key methods keep the entity's session id in step with the
 * row id. Both bindValues versions hold the same bindings, one for greenDAO's Database statement
 * wrapper and one for a raw SQLiteStatement.
 */
package com.prirara.msg.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.ChatSession;
import unnamed.SessionType;

/**
 * DAO for table "Session".
 */
public class SessionDao extends AbstractDao<ChatSession, Long> {

    /**
     * The SQL strings below write the quoted literal 'Session' instead of reading this constant,
     * so renaming the table means editing each of them too.
     */
    public static final String TABLENAME = "Session";

    /**
     * Properties of entity Session.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; each
         * ordinal equals the cursor offset the readers use for that column, e.g. SESSION_KEY has
         * ordinal 1 and is read at offset + 1. Id is the only property flagged as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SessionKey = new Property(1, String.class, "sessionKey", false, "SESSION_KEY");
        public final static Property TalkId = new Property(2, int.class, "talkId", false, "TALK_ID");
        public final static Property Created = new Property(3, Long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(4, Long.class, "updated", false, "UPDATED");
        public final static Property Color = new Property(5, int.class, "color", false, "COLOR");
        public final static Property LastViewedMsgId = new Property(6, Long.class, "lastViewedMsgId", false, "LAST_VIEWED_MSG_ID");
        public final static Property LatestMsgId = new Property(7, Long.class, "lastestMsgId", false, "LATEST_MSG_ID");
        public final static Property LastUpdateMsgId = new Property(8, Long.class, "lastUpdateMsgId", false, "LAST_UPDATE_MSG_ID");
        public final static Property PeerId = new Property(9, Long.class, "peerId", false, "PEER_ID");
        public final static Property UnreadServerCnt = new Property(10, Integer.class, "unreadServerCount", false, "UNREAD_SERVER_COUNT");
        public final static Property UnreadLocalCnt = new Property(11, Integer.class, "unreadLocalCount", false, "UNREAD_LOCAL_COUNT");
        public final static Property SessionType = new Property(12, Integer.class, "sessionType", false, "SESSION_TYPE");
        public final static Property Draft = new Property(13, String.class, "draft", false, "DRAFT");
        public final static Property SubType = new Property(14, Integer.class, "subType", false, "SUB_TYPE");
        public final static Property TimerStart = new Property(15, Integer.class, "timerStart", false, "TIMER_START");
        public final static Property IsShown = new Property(16, Integer.class, "isShown", false, "IS_SHOWN");
        public final static Property PeerInfo = new Property(17, String.class, "peerInfo", false, "PEER_INFO");
        public final static Property UserInfo = new Property(18, String.class, "userInfo", false, "USER_INFO");
        public final static Property NEED_DELETE = new Property(19, Integer.class, "needDelete", false, "NEED_DELETE");
        /**
         * Declared as Short, matching the short flag bits the readers pull with getShort.
         */
        public final static Property FLAG = new Property(20, Short.class, "flag", false, "FLAG");
        public final static Property SessionToken = new Property(21, String.class, "sessionToken", false, "SESSION_TOKEN");
    }

    /**
     * Kept so attachEntity can pass it on to each ChatSession this DAO attaches.
     */
    private DaoSession daoSession;


    /**
     * The same session goes both to AbstractDao and to the field used by attachEntity.
     */
    public SessionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS 'Session' (...) and
        // does nothing when the table is already there; with false, an existing table makes
        // execSQL fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite hand out ids that are not reused after deletes, and
        // SESSION_KEY being NOT NULL UNIQUE makes a plain insert of a second row with the same key
        // fail. A DEFAULT applies only when an insert leaves its column out; greenDAO's insert
        // names every column, so a parameter left unbound by bindValues stores NULL, not the
        // default.
        db.execSQL("CREATE TABLE " + constraint + "'Session' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'SESSION_KEY' TEXT NOT NULL UNIQUE ," + // 1: sessionKey
                "'TALK_ID' INTEGER NOT NULL ," + // 2: talkId
                "'CREATED' INTEGER," + // 3: created
                "'UPDATED' INTEGER," + // 4: updated
                "'COLOR' INTEGER," + // 5: color
                "'LAST_VIEWED_MSG_ID' INTEGER," + // 6: lastViewedMsgId
                "'LATEST_MSG_ID' INTEGER," + // 7: lastestMsgId
                "'LAST_UPDATE_MSG_ID' INTEGER," + // 8: lastUpdateMsgId
                "'PEER_ID' INTEGER," + // 9: peerId
                "'UNREAD_SERVER_COUNT' INTEGER," + // 10: unreadServerCount
                "'UNREAD_LOCAL_COUNT' INTEGER," + // 11: unreadLocalCount
                "'SESSION_TYPE' INTEGER DEFAULT 1," + // 12: sessionType
                "'DRAFT' TEXT," + // 13: draft
                "'SUB_TYPE' INTEGER DEFAULT 1," + // 14: subType
                "'TIMER_START' INTEGER DEFAULT -1," + // 15: timerStart
                "'IS_SHOWN' INTEGER DEFAULT 1," + // 16: isShown
                "'PEER_INFO' TEXT," + // 17: peerInfo
                "'USER_INFO' TEXT," + // 18: userInfo
                "'NEED_DELETE' INTEGER DEFAULT 0," + // 19: needDelete
                "'FLAG' INTEGER DEFAULT 0," + // 20: flag
                "'SESSION_TOKEN' TEXT);"); // 21: sessionToken
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true avoids an error when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'Session'";
        db.execSQL(sql);
    }

    /**
     * Upgrade step for a table created without DRAFT; SQLite's ADD COLUMN fails if the column
     * already exists, so it runs once and not on a table made by createTable, which already has
     * it.
     */
    public static void addDraftColumn(Database db) {
        String addColumn = "ALTER TABLE 'Session' ADD DRAFT TEXT";
        db.execSQL(addColumn);
    }

    /**
     * Adds the six columns from SUB_TYPE to NEED_DELETE with one ALTER each, since SQLite adds one
     * column per statement. Existing rows take each DEFAULT (e.g. TIMER_START -1) and NULL for the
     * TEXT ones. Nothing here wraps the statements in a transaction, so unless the caller does, a
     * failure part way leaves the earlier columns added and a rerun fails on the first of them.
     */
    public static void addSubTypeToNeedDeleteColumns(Database db) {
        String addColumns = "ALTER TABLE 'Session' ADD SUB_TYPE INTEGER DEFAULT 1";
        db.execSQL(addColumns);

        addColumns = "ALTER TABLE 'Session' ADD TIMER_START INTEGER DEFAULT -1";
        db.execSQL(addColumns);

        addColumns = "ALTER TABLE 'Session' ADD IS_SHOWN INTEGER DEFAULT 1";
        db.execSQL(addColumns);

        addColumns = "ALTER TABLE 'Session' ADD PEER_INFO TEXT";
        db.execSQL(addColumns);

        addColumns = "ALTER TABLE 'Session' ADD USER_INFO TEXT";
        db.execSQL(addColumns);

        addColumns = "ALTER TABLE 'Session' ADD NEED_DELETE INTEGER DEFAULT 0";
        db.execSQL(addColumns);
    }

    /**
     * Adds FLAG with default 0 for rows already stored; the same run-once rule as the other
     * upgrade steps holds.
     */
    public static  void addFlagColumn(Database db) {
        String addColumn = "ALTER TABLE 'Session' ADD FLAG INTEGER DEFAULT 0";
        db.execSQL(addColumn);
    }

    /**
     * Adds SESSION_TOKEN as nullable TEXT, so rows stored before it read back with null there.
     */
    public static void addSessionTokenColumn(Database db) {
        String addColumn = "ALTER TABLE 'Session' ADD SESSION_TOKEN TEXT";
        db.execSQL(addColumn);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, ChatSession entity) {
        // The statement is reused across entities, so clearing matters: a nullable field skipped
        // below would otherwise keep the value bound for the previous entity instead of becoming
        // NULL. Positions are 1-based, so position N pairs with property ordinal N - 1; getKey()
        // goes to position 2 and the readers take it from offset + 1.
        stmt.clearBindings();

        Long id = entity.getSessionId();
        // A null id leaves position 1 NULL, so SQLite assigns the next AUTOINCREMENT id and
        // updateKeyAfterInsert copies it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound without a null check, and Android's bindString rejects null, so the key must be
        // set; it fills the NOT NULL UNIQUE SESSION_KEY column.
        stmt.bindString(2, entity.getKey());
        stmt.bindLong(3, entity.getTimestamp());

        Long peerId = entity.getPeerId();
        if (peerId != null) {
            stmt.bindLong(4, peerId);
        }

        Long lastSeenId = entity.getLastSeenId();
        if (lastSeenId != null) {
            stmt.bindLong(5, lastSeenId);
        }
        stmt.bindLong(6, entity.getPendingCount());

        Long createdMessageId = entity.getLastMessageId();
        if (createdMessageId != null) {
            stmt.bindLong(7, createdMessageId);
        }

        Long updatedMessageId = entity.getMessageId();
        if (updatedMessageId != null) {
            stmt.bindLong(8, updatedMessageId);
        }

        Long creatorId = entity.getCreatorId();
        if (creatorId != null) {
            stmt.bindLong(9, creatorId);
        }

        Long peerEntityId = entity.getPeerEntityId();
        if (peerEntityId != null) {
            stmt.bindLong(10, peerEntityId);
        }
        stmt.bindLong(11, entity.getMediaCount());
        stmt.bindLong(12, entity.getUnreadCount());
        // getSessionType() is dereferenced directly, so an entity needs a session type before it
        // is bound; its code is stored and SessionType.fromCode turns it back into the type on
        // read.
        stmt.bindLong(13, entity.getSessionType().getCode());

        String remark = entity.getRemark();
        if (null != remark) {
            stmt.bindString(14, remark);
        }

        // Positions 15 to 17 get subtype, last access time and pin order, which the readers take
        // from offsets 14 to 16.
        stmt.bindLong(15, entity.getSubType());
        stmt.bindLong(16, entity.getLastAccessTime());
        stmt.bindLong(17, entity.getPinOrder());

        // Peers are stored as strings through peerToKey and turned back by keyToPeer in the
        // readers; a null string leaves the column NULL.
        String s = entity.peerToKey(entity.getUserPeer());
        if (null != s) {
            stmt.bindString(18, s);
        }

        s = entity.peerToKey(entity.getSecondaryPeer());
        if (null != s) {
            stmt.bindString(19, s);
        }

        stmt.bindLong(20, entity.getState());
        stmt.bindLong(21, entity.getFlagBits());

        // remark is reused for the draft text, which goes to the last position, 22.
        remark = entity.getDraftText();
        if (null != remark) {
            stmt.bindString(22, remark);
        }
    }

    /**
     * Same bindings as the Database version above, for AbstractDao paths that pass a raw
     * SQLiteStatement; a column change has to be made in both.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, ChatSession entity) {
        stmt.clearBindings();

        Long id = entity.getSessionId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getKey());
        stmt.bindLong(3, entity.getTimestamp());

        Long peerId = entity.getPeerId();
        if (peerId != null) {
            stmt.bindLong(4, peerId);
        }

        Long lastSeenId = entity.getLastSeenId();
        if (lastSeenId != null) {
            stmt.bindLong(5, lastSeenId);
        }
        stmt.bindLong(6, entity.getPendingCount());

        Long createdMessageId = entity.getLastMessageId();
        if (createdMessageId != null) {
            stmt.bindLong(7, createdMessageId);
        }

        Long updatedMessageId = entity.getMessageId();
        if (updatedMessageId != null) {
            stmt.bindLong(8, updatedMessageId);
        }

        Long creatorId = entity.getCreatorId();
        if (creatorId != null) {
            stmt.bindLong(9, creatorId);
        }

        Long peerEntityId = entity.getPeerEntityId();
        if (peerEntityId != null) {
            stmt.bindLong(10, peerEntityId);
        }
        stmt.bindLong(11, entity.getMediaCount());
        stmt.bindLong(12, entity.getUnreadCount());
        stmt.bindLong(13, entity.getSessionType().getCode());

        String remark = entity.getRemark();
        if (null != remark) {
            stmt.bindString(14, remark);
        }

        stmt.bindLong(15, entity.getSubType());
        stmt.bindLong(16, entity.getLastAccessTime());
        stmt.bindLong(17, entity.getPinOrder());

        String s = entity.peerToKey(entity.getUserPeer());
        if (null != s) {
            stmt.bindString(18, s);
        }

        s = entity.peerToKey(entity.getSecondaryPeer());
        if (null != s) {
            stmt.bindString(19, s);
        }

        stmt.bindLong(20, entity.getState());
        stmt.bindLong(21, entity.getFlagBits());

        remark = entity.getDraftText();
        if (null != remark) {
            stmt.bindString(22, remark);
        }
    }

    @Override
    protected void attachEntity(ChatSession entity) {
        // The base class does its attach work first; then the entity receives the same DaoSession
        // this DAO got in its constructor.
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset + 0 is _id; a NULL id comes back as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ChatSession readEntity(Cursor cursor, int offset) {
        // Builds a new ChatSession from the row, where offset is the index of _id in the cursor;
        // NULL numeric columns become 0, and NULL text or session type become null. The remark
        // comes from offset + 13, the DRAFT column.
        String remark = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);

        // Unlike readKey, a NULL id turns into 0 here, so the new entity gets session id 0 rather
        // than null.
        long id = (cursor.isNull(offset + 0)) ? 0 : cursor.getLong(offset + 0);

        String key = cursor.getString(offset + 1);
        long ts = cursor.getLong(offset + 2);
        // Offsets 3 and 4 go to createSession as created and updated, while the in-place reader
        // below sets them as peer id and last-seen id.
        long created = (cursor.isNull(offset + 3)) ? 0 : cursor.getLong(offset + 3);
        long updated = (cursor.isNull(offset + 4)) ? 0  : cursor.getLong(offset + 4);
        int pendingCnt = (cursor.isNull(offset + 5)) ? 0  : cursor.getInt(offset + 5);
        long lastMsgId = (cursor.isNull(offset + 6)) ? 0 : cursor.getLong(offset + 6);
        long msgId = (cursor.isNull(offset + 7)) ? 0 : cursor.getLong(offset + 7);
        long creatorId = (cursor.isNull(offset + 8)) ? 0 : cursor.getLong(offset + 8);
        long peerId = (cursor.isNull(offset + 9)) ? 0 : cursor.getLong(offset + 9);

        int mediaCnt = (cursor.isNull(offset + 10)) ? 0 : cursor.getInt(offset + 10);
        int unreadCnt = (cursor.isNull(offset + 11)) ? 0 : cursor.getInt(offset + 11);
        // A NULL SESSION_TYPE gives null rather than a default type, and that null is passed
        // straight into createSession.
        SessionType st = (cursor.isNull(offset + 12)) ? null : SessionType.fromCode(cursor.getInt(offset + 12));
        int subType = (cursor.isNull(offset + 14)) ? 0 : cursor.getInt(offset + 14);

        long lastTm = (cursor.isNull(offset + 15)) ? 0 : cursor.getLong(offset + 15);
        int pinOrder = (cursor.isNull(offset + 16)) ? 0 : cursor.getInt(offset + 16);

        String up = (cursor.isNull(offset + 17)) ? null : cursor.getString(offset + 17);
        String sp = (cursor.isNull(offset + 18)) ? null : cursor.getString(offset + 18);
        int state = (cursor.isNull(offset + 19)) ? 0 : cursor.getInt(offset + 19);
        short flagBits = (cursor.isNull(offset + 20)) ? 0 : cursor.getShort(offset + 20);
        String stoken = (cursor.isNull(offset + 21)) ? null : cursor.getString(offset + 21);

        // createSession takes the type, the values from offsets 3, 4 and 9, the subtype and the
        // key; the setters below fill in the rest.
        ChatSession cs = ChatSession.createSession(st, created, updated, peerId, subType, key);
        cs.setSessionId(id);
        cs.setTimestamp(ts);
        cs.setPendingCount(pendingCnt);
        cs.setLastMessageId(lastMsgId);
        cs.setCreatorId(creatorId);

        cs.setMessageId(msgId);
        cs.setMediaCount(mediaCnt);
        cs.setUnreadCount(unreadCnt);
        cs.setRemark(remark);
        cs.setLastAccessTime(lastTm);
        cs.setPinOrder(pinOrder);

        // keyToPeer reverses the peerToKey encoding bindValues stored, and receives null for a
        // NULL column.
        cs.setUserPeer(cs.keyToPeer(up));
        cs.setSecondaryPeer(cs.keyToPeer(sp));
        cs.setState(state);
        cs.setFlagBits(flagBits);
        cs.setDraftText(stoken);

        return cs;
    }     
    
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChatSession entity, int offset) {
        // Refills an existing entity in place instead of creating one; unlike the reader above,
        // NULL in the Long-valued columns stays null instead of becoming 0, and every value goes
        // through a setter rather than createSession.
        String remark = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);

        // A NULL _id sets the session id to null, which hasKey then reports as no key.
        entity.setSessionId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.getString(offset + 1));
        entity.setTimestamp(cursor.getLong(offset + 2));
        entity.setPeerId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setLastSeenId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setPendingCount(cursor.isNull(offset + 5) ? 0 : cursor.getInt(offset + 5));
        entity.setLastMessageId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setMessageId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setCreatorId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setPeerEntityId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setMediaCount(cursor.isNull(offset + 10) ? 0 : cursor.getInt(offset + 10));
        entity.setUnreadCount(cursor.isNull(offset + 11) ? 0 : cursor.getInt(offset + 11));
        entity.setSessionType((cursor.isNull(offset + 12) ? null : SessionType.fromCode(cursor.getInt(offset + 12))));
        entity.setRemark(remark);
        entity.setSubType(cursor.isNull(offset + 14) ? 0 : cursor.getInt(offset + 14));
        entity.setLastAccessTime(cursor.isNull(offset + 15) ? 0 : cursor.getLong(offset + 15));
        entity.setPinOrder(cursor.isNull(offset + 16) ? 0 : cursor.getInt(offset + 16));
        entity.setUserPeer(entity.keyToPeer(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17)));
        entity.setSecondaryPeer(entity.keyToPeer(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18)));
        entity.setState(cursor.isNull(offset + 19) ? 0 : cursor.getInt(offset + 19));
        entity.setFlagBits(cursor.isNull(offset + 20) ? 0 : cursor.getShort(offset + 20));
        entity.setDraftText(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
    }

    @Override
    protected Long updateKeyAfterInsert(ChatSession entity, long rowId) {
        // Receives the rowid SQLite returned for the insert, which for an INTEGER PRIMARY KEY is
        // the _id; writing it into the entity makes hasKey true afterwards, and the same value is
        // returned as the key.
        entity.setSessionId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatSession entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getSessionId() : null;
    }

    @Override
    protected boolean hasKey(ChatSession entity) {
        // Dereferences entity directly, unlike getKey; a session id of 0 still counts as a key,
        // and that is what the first readEntity sets for a NULL _id.
        return entity.getSessionId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true marks ChatSession as mutable for AbstractDao.
        return true;
    }
    
}
