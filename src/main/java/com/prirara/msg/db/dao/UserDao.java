package com.prirara.msg.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.prirara.msg.relation.entity.UserEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for the friends table: one row a user, keyed by the user id.
 */
public class UserDao extends AbstractDao<UserEntity, Long> {

    /**
     * Used by the migration queries; createTable and dropTable spell the name out themselves, so
     * all three must match.
     */
    public static final String TABLENAME = "User";

    /**
     * Properties of entity UserEntity, in column order.
     */
    public static final class Properties {
        /**
         * The key is the user id itself, stored as _id; each ordinal from 0 to 28 gives its cursor
         * offset, and ordinal + 1 gives its bind parameter.
         */
        public final static Property PeerId = new Property(0, Long.class, "peerId", true, "_id");
        public final static Property MainName = new Property(1, String.class, "mainName", false, "MAIN_NAME");
        public final static Property SubName = new Property(2, String.class, "subName", false, "SUB_NAME");
        public final static Property Avatar = new Property(3, String.class, "avatar", false, "AVATAR");
        /**
         * Gender is the only primitive property, matching GENDER NOT NULL in createTable and the
         * unchecked bind and read below.
         */
        public final static Property Gender = new Property(4, int.class, "gender", false, "GENDER");
        public final static Property Initial = new Property(5, String.class, "initial", false, "INITIAL");
        public final static Property Phone = new Property(6, String.class, "phone", false, "PHONE");
        public final static Property Email = new Property(7, String.class, "email", false, "EMAIL");
        public final static Property NickName = new Property(8, String.class, "nickName", false, "NICK_NAME");
        public final static Property Birthday = new Property(9, String.class, "birthday", false, "BIRTHDAY");
        public final static Property Signature = new Property(10, String.class, "signature", false, "SIGNATURE");
        public final static Property UnreadCount = new Property(11, Integer.class, "unreadCount", false, "UNREAD_COUNT");
        public final static Property Single = new Property(12, Integer.class, "single", false, "SINGLE");
        public final static Property BackgroundColor = new Property(13, Integer.class, "backgroundColor", false, "BACKGROUND_COLOR");
        public final static Property Country = new Property(14, String.class, "country", false, "COUNTRY");
        public final static Property AcctLevel = new Property(15, Integer.class, "acctLevel", false, "ACCT_LEVEL");
        public final static Property VisitCount = new Property(16, Integer.class, "visitCount", false, "VISIT_COUNT");
        public final static Property VoteCount = new Property(17, Integer.class, "voteCount", false, "VOTE_COUNT");
        public final static Property LocationCodes = new Property(18, String.class, "locationCodes", false, "LOCATION_CODES");
        public final static Property LocationDes = new Property(19, String.class, "locationDes", false, "LOCATION_DES");
        public final static Property ProfileUrl = new Property(20, String.class, "profileUrl", false, "PROFILE_URL");
        public final static Property Tags = new Property(21, String.class, "tags", false, "TAGS");
        public final static Property IsVip = new Property(22, Integer.class, "isVip", false, "IS_VIP");
        public final static Property PhotoUrl = new Property(23, String.class, "photoUrl", false, "PHOTO_URL");
        public final static Property Age = new Property(24, Integer.class, "age", false, "AGE");
        public final static Property Remark = new Property(25, String.class, "remark", false, "REMARK");
        public final static Property ReportTimes = new Property(26, Integer.class, "reportTimes", false, "REPORT_TIMES");
        /**
         * The constant is spelled updateStatus, unlike its neighbours; addMissingColumns still
         * picks it up, because it reads every public field.
         */
        public final static Property updateStatus = new Property(27, Integer.class, "updateStatus", false, "UPDATE_STATUS");
        /**
         * Ordinal 28 is the last, so the table has 29 columns.
         */
        public final static Property IsFriend = new Property(28, Integer.class, "isFriend", false, "IS_FRIEND");
    }

