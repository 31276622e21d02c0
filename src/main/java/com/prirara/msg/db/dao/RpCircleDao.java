/*
 * Maps RpCircleEntity objects to rows of the SQLite table RpCircle through greenDAO's AbstractDao,
 * keyed by an autoincrementing _id row id. createTable and dropTable manage the schema, the two
 * bindValues overloads write an entity into an insert or update statement, and the two readEntity
 * methods rebuild one from a cursor row. Column positions are shared by Properties, the CREATE
 * statement, the bind indexes (position plus one) and the cursor offsets, so all four must change
 * together. The role list is stored in one TEXT column as a JSON array and parsed back on read,
 * and the DaoSession given to the constructor is attached to entities in attachEntity.
 */
package com.prirara.msg.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.prirara.msg.relation.entity.RoleEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.prirara.msg.rpcircle.entity.RpCircleEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * DAO for table "RpCircle".
*/
public class RpCircleDao extends AbstractDao<RpCircleEntity, Long> {

    /**
     * dropTable builds its SQL from this constant, but createTable and its index spell the table
     * name inline, so a rename has to touch both places.
     */
    public static final String TABLENAME = "RpCircle";

    /**
     * Properties of entity RpCircleEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property ordinals 0 to 18 follow the column order in createTable and the cursor offsets
         * used by readEntity; Id is the only property flagged as primary key and maps to the _id
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CircleId = new Property(1, Long.class, "circleId", false, "CIRCLE_ID");
        public final static Property OwnerId = new Property(2, Long.class, "ownerId", false, "OWNER_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property NameFirstLetter = new Property(4, String.class, "nameFirstLetter", false, "NAME_FIRST_LETTER");
        public final static Property Description = new Property(5, String.class, "description", false, "DESCRIPTION");
        public final static Property Rule = new Property(6, String.class, "rule", false, "RULE");
        public final static Property CoverUrl = new Property(7, String.class, "coverUrl", false, "COVER_URL");
        /**
         * This TEXT column holds the JSON array text written by bindValues, one object per role
         * with the keys id, name, birthday, age, avatar and is_invited.
         */
        public final static Property RoleIdList = new Property(8, String.class, "roleIdList", false, "ROLE_ID_LIST");
        public final static Property CouldNotify = new Property(9, Integer.class, "couldNotify", false, "COULD_NOTIFY");
        public final static Property UserCount = new Property(10, Integer.class, "userCount", false, "USER_COUNT");
        public final static Property FlagCircleInfoVersion = new Property(11, Long.class, "flagCircleInfoVersion", false, "FLAG_CIRCLE_INFO_VERSION");
        public final static Property FlagMemberInfoVersion = new Property(12, Long.class, "flagMemberInfoVersion", false, "FLAG_MEMBER_INFO_VERSION");
        public final static Property Status = new Property(13, Integer.class, "status", false, "STATUS");
        public final static Property Admins = new Property(14, String.class, "admins", false, "ADMINS");
        public final static Property VIPLevel = new Property(15, Integer.class, "VIPLevel", false, "VIPLEVEL");
        public final static Property IsSticky = new Property(16, Integer.class, "isSticky", false, "IS_STICKY");
        public final static Property Color = new Property(17, Integer.class, "color", false, "COLOR");
        public final static Property MaxUserCount = new Property(18, Integer.class, "maxUserCount", false, "MAX_USER_COUNT");
    }

    /**
     * Kept so attachEntity can hand the same session to every entity passed through it.
     */
    private DaoSession daoSession;

    public RpCircleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, calling this when the table already exists makes execSQL fail;
        // with true, repeated calls leave the existing table alone.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so when bindValues leaves position 1 unbound
        // (null rowId) SQLite assigns a new id on insert and does not reuse ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "'RpCircle' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "'CIRCLE_ID' INTEGER," + // 1: circleId
                "'OWNER_ID' INTEGER," + // 2: ownerId
                "'NAME' TEXT," + // 3: name
                "'NAME_FIRST_LETTER' TEXT," + // 4: nameFirstLetter
                "'DESCRIPTION' TEXT," + // 5: description
                "'RULE' TEXT," + // 6: rule
                "'COVER_URL' TEXT," + // 7: coverUrl
                "'ROLE_ID_LIST' TEXT," + // 8: roleIdList
                "'COULD_NOTIFY' INTEGER," + // 9: couldNotify
                "'USER_COUNT' INTEGER," + // 10: userCount
                "'FLAG_CIRCLE_INFO_VERSION' INTEGER," + // 11: flagCircleInfoVersion
                "'FLAG_MEMBER_INFO_VERSION' INTEGER," + // 12: flagMemberInfoVersion
                "'STATUS' INTEGER," + // 13: status
                "'ADMINS' TEXT," + // 14: admins
                "'VIPLEVEL' INTEGER," + // 15: VIPLevel
                "'IS_STICKY' INTEGER," + // 16: isSticky
                "'COLOR' INTEGER," + // 17: color
                "'MAX_USER_COUNT' INTEGER);"); // 18: maxUserCount
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX  IF NOT EXISTS IDX_RpCircle_" + Properties.CircleId.columnName + " ON RpCircle" +
                " (" + Properties.CircleId.columnName + ")");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops the CIRCLE_ID unique index together with the table; with ifExists false,
        // dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(DatabaseStatement stmt, RpCircleEntity entity) {
        // The statement is reused across entities, and every position the code below skips for a
        // null value binds as NULL; without clearing, a value left from the previous entity would
        // be written instead.
        stmt.clearBindings();
 
        // Position 1 is _id; a null rowId stays unbound, which lets SQLite pick the key on insert.
        Long id = entity.getRowId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long circleId = entity.getCircleId();
        if (circleId != null) {
            stmt.bindLong(2, circleId);
        }
 
        Long ownerId = entity.getOwnerUid();
        if (ownerId != null) {
            stmt.bindLong(3, ownerId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        // Several columns take values from differently named getters, as here where
        // NAME_FIRST_LETTER is filled from getRemark and COVER_URL below from getCover; both
        // readEntity methods use the paired setters at the same column offsets, so a getter and
        // its setter must move together.
        String nameFirstLetter = entity.getRemark();
        if (nameFirstLetter != null) {
            stmt.bindString(5, nameFirstLetter);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
 
        String rule = entity.getRule();
        if (rule != null) {
            stmt.bindString(7, rule);
        }
 
        String coverUrl = entity.getCover();
        if (coverUrl != null) {
            stmt.bindString(8, coverUrl);
        }
 
        // A null list leaves ROLE_ID_LIST NULL, while an empty list is stored as "[]".
        // JSONObject.put removes a key when given a null value, so a role with a null name or
        // avatar is stored without that key, which the first readEntity tolerates and the second
        // does not.
        List<RoleEntity> roleIdList = entity.getRoles();
        if (roleIdList != null) {
            JSONArray objArr = new JSONArray();
            try {
                for (int i = 0, size = roleIdList.size(); i < size; i++) {
                    JSONObject jsonObj = new JSONObject();
                    RoleEntity role = roleIdList.get(i);

                    jsonObj.put("id", role.getId());
                    jsonObj.put("name", role.getName());
                    jsonObj.put("birthday", role.getBirthday());
                    jsonObj.put("age", role.getAge());
                    jsonObj.put("avatar", role.getAvatar());
                    jsonObj.put("is_invited", role.getIsInvited());

                    objArr.put(jsonObj);
                }
            } catch (JSONException e) {
                // When a put throws, the loop stops and the array keeps only the roles added
                // before the failing one; that shortened array is still bound below.
                e.printStackTrace();
            }
            String ids = objArr.toString();
            if (ids != null) {
                stmt.bindString(9, ids);
            }
        }
 
        // COULD_NOTIFY through MAX_USER_COUNT are filled, in column order, from getMode,
        // getUsersCount, getCreateTime, getUpdateTime, getFlags, getExt, getStatus, getLevel,
        // getPermission and getWeight.
        Integer couldNotify = entity.getMode();
        if (couldNotify != null) {
            stmt.bindLong(10, couldNotify);
        }
 
        Integer userCount = entity.getUsersCount();
        if (userCount != null) {
            stmt.bindLong(11, userCount);
        }
 
        Long flagCircleInfoVersion = entity.getCreateTime();
        if (flagCircleInfoVersion != null) {
            stmt.bindLong(12, flagCircleInfoVersion);
        }
 
        Long flagMemberInfoVersion = entity.getUpdateTime();
        if (flagMemberInfoVersion != null) {
            stmt.bindLong(13, flagMemberInfoVersion);
        }
 
        Integer status = entity.getFlags();
        if (status != null) {
            stmt.bindLong(14, status);
        }
 
        String admins = entity.getExt();
        if (admins != null) {
            stmt.bindString(15, admins);
        }
 
        Integer VIPLevel = entity.getStatus();
        if (VIPLevel != null) {
            stmt.bindLong(16, VIPLevel);
        }
 
        Integer isSticky = entity.getLevel();
        if (isSticky != null) {
            stmt.bindLong(17, isSticky);
        }
 
        Integer color = entity.getPermission();
        if (color != null) {
            stmt.bindLong(18, color);
        }
 
        Integer maxUserCount = entity.getWeight();
        if (maxUserCount != null) {
            stmt.bindLong(19, maxUserCount);
        }
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RpCircleEntity entity) {
        // Same binding as the DatabaseStatement overload but on Android's SQLiteStatement; the two
        // bodies are identical line for line, so any column or getter change must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getRowId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long circleId = entity.getCircleId();
        if (circleId != null) {
            stmt.bindLong(2, circleId);
        }
 
        Long ownerId = entity.getOwnerUid();
        if (ownerId != null) {
            stmt.bindLong(3, ownerId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String nameFirstLetter = entity.getRemark();
        if (nameFirstLetter != null) {
            stmt.bindString(5, nameFirstLetter);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
 
        String rule = entity.getRule();
        if (rule != null) {
            stmt.bindString(7, rule);
        }
 
        String coverUrl = entity.getCover();
        if (coverUrl != null) {
            stmt.bindString(8, coverUrl);
        }
 
        // The role objects must use exactly the six key names the readEntity methods look up;
        // renaming a key here makes stored rows unreadable there.
        List<RoleEntity> roleIdList = entity.getRoles();
        if (roleIdList != null) {
            JSONArray objArr = new JSONArray();
            try {
                for (int i = 0, size = roleIdList.size(); i < size; i++) {
                    JSONObject jsonObj = new JSONObject();
                    RoleEntity role = roleIdList.get(i);

                    jsonObj.put("id", role.getId());
                    jsonObj.put("name", role.getName());
                    jsonObj.put("birthday", role.getBirthday());
                    jsonObj.put("age", role.getAge());
                    jsonObj.put("avatar", role.getAvatar());
                    jsonObj.put("is_invited", role.getIsInvited());

                    objArr.put(jsonObj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String ids = objArr.toString();
            if (ids != null) {
                stmt.bindString(9, ids);
            }
        }
 
        Integer couldNotify = entity.getMode();
        if (couldNotify != null) {
            stmt.bindLong(10, couldNotify);
        }
 
        Integer userCount = entity.getUsersCount();
        if (userCount != null) {
            stmt.bindLong(11, userCount);
        }
 
        Long flagCircleInfoVersion = entity.getCreateTime();
        if (flagCircleInfoVersion != null) {
            stmt.bindLong(12, flagCircleInfoVersion);
        }
 
        Long flagMemberInfoVersion = entity.getUpdateTime();
        if (flagMemberInfoVersion != null) {
            stmt.bindLong(13, flagMemberInfoVersion);
        }
 
        Integer status = entity.getFlags();
        if (status != null) {
            stmt.bindLong(14, status);
        }
 
        String admins = entity.getExt();
        if (admins != null) {
            stmt.bindString(15, admins);
        }
 
        Integer VIPLevel = entity.getStatus();
        if (VIPLevel != null) {
            stmt.bindLong(16, VIPLevel);
        }
 
        Integer isSticky = entity.getLevel();
        if (isSticky != null) {
            stmt.bindLong(17, isSticky);
        }
 
        Integer color = entity.getPermission();
        if (color != null) {
            stmt.bindLong(18, color);
        }
 
        Integer maxUserCount = entity.getWeight();
        if (maxUserCount != null) {
            stmt.bindLong(19, maxUserCount);
        }
    }

    @Override
    protected void attachEntity(RpCircleEntity entity) {
        // The base handling runs first, then the entity receives the session kept by the
        // constructor.
        super.attachEntity(entity);
        entity.attachSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this table's first column, 0 for a plain query on this
        // table; the key is the _id value at that position.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RpCircleEntity readEntity(Cursor cursor, int offset) {

        String str;

        RpCircleEntity entity = new RpCircleEntity();

        // Each setter reads the column whose ordinal equals its position in createTable, shifted
        // by offset; NULL ids and text columns come back as null.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCircleId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setOwnerUid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRemark(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRule(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCover(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));

        List<RoleEntity> roles = null;

        // A NULL ROLE_ID_LIST leaves the entity's roles unset; otherwise the text is parsed as the
        // array bindValues wrote.
        str = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        if (str != null) {
            try {
                JSONArray roleArray = new JSONArray(str);
                int mCount = 0;
                JSONObject obj;
                RoleEntity m;
                roles = new ArrayList<>();

                // JSONArray.isNull is true past the last index as well as for a JSON null element,
                // so the loop stops at the array length or at the first null entry;
                // "[{...},{...}]" yields two roles and "[]" an empty list that is still set on the
                // entity.
                while(!roleArray.isNull(mCount)) {
                    // getJSONObject throws JSONException when the element is not an object, which
                    // ends parsing for the whole list.
                    obj = roleArray.getJSONObject(mCount);
                    m = new RoleEntity();
                    // "id" is read with the throwing getter, so a stored role missing it aborts
                    // the list. "name" and "avatar" fall back to null, and the opt getters fall
                    // back to "" or 0 for the other keys.
                    m.setId(obj.getInt("id"));
                    m.setName(obj.optString("name", null));
                    m.setBirthday(obj.optString("birthday"));
                    m.setAge(obj.optInt("age"));
                    m.setAvatar(obj.optString("avatar", null));
                    m.setIsInvited(obj.optInt("is_invited"));
                    roles.add(m);
                    mCount++;
                }
                // Roles are set only after the whole array has parsed, so any JSONException leaves
                // the new entity without the list built so far.
                entity.setRoles(roles);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Integer and long columns are read back as 0 when NULL, not as null, so a field that
        // bindValues left unbound returns as 0; ADMINS, read through setExt, is the only later
        // column that stays null.
        entity.setMode(cursor.isNull(offset + 9) ? 0 : cursor.getInt(offset + 9));
        entity.setUsersCount(cursor.isNull(offset + 10) ? 0 : cursor.getInt(offset + 10));
        entity.setCreateTime(cursor.isNull(offset + 11) ? 0 : cursor.getLong(offset + 11));
        entity.setUpdateTime(cursor.isNull(offset + 12) ? 0 : cursor.getLong(offset + 12));
        entity.setFlags(cursor.isNull(offset + 13) ? 0 : cursor.getInt(offset + 13));
        entity.setExt(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setStatus(cursor.isNull(offset + 15) ? 0 : cursor.getInt(offset + 15));
        entity.setLevel(cursor.isNull(offset + 16) ? 0 : cursor.getInt(offset + 16));
        entity.setPermission(cursor.isNull(offset + 17) ? 0 : cursor.getInt(offset + 17));
        entity.setWeight(cursor.isNull(offset + 18) ? 0 : cursor.getInt(offset + 18));

        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RpCircleEntity entity, int offset) {

        // Overwrites every field of the passed-in entity from the row at offset, using the same
        // column offsets as the other readEntity; only the role parsing differs.
        String str;

        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCircleId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setOwnerUid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRemark(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRule(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCover(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));

        List<RoleEntity> roles = null;

        str = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        if (str != null) {
            try {
                JSONArray roleArray = new JSONArray(str);
                int mCount = 0;
                JSONObject obj;
                RoleEntity m;
                roles = new ArrayList<>();

                while(!roleArray.isNull(mCount)) {
                    obj = roleArray.getJSONObject(mCount);
                    m = new RoleEntity();
                    // Every key here uses a throwing getter. "gender", which bindValues never
                    // writes, is only read when present. Any other missing key raises
                    // JSONException, and the catch leaves the roles of the passed-in entity
                    // untouched.
                    m.setId(obj.getInt("id"));
                    m.setName(obj.getString("name"));
                    m.setBirthday(obj.getString("birthday"));
                    m.setAge(obj.getInt("age"));
                    // The stored text is lower-cased and passed to UserEntity.Gender.valueOf, so
                    // it has to match a constant name exactly in lower case; getValue turns the
                    // constant into what setGender stores.
                    if (obj.has("gender")) {
                        m.setGender(UserEntity.Gender.valueOf(obj.getString("gender").toLowerCase()).getValue());
                    }
                    m.setAvatar(obj.getString("avatar"));
                    m.setIsInvited(obj.getInt("is_invited"));
                    roles.add(m);
                    mCount++;
                }
                // The entity's previous role list is replaced only when every element parsed; on
                // JSONException the old list stays.
                entity.setRoles(roles);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        entity.setMode(cursor.isNull(offset + 9) ? 0 : cursor.getInt(offset + 9));
        entity.setUsersCount(cursor.isNull(offset + 10) ? 0 : cursor.getInt(offset + 10));
        entity.setCreateTime(cursor.isNull(offset + 11) ? 0 : cursor.getLong(offset + 11));
        entity.setUpdateTime(cursor.isNull(offset + 12) ? 0 : cursor.getLong(offset + 12));
        entity.setFlags(cursor.isNull(offset + 13) ? 0 : cursor.getInt(offset + 13));
        entity.setExt(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setStatus(cursor.isNull(offset + 15) ? 0 : cursor.getInt(offset + 15));
        entity.setLevel(cursor.isNull(offset + 16) ? 0 : cursor.getInt(offset + 16));
        entity.setPermission(cursor.isNull(offset + 17) ? 0 : cursor.getInt(offset + 17));
        entity.setWeight(cursor.isNull(offset + 18) ? 0 : cursor.getInt(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(RpCircleEntity entity, long rowId) {
        // greenDAO passes the SQLite row id after an insert; writing it into rowId gives the
        // entity its key, so hasKey turns true and later updates and deletes target this row.
        entity.setRowId(Long.valueOf(rowId));
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RpCircleEntity entity) {
        // A null entity yields a null key instead of throwing; otherwise the key is the rowId,
        // which is null for an entity not yet inserted.
        if(entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean hasKey(RpCircleEntity entity) {
        // A null rowId marks an entity that has never been inserted or had its key written back by
        // updateKeyAfterInsert.
        return entity.getRowId() != null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO treat RpCircleEntity instances as updateable.
        return true;
    }

}
