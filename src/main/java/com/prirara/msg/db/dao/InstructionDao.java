/*
 * Maps InstructionEntity objects to rows of the SQLite table Instruction for greenDAO. createTable
 * defines twelve columns with an autoincrement _id key and an index on MSG_ID; bindValues writes
 * an entity into statement slots 1 to 12 in column order, and the two readEntity methods rebuild
 * an entity from cursor columns offset + 0 to offset + 11. Slot numbers, Properties ordinals and
 * cursor offsets are positional and must stay aligned with the column order in createTable. After
 * an insert the generated row id is written back into the entity, which then counts as having a
 * key.
 */
package com.prirara.msg.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.prirara.msg.instruction.entity.InstructionEntity;
import com.prirara.msg.instruction.entity.TaskDataEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.JsonMessageBody;
import unnamed.MessageType;

/** 
 * DAO for table "Instruction".
*/
public class InstructionDao extends AbstractDao<InstructionEntity, Long> {

    public static final String TABLENAME = "Instruction";

    /**
     * Properties of entity Instruction.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position and cursor offset; true marks _id as the
         * primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MsgId = new Property(1, long.class, "msgId", false, "MSG_ID");
        public final static Property FromId = new Property(2, long.class, "fromId", false, "FROM_ID");
        public final static Property ToId = new Property(3, long.class, "toId", false, "TO_ID");
        public final static Property Created = new Property(4, long.class, "created", false, "CREATED");
        public final static Property LocalMsgId = new Property(5, long.class, "localMsgId", false, "LOCAL_MSG_ID");
        public final static Property IsResend = new Property(6, int.class, "isResend", false, "IS_RESEND");
        public final static Property Type = new Property(7, int.class, "type", false, "TYPE");
        public final static Property TextContent = new Property(8, String.class, "textContent", false, "TEXT_CONTENT");
        public final static Property NeedPush = new Property(9, int.class, "needPush", false, "NEED_PUSH");
        public final static Property TaskData = new Property(10, String.class, "taskData", false, "TASK_DATA");
        public final static Property MsgBody = new Property(11, String.class, "msgBody", false, "MSG_BODY");
    }


    public InstructionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, both the table and the index creation become no-ops on an existing
        // schema instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'Instruction' (" +
                "'" + Properties.Id.columnName + "' INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "'" + Properties.MsgId.columnName + "' INTEGER NOT NULL," + // 1: msgId
                "'" + Properties.FromId.columnName + "' INTEGER NOT NULL," + // 2: fromId
                "'" + Properties.ToId.columnName + "' INTEGER NOT NULL," + // 3: toId
                "'" + Properties.Created.columnName + "' INTEGER NOT NULL," + // 4: created
                "'" + Properties.LocalMsgId.columnName + "' INTEGER NOT NULL," + // 5: localMsgId
                "'" + Properties.IsResend.columnName + "' INTEGER NOT NULL," + // 6: isResend
                "'" + Properties.Type.columnName + "' INTEGER NOT NULL," + // 7: type
                "'" + Properties.TextContent.columnName + "' TEXT," + // 8: textContent
                "'" + Properties.NeedPush.columnName + "' INTEGER NOT NULL," + // 9: needPush
                "'" + Properties.TaskData.columnName + "' TEXT," + // 10: taskData
                "'" + Properties.MsgBody.columnName + "' TEXT);"); // 11: msgBody
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_Instruction_MsgId ON Instruction" +
                " (" + Properties.MsgId.columnName + ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    /**
     * Appends MSG_BODY as nullable TEXT at the end, keeping it last at ordinal 11; SQLite rejects
     * the statement if the column already exists.
     */
    public static void addMsgBodyColumn(Database db) {
        db.execSQL("ALTER TABLE " + TABLENAME + " ADD " + Properties.MsgBody.columnName + " TEXT");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, InstructionEntity entity) {
        // Clearing first makes every slot skipped below bind as NULL instead of keeping a value
        // from an earlier use of the same statement.
        stmt.clearBindings();
 
        // A null id leaves slot 1 NULL, so SQLite assigns the next row id for the INTEGER PRIMARY
        // KEY AUTOINCREMENT column.
        Long id = entity.getInstructionId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Slots follow column order, not column names: MSG_ID gets createTime, FROM_ID updateTime,
        // TO_ID fromUid, CREATED toUid, LOCAL_MSG_ID groupId, IS_RESEND the read flag and
        // NEED_PUSH the handled flag.
        stmt.bindLong(2, entity.getCreateTime());
        stmt.bindLong(3, entity.getUpdateTime());
        stmt.bindLong(4, entity.getFromUid());
        stmt.bindLong(5, entity.getToUid());
        stmt.bindLong(6, entity.getGroupId());
        // Booleans are stored as 1 or 0 and read back by comparing with 1, so any other stored
        // value reads as false.
        stmt.bindLong(7, entity.isRead()? 1L: 0L);
        // getValue is called on the instruction type, so a null type throws here; the stored
        // number is turned back into a type by MessageType.fromValue when read.
        stmt.bindLong(8, entity.getInstructionType().getValue());
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(9, content);
        }
        stmt.bindLong(10, entity.isHandled() ? 1L: 0L);
        TaskDataEntity taskData = entity.getTaskData();
        if (taskData != null) {
            // Task data is stored as JSON text and read back with TaskDataEntity.fromJson; the
            // payload is stored as body.toString() and parsed again by its type's parseBody.
            stmt.bindString(11, TaskDataEntity.toJson(taskData));
        }
        JsonMessageBody body = entity.getPayload();
        if (body != null) {
            stmt.bindString(12, body.toString());
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, InstructionEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getInstructionId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCreateTime());
        stmt.bindLong(3, entity.getUpdateTime());
        stmt.bindLong(4, entity.getFromUid());
        stmt.bindLong(5, entity.getToUid());
        stmt.bindLong(6, entity.getGroupId());
        stmt.bindLong(7, entity.isRead()? 1L: 0L);
        stmt.bindLong(8, entity.getInstructionType().getValue());
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(9, content);
        }
        stmt.bindLong(10, entity.isHandled() ? 1L: 0L);
        TaskDataEntity taskData = entity.getTaskData();
        if (taskData != null) {
            stmt.bindString(11, TaskDataEntity.toJson(taskData));
        }
        JsonMessageBody body = entity.getPayload();
        if (body != null) {
            stmt.bindString(12, body.toString());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 is _id; a NULL value gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    @Override
    public InstructionEntity readEntity(Cursor cursor, int offset) {
        // The type is read first because the MSG_BODY text can only be parsed into a payload by
        // the MessageType it names.
        int type = cursor.getInt(offset + 7);
        TaskDataEntity taskDataEntity = TaskDataEntity.fromJson(cursor.getString(offset + 10));
        // Holds the MSG_BODY column at offset + 11, which becomes the payload; the content field
        // itself comes from offset + 8.
        String content = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        InstructionEntity entity = new InstructionEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // instructionId
            cursor.getLong(offset + 1), // createTime
            cursor.getLong(offset + 2), // updateTime
            cursor.getLong(offset + 3), // fromUid
            cursor.getLong(offset + 4), // toUid
            cursor.getLong(offset + 5), // groupId
            cursor.getLong(offset + 6) == 1, // read
            MessageType.fromValue(type), // instructionType
            cursor.getString(offset + 8), // content
            cursor.getLong(offset + 9) == 1, // handled
            taskDataEntity,  // taskData
            MessageType.fromValue(type).parseBody(content) //payload
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, InstructionEntity entity, int offset) {
        int type = cursor.getInt(offset + 7);
        entity.setInstructionId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCreateTime(cursor.getLong(offset + 1));
        entity.setUpdateTime(cursor.getLong(offset + 2));
        entity.setFromUid(cursor.getLong(offset + 3));
        entity.setToUid(cursor.getLong(offset + 4));
        entity.setGroupId(cursor.getLong(offset + 5));
        entity.setRead(cursor.getInt(offset + 6) == 1);
        entity.setInstructionType(MessageType.fromValue(type));
        entity.setContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHandled(cursor.getInt(offset + 9) == 1);
        TaskDataEntity taskDataEntity = TaskDataEntity.fromJson(cursor.getString(offset + 10));
        // When fromJson yields null, the entity keeps its previous taskData, whereas the payload
        // below is always overwritten.
        if (taskDataEntity != null) {
            entity.setTaskData(taskDataEntity);
        }
        String str = !cursor.isNull(offset + 11) ? cursor.getString(offset + 11) : null;
        entity.setPayload(MessageType.fromValue(type).parseBody(str));
    }
     
    @Override
    protected Long updateKeyAfterInsert(InstructionEntity entity, long rowId) {
        // Writing the SQLite row id back lets later update and delete calls find this row by key.
        entity.setInstructionId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(InstructionEntity entity) {
        if(entity != null) {
            return entity.getInstructionId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean hasKey(InstructionEntity entity) {
        // A null id marks an entity that has not been inserted yet.
        return entity.getInstructionId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