    /**
     * Takes only the config; the overload below also hands AbstractDao the DaoSession.
     */
    public UserDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the DaoSession on to AbstractDao together with the config.
     */
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id INTEGER PRIMARY KEY is SQLite's row id, so the user id is also the row's physical
        // key and cannot be NULL once stored; IF NOT EXISTS is added when ifNotExists is true.
        db.execSQL("CREATE TABLE " + constraint + "\"User\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"MAIN_NAME\" TEXT," +
                "\"SUB_NAME\" TEXT," +
                "\"AVATAR\" TEXT," +
                "\"GENDER\" INTEGER NOT NULL," +
                "\"INITIAL\" TEXT," +
                "\"PHONE\" TEXT," +
                "\"EMAIL\" TEXT," +
                "\"NICK_NAME\" TEXT," +
                "\"BIRTHDAY\" TEXT," +
                "\"SIGNATURE\" TEXT," +
                "\"UNREAD_COUNT\" INTEGER," +
                "\"SINGLE\" INTEGER," +
                "\"BACKGROUND_COLOR\" INTEGER," +
                "\"COUNTRY\" TEXT," +
                "\"ACCT_LEVEL\" INTEGER," +
                "\"VISIT_COUNT\" INTEGER," +
                "\"VOTE_COUNT\" INTEGER," +
                "\"LOCATION_CODES\" TEXT," +
                "\"LOCATION_DES\" TEXT," +
                "\"PROFILE_URL\" TEXT," +
                "\"TAGS\" TEXT," +
                "\"IS_VIP\" INTEGER," +
                "\"PHOTO_URL\" TEXT," +
                "\"AGE\" INTEGER," +
                "\"REMARK\" TEXT," +
                "\"REPORT_TIMES\" INTEGER," +
                "\"UPDATE_STATUS\" INTEGER," +
                "\"IS_FRIEND\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping an absent table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"User\"";
        db.execSQL(sql);
    }

    /** Schema steps of DaoMaster's migration: each brings an older User table up to these columns. */
    public static void upgradeFromVersion12(Database db) { addMissingColumns(db); }

    public static void upgradeFromVersion15(Database db) { addMissingColumns(db); }

    public static void upgradeFromVersion30(Database db) { addMissingColumns(db); }

    public static void upgradeFromVersion32(Database db) { addMissingColumns(db); }

    public static void upgradeFromVersion36(Database db) { addMissingColumns(db); }

    /**
     * Named ToVersion, unlike the others, but does the same work; because addMissingColumns is
     * idempotent, running it twice adds nothing.
     */
    public static void upgradeToVersion39(Database db) { addMissingColumns(db); }

