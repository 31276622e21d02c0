/*
 * A greenDAO DAO that stores OneRpCircleEntity rows in the table ONE_RP_CIRCLE, which has 21
 * columns. On the write path, bindValues fills insert and update statements; the role list and
 * avatar URL list are turned into JSON array text. On the read path, readEntity either builds a
 * new entity from a cursor row or refreshes an existing one, parsing that JSON back. The key is
 * the autoincrement _id: updateKeyAfterInsert copies the new row id into the entity, and hasKey
 * and getKey report it. Column order in createTable, the Properties ordinals, the cursor offsets
 * and the bind indices (ordinal plus one) must stay aligned.
 */
package com.renvozo.shanliao.app.rpcircle.onerpcircles.data.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.prirara.msg.relation.entity.RoleEntity;
import com.renvozo.shanliao.app.rpcircle.onerpcircles.data.db.entity.OneRpCircleEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.greendao.AbstractDaoSession;

/**
 * Keyed by the Long _id; a null key marks an entity that has not been inserted yet.
 */
public class OneRpCircleDao extends AbstractDao<OneRpCircleEntity,Long> {
    public static final String TABLENAME = "ONE_RP_CIRCLE";

    private AbstractDaoSession daoSession;

    public OneRpCircleDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * With ifNotExists true, the statement does nothing when the table is already present. With
     * false, execSQL throws an SQLException in that case. The column positions 0 to 20 here are
     * the cursor offsets readEntity reads and are one less than the parameter indices bindValues
     * fills.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // AUTOINCREMENT on _id keeps SQLite from reusing ids of deleted rows. ROLE_ID_LIST and
        // AVATAR_URL_LIST are TEXT because they hold JSON array strings.
        String sql = "CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'ONE_RP_CIRCLE' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "'ONEUSER_ID' INTEGER," + // 1: oneuserId
                "'CIRCLE_ID' INTEGER," + // 2: circleId
                "'OWNER_ID' INTEGER," + // 3: ownerId 群主id
                "'NAME' TEXT," + // 4: name
                "'NAME_FIRST_LETTER' TEXT," + // 5: nameFirstLetter
                "'DESCRIPTION' TEXT," + // 6: description
                "'RULE' TEXT," + // 7: rule
                "'COVER_URL' TEXT," + // 8: coverUrl
                "'ROLE_ID_LIST' TEXT," + // 9: roleIdList
                "'AVATAR_URL_LIST' TEXT," + // 10: avatarUrlList
                "'COULD_NOTIFY' INTEGER," + // 11: couldNotify
                "'USER_COUNT' INTEGER," + // 12: userCount
                "'FLAG_CIRCLE_INFO_VERSION' INTEGER," + // 13: flagCircleInfoVersion
                "'FLAG_MEMBER_INFO_VERSION' INTEGER," + // 14: flagMemberInfoVersion
                "'STATUS' INTEGER," + // 15: status
                "'ADMINS' TEXT," + // 16: admins
                "'VIPLEVEL' INTEGER," + // 17: VIPLevel
                "'IS_STICKY' INTEGER," + // 18: isSticky
                "'COLOR' INTEGER," + // 19: color
                "'MAX_USER_COUNT' INTEGER);"; // 20: maxUserCount
        db.execSQL(sql);
    }

    /**
     * With ifExists false, execSQL throws when the table is missing; with true, a missing table is
     * a no-op.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ONE_RP_CIRCLE'";
        db.execSQL(sql);
    }

    /**
     * SQLite parameters are 1-based, so column n is bound at index n+1; for example, NAME is
     * column 4 and is bound at 5. This overload and the SQLiteStatement one below must bind the
     * same values at the same indices.
     */
    @Override
    protected void bindValues(DatabaseStatement stmt, OneRpCircleEntity entity) {
        // Null fields are skipped rather than bound as NULL. Without this clear, a reused
        // statement would keep the previous entity's value in those slots. After clearing, the
        // skipped slots write NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 as NULL, so SQLite assigns the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The ONEUSER_ID column is filled from getExtraValue with no null check; readEntity reads
        // it back through setExtraValue.
        stmt.bindLong(2, entity.getExtraValue());

        Long circleId = entity.getCircleId();
        if (circleId != null) {
            stmt.bindLong(3, circleId);
        }

        Long ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindLong(4, ownerId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }

        String nameFirstLetter = entity.getNameFirstLetter();
        if (nameFirstLetter != null) {
            stmt.bindString(6, nameFirstLetter);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(7, description);
        }

        String rule = entity.getRule();
        if (rule != null) {
            stmt.bindString(8, rule);
        }

        String cover = entity.getCoverUrl();
        if (cover != null) {
            stmt.bindString(9, cover);
        }
        List<RoleEntity> roleArray = entity.getRoleIdList();

        // A null list leaves ROLE_ID_LIST NULL, while an empty list writes "[]". Each role becomes
        // an object with the keys id, name, birthday, age, avatar and is_invited, the same keys
        // readEntity reads. For example, two roles produce a two-element array.
        if (roleArray != null) {
            JSONArray jo = new JSONArray();
            try {
                int k = 0;
                int n = roleArray.size();
                while(k<n){
                    JSONObject object = new JSONObject();
                    RoleEntity roleEntity=roleArray.get(k);
                    object.put("id", roleEntity.getId());
                    object.put("name", roleEntity.getName());
                    object.put("birthday", roleEntity.getBirthday());
                    object.put("age", roleEntity.getAge());
                    object.put("avatar", roleEntity.getAvatar());
                    object.put("is_invited", roleEntity.getIsInvited());
                    jo.put(object);
                    k++;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String roleList = jo.toString();
            if(roleList != null) {
                stmt.bindString(10,roleList);
            }
        }

        List<String> avatarUrlList = entity.getAvatarUrlList();
        // URLs are stored as a JSON string array, for example ["u1","u2"]; a null list leaves
        // AVATAR_URL_LIST NULL.
        if (avatarUrlList != null) {
            JSONArray jsonArray = new JSONArray();
            for (int k = 0,
                         n = avatarUrlList.size();
                 k < n; k++) {
                jsonArray.put(avatarUrlList.get(k));
            }

            String avatarUrls = jsonArray.toString();
            if(avatarUrls != null){
                stmt.bindString(11, avatarUrls);
            }
        }
        // These counters and flags are bound on every write with no null check, so their columns
        // are never left NULL by this method.
        stmt.bindLong(12, entity.getCouldNotify());
        stmt.bindLong(13, entity.getUserCount());
        stmt.bindLong(14, entity.getFlagCircleInfoVersion());
        stmt.bindLong(15, entity.getFlagMemberInfoVersion());
        stmt.bindLong(16, entity.getStatus());

        // admins is stored as the plain text it holds, without JSON encoding.
        String admins = entity.getAdmins();
        if (admins != null) {
            stmt.bindString(17,admins);
        }

        stmt.bindLong(18, entity.getVIPLevel());
        stmt.bindLong(19, entity.getIsSticky());
        stmt.bindLong(20, entity.getColor());
        stmt.bindLong(21, entity.getMaxUserCount());
    }

    /**
     * Mirrors the DatabaseStatement overload above, with the same indices, null skipping and JSON
     * encoding; change both together.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, OneRpCircleEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getExtraValue());

        Long circleId = entity.getCircleId();
        if (circleId != null) {
            stmt.bindLong(3, circleId);
        }
        // When absent, ownerId stays NULL in the row, and readEntity restores it as null rather
        // than 0.
        Long ownerIdLong = entity.getOwnerId();
        if (ownerIdLong != null) {
            stmt.bindLong(4, ownerIdLong);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }

        String nameFirstLetter = entity.getNameFirstLetter();
        if (nameFirstLetter != null) {
            stmt.bindString(6, nameFirstLetter);
        }

        String description = entity.getDescription();
        if(description != null) {
            stmt.bindString(7, description);
        }

        String rule = entity.getRule();
        if(rule != null) {
            stmt.bindString(8, rule);
        }

        String cover = entity.getCoverUrl();
        if(cover != null) {
            stmt.bindString(9, cover);
        }

        List<RoleEntity> roleArray = entity.getRoleIdList();
        if (roleArray != null) {
            JSONArray jo = new JSONArray();
            try {
                int k = 0;
                int n = roleArray.size();
                while(k<n){
                    JSONObject object = new JSONObject();
                    RoleEntity roleEntity= roleArray.get(k);
                    object.put("id", roleEntity.getId());
                    object.put("name", roleEntity.getName());
                    object.put("birthday", roleEntity.getBirthday());
                    object.put("age", roleEntity.getAge());
                    object.put("avatar", roleEntity.getAvatar());
                    object.put("is_invited", roleEntity.getIsInvited());
                    jo.put(object);
                    k++;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String roleList = jo.toString();
            // The role JSON lands in slot 10, the ROLE_ID_LIST column at position 9.
            if(roleList != null) {
                stmt.bindString(10,roleList);
            }
        }

        List<String> avatarUrlList = entity.getAvatarUrlList();
        if (avatarUrlList != null) {
            JSONArray jsonArray = new JSONArray();
            for (int k = 0,
                         n = avatarUrlList.size();
                 k < n; k++) {
                jsonArray.put(avatarUrlList.get(k));
            }

           String avatarUrls = jsonArray.toString();
            if(avatarUrls != null){
                stmt.bindString(11, avatarUrls);
            }
        }
        // Unconditional binds for columns 11 to 15, matching the other overload.
        stmt.bindLong(12, entity.getCouldNotify());
        stmt.bindLong(13, entity.getUserCount());
        stmt.bindLong(14, entity.getFlagCircleInfoVersion());
        stmt.bindLong(15, entity.getFlagMemberInfoVersion());
        stmt.bindLong(16, entity.getStatus());
        String admins = entity.getAdmins();
        if (admins != null) {
            stmt.bindString(17,admins);
        }

        stmt.bindLong(18, entity.getVIPLevel());
        stmt.bindLong(19, entity.getIsSticky());
        stmt.bindLong(20, entity.getColor());
        // Slot 21 is MAX_USER_COUNT, the last of the 21 columns.
        stmt.bindLong(21, entity.getMaxUserCount());
    }

    /**
     * Reads the _id at the row's offset; a NULL there yields a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a fresh entity from the row. Every column n is read at offset+n, so the same code
     * works when this entity's columns start after other columns in the cursor.
     */
    @Override
    public OneRpCircleEntity readEntity(Cursor cursor, int offset) {
        OneRpCircleEntity entity = new OneRpCircleEntity();
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // NULL numeric columns become 0, except id and ownerId, which stay null. So a row written
        // with a null circleId reads back as circleId 0.
        entity.setExtraValue(cursor.isNull(offset + 1) ? 0L : cursor.getLong(offset + 1));
        entity.setCircleId(cursor.isNull(offset + 2) ? 0 : cursor.getLong(offset + 2));
        entity.setOwnerId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNameFirstLetter(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDescription(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRule(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCoverUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));

        // ROLE_ID_LIST text is parsed back into RoleEntity objects; a NULL column skips parsing,
        // and roleIdList is left as the new entity's default.
        String roleIdJsonList = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) ;
        if (roleIdJsonList != null) {
            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(roleIdJsonList);
                List<RoleEntity> roleList = new ArrayList<RoleEntity>();
                // The loop stops at the first index where isNull is true, which covers running
                // past the end as well as a JSON null element. For example, [{...},null,{...}]
                // yields just one role.
                for (int i = 0; !jsonArray.isNull(i); i++) {
                    // An element that is not an object makes getJSONObject throw, which drops the
                    // whole list just as a missing id does.
                    JSONObject jo = jsonArray.getJSONObject(i);
                    RoleEntity roleEntity = new RoleEntity();
                    // id is required; if it is missing, JSONException drops the whole role list and
                    // the entity's roleIdList is left unset. name, birthday, age, avatar and
                    // is_invited fall back to defaults (a null name or avatar is written as no key).
                    roleEntity.setId(jo.getInt("id"));
                    roleEntity.setName(jo.optString("name"));
                    roleEntity.setBirthday(jo.optString("birthday"));
                    roleEntity.setAge(jo.optInt("age"));
                    roleEntity.setAvatar(jo.optString("avatar"));
                    roleEntity.setIsInvited(jo.optInt("is_invited"));
                    roleList.add(roleEntity);
                }
                entity.setRoleIdList(roleList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String avatarUrlJsonList = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) ;
        if (avatarUrlJsonList != null) {
            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(avatarUrlJsonList);
                // Unlike the role loop, this one runs through every index up to length(), so null
                // elements do not end it early.
                int size = jsonArray.length();
                List<String> avatarUrlList = new ArrayList<String>(size);
                for (int i = 0; i < size; i++) {
                    avatarUrlList.add(jsonArray.getString(i));
                }
                // Assigned only after every element has been read; a parse error leaves
                // avatarUrlList unassigned.
                entity.setAvatarUrlList(avatarUrlList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Remaining numeric columns default to 0 when NULL.
        entity.setCouldNotify(cursor.isNull(offset + 11) ? 0 : cursor.getInt(offset + 11));
        entity.setUserCount(cursor.isNull(offset + 12) ? 0 : cursor.getInt(offset + 12));
        entity.setFlagCircleInfoVersion(cursor.isNull(offset + 13) ? 0 : cursor.getLong(offset + 13));
        entity.setFlagMemberInfoVersion(cursor.isNull(offset + 14) ? 0 : cursor.getLong(offset + 14));
        entity.setStatus(cursor.isNull(offset + 15) ? 0 : cursor.getInt(offset + 15));
        // admins comes back as the stored raw text, and NULL stays null.
        entity.setAdmins(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setVIPLevel(cursor.isNull(offset + 17) ? 0 : cursor.getInt(offset + 17));
        entity.setIsSticky(cursor.isNull(offset + 18) ? 0 : cursor.getInt(offset + 18));
        entity.setColor(cursor.isNull(offset + 19) ? 0 : cursor.getInt(offset + 19));
        entity.setMaxUserCount(cursor.isNull(offset + 20) ? 0 : cursor.getInt(offset + 20));
        return entity;
    }

    /**
     * Refreshes an existing entity in place. Every scalar field is overwritten, but roleIdList and
     * avatarUrlList are replaced only when their column is non-NULL and parses. Otherwise the
     * entity keeps its old lists; for example, an entity holding two roles still holds them after
     * refreshing from a row whose ROLE_ID_LIST is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, OneRpCircleEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setExtraValue(cursor.isNull(offset + 1) ? 0L : cursor.getLong(offset + 1));
        entity.setCircleId(cursor.isNull(offset + 2) ? 0 : cursor.getLong(offset + 2));
        entity.setOwnerId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNameFirstLetter(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDescription(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRule(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCoverUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));

        String roleIdJsonList = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) ;
        if (roleIdJsonList != null) {
            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(roleIdJsonList);
                List<RoleEntity> roleList = new ArrayList<RoleEntity>();
                // Same stop rule as in the other readEntity: the first null or out-of-range index
                // ends the role list.
                for (int i = 0; !jsonArray.isNull(i); i++) {
                    JSONObject jo = jsonArray.getJSONObject(i);
                    RoleEntity roleEntity = new RoleEntity();
                    roleEntity.setId(jo.getInt("id"));
                    roleEntity.setName(jo.optString("name"));
                    roleEntity.setBirthday(jo.optString("birthday"));
                    roleEntity.setAge(jo.optInt("age"));
                    roleEntity.setAvatar(jo.optString("avatar"));
                    roleEntity.setIsInvited(jo.optInt("is_invited"));
                    roleList.add(roleEntity);
                }
                // Replaced only when the whole array parsed; on a JSONException the old list
                // remains.
                entity.setRoleIdList(roleList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String avatarUrlJsonList = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) ;
        if (avatarUrlJsonList != null) {
            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(avatarUrlJsonList);
                int size = jsonArray.length();
                List<String> avatarUrlList = new ArrayList<String>(size);
                for (int i = 0; i < size; i++) {
                    avatarUrlList.add(jsonArray.getString(i));
                }
                // Likewise, a parse failure keeps the entity's previous avatar list.
                entity.setAvatarUrlList(avatarUrlList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Scalars are always overwritten, with 0 for NULL, unlike the two list fields above.
        entity.setCouldNotify(cursor.isNull(offset + 11) ? 0 : cursor.getInt(offset + 11));
        entity.setUserCount(cursor.isNull(offset + 12) ? 0 : cursor.getInt(offset + 12));
        entity.setFlagCircleInfoVersion(cursor.isNull(offset + 13) ? 0 : cursor.getLong(offset + 13));
        entity.setFlagMemberInfoVersion(cursor.isNull(offset + 14) ? 0 : cursor.getLong(offset + 14));
        entity.setStatus(cursor.isNull(offset + 15) ? 0 : cursor.getInt(offset + 15));
        entity.setAdmins(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setVIPLevel(cursor.isNull(offset + 17) ? 0 : cursor.getInt(offset + 17));
        entity.setIsSticky(cursor.isNull(offset + 18) ? 0 : cursor.getInt(offset + 18));
        entity.setColor(cursor.isNull(offset + 19) ? 0 : cursor.getInt(offset + 19));
        entity.setMaxUserCount(cursor.isNull(offset + 20) ? 0 : cursor.getInt(offset + 20));


    }

    /**
     * Because _id is an INTEGER PRIMARY KEY, the SQLite row id returned by the insert is the _id
     * value. Storing it makes hasKey true and lets later saves update this row.
     */
    @Override
    protected Long updateKeyAfterInsert(OneRpCircleEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Null-safe: a null entity yields a null key instead of throwing.
     */
    @Override
    public Long getKey(OneRpCircleEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected boolean hasKey(OneRpCircleEntity entity) {
        // A stored entity has its row id, so save() updates its row instead of inserting it again.
        return entity.getId() != null;
    }

    /**
     * Each Property's ordinal equals its createTable position and cursor offset, and its column
     * name equals the quoted name there. Only primaryKey is flagged as the key. roleIdList and
     * avatarUrlList are typed String because the columns hold JSON text, so query conditions on
     * them compare that text.
     */
    public static class Properties {
        /**
         * The entity property id maps to the _id column.
         */
        public static final Property primaryKey = new Property(0, Long.class, "id", true, "_id");
        /**
         * Declares the property "oneuserId" on ONEUSER_ID, the column that bindValues fills from
         * getExtraValue.
         */
        public static final Property oneuserIdColumn = new Property(1, Long.class, "oneuserId", false, "ONEUSER_ID");
        public static final Property circleIdColumn = new Property(2, Long.class, "circleId", false, "CIRCLE_ID");
        public static final Property ownerIdColumn = new Property(3, Long.class, "ownerId", false, "OWNER_ID");
        public static final Property nameColumn = new Property(4, String.class, "name", false, "NAME");
        public static final Property nameFirstLetterColumn = new Property(5, String.class, "nameFirstLetter", false, "NAME_FIRST_LETTER");
        public static final Property descriptionColumn = new Property(6, String.class, "description", false, "DESCRIPTION");
        public static final Property ruleColumn = new Property(7, String.class, "rule", false, "RULE");
        public static final Property coverUrlColumn = new Property(8, String.class, "coverUrl", false, "COVER_URL");
        public static final Property roleIdListColumn = new Property(9, String.class, "roleIdList", false, "ROLE_ID_LIST");
        public static final Property avatarUrlListColumn = new Property(10, String.class, "avatarUrlList", false, "AVATAR_URL_LIST");
        public static final Property couldNotifyColumn = new Property(11, Integer.class, "couldNotify", false, "COULD_NOTIFY");
        public static final Property userCountColumn = new Property(12, Integer.class, "userCount", false, "USER_COUNT");
        public static final Property flagCircleInfoVersionColumn = new Property(13, Long.class, "flagCircleInfoVersion", false, "FLAG_CIRCLE_INFO_VERSION");
        public static final Property flagMemberInfoVersionColumn = new Property(14, Long.class, "flagMemberInfoVersion", false, "FLAG_MEMBER_INFO_VERSION");
        public static final Property statusColumn = new Property(15, Integer.class, "status", false, "STATUS");
        public static final Property adminsColumn = new Property(16, String.class, "admins", false, "ADMINS");
        public static final Property vipLevelColumn = new Property(17, Integer.class, "VIPLevel", false, "VIPLEVEL");
        public static final Property stickyColumn = new Property(18, Integer.class, "isSticky", false, "IS_STICKY");
        public static final Property colorColumn = new Property(19, Integer.class, "color", false, "COLOR");
        /**
         * Ordinal 20 is the last column, bound at index 21 and read at offset+20.
         */
        public static final Property maxUserCountColumn = new Property(20, Integer.class, "maxUserCount", false, "MAX_USER_COUNT");
    }
}