    /** Creates the table when absent, then adds each column of Properties an older table lacks. */
    private static void addMissingColumns(Database db) {
        // Creating first means a database with no User table gets the full schema, including
        // GENDER NOT NULL, and the loop then adds nothing.
        createTable(db, true);
        // Filled once before any ALTER runs; Properties names are distinct, so no column is added
        // twice in one pass.
        java.util.Set<String> present = new java.util.HashSet<String>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + TABLENAME + "\")", null);
        try {
            while (cursor.moveToNext()) {
                present.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        // getFields lists every public field, here all the static Property constants. The JVM
        // promises no order, so added columns can land in any physical order, which does not
        // matter to reads that name their columns. Any public field in Properties that is not a
        // Property would fail the cast below.
        for (java.lang.reflect.Field field : Properties.class.getFields()) {
            Property property;
            try {
                // Static fields are read with a null receiver.
                property = (Property) field.get(null);
            } catch (IllegalAccessException e) {
                // A field that cannot be read is skipped instead of stopping the migration.
                continue;
            }
            // The primary key is skipped because ALTER TABLE cannot add one; a name already in the
            // table is left as it is, even if its type differs.
            if (!property.primaryKey && !present.contains(property.columnName)) {
                // Only two types are used: String becomes TEXT and every other type becomes
                // INTEGER DEFAULT 0. For example, an old table without IS_FRIEND gets ALTER TABLE
                // "User" ADD COLUMN "IS_FRIEND" INTEGER DEFAULT 0, and its existing rows then read
                // isFriend as 0, not null. A GENDER added this way has no NOT NULL, unlike one in
                // a freshly created table.
                String type = property.type == String.class ? "TEXT" : "INTEGER DEFAULT 0";
                // Existing rows take the column default: 0 for INTEGER columns, and NULL for TEXT
                // columns, since TEXT gets no DEFAULT.
                db.execSQL("ALTER TABLE \"" + TABLENAME + "\" ADD COLUMN \"" + property.columnName + "\" " + type);
            }
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserEntity entity) {
        // Cleared first because a null field stays unbound below; in a reused statement it must be
        // NULL, not the previous user's value.
        stmt.clearBindings();
        Long peerIdValue = entity.getPeerId();
        if (peerIdValue != null) {
            // A null peerId leaves _id unbound, so SQLite picks the row id, which
            // updateKeyAfterInsert then writes back as the user id.
            stmt.bindLong(1, peerIdValue);
        }
        String mainNameValue = entity.getMainName();
        if (mainNameValue != null) {
            stmt.bindString(2, mainNameValue);
        }
        String subNameValue = entity.getSubName();
        if (subNameValue != null) {
            stmt.bindString(3, subNameValue);
        }
        String avatarValue = entity.getAvatar();
        if (avatarValue != null) {
            stmt.bindString(4, avatarValue);
        }
        // Gender is bound unconditionally, as GENDER is NOT NULL.
        stmt.bindLong(5, entity.getGender());
        String initialValue = entity.getInitial();
        if (initialValue != null) {
            stmt.bindString(6, initialValue);
        }
        String phoneValue = entity.getPhone();
        if (phoneValue != null) {
            stmt.bindString(7, phoneValue);
        }
        String emailValue = entity.getEmail();
        if (emailValue != null) {
            stmt.bindString(8, emailValue);
        }
        String nickNameValue = entity.getNickName();
        if (nickNameValue != null) {
            stmt.bindString(9, nickNameValue);
        }
        String birthdayValue = entity.getBirthday();
        if (birthdayValue != null) {
            stmt.bindString(10, birthdayValue);
        }
        String signatureValue = entity.getSignature();
        if (signatureValue != null) {
            stmt.bindString(11, signatureValue);
        }
        // Integer fields go in through bindLong, widened to long; their cursor reads below use
        // getInt.
        Integer unreadCountValue = entity.getUnreadCount();
        if (unreadCountValue != null) {
            stmt.bindLong(12, unreadCountValue);
        }
        Integer singleValue = entity.getSingle();
        if (singleValue != null) {
            stmt.bindLong(13, singleValue);
        }
        Integer backgroundColorValue = entity.getBackgroundColor();
        if (backgroundColorValue != null) {
            stmt.bindLong(14, backgroundColorValue);
        }
        String countryValue = entity.getCountry();
        if (countryValue != null) {
            stmt.bindString(15, countryValue);
        }
        Integer acctLevelValue = entity.getAcctLevel();
        if (acctLevelValue != null) {
            stmt.bindLong(16, acctLevelValue);
        }
        Integer visitCountValue = entity.getVisitCount();
        if (visitCountValue != null) {
            stmt.bindLong(17, visitCountValue);
        }
        Integer voteCountValue = entity.getVoteCount();
        if (voteCountValue != null) {
            stmt.bindLong(18, voteCountValue);
        }
        String locationCodesValue = entity.getLocationCodes();
        if (locationCodesValue != null) {
            stmt.bindString(19, locationCodesValue);
        }
        String locationDesValue = entity.getLocationDes();
        if (locationDesValue != null) {
            stmt.bindString(20, locationDesValue);
        }
        String profileUrlValue = entity.getProfileUrl();
        if (profileUrlValue != null) {
            stmt.bindString(21, profileUrlValue);
        }
        String tagsValue = entity.getTags();
        if (tagsValue != null) {
            stmt.bindString(22, tagsValue);
        }
        Integer isVipValue = entity.getIsVip();
        if (isVipValue != null) {
            stmt.bindLong(23, isVipValue);
        }
        String photoUrlValue = entity.getPhotoUrl();
        if (photoUrlValue != null) {
            stmt.bindString(24, photoUrlValue);
        }
        Integer ageValue = entity.getAge();
        if (ageValue != null) {
            stmt.bindLong(25, ageValue);
        }
        String remarkValue = entity.getRemark();
        if (remarkValue != null) {
            stmt.bindString(26, remarkValue);
        }
        Integer reportTimesValue = entity.getReportTimes();
        if (reportTimesValue != null) {
            stmt.bindLong(27, reportTimesValue);
        }
        Integer updateStatusValue = entity.getUpdateStatus();
        if (updateStatusValue != null) {
            stmt.bindLong(28, updateStatusValue);
        }
        Integer isFriendValue = entity.getIsFriend();
        if (isFriendValue != null) {
            // Parameter 29 is IS_FRIEND, the last column: ordinal 28 plus one.
            stmt.bindLong(29, isFriendValue);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserEntity entity) {
        // Same bindings as the DatabaseStatement overload above; greenDAO uses one or the other
        // depending on the statement type, so both must change together.
        stmt.clearBindings();
        Long peerIdValue = entity.getPeerId();
        if (peerIdValue != null) {
            stmt.bindLong(1, peerIdValue);
        }
        String mainNameValue = entity.getMainName();
        if (mainNameValue != null) {
            stmt.bindString(2, mainNameValue);
        }
        String subNameValue = entity.getSubName();
        if (subNameValue != null) {
            stmt.bindString(3, subNameValue);
        }
        String avatarValue = entity.getAvatar();
        if (avatarValue != null) {
            stmt.bindString(4, avatarValue);
        }
        // As above, GENDER is always bound.
        stmt.bindLong(5, entity.getGender());
        String initialValue = entity.getInitial();
        if (initialValue != null) {
            stmt.bindString(6, initialValue);
        }
        String phoneValue = entity.getPhone();
        if (phoneValue != null) {
            stmt.bindString(7, phoneValue);
        }
        String emailValue = entity.getEmail();
        if (emailValue != null) {
            stmt.bindString(8, emailValue);
        }
        String nickNameValue = entity.getNickName();
        if (nickNameValue != null) {
            stmt.bindString(9, nickNameValue);
        }
        String birthdayValue = entity.getBirthday();
        if (birthdayValue != null) {
            stmt.bindString(10, birthdayValue);
        }
        String signatureValue = entity.getSignature();
        if (signatureValue != null) {
            stmt.bindString(11, signatureValue);
        }
        Integer unreadCountValue = entity.getUnreadCount();
        if (unreadCountValue != null) {
            stmt.bindLong(12, unreadCountValue);
        }
        Integer singleValue = entity.getSingle();
        if (singleValue != null) {
            stmt.bindLong(13, singleValue);
        }
        Integer backgroundColorValue = entity.getBackgroundColor();
        if (backgroundColorValue != null) {
            stmt.bindLong(14, backgroundColorValue);
        }
        String countryValue = entity.getCountry();
        if (countryValue != null) {
            stmt.bindString(15, countryValue);
        }
        Integer acctLevelValue = entity.getAcctLevel();
        if (acctLevelValue != null) {
            stmt.bindLong(16, acctLevelValue);
        }
        Integer visitCountValue = entity.getVisitCount();
        if (visitCountValue != null) {
            stmt.bindLong(17, visitCountValue);
        }
        Integer voteCountValue = entity.getVoteCount();
        if (voteCountValue != null) {
            stmt.bindLong(18, voteCountValue);
        }
        String locationCodesValue = entity.getLocationCodes();
        if (locationCodesValue != null) {
            stmt.bindString(19, locationCodesValue);
        }
        String locationDesValue = entity.getLocationDes();
        if (locationDesValue != null) {
            stmt.bindString(20, locationDesValue);
        }
        String profileUrlValue = entity.getProfileUrl();
        if (profileUrlValue != null) {
            stmt.bindString(21, profileUrlValue);
        }
        String tagsValue = entity.getTags();
        if (tagsValue != null) {
            stmt.bindString(22, tagsValue);
        }
        Integer isVipValue = entity.getIsVip();
        if (isVipValue != null) {
            stmt.bindLong(23, isVipValue);
        }
        String photoUrlValue = entity.getPhotoUrl();
        if (photoUrlValue != null) {
            stmt.bindString(24, photoUrlValue);
        }
        Integer ageValue = entity.getAge();
        if (ageValue != null) {
            stmt.bindLong(25, ageValue);
        }
        String remarkValue = entity.getRemark();
        if (remarkValue != null) {
            stmt.bindString(26, remarkValue);
        }
        Integer reportTimesValue = entity.getReportTimes();
        if (reportTimesValue != null) {
            stmt.bindLong(27, reportTimesValue);
        }
        Integer updateStatusValue = entity.getUpdateStatus();
        if (updateStatusValue != null) {
            stmt.bindLong(28, updateStatusValue);
        }
        Integer isFriendValue = entity.getIsFriend();
        if (isFriendValue != null) {
            stmt.bindLong(29, isFriendValue);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives null here, while the in-place readEntity turns it into 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserEntity readEntity(Cursor cursor, int offset) {
        // Passes all 29 columns to UserEntity's constructor in ordinal order; the argument list
        // must follow the constructor's parameter order exactly, or values of the same type swap
        // silently.
        UserEntity entity = new UserEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.getInt(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11),
                cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12),
                cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13),
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14),
                cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15),
                cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16),
                cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17),
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18),
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19),
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20),
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21),
                cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22),
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23),
                cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24),
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25),
                cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26),
                cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27),
                cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28));
        return entity;
    }

    /**
     * Refreshes a user in place; the visit count stays, UserEntity has no setter for it.
     */
    @Override
    public void readEntity(Cursor cursor, UserEntity entity, int offset) {
        // Writes into an existing entity field by field, in offset order; a NULL _id is stored as
        // 0.
        entity.setPeerId(cursor.isNull(offset + 0) ? 0 : cursor.getLong(offset + 0));
        entity.setMainName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSubName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Read without a null check, matching GENDER NOT NULL.
        entity.setGender(cursor.getInt(offset + 4));
        entity.setInitial(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPhone(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEmail(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNickName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBirthday(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSignature(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUnreadCount(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setSingle(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setBackgroundColor(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setCountry(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setAcctLevel(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        // Offsets jump from 15 to 17 here; the later offsets still equal their Properties
        // ordinals.
        entity.setVoteCount(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setLocationCodes(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setLocationDes(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setProfileUrl(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setTags(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setIsVip(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setPhotoUrl(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setAge(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setRemark(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setReportTimes(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        entity.setUpdateStatus(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        entity.setIsFriend(cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserEntity entity, long rowId) {
        // For a user inserted with a peerId, the row id equals it: peerId 1001 gives row id 1001,
        // and setPeerId leaves it unchanged. Without one, the generated row id becomes the user
        // id.
        entity.setPeerId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserEntity entity) {
        // Null-safe: a null entity yields a null key.
        return entity != null ? entity.getPeerId() : null;
    }

    @Override
    public boolean hasKey(UserEntity entity) {
        // Goes through getKey, so a null entity answers false.
        return getKey(entity) != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO write the row id into peerId after insert through
        // updateKeyAfterInsert.
        return true;
    }
}
